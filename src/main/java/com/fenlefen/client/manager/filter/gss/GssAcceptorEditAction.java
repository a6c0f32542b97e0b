/*
 * Action that opens the acceptor dialog on an existing entity. It is labelled View when read-only
 * and Edit otherwise. A failed lookup of the parent entity is rethrown as CommandFailureException
 * before any dialog is built.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import org.eclipse.swt.widgets.Display;

public class GssAcceptorEditAction extends ManagerEntityAction 
{
  public GssAcceptorEditAction(Manager m, EntityStore es, Entity e) {
    super(m, es, e, null);
    setText(GlobalResources.BUTTON_EDIT);
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public String getText() {
    if (isReadOnly()) {
      return GlobalResources.BUTTON_VIEW;
    }

    return GlobalResources.BUTTON_EDIT;
  }

  @Override
  protected void runAction() {
    try {
      // Fails early if the parent entity cannot be loaded
      store.getEntity(entity.getParentPK());
      GssAcceptorDialog dlg = new GssAcceptorDialog(Display.getCurrent().getActiveShell(), manager, entity);
      dlg.open();
    } catch (EntityStoreException ese) {
      throw new CommandFailureException(ese);
    }
  }

}
