/*
 * Specialises a library dialog for stylesheet entities. It lists the Stylesheet children of the
 * first StylesheetGroup under the entity store root in a one-column URL table. Each entry's
 * contents field is converted between base64 in the store and plain text in the editor. Adding and
 * editing both run the same AddXSLTAction against that group. Removing asks for confirmation
 * before a delete command runs through the manager.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.LibraryDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.base64.Decoder;
import com.fenlefen.common.base64.Encoder;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class XSLTLibrary extends LibraryDialog {
	
    public XSLTLibrary(Shell parentShell,Manager manager) {
        super(parentShell,manager,"XSLT_LIBRARY_TITLE");
    }
    
    
    /**
     * Same lookup as StylesheetCombo.getGroupParent, except that store errors are traced and
     * turned into null instead of being thrown.
     */
    protected Entity getParentEntity() {
        try {
        	EntityStore store = manager.getSelectedEntityStore();
            ESPK rootPK = store.getRootPK();
            EntityType group = store.getTypeForName("StylesheetGroup");
            Collection<ESPK> groups = store.listChildren(rootPK,group);
            if (groups.size() == 0) {
                Trace.error("The entity store is misconfigured for the StylesheetGroup " + group + " there are " + groups.size() + " of this group in the entity store");
                return null;
            }                
            // here we use the first returned group
            ESPK parentKey = groups.iterator().next();
            
            return store.getEntity(parentKey);
        } catch (EntityStoreException exp) {
            Trace.error("There was a problem getting the script group: " + exp.getMessage());
            Trace.debug(exp);
        }
        return null;
    }
    
    
    
    protected String[] getEntityFieldNamesForColumns() {
        return new String[] {"URL"};
    }
    
    protected String[] getEntityFieldNamesForColumnsToDisplay() {
        return new String[] {"URL"};
    }
    
    protected void createColumns(Table table) {
        // One left-aligned 350-pixel column, matching the single URL field named by the two
        // field-name methods.
        TableColumn column = new TableColumn(tableViewer.getTable(),SWT.LEFT);
        column.setText(___2("XSLT_URL_COLUMN"));
        column.setWidth(350);        
    }
    
    protected String getContents(Entity entity) {
        // Missing or empty contents give an empty string without decoding.
        String encoded = entity.getStringValue("contents");
        if (encoded != null && encoded.length() > 0) {
            return Decoder.decodeToString(encoded);
        }
        return "";
    }
    
    protected String getContentsFieldName() {
        return "contents";        
    }
    
    protected EntityType getChildTypeToDisplay() throws EntityStoreException {
        EntityStore store = getEntityStore();
        return store.getTypeForName("Stylesheet");
    }
    
    protected String getTableDescription() {
        return ___2("XSLT_DESCRIPTION_LABEL");
    }
    
    protected String getContentsDescription() {
        return ___2("XSLT_CONTENTS_LABEL");
    }
    
    protected String getContentsForStoring() {
        String text = contentsText.getText();
        if (text != null && text.length() > 0) {
            // String.getBytes() uses the platform default charset; empty text is stored as an
            // empty string rather than encoded.
            return Encoder.encode(text.getBytes());
        }
        return "";
    }
    
    public void add() {
        new AddXSLTAction(manager,manager.getSelectedEntityStore(),getParentEntity()).run();
    }
    
    public void edit() {
        new AddXSLTAction(manager,manager.getSelectedEntityStore(),getParentEntity()).run();
    }
    
    public void remove() {
        try {
            Entity entity = tableViewer.getSelectedEntity();
            // No selection, or the store's null key, returns here before the wait cursor starts,
            // so these early returns need no stopWaitCursor.
            if (entity == null || entity.getPK().equals(EntityStore.ES_NULL_PK)) {
                Trace.debug("Couldn't find the selected entity");
                return;
            }
            
            String url = entity.getStringValue("URL");
        
            // Declining the confirmation returns before any change is made.
            if (! MsgBox.askQuestion(___3("XSLT_REMOVE_QUESTION",url),___2("XSLT_REMOVE_TITLE"))) {
                return;
            }
            startWaitCursor();
            DeleteEntityCommand cmd = new DeleteEntityCommand(entity.getPK());
            getManager().execute(cmd);
            // Clears the editor so it no longer shows the deleted stylesheet.
            contentsText.setText("");
        } catch (Exception exp) {
            Trace.error("Problem removing the selected script:" + exp.getMessage());
            Trace.debug(exp);
            // Any failure, including one from the delete command, is logged and shown in an error
            // box. Execution then reaches stopWaitCursor on both the success and the failure path.
            MsgBox.showError(___3("XSLT_REMOVE_ERROR",exp.getMessage()),___2("XSLT_REMOVE_ERROR_TITLE"));
        }
        stopWaitCursor();
    }
    
    public void loadScripts() {
        // With no parent entity nothing is loaded; otherwise the table input becomes the
        // Stylesheet children with their URL values.
        if (parent != null) {
            try {
                getEntityStore();
                EntityType type = getChildTypeToDisplay();
                Vector scripts = tableViewer.setEntity(parent,type,getEntityFieldNamesForColumns());
                tableViewer.setInput(scripts);
            } catch (EntityStoreException exp) {
                Trace.error("There was a problem setting the items in the table: " + exp.getMessage());
                Trace.debug(exp);
            }
        }
    }
    
    public String getHelpID() {
        return "xslt.library";
    }



}
