package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.trace.Trace;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Class responsible for adding a JSONSchema content into a JSONSchemaContainer
 */
public class AddJSONSchemaAction extends ManagerEntityAction {

    /**
     * Create a new AddJSONSchemaAction with a parent JSONSchemaContainerentity
     *
     * @param m Reference to the Manger
     * @param es Reference to a EntityStore
     * @param e Reference to a Entity
     */
    public AddJSONSchemaAction(Manager m, EntityStore es, Entity e) {
        super(m, es, e, "ADD_SCHEMA_ACTION");
    }

    /**
     * This method will load a JSONFile, and will use it's data for setting up a new JSONSchema entity
     * under the selected JSONSchemaContainer.
     */
    protected void runAction() {
        // Stays null until a file is chosen, so the error dialog below shows the absolute path
        // only when the failure happened after the path was read.
        String url = null;
        File jsonSchemaFile = browseFile();
        if(jsonSchemaFile != null) {
            try {
                url = jsonSchemaFile.getAbsolutePath();
                // JSON text is UTF-8, whatever the platform's default charset.
                String contents = new String(FileUtil.loadFile(jsonSchemaFile), "UTF-8");
                setupEntity(url, contents);
            } catch (Exception exp) {
                Trace.error("Problem loading file: " + exp.getMessage());
                // Any failure, whether reading, type lookup or store insertion, reaches this one
                // message, so the wording does not tell the user which step failed.
                MsgBox.showError("The schema  " + url + " has already being imported", "Problem adding schema");
                Trace.debug(exp);
            }
        }
    }

    /**
     * Create a new JSONSchema entity and attach it to the selected JSONSchemaContainer.
     *
     * @param url JSONSchema URL
     * @param contents Schema body contents
     * @throws UnknownTypeException
     * @throws EntityStoreException
     */
    private void setupEntity(String url, String contents) throws UnknownTypeException, EntityStoreException {
        // The new schema is created as a child of the entity this action was built with, normally
        // the selected container.
        ESPK parent = entity.getPK();
        EntityType schemaType = getEntityStore().getTypeForName("JSONSchema");
        // Starts from the type's default field values, so only URL and contents need to be set
        // here.
        Entity schema = EntityStoreDelegate.createDefaultedEntity(getEntityStore(), schemaType);
        schema.setStringField("URL", url);
        schema.setStringField("contents", contents);

        getEntityStore().addEntity(parent, schema);
    }

    /**
     * Inspect the disk file system looking for a JSONSchema file to be loaded
     *
     * @return A reference for the loaded file or null.
     */
    private File browseFile() {
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        // Only files ending in .json are listed in the dialog.
        dialog.setFilterExtensions(new String[]{"*.json"});
        dialog.setText("Select JSON schema file");
        String file = dialog.open();
        // A cancelled dialog returns null, and runAction then does nothing.
        if (file == null) {
            return null;
        }
        return new File(file);
    }

    /** {@inheritDoc} */
    public EntityStore getEntityStore() {
        // With no manager there is no store, and setupEntity would then fail when it calls
        // getTypeForName.
        if (manager == null)
            return null;
        return manager.getSelectedEntityStore();
    }
}
