/*
 * Dialog that edits a servlet entry with hand-built SWT widgets rather than a flavor file:
 * required text fields for name, uri and class, plus a two-column table of Property child
 * entities. createDialogArea builds the widgets and then calls initialize, which fills the base
 * attributes and the properties table from the entity. getCommand joins the base attribute command
 * and the table's command into one compound command, so both are applied together. The properties
 * panel field is shared by widget building, initialize and getCommand.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.PropertiesTablePanel;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class ServletDialog extends EntityDialog {

    /**
     * Created in getNamePanel and null until then, so initialize and getCommand rely on the dialog
     * area having been built first.
     */
    ServletPropertiesTablePanel servletPropertiesPanel = null;
    
    public ServletDialog(Shell parentShell, Manager manager, EntityType entityType, ESPK parentKey) {
        super(parentShell, "SERVLET_DIALOG_TITLE", manager, entityType, parentKey);
    }
    
    public ServletDialog(Shell parentShell, Manager manager, EntityType entityType, ESPK parentKey, String title) {
        super(parentShell, title, manager, entityType, parentKey);
    }    
    
    public ServletDialog(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, "SERVLET_DIALOG_TITLE", manager, entity);
    }
  
    public ServletDialog(Shell parentShell, Manager manager, Entity entity, String title) {
        super(parentShell, title, manager, entity);
    }    
    
    public String getHelpID() {
        return "servlet_help";
    }
    
    /**
     * Calls the base createDialogArea directly; calling this class's createDialogArea here would
     * recurse back into itself.
     */
    protected Composite getDialogArea(Composite parent) {
        return (Composite)super.createDialogArea(parent);
    }
    
    protected Control createDialogArea(Composite parent) {
        Composite composite = getDialogArea(parent);
        FillLayout layout = new FillLayout();
        composite.setLayout(layout);
        // The widgets must exist before initialize runs, because initialize fills them and the
        // properties panel from the entity.
        getNamePanel(composite);
        initialize(getEntity());
        return composite;
    }
    
    /**
     * Lays out a two-column grid of label and text pairs. Each text field is registered as a
     * required attribute under its key, with a display name for messages, and a full-width
     * properties table closes the grid.
     */
    public Composite getNamePanel(Composite parent) {
        Composite c = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        c.setLayout(layout);
        
        Label label = new Label(c, SWT.NONE);
        label.setText(___2("SERVLET_DIALOG_NAME_LABEL"));
        Text name = new Text(c, SWT.BORDER| SWT.SINGLE);
        name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(new TextAttribute("name", name), ___2("SERVLET_DIALOG_NAME_DISPLAY_NAME"));
        
        label = new Label(c, SWT.NONE);
        label.setText(___2("SERVLET_DIALOG_URI_LABEL"));
        Text uriprefix = new Text(c, SWT.BORDER| SWT.SINGLE);
        uriprefix.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(new TextAttribute("uri", uriprefix), ___2("SERVLET_DIALOG_URI_DISPLAY_NAME"));
        
        label = new Label(c, SWT.NONE);
        label.setText(___2("SERVLET_DIALOG_CLASS_LABEL"));
	Text classField = new Text(c, SWT.BORDER| SWT.SINGLE);
        classField.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(new TextAttribute("class", classField), ___2("SERVLET_DIALOG_CLASS_DISPLAY_NAME"));
          
        // Spans both columns so the properties heading and the table below it each sit on their
        // own row.
        label = new Label(c, SWT.NONE);
        label.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        label.setText(___2("SERVLET_DIALOG_PROPERTIES_LABEL"));
        servletPropertiesPanel = new ServletPropertiesTablePanel();
        Composite table = servletPropertiesPanel.createControl(c);
        table.setLayoutData(getFillSpanGrid(2));
               
        return c;
    }
    
    class ServletPropertiesTablePanel extends PropertiesTablePanel  {

        public ServletPropertiesTablePanel() {
            super();
        }

        /**
         * Rows in the table are child entities of this type.
         */
        public String getChildType() {
            return "Property";
        }

        public String getDeleteConfirmMsg(Entity entity) {
            return ServletDialog.this.___2("SERVLET_PROPERTIES_DELETE_SELECTED_CONFIRM");
        }

        public void createColumns(Table table) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(ServletDialog.this.___2("SERVLET_PROPERTIES_NAME_COLUMN"));
            column.setWidth(200);
            
            column = new TableColumn(table, SWT.LEFT);
            column.setText(ServletDialog.this.___2("SERVLET_PROPERTIES_VALUE_COLUMN"));
            column.setWidth(200);
        }
    }
    
    /**
     * Returns false only when the base initialize fails. An exception from loading the properties
     * table is logged, and the method still returns true.
     */
    public boolean initialize(Entity entity) {
        
        if (!super.initialize(entity)){
            return false;
        }
        
        try {
            servletPropertiesPanel.initialize(entity);
        }
        catch( Exception exp){
            Trace.error("There was a problem initing the properties table: " + exp.getMessage());
            Trace.debug(exp);
        }
        
        return true;
    }
    
    /**
     * The base command is added first, then the table command built against the same key holder,
     * so both go through one compound command.
     */
    public Command getCommand() {
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        command.add(super.getCommand());
        command.add(servletPropertiesPanel.getCommand(getKeyHolder()));
        return command;
    }
}
