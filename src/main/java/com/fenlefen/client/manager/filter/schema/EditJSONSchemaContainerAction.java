package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

/**
 * This class will be responsible for handling the edit event for a JSONSchemaContainer
 */
public class EditJSONSchemaContainerAction extends ManagerEntityAction {

    /**
     * Create a new EditJSONSchemaContainerAction with an entity parent
     *
     * @param m Reference to the Manager
     * @param es Reference to a EntityStore
     * @param e Reference to a Entity
     */
    public EditJSONSchemaContainerAction(Manager m, EntityStore es, Entity e) {
        // The label set here is replaced at runtime by getText, which checks read-only state.
        super(m, es, e, "EDIT_ACTION");
    }

    /** {@inheritDoc} */
    public boolean isEnabled(){
        // Always enabled, so read-only entities can still be opened for viewing.
        return true;
    }

    /** {@inheritDoc} */
    public String getText(){
        if(isReadOnly()){
            return getString("VIEW_ACTION");
        }

        return getString("EDIT_ACTION");
    }

    /** {@inheritDoc} */
    protected void runAction(){
        // Built from an existing entity; AddJSONSchemaContainerAction passes a type and parent key
        // instead.
        SchemaContainerDialog dlg = new SchemaContainerDialog(getShell(),
                manager,
                entity);

        dlg.open();
    }
}
