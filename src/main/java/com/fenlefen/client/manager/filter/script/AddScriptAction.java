/*
 * Action that creates a Script entity under the action's entity. It opens a ScriptDialog for the
 * Script type with the entity's key as parent, and if the user confirms, it selects the new
 * entity's key in the manager. Any exception, including one raised by the dialog, is logged
 * through Trace with the stack trace at debug level and not rethrown.
 */
package com.fenlefen.client.manager.filter.script;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.dialogs.Dialog;

public class AddScriptAction extends ManagerEntityAction {

    public AddScriptAction(Manager manager, EntityStore store, Entity entity) {
        super(manager, store, entity, "ADD_SCRIPT_ACTION");
    }

    protected void runAction() {
        try {
            ScriptDialog dlg = new ScriptDialog(getShell(), manager, store.getTypeForName("Script"), entity.getPK());
            if (dlg.open() == Dialog.OK) {
                ESPK pk = dlg.getPK();
                manager.setSelectedItem(pk, true);
            }
        } catch (Exception exp) {
            Trace.error("There was an error adding the script: " + exp.getMessage());
            Trace.debug(exp);
        }
    }
}
