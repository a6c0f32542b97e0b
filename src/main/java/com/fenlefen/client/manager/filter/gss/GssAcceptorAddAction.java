/*
 * Opens the dialog for creating a new "GSSAcceptor" entity, using the action's own entity as the
 * parent key; if the type lookup fails, the error is only traced and no dialog appears.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;

public class GssAcceptorAddAction extends ManagerEntityAction 
{

  public GssAcceptorAddAction(Manager m, EntityStore es, Entity e) 
  {
    super(m, es, e, "GSS_ACCEPTOR_ADD_ACTION");
  }

  @Override
  protected void runAction() 
  {
    try 
    {
      EntityType groupType = store.getTypeForName("GSSAcceptor");
      // The dialog is parented to the active shell of Display.getCurrent(), so this must run on
      // the SWT UI thread.
      GssAcceptorDialog dlg = new GssAcceptorDialog(Display.getCurrent().getActiveShell(), manager, groupType, entity.getPK());
      dlg.open();
    }
    catch(EntityStoreException exp)
    {
      Trace.error(exp);
    }
  }
}
