/*
 * Opens an entity dialog for editing, or for viewing when the action is read-only. The action is
 * always enabled. The label is re-evaluated on each `getText` call, and the dialog gets the same
 * read-only flag before it opens.
 */
package com.fenlefen.client.manager.actions.generic;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import java.lang.reflect.Constructor;

public class EditEntityAction extends ManagerEntityAction {


  /**
   * Must accept `(shell, manager, Entity)`, the arguments passed in `runAction`.
   */
  private Constructor<?> cons;


  public EditEntityAction(Manager m, EntityStore es, Entity e, Constructor<?> dialogConstructor, String projectLocation) {
    super(m, es, e, "EDIT_ACTION", projectLocation);
    cons = dialogConstructor;
  }
  
  /**
   * Stays enabled even when read-only, because it then serves as a view action.
   */
  public boolean isEnabled() {
    return true;
  }
  
  public String getText() {
    if(isReadOnly()) {
      return getResourceString("VIEW_ACTION");
    } else {
      return getResourceString("EDIT_ACTION");
    }
  }


  protected void runAction() {
    try {
      EntityDialog d = (EntityDialog) cons.newInstance(new Object[] {getShell(), manager, entity});
      // Set before `open()` so the dialog starts in the matching mode.
      d.setReadOnly(this.isReadOnly());
      d.open();
    } catch(Throwable t) {
      // Reflection and dialog errors are all wrapped in one failure exception.
      throw new CommandFailureException(t);
    }
  }

};
