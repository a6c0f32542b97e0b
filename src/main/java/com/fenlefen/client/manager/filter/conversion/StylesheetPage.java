/*
 * Builds the wizard page for a stylesheet conversion filter: a name panel above a tab folder whose
 * tabs bind entity fields to widgets through attribute objects registered with addAttribute or
 * addRequiredAttribute. The stylesheet tab fills a combo from the first StylesheetGroup under the
 * entity store root. A button on that tab opens the XSLT library dialog, and the entry picked
 * there is selected in the combo by its key. The parameters tab pairs a checkbox with a
 * multi-value table whose add, edit and delete handlers rewrite the bound Field's value list.
 * Names for that table come from the nested add and edit dialogs, which offer the store's filter
 * property definitions.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ListChildrenComboAttribute;
import com.fenlefen.client.manager.attr.MVFieldTableAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.common.util.WildcardedString;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class StylesheetPage extends FenlefenPage implements ConversionConstants {
    /**
     * Entity field names bound on the parameters tab: the checkbox value, and the multi-value list
     * of attribute names passed as parameters.
     */
    private static final String USE_MSG_ATTS = "useMessageAttributesAsParameters";
    private static final String PARAM_ATTS = "parameterAttributes";
    /**
     * Assigned only inside createMessageAttributesPanel, so it stays null until createControl has
     * built the tabs.
     */
    private MVFieldTableAttribute paramTable;
    
    public StylesheetPage() {
        super("StylesheetFilter");
        setTitle(___2("STYLESHEET_CONVERT_TITLE"));
        setDescription(___2("STYLESHEET_CONVERT_DESCRIPTION"));
        // The page is marked complete from the start rather than after any validation step here.
        setPageComplete(true);
    }
    
    /**
     * Always returns true, so this page never blocks finishing.
     */
    public boolean performFinish() {
        return true;
    }
    
    public void createControl(Composite parent) {
        Composite container = new Composite(parent,SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        container.setLayoutData(getFillGridData());
        
        // put the general name and description fields on the main panel
        createNamePanel(container);
        // create the tabs
        getTabsPanel(container);
        setControl(container);
    }
    
    private void getTabsPanel(Composite parent) {
        TabFolder folder = new TabFolder(parent,SWT.NONE);
        folder.setLayoutData(getFillGridData());
        
        // create the tab items and their panels
        TabItem tab = new TabItem(folder,SWT.NO_FOCUS,0);
        // Each of the three tabs is inserted at index 0, which pushes earlier tabs to the right.
        // The final order is Stylesheet, XSLT parameters, Advanced, the reverse of the code order.
        // The setSelection(0) call below therefore shows the stylesheet tab.
        tab.setControl(getAdvancedPanel(folder));
        tab.setText(___2("ADVANCED_DESCRIPTION_BORDER"));
        
        tab = new TabItem(folder,SWT.NO_FOCUS,0);
        tab.setControl(createMessageAttributesPanel(folder));
        tab.setText(___2("XSLT_PARAMETERS"));
        
        tab = new TabItem(folder,SWT.NO_FOCUS,0);
        tab.setControl(getStylesheetPanel(folder));
        tab.setText(___2("STYLESHEET_BORDER"));
       
        // ensure the first tab is always selected
        folder.setSelection(0);
    }
    
    private void getContentTypePanel(Composite parent) {
        Composite container = new Composite(parent,SWT.NULL);
        container.setLayout(new GridLayout(2,false));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        Label label = new Label(container,SWT.NULL);
        label.setText(___2("CONTENT_TYPE_LABEL"));
        
        TextAttribute attr = new TextAttribute("outputContentType", container);
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        attr.setDisplayName(___2("CONTENT_TYPE_DISPLAY_NAME"));
        addRequiredAttribute(attr);
    }
    
    private Composite getStylesheetPanel(final Composite parent) {
        Group container = new Group(parent,SWT.NULL);
        container.setText(___2("STYLESHEET_BORDER"));
        container.setLayout(new GridLayout(2,false));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        // The three-argument constructor passes includeBlank as true, so the read-only combo
        // offers a blank entry.
        final StylesheetCombo combo = new StylesheetCombo(container,SWT.READ_ONLY, getManager());
        try {
        	// If the store lookup fails, the error is only traced and the combo gets no stylesheet
        	// items, but the page is still built.
        	combo.setItems();
        } catch (EntityStoreException exp) {
        	Trace.error(exp);
        }
        combo.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // Binds the stylesheetURL field to the combo and registers it as required, unlike the
        // advanced-tab attributes, which use plain addAttribute.
        ListChildrenComboAttribute stylesheetURL = new ListChildrenComboAttribute("stylesheetURL",combo);
        stylesheetURL.setDisplayName(___2("STYLESHEET_DISPLAY_NAME"));
        addRequiredAttribute(stylesheetURL);
        
        Button button = new Button(container,SWT.PUSH);
        button.setText(___2("IMPORT_STYLESHEET_BUTTON"));
        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // The library dialog is parented to whichever shell is active when the button is
                // pressed.
                XSLTLibrary dlg = new XSLTLibrary(Display.getCurrent().getActiveShell(),getManager());
                int rsp = dlg.open();
                // Only an OK response with a selected entry changes the combo; cancel, or OK with
                // nothing selected, leaves the current choice. The match is made on the entity's
                // primary key, not on its URL text.
                if (rsp == Dialog.OK) {
                    Entity script = dlg.getSelectedItem();
                    if (script != null) {
                        combo.selectData(script.getPK());
                    }
                }
            }
        });
        
        return container;
    }
    
    private Composite createMessageAttributesPanel(Composite parent) {
        Composite group = new Composite(parent,SWT.NONE);
        group.setLayout(new GridLayout());
        GridData gd = SWTUtil.getHorizontalSpanGrid(1);
        // Fixed 200-pixel height hint for the parameters tab contents.
        gd.heightHint = 200;
        group.setLayoutData(gd);
        
        // hasValue always returns true, so this required checkbox counts as having a value whether
        // it is ticked or not.
        ButtonAttribute useAtts = new ButtonAttribute(USE_MSG_ATTS,group,SWT.CHECK) {
            public boolean hasValue() {
                return true;
            }
        };
        gd = SWTUtil.getHorizontalSpanGrid(1);
        useAtts.setLayoutData(gd);
        useAtts.setText(___2("USE_MSG_ATTS_AS_PARAMETERS"));
        // Stored as the strings "true" and "false", unlike the advanced-tab checkboxes, which
        // store "1" and "0".
        useAtts.setOnOff(Boolean.TRUE.toString(),Boolean.FALSE.toString());
        addRequiredAttribute(useAtts);
        
        Label l = new Label(group,SWT.NULL);
        gd = SWTUtil.getHorizontalSpanGrid(1);
        l.setLayoutData(gd);
        l.setText(___2("SELECTED_ATTS"));
        
        // Multi-value table bound to parameterAttributes. table.getInput() is the entity Field,
        // and the handlers below edit its value list directly.
        paramTable = new MVFieldTableAttribute(PARAM_ATTS,___2("SELECTED_ATTS"),group,null,400) {
            protected void add() {
                Shell shell = Display.getCurrent().getActiveShell();
                AddDialog dlg = new AddDialog(shell,"TITLE_ADD_ATTR_AS_PARAM");
                if (dlg.open() == Dialog.OK) {
                    try {
                        String getVal = dlg.getAttr();
                        // A name containing wildcards is rejected with an error box; only a
                        // literal name is appended to the Field as a new Value.
                        WildcardedString wString = new WildcardedString(getVal);
                        if (! wString.containsWildcards()){
                            ((Field)table.getInput()).addValue(new Value(getVal));
                        }else{
                             MsgBox.showError(___3("XSLT_ADD_ERROR", ""), ___2("XSLT_ADD_ERROR_TITLE"));
                        }
                        // Refresh runs in both branches; after a rejected name it simply redraws
                        // the unchanged list.
                        table.refresh();
                    }    
                    catch (EntityStoreException ese) {
                        // A store failure is rethrown as an unchecked Error, which propagates out
                        // of the handler instead of being shown in a message box.
                        throw new Error("unable to add new value",ese);
                    }
                }
            }
            
            protected void edit() {
                Shell shell = Display.getCurrent().getActiveShell();
                // The selected row index is used directly as the index into the Field's value
                // list, so table rows must stay in value-list order.
                int index = table.getTable().getSelectionIndex(); 
                // With no row selected the index is -1, and there is nothing to edit.
                if (index == -1) return;
                
                Field f = (Field)table.getInput();
                List vals = f.getValueList();
                // The current name is passed to the edit dialog, which shows it in its combo.
                String attr = ((Value)vals.get(index)).getData();
                
                EditDialog dlg = new EditDialog(shell,"TITLE_EDIT_ATTR_AS_PARAM",attr);
                if (dlg.open() == Dialog.OK) {
                    try {
                        String getVal = dlg.getAttr();
                        WildcardedString wString = new WildcardedString(getVal);
                        if (! wString.containsWildcards()) {
                            // The edited name replaces the entry at the same position, and the
                            // whole list is then written back. For example, editing row 1 of [a,
                            // b, c] to d writes [a, d, c].
                            vals.set(index,new Value(getVal));
                            f.setValues(vals);
                            table.refresh();
                        }else{
                            // A wildcarded replacement leaves both the list and the table
                            // untouched.
                            MsgBox.showError(___3("XSLT_ADD_ERROR", ""), ___2("XSLT_ADD_ERROR_TITLE"));
                        }    
                    } 
                    catch (EntityStoreException ese) {
                        throw new Error("unable to add new value",ese);
                    }
                }
            }
            
            protected void delete() {
                // As in edit, with no row selected the selection index is -1 and delete does nothing.
                int index = table.getTable().getSelectionIndex();
                if (index == -1) return;
                Field f = (Field)table.getInput();
                List vals = f.getValueList();
                // Removing row 1 from [a, b, c] writes back [a, c]; later rows shift up by one
                // index.
                vals.remove(index);
                try {
                    f.setValues(vals);
                    table.refresh();
                } catch (EntityStoreException ese) {
                    // As in add and edit, a store failure becomes an unchecked Error.
                    throw new Error("unable to remove value",ese);
                }
            }
        };
        gd = SWTUtil.getHorizontalSpanGrid(1);
        // Centred and grabbing extra vertical space, the table fills the tab below the checkbox at
        // a 200-pixel height hint.
        gd.verticalAlignment = GridData.CENTER;
        gd.grabExcessVerticalSpace = true;
        gd.heightHint = 200;
        paramTable.getTopLevelComposite().setLayoutData(gd);
        addAttribute(paramTable);
        // Must run after paramTable is constructed, because it hands the checkbox the table's
        // widget.
        useAtts.setDependentComponent(paramTable.getTable());
        group.pack();
        return group;
    }
    
    private Composite getAdvancedPanel(Composite parent) {
        Composite container = new Composite(parent,SWT.NULL);
        container.setLayout(new GridLayout(2,false));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        Label label = new Label(container,SWT.NULL);
        label.setText(___2("XSLT_PROVIDER_LABEL"));
        // Optional free-text provider field, registered with addAttribute rather than as required.
        TextAttribute provider = new TextAttribute("provider",container);
        addAttribute(provider);
        provider.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    
        ButtonAttribute xmlInplace = new ButtonAttribute("xmlInplace",container,SWT.CHECK);
        // Spans both grid columns, so each checkbox takes a full row under the label and text
        // pair.
        xmlInplace.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        xmlInplace.setText(___2("XSLT_XML_IN_PLACE_LABEL"));
        // Stored as "1" for ticked and "0" for unticked.
        xmlInplace.setOnOff("1","0");
        addAttribute(xmlInplace);

        ButtonAttribute keepOriginalContentType = new ButtonAttribute("keepOriginalContentType",container,SWT.CHECK);
        keepOriginalContentType.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        keepOriginalContentType.setText(___2("XSLT_KEEP_SOURCE_CONTENT_TYPE_LABEL"));
        keepOriginalContentType.setOnOff("1","0");
        addAttribute(keepOriginalContentType);
        
        return container;
    }
    
    
    /**
     * Lists the URL field of the Stylesheet children of the store's first StylesheetGroup.
     * getGroupParent records that group's key in parentKey, which getParentKey returns; it stays
     * null until a group has been found.
     */
    public class StylesheetCombo extends ListEntityChildrenCombo implements ConversionConstants {
    	Manager manager = null;
    	ESPK parentKey = null;
    	
    	public StylesheetCombo(Composite parent, int style, Manager manager) {
    		// The two-argument form always includes a blank item.
    		this(parent,style,true,manager);
    	}
    	public StylesheetCombo(Composite parent, int style, boolean includeBlank, Manager manager) {
    		super(parent,style,includeBlank);
    		this.manager = manager;
    	}

        /**
         * True only when the combo is not disposed and holds an item whose text equals display
         * exactly; a disposed combo always reports false.
         */
        public boolean hasValue(String display) {
            Combo combo = getCombo();
            if (! combo.isDisposed()) {
                int index = combo.indexOf(display);
                if (index != -1) {
                    return true;
                }
            }
            return false;
        }
        
        public void setItems() throws EntityStoreException {
            Trace.debug("StylesheetCombo.setItems()");
            // When no group is found, setItems loads nothing.
            Entity parent = getGroupParent();
            if (parent != null) {
                // set the list of scripts
                EntityType type = manager.getSelectedEntityStore().getTypeForName("Stylesheet");
                // Each Stylesheet child of the group becomes one item, shown by its URL field.
                setItems(manager,parent,type,"URL");
            }
        }
        
        public ESPK getParentKey() {
        	return parentKey;
        }

        public Entity getGroupParent() throws EntityStoreException {
            EntityStore store = manager.getSelectedEntityStore();
            ESPK rootPK = store.getRootPK();
            EntityType group = store.getTypeForName("StylesheetGroup");
            Collection<ESPK> groups = store.listChildren(rootPK,group);
            // An empty group list is logged as a misconfigured store and yields null. In that case
            // parentKey keeps whatever value it had before.
            if (groups.size() == 0) {
                Trace.error("The entity store is misconfigured for the StylesheetGroup " + group + " there are " + groups.size() + " of this group in the entity store");
                return null;
            }                
            // here we use the first returned group
            parentKey = groups.iterator().next();
            // Besides returning the group entity, this records its key in parentKey for
            // getParentKey.
            return store.getEntity(parentKey);
        }
    }
    
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.conversion_xsl_help";
    }
    
    /**
     * Dialog with an editable drop-down of attribute names. The chosen text is copied out in
     * okPressed, before super.okPressed ends the dialog, because callers read it through getAttr
     * after open() returns.
     */
    class AddDialog extends FenlefenDialog {
        protected Combo combo;
        protected String title;
        protected String selectedAttr;
        
        public AddDialog(Shell parentShell, String titleResource) {
            super(parentShell,titleResource,Manager.getInstance());
            // The title key is resolved once here and reused as the combo's label, followed by a
            // colon.
            title = ___2(titleResource);
        }
        
        public void okPressed() {
            // Reads whatever text the combo shows, so a typed name that is not in the list is
            // accepted. For a cancelled AddDialog, getAttr stays null.
            selectedAttr = combo.getText();
            super.okPressed();
        }
        
        
        protected Control createDialogArea(Composite parent) {
            Composite composite = (Composite)super.createDialogArea(parent);
            GridLayout layout = new GridLayout();
            layout.numColumns = 1;
            composite.setLayout(layout);
            
            Label label = new Label(composite,SWT.NULL);
            label.setText(title + ":");
            GridData gridData = new GridData();
            gridData.horizontalAlignment = SWT.FILL;
            gridData.verticalAlignment = SWT.FILL;
            label.setLayoutData(gridData);
            
            // DROP_DOWN without READ_ONLY lets the user type a name as well as pick one.
            combo = new Combo(composite,SWT.BORDER | SWT.DROP_DOWN);
            combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            
            // Items are the names of the filter property definitions held by the selected store's
            // types container.
            setItems(manager.getSelectedEntityStore().getTypesContainer().filterProperties);
            return composite;
        }
        
        private void setItems(Set<PropDef> items) {
            // Clears the combo first, then adds one item per PropDef name, in the set's iteration
            // order.
            combo.removeAll();
            Iterator<PropDef> it = items.iterator();
            while (it.hasNext()) {
                combo.add(it.next().getName());
            }
        }
        
        public String getHelpID() {
            return "addMessageAttrAsParam";
        }
        
        public String getAttr() {
            return selectedAttr;
        }
    }
    
    class EditDialog extends AddDialog {
        public EditDialog(Shell parentShell, String titleResource, String selectedAttr) {
            super(parentShell,titleResource);
            // Preset so that getAttr returns the original name when the dialog is cancelled.
            this.selectedAttr = selectedAttr;
        }
        
        protected Control createDialogArea(Composite parent) {
            Control c = super.createDialogArea(parent);
            // Shows the current name only after the base class has created and filled the combo,
            // since the combo does not exist before then.
            combo.setText(selectedAttr);
            
            return c;
        }
        
        public String getHelpID() {
            return "editMessageAttrAsParam";
        }
    }
}
