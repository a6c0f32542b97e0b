/*
 * Backs a combo of GSSInitiator entities with add, edit and delete. Adding and editing both use
 * GssInitiatorDialog. For an add, the parent key is the GSSInitiators group key found in the
 * selected entity store. getGroupType and getChildType supply the two type names. Deleting removes
 * the selected key through a DeleteEntityAction and then reloads the combo items from the store.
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

/**
 * The attribute used for editing a combo with a set of GSSInitiators
 * under GSSInitiators.
 */
public class GssInitiatorAttribute extends GssEndpointAttribute  {

    public GssInitiatorAttribute(String name, Composite parent,
                                 Manager aManager, String label, int comboStyle) {
        super(name, parent, aManager, label, comboStyle);
    }

    @Override
    public EntityDialog getAddDialog(Shell shell, EntityType type) {
        ESPK parent = ESUtil.getKey(getManager().getSelectedEntityStore(), getGroupType());
        // When no group key is found, the error is traced and null is returned, so the caller gets
        // no dialog.
        if (parent == null) {
            Trace.error("Unable to load the key for " + getGroupType() + ", will not be displaying dialog");
            return null;
        }

        return new GssInitiatorDialog(shell, manager, type, parent);
    }

    @Override
    public EntityDialog getEditDialog(Shell shell, Entity entity) {
        return new GssInitiatorDialog(shell, getManager(), entity);
    }

    /**
     * Deletes the currently selected entry
     */
    @Override
    public void delete() {
        Object data = combo.getData();
        try {
            // Nothing is deleted when the combo holds no data.
            if (data == null) {
                return;
            }
            ESPK key = (ESPK)data;
            // The null key stands for the default entry and is never deleted.
            if (key.equals(EntityStore.ES_NULL_PK)) { //If default server selected
                return; //don't delete it.
            }
            EntityStore store = manager.getSelectedEntityStore();
            Entity referer = getEntity();
            new DeleteEntityAction(manager, store, referer, key) {
                    @Override
                    protected void runAction() {
                        // The combo is reloaded only when confirmAndDelete returns true. A store
                        // error during the reload is rethrown as CommandFailureException, which
                        // the outer catch handles.
                        if (confirmAndDelete()) {
                            try {
                                GssInitiatorAttribute.this.combo.setItems(manager,
                                        GssInitiatorAttribute.this.getChildType());
                            } catch(EntityStoreException ese) {
                                throw new CommandFailureException(ese);
                            }
                        }
                    }
                }.run();
        }
        catch(Throwable t) {
            // Any failure here, including the rethrown CommandFailureException, is traced and
            // shown to the user in an error box with its message.
            Trace.error("Error while deleting the syslog server: " + data);
            Trace.debug(t);
            MsgBox.showError(___3("GSS_INITIATOR_ERROR_DELETING", t.getMessage()), ___2("GSS_INITIATOR_ERROR_TITLE"));            
        }
    }

    /**
     * Returns the group type registered in the metadata
     * @returns the group type
     */
    @Override
    public String getGroupType() {
        return "GSSInitiators";
    }

    /**
     * Returns the child type registered in the metadata
     * @returns the child type
     */
    @Override
    public String getChildType() {
        return "GSSInitiator";
    }
}
