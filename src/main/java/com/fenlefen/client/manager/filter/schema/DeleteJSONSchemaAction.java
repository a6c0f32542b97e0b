package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Vector;

/**
 *
 * This class is responsible for delete a JSONSchema from Navigato tree
 *
 */
public class DeleteJSONSchemaAction extends ManagerEntityAction {

    /**
     * Create a new DeleteJSONSchemaAction and setup it using the super constructor.
     *
     * @param m Reference to the Manager
     * @param es Reference to a EntityStore
     * @param e Reference to a Entity
     */
    public DeleteJSONSchemaAction(Manager m, EntityStore es, Entity e) {
        super(m, es, e, "DELETE_JSON_SCHEMA_ACTION");
    }

    /**
     * This method will take care of user confirmation request, or, if
     * references are found for selected JSONSchema, it will display them on
     * a new dialog
     */
    protected void runAction() {
        try {
            String displayURL = getDecodedURL(entity);
            EntityStore store = Manager.getInstance().getSelectedEntityStore();
            // References are looked up in the manager's selected store rather than the store
            // passed to the constructor.
            Collection<ESPK> referers = store.findReferringEntities(entity.getPK());
            if (referers != null && referers.size() > 0) {
                // Nothing is ever added to urls, so the schema list section below is always
                // skipped.
                Vector<String> urls = new Vector<String>();
                Vector<String> filters = new Vector<String>();
                for (ESPK pk : referers) {
                    Entity referer = store.getEntity(pk);
                    // This repeats the lookup just above it; only the referring entity's name is
                    // used.
                    referer = store.getEntity(pk);
                    filters.add(referer.getStringValue("name"));
                }
                StringBuffer buf = new StringBuffer(getString("SCHEMA_REMOVE_REF_TITLE"));
                if (urls.size() > 0) {
                    buf.append(getString("SCHEMA_REMOVE_REF_SCHEMAS"));

                    for (int i = 0; i < urls.size(); i++) {
                        buf.append(urls.get(i));
                        buf.append("\n");
                    }
                }

                if (filters.size() > 0) {
                    for (int i = 0; i < filters.size(); i++) {
                        buf.append(filters.get(i));
                        buf.append("\n");
                    }
                }
                buf.append(getString("SCHEMA_REMOVE_REF_BOTTOM"));
                MsgBox.showError(buf.toString());
                // A schema that is still referenced is never deleted; the user only sees which
                // filters refer to it.
                return;
            }

            if (!MsgBox.askQuestion(getFormattedString("SCHEMA_REMOVE_QUESTION", displayURL),
                    getString("SCHEMA_REMOVE_TITLE")))
                return;

            // The finally block calls postCommand on every path, including the early returns taken
            // before preCommand runs.
            manager.preCommand();
            DeleteEntityCommand cmd = new DeleteEntityCommand(entity.getPK());
            manager.execute(cmd);
        }catch (Exception exp) {
            Trace.error("Problem removing the selected schema:" + exp.getMessage());
            Trace.debug(exp);
            MsgBox.showError(getFormattedString("SCHEMA_REMOVE_ERROR", exp.getMessage()),
                    getString("SCHEMA_ERROR_TITLE"));
            return;
        }finally {
            manager.postCommand();
        }
    }

    /**
     * Will decode the JSONSchema URL, in order to display it properly
     *
     * @param entity JSONSchema entity to have it's data parsed
     * @return A decoded URL
     */
    public String getDecodedURL(Entity entity) {
        String url = entity.getStringValue("URL");
        try {
            // Stored URLs may be percent-encoded, so they are decoded for display only. UTF-8 is
            // always supported, so the fallback to the raw value is not expected to run.
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException exp) {
            Trace.error("Problem decoding the url: " + exp.getMessage());
            return url;
        }
    }
}
