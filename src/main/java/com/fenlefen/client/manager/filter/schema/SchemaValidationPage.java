/*
 * Builds a wizard page that configures schema validation for a filter entity, laid out in three
 * tabs: which schema to validate against, an XPath selecting the nodes to validate, and two
 * advanced on/off flags. Each control is wrapped in a named attribute registered on the page, and
 * performFinish reads those attributes back to require a schema source. initialize depends on the
 * controls already existing, because its deferred event targets the useRRSchema checkbox that
 * createControl builds. A nested selector attribute offers a tree in which only Schema entities
 * can be picked.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ESPKTreeSelectorAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.rr.attr.RRAttribute;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.client.manager.tree.selection.DefaultSelectionTreeNodeFactory;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class SchemaValidationPage extends FenlefenPage implements SchemaConstants {
    
    public SchemaValidationPage(){
        super("schemaValidation");
        
        setTitle(___2("SCHEMA_VALIDATION_TITLE"));
        setDescription(___2("SCHEMA_VALIDATION_DESCRIPTION"));
        
    }

    
    /**
     * Requires a schema source before handing over to the base finish. If the repository checkbox
     * is ticked, a schemaKey value must be present; otherwise the web-service checkbox must be
     * ticked. The two checkboxes are independent, so both may be ticked, and in that case only the
     * repository branch is checked. With neither ticked, the SCHEMA_METHOD_ERR message is shown
     * and its result is returned.
     */
    public boolean performFinish() {
        ButtonAttribute ba = (ButtonAttribute) this.getAttribute("useRRSchema");
        if (ba.isSelected()) {
            if (!this.getAttribute("schemaKey").hasValue()) {
                return this.showError(___2("SELECT_SCHEMA_ERR"));
            }
        } else {
            ba = (ButtonAttribute) this.getAttribute("useWSSchema");
            if (!ba.isSelected()) {
                return this.showError(___2("SCHEMA_METHOD_ERR"));
            }
        }
        return super.performFinish();
    }
    
    public boolean initialize(Entity aFilterEntity) {
        // Stops before scheduling the UI refresh when the base class fails to load the entity. The
        // refresh below uses Display.getCurrent, which returns null off the UI thread, so this
        // must be called on the UI thread.
        if (!super.initialize(aFilterEntity)) { return false; }        
        
        // Fire the selection event later so dependent controls reflect the loaded state
        Display.getCurrent().asyncExec(new Runnable() {
            public void run() {
                Util.fireSelectionEvent(((ButtonAttribute) getAttribute("useRRSchema")).getControl());
            }                    
        });
        return true;
    }
    
    /**
     * Marks the page complete straight away, so the schema choice is only checked when
     * performFinish runs.
     */
    public void createControl(Composite aParent) {
        Composite contentPanel = new Composite(aParent, SWT.NONE);
        contentPanel.setLayout(new GridLayout());
        createNamePanel(contentPanel);
        getMainPanel(contentPanel);
        setControl(contentPanel);
        setPageComplete(true);
    }
    
    private void getMainPanel(Composite aParent) {
        TabFolder tabFolder = new TabFolder(aParent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        tabFolder.setLayoutData(gridData);
        
        // Each tab is inserted at index 0, which pushes earlier tabs to the right. The visible
        // order is therefore the reverse of creation: Schema, XPath, then Advanced.
        // setSelection(0) opens the Schema tab.
        TabItem tabItem = new TabItem(tabFolder, SWT.NO_FOCUS, 0);
        tabItem.setControl(getAdvancdPage(tabFolder));
        tabItem.setText(___2("SCHEMA_ADVANCED_TAB"));
        
        tabItem = new TabItem(tabFolder, SWT.NO_FOCUS, 0);
        tabItem.setControl(getXPathPage(tabFolder));
        tabItem.setText(___2("SCHEMA_XPATH_TAB"));
        
        tabItem = new TabItem(tabFolder, SWT.NO_FOCUS, 0);
        tabItem.setControl(getSchemaToUsePanel(tabFolder));
        tabItem.setText(___2("SCHEMA_TAB"));
        
        tabFolder.setSelection(0);
    }
    
    /**
     * Both schema sources are plain checkboxes, not radio buttons. The schemaKey selector starts
     * disabled and is registered as the dependent component of the useRRSchema checkbox, so
     * ticking that box is what enables it. initialize fires the checkbox's selection event so that
     * loaded values also drive it.
     */
    private Composite getSchemaToUsePanel(Composite aParent) {
        Composite contentPanel = new Composite(aParent, SWT.NONE);
        contentPanel.setLayout(new GridLayout());
        contentPanel.setLayoutData(SWTUtil.getFillSpanGrid(2));
        
        Button schemaCheckBox = new Button(contentPanel, SWT.CHECK);
        schemaCheckBox.setText(___2("USE_WS_SCHEMA"));
        schemaCheckBox.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        ButtonAttribute schemaAttribute = new ButtonAttribute("useWSSchema", schemaCheckBox);        
        this.addAttribute(schemaAttribute);
        
        
        schemaCheckBox = new Button(contentPanel, SWT.CHECK);
        schemaCheckBox.setText(___2("SELECT_SCHEMA_TO_USE_LABEL"));
        schemaCheckBox.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        schemaAttribute = new ButtonAttribute("useRRSchema", schemaCheckBox);        
        this.addAttribute(schemaAttribute);
        
        RRAttribute schemaType = new RRAttribute("schemaKey", contentPanel, getManager());
        schemaType.setLayoutData(SWTUtil.getFillSpanGrid(2));
        this.addAttribute(schemaType);
        
        schemaType.setEnabled(false);
        schemaAttribute.setBlankDisabledChildren(false);
        schemaAttribute.setDependentComponent(schemaType.getControl());
        
        return contentPanel;
    }
    
    
    private Composite getXPathPage(Composite aParent) {
        Group contentPanel = new Group(aParent, SWT.NONE);        
        contentPanel.setText(___2("SCHEMA_VALIDATED_CONTENT_BORDER"));
        contentPanel.setLayout(new GridLayout());
        
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        contentPanel.setLayoutData(gridData);
        
        String label = ___2("SCHEMA_XPATH_LABEL");
        XPathAttribute xpath = new XPathAttribute("validationNodes", contentPanel, getManager(), "XPathSchemaValidationGroup", label);
        xpath.setDisplayName(___2("SCHEMA_VALIDATE_NODES_XPATH"),true);
        
        // The validationNodes XPath is registered as required, so a value is needed here in
        // addition to the schema source checks in performFinish.
        this.addRequiredAttribute(xpath);
                
        return contentPanel;
    }
    
    public Composite getAdvancdPage(Composite aParent) {        
        Composite contentPanel = new Composite(aParent, SWT.NONE);
        GridLayout layout = new GridLayout();
        contentPanel.setLayout(layout);
        
        ButtonAttribute button = new ButtonAttribute("removeXSI", contentPanel, SWT.CHECK);
        button.setText(___2("SCHEMA_XSI_LABEL"));
        // Both advanced flags are stored as "1" when ticked and "0" when not.
        button.setOnOff("1", "0");
        this.addAttribute(button);
        
        button = new ButtonAttribute("inlineMTOMAttachments", contentPanel, SWT.CHECK);
        button.setText(___2("SCHEMA_INLINE_MTOM_ATTACHMENTS"));
        button.setOnOff("1", "0");
        this.addAttribute(button);
                        
        return contentPanel;
    }
    
    
    public String getHelpID() {        
        return "com.fenlefen.rcp.policystudio.filter.help.schema_content_page";
    }
    
    /**
     * Tree selector in which only entities of type Schema can be chosen. The repository, group,
     * service, cache and container types are the ones the tree searches through to reach them.
     */
    class SchemaSelectorAttribute extends ESPKTreeSelectorAttribute {        
        
        /**
         * Uses EntityStore.ES_NULL_PK as the parent key when none is given.
         */
        public SchemaSelectorAttribute(String name, Composite parent, Manager manager) {
            this(name, parent, manager, EntityStore.ES_NULL_PK);
        }    
        
        public SchemaSelectorAttribute(String name, Composite parent, Manager manager, ESPK parent_pk) {
            super(name, parent, manager, parent_pk);
        }
                        
        public TreeNodeFactory getTreeNodeFactory(Manager manager, TreeViewer tree) {
            // Copies the type-name arrays into sets for the node factory, so duplicates collapse
            // and array order is not kept.
            Set<String> selectable = new HashSet<String>(Arrays.asList(getSelectableTypes())); 
            Set<String> searchable = new HashSet<String>(Arrays.asList(getSearchableTypes()));
            return new DefaultSelectionTreeNodeFactory(manager, tree, selectable, searchable);            
        }
        
        public String[] getSelectableTypes() {
            return new String[] { "Schema" };
        }
        
        public String[] getSearchableTypes() {
            return new String[] { "WebServiceRepository", "WebServiceGroup", "WebService", "SchemaCache", "SchemaContainer" };
        }
    }
}
