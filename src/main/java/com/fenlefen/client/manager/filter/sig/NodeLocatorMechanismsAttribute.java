/*
 * Builds a tabbed panel where the user picks how message nodes are located: from a message
 * attribute holding a node list, from checked XPath entries in one or two XPath group tables, or
 * from a node-name specification. Each tab registers its widgets with this attribute holder under
 * a field name, and validateData reads them back by those names. The XPath name and
 * node-specification names are configurable; the predicate table's name is fixed. The inner table
 * panel loads XPath entries from the selected entity store when its control is created. The group
 * key it records while loading is then used by its add dialog and its commands.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.CheckedTableAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.KeyHolderBase;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.filter.xpath.XPathDialog;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class NodeLocatorMechanismsAttribute extends ScreenAttributeHolder {
    
    /**
     * Supplies the selected entity store to the inner table panel, and is passed to the node
     * location attribute.
     */
    Manager manager = null;
    Entity entity = null;
    /**
     * Decides whether the XPath predicate tab and its attribute exist, and which branch
     * validateData takes; showEncTypes is forwarded to NodeLocationAttribute and to both
     * XPathDialog constructors.
     */
    boolean showXpathPredicate = true;
    boolean showEncTypes = false;
    
    /**
     * These defaults equal the values the four-argument constructor passes; the two names are the
     * keys used to register the XPath and node-specification attributes and to look them up in
     * validateData.
     */
    String wsuIdElementSpecificationFieldName = "wsuIdElementSpecification";
    String wsuIdXPathFieldName = "wsuIdXPath";
    
    /**
     * Fields are assigned before createPanel because the panel builders read them. Building first
     * would register attributes under the default names, with the default flags, and with manager
     * and entity still null.
     */
    public NodeLocatorMechanismsAttribute(final String name, Manager manager, Entity entity, Composite parent, String wsuIdElementSpecificationFieldName,
                                          String wsuIdXPathFieldName, boolean showXpathPredicate, boolean showEncTypes) {
        this.manager = manager;
        this.entity = entity;
        this.showXpathPredicate = showXpathPredicate;
        this.wsuIdElementSpecificationFieldName = wsuIdElementSpecificationFieldName;
        this.wsuIdXPathFieldName = wsuIdXPathFieldName;
        this.showEncTypes = showEncTypes;
        createPanel(parent);
    }
    
    public NodeLocatorMechanismsAttribute(final String name, Manager manager, Entity entity, Composite parent) {
        // Uses the standard field names, shows the predicate tab and hides encryption types.
        this(name, manager, entity, parent, "wsuIdElementSpecification", "wsuIdXPath", true, false);
    }
    
    public boolean validateData() {
        return validateData(true);
    }
    
    /**
     * At least one node source must be chosen. With the predicate tab shown, any of four sources
     * counts; otherwise any of three. For example, with the predicate tab shown and only a
     * predicate row checked, the method returns true. When showErrorMsg is false it returns false
     * silently; otherwise it returns the result of MsgBox.showError.
     */
    public boolean validateData(boolean showErrorMsg) {
        final CheckedTableAttribute wsuIdXPath = (CheckedTableAttribute)getAttribute(this.wsuIdXPathFieldName);
        // This attribute is registered only when the predicate tab is built, so it is dereferenced
        // only inside the showXpathPredicate branch.
        final CheckedTableAttribute xpathPredicateWhatSign = (CheckedTableAttribute)getAttribute("xpathPredicateWhatSign");
        final CheckedTableAttribute wsuIdElementSpecification = (CheckedTableAttribute)getAttribute(this.wsuIdElementSpecificationFieldName);
        final ButtonAttribute extractNodesFromMessageAttribute = (ButtonAttribute)getAttribute("extractNodesFromMessageAttribute");
        if (this.showXpathPredicate) {
            if (!wsuIdXPath.hasValue() && !xpathPredicateWhatSign.hasValue() && !wsuIdElementSpecification.hasValue() && !extractNodesFromMessageAttribute.isSelected()) {
                if (showErrorMsg) {
                    return MsgBox.showError(this.___2("NODE_LOCATOR_ERROR_SELECT_NODES_WITH_XPATH_PREDICATE"), this.___2("NODE_LOCATOR_ERROR"));
                }
                return false;
            }
        }
        else if (!wsuIdXPath.hasValue() && !wsuIdElementSpecification.hasValue() && !extractNodesFromMessageAttribute.isSelected()) {
            if (showErrorMsg) {
                return MsgBox.showError(this.___2("NODE_LOCATOR_ERROR_SELECT_NODES"), this.___2("NODE_LOCATOR_ERROR"));
            }
            return false;
        }
        return true;
    }
    
    private Composite createPanel(Composite parent) {
        // container is inherited from the holder and receives all tab widgets.
        this.container = new Composite(parent, SWT.NONE);
        this.container.setLayout(new GridLayout());
        this.container.setLayoutData(this.getFillGridData());
        this.signNodesPanel(this.container);
        return this.container;
    }
    
    private Composite signNodesPanel(Composite parent) {
        final TabFolder folder = new TabFolder(parent, SWT.NONE);
        GridData gridData = this.getFillGridData();
        folder.setLayoutData(gridData);
        // Every tab is inserted at index 0, so each new tab goes before the earlier ones. The
        // final order is node name, XPath, XPath predicate (when shown), then message attribute,
        // and setSelection(0) opens the node-name tab.
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(this.getNodesFromMessageAttributePanel(folder));
        tab.setText(this.___2("NODE_LOCATOR_MESSAGE_ATTRIBUTE_TAB"));
        if (this.showXpathPredicate) {
            tab = new TabItem(folder, SWT.NO_FOCUS, 0);
            tab.setControl(this.getXpathPredicatePanel(folder));
            tab.setText(this.___2("NODE_LOCATOR_XPATH_PREDICATE_TAB"));
        }
        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(this.getXPathPanel(folder));
        tab.setText(this.___2("NODE_LOCATOR_XPATH_TAB"));
        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(this.getNodeLocatorPanel(folder));
        tab.setText(this.___2("NODE_LOCATOR_NODE_NAME_TAB"));
        folder.setSelection(0);
        return folder;
    }
    
    private Composite getNodesFromMessageAttributePanel(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        final GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        composite.setLayoutData(this.getFillGridData());
        final ButtonAttribute extractNodesFromMessageAttribute = new ButtonAttribute("extractNodesFromMessageAttribute", composite, SWT.CHECK);
        extractNodesFromMessageAttribute.setText(this.___2("NODE_LOCATOR_EXTRACT_NODE_FROM_MESSAGE_ATTRIBUTE_LABEL"));
        // The checkbox goes through addRequiredAttribute, while the text field uses addAttribute;
        // the text field's required flag is switched by the listener below.
        this.addRequiredAttribute(extractNodesFromMessageAttribute);
        final TextAttribute extractNodeListSelector = new TextAttribute("extractNodeListAttributeName", composite);
        extractNodeListSelector.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        extractNodeListSelector.setDisplayName(this.___2("NODE_LOCATOR_EXTRACT_NODE_FROM_MESSAGE_ATTRIBUTE_DISPLAY_NAME"));
        this.addAttribute(extractNodeListSelector);
        // The listener runs only on selection events, so the text field's enabled and required
        // state follow the checkbox only once the user toggles it.
        extractNodesFromMessageAttribute.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent event) {
                extractNodeListSelector.setEnabled(extractNodesFromMessageAttribute.isSelected());
                extractNodeListSelector.setRequired(extractNodesFromMessageAttribute.isSelected());
            }
        });
        return composite;
    }
    
    private Composite getXpathPredicatePanel(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(this.getFillGridData());

        // Lists entries of group type XPathPredicateSignGroup and registers them under the fixed
        // name xpathPredicateWhatSign, which validateData reads regardless of the constructor's
        // field-name arguments.
        final XPathTablePanel xpathTablePanel = new XPathTablePanel("XPathPredicateSignGroup", entity);
        final Composite table = xpathTablePanel.createControl(composite);
        table.setLayoutData(this.getFillGridData());
        final CheckedTableAttribute wsuIdXPath = new CheckedTableAttribute("xpathPredicateWhatSign", xpathTablePanel.getTable());
        this.addAttribute(wsuIdXPath);

        final Label label = new Label(composite, SWT.NONE);
        label.setText(this.___2("NODE_LOCATOR_XPATH_PREDICATE_NOTE"));
        return composite;
    }
    
    private Composite getXPathPanel(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(this.getFillGridData());
        
        // Lists entries of group type XPathSignGroup and registers them under the configurable
        // XPath field name.
        final XPathTablePanel xpathTablePanel = new XPathTablePanel("XPathSignGroup", entity);
        final Composite table = xpathTablePanel.createControl(composite);
        table.setLayoutData(this.getFillGridData());
        final CheckedTableAttribute wsuIdXPath = new CheckedTableAttribute(this.wsuIdXPathFieldName, xpathTablePanel.getTable());
        this.addAttribute(wsuIdXPath);
        
        final Label label = new Label(composite, SWT.NONE);
        label.setText(this.___2("NODE_LOCATOR_XPATH_NOTE"));
        return composite;
    }
    
    private Composite getNodeLocatorPanel(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(this.getFillGridData());
        // The node location attribute receives a key holder for the entity being edited and builds
        // its own widgets into the composite.
        final NodeLocationAttribute wsuIdElementSpecification = new NodeLocationAttribute(this.wsuIdElementSpecificationFieldName, this.manager, new EntityKeyHolder(this.entity), this.showEncTypes);
        wsuIdElementSpecification.createUI(composite);
        this.addAttribute(wsuIdElementSpecification);
        return composite;
    }
    
    /**
     * Checked table of XPath children taken from the store's XPath groups of one type; it reaches
     * the outer manager, entity and showEncTypes through NodeLocatorMechanismsAttribute.this.
     */
    public class XPathTablePanel extends TablePage {
        
        /**
         * Set in populate to the last group loaded; it stays null if populate returns early or
         * fails.
         */
        KeyHolder keyHolder = null;
        String xpathGroupTypeName;
        EntityType xpathGroupType;
        Entity entity;
        
        public XPathTablePanel(String xpathGroupTypeName, Entity entity) {
            this.xpathGroupTypeName = xpathGroupTypeName;
            try {
                // If the lookup throws, the error is traced and xpathGroupType stays null; that
                // value is later handed to the add dialog.
                xpathGroupType = NodeLocatorMechanismsAttribute.this.manager. getSelectedEntityStore().getTypeForName(xpathGroupTypeName);
            } catch (EntityStoreException e) {
                Trace.error(e);
            }
            // The entity being edited; allowDelete compares referring keys against its key.
            this.entity = entity;
        }
        
        @Override
        public String getChildType() {
            return "XPath";
        }
        
        @Override
        public String[] getColumnProperties() {
            // The single property name matches the single column that createColumns adds.
            return new String[] { "name" };
        }
        
        @Override
        public String[] getSortColumns() {
            return new String[] { "name" };
        }
        
        @Override
        public Composite createControl(Composite parent) {
            final Composite container = new Composite(parent, SWT.NONE);
            final GridLayout layout = new GridLayout();
            container.setLayout(layout);
            // Setting numColumns after setLayout still takes effect, because GridLayout reads the
            // field when laying out.
            layout.numColumns = 1;
            // table is a field inherited from TablePage; it is assigned here before createColumns,
            // createButtonBar and populate, all of which use it.
            table = EntityChildrenTable.newCheckList(container, 67588, this.getManager(), this.getColumnProperties(), false);
            this.createColumns(table.getTable());
            GridData gridData = new GridData();
            gridData.horizontalAlignment = GridData.FILL;
            gridData.verticalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            gridData.grabExcessVerticalSpace = true;
            // The height hint gives the table a starting height, while the fill settings let it
            // grow with the tab.
            gridData.heightHint = 150;
            table.getTable().setLayoutData(gridData);
            table.getTable().setHeaderVisible(true);
            final ButtonBar buttons = this.createButtonBar(container, table.getTableViewer());
            gridData = new GridData();
            gridData.horizontalAlignment = GridData.END;
            gridData.grabExcessHorizontalSpace = true;
            buttons.getBar().setLayoutData(gridData);
            // populate runs last because it fills the table created above.
            this.populate();
            return container;
        }
        
        private void populate() {
            try {
                final EntityStore store = this.getManager().getSelectedEntityStore();
                // Only the first XPathGroup entity returned is searched; if there is none, the
                // method returns and the table gets no input.
                final Collection<ESPK> xpathGroups = ESUtil.getEntitiesForType(store, "XPathGroup");
                if (xpathGroups.size() == 0) {
                    return;
                }
                // Collects the children of type xpathGroupTypeName under that group; if there are
                // none, the method returns and keyHolder stays null.
                final Collection<ESPK> xpathSignGroups = ESUtil.getExistingEntitiesForType(store, xpathGroups.iterator().next(), this.xpathGroupTypeName);
                if (xpathSignGroups.size() == 0) {
                    return;
                }
                final Vector children = new Vector();
                // keyHolder and the inherited key are reassigned for every group, so after the
                // loop both refer to the last one. With groups A then B, add dialogs and commands
                // use B.
                for (final ESPK pk : xpathSignGroups) {
                    this.keyHolder = new KeyHolderBase(pk);
                    key = pk;
                    // Each group's XPath children are gathered through setEntity; a null or empty
                    // result is skipped.
                    final Vector found = table.setEntity(pk, "XPath");
                    if (found != null && found.size() > 0) {
                        children.addAll(found);
                    }
                }
                // Input is set once, with the merged list from all groups.
                table.setInput(children);
            }
            catch (EntityStoreException exp) {
                Trace.error("There was a problem loading the xpaths from the EntityStore: " + exp.getMessage());
                Trace.error(exp);
                return;
            }
        }
        
        // Commands use the key holder of the group loaded in populate(), not the one passed in
        @Override
        public Command getCommand(KeyHolder keyHolder) {
            return super.getCommand(this.keyHolder);
        }
        
        @Override
        public void createColumns(Table table) {
            final TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(NodeLocatorMechanismsAttribute.this.___2("NODE_LOCATOR_XPATH_COLUMN"));
            column.setWidth(400);
        }
        
        @Override
        public boolean allowDelete(Entity entityToDelete) {
            final EntityStore store = NodeLocatorMechanismsAttribute.this.manager.getSelectedEntityStore();
            try {
                // Any referer other than the current entity blocks deletion. With no referers the
                // method returns true, and with only the current entity it also returns true. With
                // the current entity plus one other, it refuses, and the message lists only the
                // other entity's name.
                final Collection<ESPK> referers = store.findReferringEntities(entityToDelete.getPK());
                if (referers.size() > 0) {
                    final ESPK firstReferer = referers.iterator().next();
                    // Deletion is refused unless the only referer is the entity currently open
                    if (referers.size() > 1 || (referers.size() == 1 && !entity.getPK().equals(firstReferer))) {
                        final StringBuffer buf = new StringBuffer();
                        for (final ESPK pk : referers) {
                            // The current entity is left out, so the message names only the other
                            // referers, each on its own line.
                            if (!entity.getPK().equals(pk)) {
                                buf.append('\n');
                                buf.append(store.getEntity(pk).getStringValue("name"));
                            }
                        }
                        Trace.debug("Unable to delete " + entityToDelete.getPK() + " as it is " + "referenced by: " + buf.toString());
                        MsgBox.showError(NodeLocatorMechanismsAttribute.this.___3("HAS_REFS_MSG", buf.toString()), NodeLocatorMechanismsAttribute.this.___2("HAS_REFS_TITLE"));
                        return false;
                    }
                }
                return true;
            }
            catch (EntityStoreException e) {
                Trace.error(e);
                return false;
            }
        }
        
        @Override
        public EntityDialog getAddDialog(final Shell shell, final Manager manager, final KeyHolder key, final EntityType type) {
            // Ignores the key and type arguments. It uses the group type resolved in the
            // constructor and the key holder recorded by populate, either of which may be null.
            return new XPathDialog(shell, manager, this.xpathGroupType, this.keyHolder, NodeLocatorMechanismsAttribute.this.showEncTypes);
        }
        
        @Override
        public EntityDialog getEditDialog(final Shell shell, final Manager manager, final Entity selected) {
            // The edit dialog gets the selected entity and the group type name as a string, not
            // the resolved type.
            return new XPathDialog(shell, manager, selected, this.xpathGroupTypeName, NodeLocatorMechanismsAttribute.this.showEncTypes);
        }
        
        @Override
        public String getDeleteConfirmMsg(final Entity entity) {
            // The confirmation text is built from the name value of the entity about to be
            // deleted.
            return NodeLocatorMechanismsAttribute.this.___3("DELETE_SELECTED_NODE_LOCATOR_XPATH_CONFIRM", entity.getStringValue("name"));
        }
    }
}
