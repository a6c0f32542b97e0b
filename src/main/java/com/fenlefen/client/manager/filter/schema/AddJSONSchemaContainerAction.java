package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;

/**
 *
 * This class will be responsible for adding a JSONSchemaContainer in any already existent
 * entity from the gateway data store
 *
 */
public class AddJSONSchemaContainerAction extends ManagerEntityAction {

    /**
     *
     * Build a new AddJSONSchemaContainerAction instance
     *
     * @param m Reference to the Manager
     * @param es Reference to a EntityStore
     * @param e Reference to a Entity
     */
    public AddJSONSchemaContainerAction(Manager m, EntityStore es, Entity e) {
        super(m, es, e, "ADD_JSON_SCHEMA_CONTAINER_ACTION");
    }

    /**
     * Look up the EntityType for the JSONSchemaContainer type.
     * After this, request for opening a new EditorDialog, where user could create
     * the new Schema Container.
     */
    protected void runAction() {
        try {
            // This uses the store given to the constructor, while AddJSONSchemaAction reads the
            // manager's selected store.
            EntityType type = store.getTypeForName("JSONSchemaContainer");
            // The new container's parent is the selected entity's key, and the dialog is parented
            // to whichever shell is active at that moment.
            SchemaContainerDialog dlg = new SchemaContainerDialog(Display.getCurrent().getActiveShell(), manager, type, entity.getPK());
            dlg.open();
        } catch (EntityStoreException exp) {
            // Only entity store failures are caught, and they are traced without telling the user.
            Trace.error(exp);
        }
    }
}
