/*
 * Combo-backed attribute that adds, edits and deletes "GSSAcceptor" entities kept under a
 * "GSSAcceptors" group in the selected entity store. Adding needs the group's key, and editing
 * wraps the chosen entity. Deleting works from the primary key stored as the combo's data and then
 * reloads the combo items from the store.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.generic.DeleteEntityAction;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class GssAcceptorAttribute extends GssEndpointAttribute 
{

  public GssAcceptorAttribute(String name, Composite parent, Manager manager, String labelText, int style) 
  {
    super(name, parent, manager, labelText, style);
  }

  @Override
  public EntityDialog getAddDialog(Shell shell, EntityType type) 
  {
    // The group key is looked up by type name in the currently selected store; when none is found,
    // the caller gets null instead of a dialog.
    ESPK parent = ESUtil.getKey(getManager().getSelectedEntityStore(), getGroupType());
    if(parent == null)
    {
      Trace.error("Unable to load the key for " + getGroupType() + ", will not be displaying dialog");
      return null;
    }

    return new GssAcceptorDialog(shell, manager, type, parent);
  }

  @Override
  public EntityDialog getEditDialog(Shell shell, Entity entity) 
  {
    return new GssAcceptorDialog(shell, getManager(), entity);
  }

  @Override
  public void delete() 
  {
    Object data = combo.getData();

    try
    {
      if(data == null)
      	return;

      ESPK key = (ESPK)data;
      // ES_NULL_PK marks an empty selection, so nothing is deleted for it, just as for null data.
      if(!key.equals(EntityStore.ES_NULL_PK))
      {
        final EntityStore store = manager.getSelectedEntityStore();
        final Entity referer = getEntity();
        new DeleteEntityAction(manager, store, referer, key)
        {
          @Override
          protected void runAction() 
          {
            // The combo is reloaded only after a confirmed delete; a store failure during the
            // reload is rethrown as CommandFailureException.
            if(confirmAndDelete())
            {
              try
              {
                combo.setItems(manager, getChildType());
              }
              catch(EntityStoreException ese)
              {
                throw new CommandFailureException(ese);
              }
            }
          }
        }.run();
      }
    }
    catch(Throwable t)
    {
      Trace.error("Error while deleting the syslog server: " + data);
      Trace.debug(t);
      MsgBox.showError(___3("GSS_ACCEPTOR_ERROR_DELETING", t.getMessage()), ___2("GSS_ACCEPTOR_ERROR_TITLE"));
    }
  }

  /**
   * These two type names tie the attribute to the store layout: the group type supplies the parent
   * key for new entries, and the child type fills the combo.
   */
  public String getGroupType()
  {
    return "GSSAcceptors";
  }

  public String getChildType()
  {
    return "GSSAcceptor";
  }
}
