/*
 * Lists the Script entities stored under the first ScriptGroup child of the selected entity
 * store's root, in a library dialog whose table shows each script's name and description with an
 * engine icon. The inherited fields parent (the group entity), tableViewer and contentsText are
 * shared across the methods, and this class supplies the store lookups, the column field names and
 * the script field used as contents. add, edit and remove change the store through a dialog, an
 * action or a command, and add then calls loadScripts to rebuild the table and select the new row.
 */
package com.fenlefen.client.manager.filter.script;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.LibraryDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

public class ScriptLibrary extends LibraryDialog {

    public ScriptLibrary(Shell parent, Manager manager, String language) {
        super(parent, manager, "SCRIPT_LIBRARY_TITLE");
    }
   
    /**
     * Looks up the first ScriptGroup child of the root in the currently selected store; on a store
     * error it logs and returns null, so callers get no group rather than an exception.
     */
    protected Entity getParentEntity() {
        try {
            EntityStore store = getManager().getSelectedEntityStore();
            ESPK pk = ESUtil.getFirstChildOfType(store, store.getRootPK(), "ScriptGroup");
            return store.getEntity(pk);
        } catch (EntityStoreException e) {
            Trace.error("There was a problem getting the script group: " + e.getMessage() );
            Trace.debug(e);
        }
        return null;
    }

    /**
     * engineName is fetched for each row although it gets no column, because IconLabelProvider
     * reads it from the table entry to pick the first column's icon.
     */
    protected String[] getEntityFieldNamesForColumns() {
        return new String[] {"engineName", "name", "description" };
    }

    /**
     * Only name and description get visible columns, matching the two columns built in
     * createColumns.
     */
    protected String[] getEntityFieldNamesForColumnsToDisplay() {
        return new String[] {"name", "description"};
    }
    
    /**
    * Adds the columns to the table viewer.
    * @param table the table to add the columns to.
    */
    protected void createColumns(Table table) {
      // Columns are added to the viewer's own table, and their order must match
      // getEntityFieldNamesForColumnsToDisplay: name, then description.
      TableColumn column = new TableColumn(tableViewer.getTable(), SWT.LEFT);
      column.setText(___2("SCRIPT_NAME_COLUMN"));
      column.setWidth(200);
      column = new TableColumn(tableViewer.getTable(), SWT.LEFT);
      column.setText(___2("SCRIPT_DESCRIPTION_COLUMN"));
      column.setWidth(200);
    }

    /**
     * The script source is held in the entity's script field, the same name getContentsFieldName
     * reports.
     */
    protected String getContents(Entity entity) {
        return entity.getStringValue("script");
    }

    @Override
    protected String getContentsFieldName() {
        return "script";
    }

    @Override
    protected EntityType getChildTypeToDisplay() throws EntityStoreException {
        EntityStore store = getEntityStore();
        return store.getTypeForName("Script");
    }

    @Override
    protected String getTableDescription() {
        return ___2("SCRIPT_DESCRIPTION_LABEL");
    }
    
    @Override
    protected String getContentsDescription() {
        return ___2("SCRIPT_CONTENTS_LABEL");
    }

    @Override
    protected String getContentsForStoring() {
        // Stores the editor text exactly as typed, with no trimming or checking.
        return contentsText.getText();
    }

    @Override
    public void add() {
        try {
            EntityStore store = getEntityStore();
            EntityType type = store.getTypeForName("Script");

            // The new script is created as a child of the group entity found by getParentEntity,
            // passed in through its PK.
            ScriptDialog dlg = new ScriptDialog(getShell(), getManager(), type, parent.getPK());
            dlg.open();

            if (0 == 0) {
                // loadScripts rebuilds the table from the store, so the new row can be selected
                // only after it has run; the PK is read from the dialog after it closes.
                ESPK pk = dlg.getPK();
                loadScripts();
                tableViewer.selectItem(pk);
            }
        } catch (Exception ex) {
            Trace.error("There was an error adding the script: " + ex.getMessage());
            Trace.debug(ex);
        } 
    }

    @Override
    public void edit() {
        Entity selected = tableViewer.getSelectedEntity();
        // Editing is handed to EditScriptAction for the selected entity; the table is not reloaded
        // here.
        new EditScriptAction(getManager(), getManager().getSelectedEntityStore(), selected).run();
    }

    @Override
    public void remove() {
        try {
            Entity entity = tableViewer.getSelectedEntity();
            // No selection, or the store's null PK, counts as nothing to remove and is only
            // traced.
            if (entity != null && !entity.getPK().equals(EntityStore.ES_NULL_PK)) {
                String name = entity.getStringValue("name");
                if (!MsgBox.askQuestion(___3("SCRIPT_REMOVE_QUESTION", name), ___2("SCRIPT_REMOVE_TITLE"))) {
                    return;
                }
                startWaitCursor();

                // Deletion runs through the manager as a command rather than directly on the
                // store; afterwards the contents pane is cleared so it no longer shows the removed
                // script.
                DeleteEntityCommand delete = new DeleteEntityCommand(entity.getPK());
                getManager().execute(delete);

                contentsText.setText("");
            } else {
                Trace.debug("Couldn't find the selected entity");
                return;
            }
        } catch (Exception ex) {
            Trace.error("Problem removing the selected script:" + ex.getMessage());
            Trace.debug(ex);
            MsgBox.showError(___3("SCRIPT_REMOVE_ERROR", ex.getMessage()), ___2("SCRIPT_ERROR_TITLE"));
        }
        // Reached after both a successful delete and a caught failure, ending the wait cursor
        // started above.
        stopWaitCursor();
    }

    @Override
    public String getHelpID() {
        return "script.librray";
    }
    
    /**
     * Populates the table viewer.
     */
    @Override
    public void loadScripts() {
        // Does nothing until the group entity is known; each call replaces the viewer's label
        // provider and input, so it can be repeated to refresh the table.
        if (parent != null) {
            try {
                getEntityStore();
                EntityType type = getChildTypeToDisplay();
                Vector<TableEntry> vector = tableViewer.setEntity(parent, type, getEntityFieldNamesForColumns());
                ITableLabelProvider baseProvider = new IconLabelProvider(tableViewer);
                // Wraps the icon provider so the workbench decorator registered as
                // entity.ref.decorator can adorn the labels.
                ILabelDecorator refDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator("entity.ref.decorator");
                tableViewer.getTableViewer().setLabelProvider(new DecoratingLabelProvider(baseProvider, refDecorator));
                tableViewer.setInput(vector);
            } catch (EntityStoreException ex) {
                Trace.error("There was a problem setting the items in the table: " + ex.getMessage());
                Trace.debug(ex);
            }
        }
    }
    
    /**
     * Supplies an image only for the first column, chosen from the row's engineName; other columns
     * and rows that are not entity entries get no image.
     */
    private class IconLabelProvider extends EntityTableLabelProvider {

        public IconLabelProvider(EntityChildrenTable table) {
            super(table);
        }
        
        @Override
        public Image getColumnImage(Object element, int column_index) {
            if (column_index == 0) {
                if (element instanceof EntityTableEntry) {
                    EntityTableEntry entry = ((EntityTableEntry) element);
                    String engine = entry.getValue("engineName");
                    // For example an engineName of nashorn gives the jscript icon, while js or
                    // rhino give the rhino icon.
                    return ScriptUtil.getScriptIcon(engine);
                }
            }
            return null;
        }

    }
}
