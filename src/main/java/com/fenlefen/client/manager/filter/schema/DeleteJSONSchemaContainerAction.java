package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.ForceDeleteCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Vector;

/**
 *
 * Class responsible for deleting a JSONSchemaContainer, and all JSONSchema under it.
 *
 */
public class DeleteJSONSchemaContainerAction extends ManagerEntityAction {

    /**
     *
     * Create a new DeleteJSONSchemaContainerAction using the super class constructor.
     *
     * @param m Reference to the Manager
     * @param es Reference to a EntityStore
     * @param e Reference to a Entity
     */
    public DeleteJSONSchemaContainerAction(Manager m, EntityStore es, Entity e) {
        super(m, es, e, "DELETE_SCHEMA_CONTAINER_ACTION");
    }

    /**
     * In case of refences found, this class will append each refernce in the boby of the error message.
     *
     * When the error message is complete, this method will use MsgBox.showError to display it and
     * get out of action.
     *
     * In case of no references found, this method will use mangar.execute(deleteCmd) to delete
     * and commit the Schema Container and it's children.
     */
    protected void runAction() {
        // References are checked before asking for confirmation, so a container whose schemas are
        // in use is never offered for deletion.
        try {
            if (referencesFound())
                return;
        } catch (EntityStoreException ese) {
            Trace.error("Problem when checking the references to the Schema Container", ese);
            return;
        }

        if (!MsgBox.askQuestion(getFormattedString("DELETE_JSON_SCHEMA_CONTAINER_CONFIRM",
                entity.getStringValue("name")), getString("DELETE_JSON_SCHEMA_CONTAINER_TITLE")))
            return;

        try {
            // Force delete removes the container together with every nested container and schema.
            ForceDeleteCommand delete = new ForceDeleteCommand(entity.getPK());
            manager.execute(delete);
        } catch (Throwable exp) {
            MsgBox.showError("Problem when deleting the Schema Container: " + exp.getMessage(),
                    "Deletion Error",
                    exp);
            Trace.error("Problem when deleting the Schema Container: " + exp.getMessage());
            Trace.debug(exp);
        }
    }

    /**
     * Iterate on each embedded JSONSchema, trying to find the references of the entities
     *
     * @return True if there are references
     */
    private boolean referencesFound() throws EntityStoreException {
        boolean refsFound = false;
        Collection<ESPK> jsonSchemas = new Vector<ESPK>();
        // Gathers every schema at any depth below this container, not only its direct children.
        getJSONSchemaPKs(entity.getPK(), jsonSchemas);

        // Collect the names of the entities referring to each embedded schema
        StringBuffer buf = new StringBuffer();
        for (ESPK jsonSchema : jsonSchemas) {
            Collection<ESPK> referers = store.findReferringEntities(jsonSchema);
            // Assumes the store returns an empty collection, never null, when nothing refers to a
            // schema.
            if (referers.isEmpty())
                continue;

            buf.append("\n");
            buf.append(getFormattedString("SCHEMA_CONTAINER_REMOVE_REF_SCHEMA",
                    store.getEntity(jsonSchema).getStringValue("URL")));
            buf.append("\n");

            for (ESPK pk : referers) {
                Entity referer = store.getEntity(pk);
                referer = store.getEntity(pk);
                buf.append(referer.getStringValue("name"));
                buf.append("\n");
            }
            // Checking continues after the first hit, so the message lists the referrers of every
            // affected schema.
            refsFound = true;
        }

        // If references were found then show them in an error message
        if (refsFound) {
            MsgBox.showError(getString("SCHEMA_CONTAINER_REMOVE_REF_TITLE") + buf.toString() +
                    getString("SCHEMA_CONTAINER_REMOVE_REF_BOTTOM"));
        }
        return refsFound;
    }

    /**
     *
     * Find recursively each Schema Container entity, under the selected JSONSchemaContainer entity.
     * If any Schema Container is found, the JSONSchema children are recovered and returned.
     *
     * @param jsonSchemaContainerPK Reference to the JSONSchemaContainer which the references should be searched on
     * @param jsonSchemaPKs Collection the found JSONSchema PKs are added to
     */
    private void getJSONSchemaPKs(ESPK jsonSchemaContainerPK, Collection<ESPK> jsonSchemaPKs) throws EntityStoreException {
        // Direct schema children are added first, then each child container is walked the same
        // way, so a schema nested two levels down is still found.
        Collection<ESPK> childPKs = store.listChildren(jsonSchemaContainerPK, store.getTypeForName("JSONSchema"));
        jsonSchemaPKs.addAll(childPKs);

        Collection<ESPK> childContainerPKs = store.listChildren(jsonSchemaContainerPK, store.getTypeForName("JSONSchemaContainer"));
        for (ESPK childContainerPK : childContainerPKs)
            getJSONSchemaPKs(childContainerPK, jsonSchemaPKs);
    }

}
