package com.fenlefen.client.manager.filter.script;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

/**
 * Action that opens the full ScriptDialog on an existing script entity, showing name, description,
 * language and script fields. It is always enabled, even for read-only entities, where its label
 * switches to the view wording. The dialog's return value is ignored, and errors are logged
 * through Trace.
 */
public class EditScriptAction extends ManagerEntityAction {

    public EditScriptAction(Manager manager, EntityStore store, Entity entity) {
        super(manager, store, entity, "EDIT_SCRIPT_ACTION");
    }

    public boolean isEnabled() {
        return true;
    }

    public String getText() {
        if (isReadOnly())
            return ___2("VIEW_SCRIPT_ACTION");
        return ___2("EDIT_SCRIPT_ACTION");
    }

    protected void runAction() {
        try {
            ScriptDialog dlg = new ScriptDialog(getShell(), manager, entity);
            dlg.open();
        } catch (Exception exp) {
            Trace.error("There was an error editing the script: " + exp.getMessage());
            Trace.debug(exp);
        }
    }
}
