/*
 * Action for renaming a script. It opens ScriptDialog on the entity with showScript set to false,
 * so only the name and description fields appear and the script body is neither shown nor
 * required. Errors are logged through Trace.
 */
package com.fenlefen.client.manager.filter.script;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

public class RenameScriptAction extends ManagerEntityAction {

    public RenameScriptAction(Manager manager, EntityStore store, Entity entity) {
        super(manager, store, entity, "RENAME_SCRIPT_ACTION");
    }

    protected void runAction() {
        try {
            ScriptDialog dlg = new ScriptDialog(getShell(), manager, entity, false);
            dlg.open();
        } catch (Exception exp) {
            Trace.error("There was an error renaming the script: " + exp.getMessage());
            Trace.debug(exp);
        }
    }
}
