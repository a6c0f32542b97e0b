/*
 * Action that deletes the script entity after the user confirms a question naming it; declining
 * returns with nothing changed. The deletion runs through manager.execute with a
 * DeleteEntityCommand for the entity's primary key rather than through the store directly. Any
 * failure is logged through Trace and not rethrown.
 */
package com.fenlefen.client.manager.filter.script;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

public class DeleteScriptAction extends ManagerEntityAction {

    public DeleteScriptAction(Manager manager, EntityStore store, Entity entity) {
        super(manager, store, entity, "DELETE_SCRIPT_ACTION");
    }

    protected void runAction() {
        try {
            String name = entity.getStringValue("name");
            if (!MsgBox.askQuestion(___3("SCRIPT_REMOVE_QUESTION", name), ___2("SCRIPT_REMOVE_TITLE")))
                return;

            DeleteEntityCommand cmd = new DeleteEntityCommand(entity.getPK());
            manager.execute(cmd);
        } catch (Exception exp) {
            Trace.error("There was an error deleting the script: " + exp.getMessage());
            Trace.debug(exp);
        }
    }
}
