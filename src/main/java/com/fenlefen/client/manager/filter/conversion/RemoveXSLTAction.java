/*
 * Action that deletes the selected XSLT entity once the user confirms, running the delete as a
 * DeleteEntityCommand through the manager.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

/**
 * Action for removing a selected xslt.
 */
public class RemoveXSLTAction extends ManagerEntityAction {
  public RemoveXSLTAction(Manager manager, EntityStore entityStore, Entity entity) {
    super(manager, entityStore, entity, "XSLT_REMOVE_ACTION");
  }

  protected void runAction() {
    try {
      // When no entity is selected, or the entity carries the store's null key, there is nothing
      // to delete, and the case is only traced.
      if (entity == null || entity.getPK().equals(EntityStore.ES_NULL_PK)) {
        Trace.debug("Couldn't find the selected entity");
        return;
      }

      // The URL is read only to name the item in the confirmation question.
      String url = entity.getStringValue("URL");

      // Confirm delete
      if (!MsgBox.askQuestion(___3("XSLT_REMOVE_QUESTION", url), ___2("XSLT_REMOVE_TITLE")))
        return;

      DeleteEntityCommand cmd = new DeleteEntityCommand(entity.getPK());
      manager.execute(cmd);

    } catch (Exception exp) {
      Trace.error("Problem removing the selected script:" + exp.getMessage());
      Trace.debug(exp);
      MsgBox.showError(___3("XSLT_REMOVE_ERROR", exp.getMessage()), ___2("XSLT_REMOVE_ERROR_TITLE"));
    }
  }
}
