/*
 * Opens a GssInitiatorDialog to create a new GSSInitiator entity under the entity this action was
 * built with. runAction looks up the GSSInitiator type, builds the dialog on the display's active
 * shell and opens it. If the type lookup throws, the error is only traced and no dialog appears.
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

/**
 * An action for adding a GSSInitiator Entity
 */
public class GssInitiatorAddAction extends ManagerEntityAction {
    public GssInitiatorAddAction(Manager manager, EntityStore store, Entity entity) {
        super(manager, store, entity, "GSS_INITIATOR_ADD_ACTION");
    }

    @Override
    protected void runAction() {
        try {
            EntityType groupType = store.getTypeForName("GSSInitiator");
            // The action's entity key is passed as the parent key of the new initiator.
            GssInitiatorDialog dlg = new GssInitiatorDialog(Display.getCurrent().getActiveShell(),
                                                            manager,
                                                            groupType,
                                                            entity.getPK());
            dlg.open();
        } catch (EntityStoreException exp) {
            Trace.error(exp);
        }
    }
}
