/*
 * A wizard page for editing a content filter, with a required name field, a two-column table of
 * attribute regular expressions, an "allow unspecified" checkbox and a one-column table of
 * threatening expressions. createControl builds the widgets and must run before initialize,
 * performFinish or getCommand, because those read regTable and threatTable, which stay null until
 * then. initialize fills the tables from the selected entity store and the entity. The add, edit
 * and delete buttons change only the table rows. getCommand then turns the rows into one compound
 * command: child entities for the attribute table, and field edits or removals for the threat
 * table.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.RemoveFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public abstract class AttrContentFilterPage extends FenlefenPage {

    /**
     * These constants are keys handed to getString, not the text shown; each key is its own name.
     */
    private static final String CONTENT_FILTER_NAME_LABEL = "CONTENT_FILTER_NAME_LABEL";
    private static final String CONTENT_FILTER_REG_EXP_TITLE = "CONTENT_FILTER_REG_EXP_TITLE";
    private static final String CONTENT_FILTER_REG_EXP_NAME_COLUMN = "CONTENT_FILTER_REG_EXP_NAME_COLUMN";
    private static final String CONTENT_FILTER_REG_EXP_SELECTOR_COLUMN = "CONTENT_FILTER_REG_EXP_SELECTOR_COLUMN";
    private static final String CONTENT_FILTER_ALLOW_UNSPECIFIED_LABEL = "CONTENT_FILTER_ALLOW_UNSPECIFIED_LABEL";
    private static final String CONTENT_FILTER_THREATENING_REG_EXP_TITLE = "CONTENT_FILTER_THREATENING_REG_EXP_TITLE";
    private static final String CONTENT_FILTER_REG_EXP_COLUMN = "CONTENT_FILTER_REG_EXP_COLUMN";
    private static final String CONTENT_FILTER_DELETE_REG_EXPRESSION_TITLE = "CONTENT_FILTER_DELETE_REG_EXPRESSION_TITLE";
    private static final String CONTENT_FILTER_DELETE_REG_EXPRESSION_QUESTION = "CONTENT_FILTER_DELETE_REG_EXPRESSION_QUESTION";
    private static final String CONTENT_FILTER_DELETE_THREATENING_TITLE = "CONTENT_FILTER_DELETE_THREATENING_TITLE";
    private static final String CONTENT_FILTER_DELETE_THREATENING_QUESTION = "CONTENT_FILTER_DELETE_THREATENING_QUESTION";
    private static final String CONTENT_FILTER_ENTER_REG_OR_THREAT_EXP_ERROR = "CONTENT_FILTER_ENTER_REG_OR_THREAT_EXP_ERROR";
    
    /**
     * Both viewers are assigned only by the create methods below; every later method dereferences
     * them without a null check.
     */
    TableViewer regTable = null;
    TableViewer threatTable = null;
    
    public AttrContentFilterPage(String id) {
        super(id);
    }

    /**
     * The outer grid has two columns, so the label and text share a row while both groups set
     * horizontalSpan 2 to take a full row each. setPageComplete(true) lets the page finish at
     * once; the check that at least one expression exists happens in performFinish.
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        // Setting numColumns after setLayout still works because the container holds the same
        // layout object and reads it when it lays out.
        layout.numColumns = 2;
        
        Label label = new Label(container, SWT.NONE);
        label.setText(getString(CONTENT_FILTER_NAME_LABEL));
        
        Text text = new Text(container, SWT.BORDER | SWT.SINGLE);
        TextAttribute attr = new TextAttribute("name", text);
        attr.setEnvironmentalizable(false);
        addRequiredAttribute(attr);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        text.setLayoutData(gd);
        
        createRegularExpressionControl(container);
        createThreatControl(container);
        
        setPageComplete(true);
        setControl(container);
    }
    
    /**
     * This method will create a table that will hold all the regular expression items.
     * @param parent The container.
     */
    public void createRegularExpressionControl(Composite parent) {
        // The group fills the width but not the height of the parent row; only the table inside it
        // grabs vertical space.
        Group container = new Group(parent, SWT.NONE);
        container.setText(getString(CONTENT_FILTER_REG_EXP_TITLE));
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        container.setLayoutData(gridData);        
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 1;  

        
        regTable = new TableViewer(container, 67716);
        regTable.setColumnProperties(new String[] { "name", "name" });
        // The content provider expects a Vector as input; initialize always supplies one.
        regTable.setContentProvider(new RegExprTableContentProvider());        
        regTable.setLabelProvider(new RegExprTableLabelProvider());

        TableColumn column = new TableColumn(regTable.getTable(), SWT.LEFT);
        // The first column header depends on the page name: "selector" picks the selector heading,
        // and any other name picks the name heading.
        if(getName().equals("selector")) {
            column.setText(getString(CONTENT_FILTER_REG_EXP_SELECTOR_COLUMN));
        } else {
            column.setText(getString(CONTENT_FILTER_REG_EXP_NAME_COLUMN));
        }
        column.setWidth(100);
        
        column = new TableColumn(regTable.getTable(), SWT.LEFT);
        column.setText(getString(CONTENT_FILTER_REG_EXP_COLUMN));
        column.setWidth(400);

        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.heightHint = 100;
        regTable.getTable().setLayoutData(gridData);
        regTable.getTable().setHeaderVisible(true);
        
        // The page is captured so the anonymous ButtonBar can forward its add, edit and delete
        // callbacks, including the two private delete methods.
        final AttrContentFilterPage page = this;
        ButtonBar buttonBar = new ButtonBar(container, regTable) {
            public void add() {
                page.addRegExpression();
            }
            
            public void edit() {
                page.editRegExpression();
            }
            
            public void delete() {
                page.deleteRegExpression();
            }    
        };
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        gridData.horizontalSpan = 2;
        gridData.grabExcessHorizontalSpace = true;
        buttonBar.getBar().setLayoutData(gridData);   

        // The checkbox is placed inside the regular expression group, below its button bar, not in
        // the outer container.
        createAllowUnspecified(container);
    }
    
    /**
     * A check box to allow unspecified request content to be allowed.
     * 
     * @param container
     */
    public void createAllowUnspecified(Group container) {
        // The checkbox is bound to the "allowUnspecified" attribute through a ButtonAttribute and
        // registered with addAttribute, not addRequiredAttribute like the name field.
        Button button = new Button(container, SWT.CHECK);
        button.setText(getString(CONTENT_FILTER_ALLOW_UNSPECIFIED_LABEL));
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 2;
        gridData.grabExcessHorizontalSpace = true;
        button.setLayoutData(gridData);
        ButtonAttribute attr = new ButtonAttribute("allowUnspecified", button);
        addAttribute(attr);
        
    }
    
    /**
     * Create a table thats going to hold all the threat content. 
     * @param parent The container.
     */
    public void createThreatControl(Composite parent) {
        Group container = new Group(parent, SWT.NONE);
        container.setText(getString(CONTENT_FILTER_THREATENING_REG_EXP_TITLE));
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        container.setLayoutData(gridData);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 1;  

        threatTable = new TableViewer(container, 67716);        
        threatTable.setColumnProperties(new String[] { "name" });
        // The threat table shares the Vector-based content provider, but its label provider shows
        // only the expression text in its single column.
        threatTable.setContentProvider(new RegExprTableContentProvider());        
        threatTable.setLabelProvider(new ThreatTableLabelProvider());

        TableColumn column = new TableColumn(threatTable.getTable(), SWT.LEFT);
        column.setText(getString(CONTENT_FILTER_REG_EXP_COLUMN));
        column.setWidth(400);

        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.heightHint = 100;
        threatTable.getTable().setLayoutData(gridData);
        threatTable.getTable().setHeaderVisible(true);
        
        final AttrContentFilterPage page = this;
        ButtonBar buttonBar = new ButtonBar(container, threatTable) {
            public void add() {
                page.addThreatContent();
            }
            
            public void edit() {
                page.editThreatContent();
            }
            
            public void delete() {
                page.deleteThreatContent();
            }    
        };
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        gridData.horizontalSpan = 2;
        gridData.grabExcessHorizontalSpace = true;
        buttonBar.getBar().setLayoutData(gridData);        
    }
    
    /**
     * Returns false if the base initialize fails, or if listing the children throws; in the latter
     * case neither table receives input. The threat rows are built with once-off strings first,
     * then library references. For example, two once-off values and references [pkA, ES_NULL_PK]
     * give three rows: the two strings, then pkA.
     */
    public boolean initialize(Entity entity) {
        if(!super.initialize(entity)) {
            return false;
        }
        Vector expressions = new Vector();
        try {
            EntityStore store = getManager().getSelectedEntityStore();
            EntityType attrType = store.getTypeForName("AttributeRegularExpression");
            // An entity with no key has no stored children yet, so the attribute table starts
            // empty.
            if(entity.getPK() != null) {
               Collection<ESPK> pks =  store.listChildren(entity.getPK(), attrType);
               for(ESPK pk : pks) {
                   expressions.add(new RegularExpressionItem(pk, store));
               }
            }
        } catch (Throwable exp) {
            Trace.error("There was a problem loading the children of the entity " + entity.getPK() +": " +exp.getMessage());
            Trace.debug(exp);
            return false;
        }
        regTable.setInput(expressions);
       
        // A fresh Vector is needed because regTable keeps the previous one as its input.
        expressions = new Vector();
        int once = entity.getValueCount("threatOnceOffRegularExpression");
        for(int i=0; i<once; i++) {
            String expression = entity.getStringValue("threatOnceOffRegularExpression", i);
            expressions.add(new RegularExpressionItem(expression));
        }
        Collection<ESPK> pks = entity.getReferences("threatLibraryRegularExpression");
        for(ESPK pk : pks) {
            EntityStore store = getManager().getSelectedEntityStore();
            // Null references are skipped so no empty row is shown for them.
            if(!pk.equals(EntityStore.ES_NULL_PK)) {
                expressions.add(new RegularExpressionItem(pk, store));
            }
        }
        threatTable.setInput(expressions);
        return true;
    }
    
    /**
     * Finishing needs at least one row in either table. For example, 0 attribute rows and 1 threat
     * row returns true. With both empty, the result is whatever showError returns.
     */
    public boolean performFinish() {
        if(regTable.getTable().getItemCount() > 0 || threatTable.getTable().getItemCount() > 0) {
            return true;
        }
        return showError(getString(CONTENT_FILTER_ENTER_REG_OR_THREAT_EXP_ERROR));
    }

    /**
     * The cast sends the call to the KeyHolder overload, so both entry points build the same
     * command.
     */
    public org.eclipse.gef.commands.Command getCommand(Entity entity) {
        return getCommand((KeyHolder)entity);
    }
    
    /**
     * The compound is filled in a fixed order: the base page's command if there is one, then the
     * attribute expression commands, then the threat field commands.
     */
    public org.eclipse.gef.commands.Command getCommand(KeyHolder keyHolder) {
        Command c = super.getCommand(keyHolder);
        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
        if(c!=null) {
            cmd.add(c);
        }
        addRegExpressionCommands(keyHolder, cmd);
        addThreatCommands(keyHolder, cmd);
        return cmd;
    }
   
    /**
    * This method will add all the regular expression that have been set on the Add/Edit Wizard page
    * into an vector of model objects that will be presented in the wizard, these can then be used 
    * to generate the child entities for the required content parent node.
    * @param keyHolder The entity that will hold all of these entities.
    * @param cmd The command list to add to.
    */
    private void addRegExpressionCommands(KeyHolder keyHolder, FenlefenCompoundCommand cmd) {
        // Rows are read from the table widget's items in display order rather than from the input
        // Vector, because add and remove change only the viewer, not that Vector.
        try {
            int count = regTable.getTable().getItemCount();
            Vector items = new Vector();
            for(int i=0; i<count; i++) {
                TableItem item = regTable.getTable().getItem(i);
                if(item != null) {
                    RegularExpressionItem reg = (RegularExpressionItem)item.getData();
                    items.add(reg);
                }
            }
            Trace.debug("There are " +items.size() +" library expresions " +
                    "to added");

            EntityStore store = getManager().getSelectedEntityStore();
            
            // Existing children are deleted only when the holder already has a key. Since every
            // current row is then re-added, edits and deletions take effect as a full replacement,
            // and the delete must precede the adds in the compound.
            if(keyHolder != null && keyHolder.getPK() != null) {
                DeleteAllChildrenCommand deleteAll = new DeleteAllChildrenCommand(keyHolder);
                cmd.add(deleteAll);
            }
              
            EntityType type = store.getTypeForName("AttributeRegularExpression");
           
            for(int i=0; i<items.size(); i++) {
                RegularExpressionItem item = (RegularExpressionItem)items.get(i);
                // Rows whose createEntity returns null are skipped without notice.
                Entity entity = item.createEntity(type);
                if(entity != null) {
                    AddEntityCommand add = new AddEntityCommand(keyHolder, entity);
                    cmd.add(add);
                }
            }
        } catch (Exception exp) {
            Trace.error("There was a problem generating the commands for setting the regular expressions: " +exp.getMessage());
            Trace.debug(exp);
        }
    }
    
    /**
     * This method will take all the threatning items and apply the commands to set the once off and the
     * library entity requests.
     * @param keyHolder
     * @param cmd
     */
    private void addThreatCommands(KeyHolder keyHolder, FenlefenCompoundCommand cmd) {
        // Each row is sorted by isLibraryExpression: library rows contribute their reference as a
        // Value, and once-off rows contribute their expression string.
        try {
            int count = threatTable.getTable().getItemCount();
            Vector lib = new Vector();
            Vector once = new Vector();
            
            for(int i=0; i<count; i++) {
                TableItem item = threatTable.getTable().getItem(i);
                if(item != null) {
                    RegularExpressionItem reg = (RegularExpressionItem)item.getData();
                    if(reg.isLibraryExpression()) {
                        lib.add(new Value(reg.getLibraryReference()));
                    } else {
                        once.add(new Value(reg.getExpression()));
                    }
                }
            }
            
            Trace.debug("There are " +lib.size() +" threatening library " +
                    "expresions and " +once.size() +" once off " +
                    "expressions to be added to the threat content");
            
            // An empty list removes the field instead of leaving old values behind. For example, 1
            // library row and 0 once-off rows give an edit of threatLibraryRegularExpression with
            // one Value and a removal of threatOnceOffRegularExpression.
            if(once.size() > 0) {
                // The field type comes from the page's own entity via getEntity(), not from
                // keyHolder.
                EditFieldCommand edit = new EditFieldCommand(keyHolder, getEntity().getType(), "threatOnceOffRegularExpression", (Value[])once.toArray(new Value[0]));
                cmd.add(edit);
            } else {
                RemoveFieldCommand remove = new RemoveFieldCommand(keyHolder, "threatOnceOffRegularExpression");
                cmd.add(remove);
            }
           
            if(lib.size() > 0) {
                EditFieldCommand edit = new EditFieldCommand(keyHolder, getEntity().getType(), "threatLibraryRegularExpression", (Value[])lib.toArray(new Value[0]));
                cmd.add(edit);
            } else {
                RemoveFieldCommand remove = new RemoveFieldCommand(keyHolder, "threatLibraryRegularExpression");
                cmd.add(remove);
            }
        } catch (Exception exp) {
            Trace.error("There was a problem generating the commands for setting the threatening regular expressions: " +exp.getMessage());
            Trace.debug(exp);
        }
    }
    
    /**
     * Only the first selected element is returned, or null when nothing is selected; each caller
     * returns early on null.
     */
    public RegularExpressionItem getSelected(TableViewer table) {
        IStructuredSelection sel = (IStructuredSelection)table.getSelection();
        if (sel.isEmpty()) {
            return null;
        }
        Object selected = sel.getFirstElement();
        return (RegularExpressionItem)selected;
    }
    
    public RegularExpressionItem getSelectedRegExpression() {
        return getSelected(regTable);
    }
    
    public RegularExpressionItem getSelectedThreat() {
        return getSelected(threatTable);
    }
    
    /**
     * Allow the user to add a new "required content / content blocking" expression. The new
     * element may also be displayed on the table
     */
    public void addRegExpression() {
        // Display.getCurrent() is non-null only on the UI thread, which is where the button
        // callbacks run.
        Shell shell = Display.getCurrent().getActiveShell();
        // Attribute expressions use the advanced dialog, passing the group name and this page's
        // name; threat expressions use the plain dialog with only a group name.
        RegularExpressionAdvancedDialog dlg = new RegularExpressionAdvancedDialog(shell, getManager(), "RequiredContentRegularExpressionGroup", getName());
        if(dlg.open() == RegularExpressionDialog.OK) {
            RegularExpressionItem item = dlg.getItem();
            if(item != null) {
                // The item is added to the viewer alone; nothing reaches the store until
                // getCommand builds commands from the table items.
                regTable.add(item);
            }
        }
    }
    
    public void addThreatContent() {
        Shell shell = Display.getCurrent().getActiveShell();
        RegularExpressionDialog dlg = new RegularExpressionDialog(shell, getManager(), "ThreatContentRegularExpressionGroup");
        if(dlg.open() == RegularExpressionDialog.OK) {
            RegularExpressionItem item = dlg.getItem();
            if(item != null) {
                threatTable.add(item);
            }
        }
    }
    
    /**
     * The same selected object is passed to the dialog, and on OK only that object's row is
     * refreshed with its labels updated; the object is never replaced in the table.
     */
    public void editRegExpression() {
        RegularExpressionItem selected = getSelectedRegExpression();
        if(selected == null) return;
        Shell shell = Display.getCurrent().getActiveShell();
        RegularExpressionAdvancedDialog dlg = new RegularExpressionAdvancedDialog(shell, getManager(), selected, "RequiredContentRegularExpressionGroup", getName());
        if(dlg.open() == RegularExpressionDialog.OK) {
            regTable.refresh(selected, true);
        }
    }
    
    public void editThreatContent() {
        RegularExpressionItem selected = getSelectedThreat();
        if(selected == null) return;
        Shell shell = Display.getCurrent().getActiveShell();
        RegularExpressionDialog dlg = new RegularExpressionDialog(shell, getManager(), selected, "ThreatContentRegularExpressionGroup" );
        if(dlg.open() == RegularExpressionDialog.OK) {
            threatTable.refresh(selected, true);
        }
    }
    
    /**
     * After confirmation the row is removed from the viewer only; the stored child disappears
     * later, when getCommand deletes all children and re-adds the rows that remain.
     */
    private void deleteRegExpression() {
        RegularExpressionItem selected = getSelectedRegExpression();
        if(selected == null) return;
        if(askQuestion(getString(CONTENT_FILTER_DELETE_REG_EXPRESSION_QUESTION), getString(CONTENT_FILTER_DELETE_REG_EXPRESSION_TITLE))) {
            regTable.remove(selected);
        }
    }
    
    /**
     * The threat removal is stored later, when addThreatCommands rewrites or removes both threat
     * fields from the remaining rows.
     */
    private void deleteThreatContent() {
        RegularExpressionItem selected = getSelectedThreat();
        if(selected == null) return;
        if(askQuestion(getString(CONTENT_FILTER_DELETE_THREATENING_QUESTION), getString(CONTENT_FILTER_DELETE_THREATENING_TITLE))) {
            threatTable.remove(selected);
        }
    }
    
    /**
     * Turns a Vector input into its rows; any other input, including null, yields an empty table.
     * dispose and inputChanged have nothing to release or track.
     */
    class RegExprTableContentProvider implements IStructuredContentProvider {
        
        public Object[] getElements(Object element) {
            if(element instanceof Vector) {
                Vector rows = (Vector) element;
                return rows.toArray();
            } else {
                return new Object[0];
            }
        }
        
        public void dispose() {
            
        }
        
        public void inputChanged(Viewer viewer, Object old_object, Object new_object) {
           
        }
    }
        
    /**
     * Column 0 shows the "attributeName" property and column 1 the expression; a null or empty
     * value shows as an empty string.
     */
    class RegExprTableLabelProvider implements ITableLabelProvider {
        
        public String getColumnText(Object element, int column_index) {
            if(column_index == 0) {
                String prop = ((RegularExpressionItem)element).getStringProperty("attributeName");
                if(prop != null && prop.length() > 0) {
                    return prop;
                }
            } else if(column_index == 1) {
                String expression = ((RegularExpressionItem)element).getExpression();
                if(expression != null && expression.length() > 0) {
                    return expression;
                }
            }
            return "";
        }
        
        public Image getColumnImage(Object element, int column_index) {
            // Only the first column gets an icon, chosen by whether the row is a library
            // expression.
            if(column_index != 0) return null;
            RegularExpressionItem item = (RegularExpressionItem)element;
            if(item.isLibraryExpression()) {
                return Images.getImageRegistry().get("reg_expression_lib");
            }
            return Images.getImageRegistry().get("reg_expression");
        }
        
        public void addListener(ILabelProviderListener ilabelprovider) {
            
        }
        
        public void dispose() {
            
        }
        
        /**
         * Returning false means no property change alone triggers a relabel; the edit methods call
         * refresh with label updates instead.
         */
        public boolean isLabelProperty(Object obj, String s) {
            return false;
        }
        
        public void removeListener(ILabelProviderListener i) {
            
        }
    }
    
    /**
     * Only the text is overridden: column 0 holds the expression, and the inherited getColumnImage
     * still puts the library or plain icon in that single column.
     */
    class ThreatTableLabelProvider extends RegExprTableLabelProvider {
        
        public String getColumnText(Object element, int column_index) {
            if(column_index == 0) {
                String expression = ((RegularExpressionItem)element).getExpression();
                if(expression != null && expression.length() > 0) {
                    return expression;
                }
            }
            return "";
        }
    }
}
