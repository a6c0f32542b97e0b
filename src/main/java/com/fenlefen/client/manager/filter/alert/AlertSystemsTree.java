/*
 * Builds a checkable SWT tree of alert categories (PortalCallbackGroup entities) and their alerts
 * (PortalCallback entities), with a hint line, a filter field, three columns and an Edit button.
 * The constructor resolves the two entity types. The caller must then call initialize, which loads
 * the nodes from treenodes.xml, adds the columns and derives each checkbox's starting state. A
 * check-state listener keeps each category and its alerts consistent and reports every change to
 * the dirty listener. The shared root item is null until initialize runs, so traversal, labels and
 * selection lookups depend on that call.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ShowCircuit;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.tree.TreeItemContentProvider;
import com.fenlefen.client.manager.tree.declarative.DeclarativeTreeNode;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.client.manager.ui.ImageLabel;
import com.fenlefen.client.ui.CheckableTree;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.io.InputStream;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * Checkable tree for enabling system alerts. Alerts are grouped in categories,
 * and each alert shows its type and the policy it runs.
 */
class AlertSystemsTree extends CheckableTree {

    /**
     * Convenience base for tree visitors. Clients only have to implement the
     * visit method since a reference to the viewer is provided.
     */
    public abstract class AlertNodeVisitor {
        /**
         * Taken from the enclosing tree when the visitor is constructed, so a visitor must be
         * created after the viewer exists.
         */
        protected final CheckboxTreeViewer viewer;

        public AlertNodeVisitor() {
            viewer = (CheckboxTreeViewer) getViewer();
        }

        /**
         * A node is a category when its entity's type equals the PortalCallbackGroup type resolved
         * in the constructor.
         */
        protected boolean isCategory(DeclarativeTreeNode node) {
            return callbackGroupType.equals(node.getEntity().getType());
        }

        protected boolean isChecked(DeclarativeTreeNode node) {
            return viewer.getChecked(node);
        }

        protected Entity getEntity(DeclarativeTreeNode node) {
            return node.getEntity();
        }

        /**
         * acceptDepthFirst calls this once per node, each category before its own alerts.
         */
        abstract public void visit(DeclarativeTreeNode node);

        /**
         * The caller invokes this after the traversal so a visitor can flush state it built up, as
         * initCheckedStates does.
         */
        public void finish() {
            // Intentionally empty. To be overridden at clients discretion.
        }
    }

    /**
     * Notified when users change the tree, for tracking whether the dialog
     * is dirty.
     */
    public interface DirtyChangeListener {
        /**
         * Called on every check-state change, before the parent or child states are recomputed.
         */
        public void setDirty();
    }

    /**
     * Name of the string field shown in the Type column for alert rows.
     */
    private static final String TYPE_FIELD = "type";
    /**
     * Reference field on an alert that points to the circuit entity shown in the Policy column and
     * opened on click.
     */
    private static final String FILTER_CIRCUIT_FIELD = "filterCircuit";
    /**
     * Stored as the Edit button's widget data and passed back to buttonPressed when it is clicked.
     */
    private static final int MENU_ID_EDIT = 1;
    /**
     * Stays null until initialize builds it; most other methods read it.
     */
    private DefaultTreeItem root = null;
    private final Manager manager;
    /**
     * Both types come from the selected entity store and are the only way the code tells alerts
     * from categories.
     */
    private final EntityType callbackType;
    private final EntityType callbackGroupType;
    private final ResourceBase resourceBase = new ResourceBase(getClass());
    private final DirtyChangeListener dirtyListener;

    private String getString(String name) {
        return resourceBase.getResourceString(name);
    }

    /**
     * The type lookups can throw EntityStoreException, which propagates to the caller. The dirty
     * listener must be non-null, because the check listener calls it unconditionally.
     */
    public AlertSystemsTree(Manager manager, DirtyChangeListener dirtyListener,
            Composite parent, int treeStyle) throws EntityStoreException {
        super(parent, treeStyle, new AlertsPatternFilter(), true);
        this.manager = manager;
        callbackType = manager.getSelectedEntityStore().getTypeForName(
                "PortalCallback");
        callbackGroupType = manager.getSelectedEntityStore().getTypeForName(
                "PortalCallbackGroup");
        this.dirtyListener = dirtyListener;
    }

    /**
     * Stacks three rows in a single-column grid: the hint label, the filter row, and the tree
     * composite holding the tree and the button panel side by side.
     */
    protected void createControl(Composite parent, int treeStyle) {
        GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        setLayout(layout);
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite hintText = new Composite(this, SWT.NONE);
        // INHERIT_DEFAULT makes the label inside draw on the same white background.
        hintText.setBackground(ColorConstants.white);
        hintText.setBackgroundMode(SWT.INHERIT_DEFAULT);
        GridLayout hintTextLayout = new GridLayout(1, false);
        hintText.setLayout(hintTextLayout);
        GridData hintTextData = new GridData();
        hintTextData.horizontalAlignment = GridData.FILL;
        hintTextData.grabExcessHorizontalSpace = true;
        hintText.setLayoutData(hintTextData);
        Label pathLabel = new Label(hintText, SWT.NONE);
        pathLabel.setText(getString("alerts hint"));
        
        Composite findComp = new Composite(this, SWT.NONE);
        findComp.setBackground(ColorConstants.white);
        findComp.setBackgroundMode(SWT.INHERIT_DEFAULT);
       
        // Three columns for the image label plus the controls that createFilterControls adds.
        GridLayout findCompLayout = new GridLayout( 3, false );
        findComp.setLayout( findCompLayout );
        
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        
        findComp.setLayoutData( data );
        new ImageLabel( findComp, "Filter", Images.get("find_cert"));
        createFilterControls( findComp );
        
        // treeComposite is an inherited field, presumably so the superclass can reach the tree's
        // container.
        treeComposite = new Composite(this, SWT.NONE);
        GridLayout treeCompositeLayout = new GridLayout();
        // Two columns: the tree on the left and the Edit button panel on the right.
        treeCompositeLayout.numColumns = 2;
        treeCompositeLayout.marginHeight = 0;
        treeCompositeLayout.marginWidth = 0;
        treeComposite.setLayout(treeCompositeLayout);
        data = new GridData(SWT.FILL, SWT.FILL, true, true );
        treeComposite.setLayoutData(data);

        createTreeControl(treeComposite, treeStyle);
        createButtonPanel(treeComposite);
    }

    @Override
    protected Text doCreateFilterText(Composite parent) {
        return new Text(parent, SWT.SINGLE | SWT.BORDER );
    }

    /**
     * The order matters: the content provider is set and the nodes are created before setInput,
     * and initCheckedStates runs only after the input is set, so the viewer knows the elements it
     * checks and refreshes.
     */
    public void initialize() {
        // Access to the tree editor widget
        CheckboxTreeViewer treeViewer = (CheckboxTreeViewer) getViewer();
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalSpan = 1;
        treeViewer.getTree().setLayoutData( gridData );
        // Enable table lines and columns to be painted
        treeViewer.getTree().setLinesVisible(true);
        treeViewer.getTree().setHeaderVisible(true);
        // Register the checked tree listener
        treeViewer.addCheckStateListener(createCheckStateListener(treeViewer));
        treeViewer.setContentProvider(new TreeItemContentProvider());
        root = new DefaultTreeItem("root", manager, treeViewer);
        // The anonymous subclass is in this package, so getClass().getResourceAsStream resolves
        // treenodes.xml relative to this package's directory.
        TreeNodeFactory factory = new TreeNodeFactory(manager, treeViewer) {
            @Override
            protected InputStream getDeclarativeTreeNodeConfig() {
                return this.getClass().getResourceAsStream("treenodes.xml");
            }
        };
        factory.createNodes(root);
        // Set the static root element as the tree viewer input
        treeViewer.setInput(root);
        createNameColumn( treeViewer );
        createTypeColumn(treeViewer);
        createPolicyRefColumn(treeViewer);
        initCheckedStates();
        // Tree complete
        treeViewer.expandAll();
    }

    /**
     * For each category, tracks whether all its alerts are enabled and whether all are disabled.
     * When the next category arrives, or finish is called, it sets the previous category's state:
     * checked unless every alert is disabled, and grayed unless every alert is enabled. Example:
     * alerts [enabled, disabled] set allAlertsDisabled false and then allAlertsEnabled false, so
     * the category is checked and grayed. A category with no alerts keeps both flags true and ends
     * up checked and not grayed.
     */
    private void initCheckedStates() {
        final AlertNodeVisitor checkGrayStateIniter = new AlertNodeVisitor() {
            private DeclarativeTreeNode prevCat = null;
            private boolean allAlertsEnabled = true;
            private boolean allAlertsDisabled = true;

            public void visit(DeclarativeTreeNode node) {
                // A category closes the previous category's tally. The category's own box is set
                // only later, in onNewCat.
                if (isCategory(node)) {
                    viewer.refresh( node, false );
                    onNewCat(node);
                    return;
                }
                // An alert counts as enabled when its node carries an entity.
                boolean nodeEnabled = node.getEntity() != null;
                if (allAlertsEnabled && !nodeEnabled) {
                    allAlertsEnabled = false;
                } else if (allAlertsDisabled && nodeEnabled) {
                    allAlertsDisabled = false;
                }
                viewer.setChecked(node, nodeEnabled);
                viewer.refresh( node, false );
            }

            // The first call only records the category, since prevCat is null. Each later call
            // writes the finished tally to the previous category and resets both flags for the new
            // one.
            private void onNewCat(final DeclarativeTreeNode node) {
                if (prevCat != null) {
                    viewer.setChecked(prevCat, !allAlertsDisabled);
                    viewer.setGrayed(prevCat, !allAlertsEnabled);
                    viewer.refresh( prevCat, true );
                    viewer.refresh();
                }
                prevCat = node;
                allAlertsEnabled = true;
                allAlertsDisabled = true;
            }

            // Passing null flushes the last category, which no following category would otherwise
            // close.
            public void finish() {
                onNewCat(null);
            }
        };
        // finish must follow the traversal, or the final category keeps its default check state.
        acceptDepthFirst(checkGrayStateIniter);
        checkGrayStateIniter.finish();
    }
    
    /**
     * For alert rows, the cell shows the name of the circuit entity that filterCircuit references.
     * Category rows and unresolved references stay blank. Any exception during the lookup is
     * logged through Trace and leaves the cell blank.
     */
    private void createPolicyRefColumn(CheckboxTreeViewer treeViewer) {
        TreeViewerColumn policyCol = new TreeViewerColumn(treeViewer, SWT.NONE);
        policyCol.getColumn().setWidth(400);
        policyCol.getColumn().setMoveable(false);
        policyCol.getColumn().setText(getString("ApplicationSettingsEditor_Alerts_Policy"));
        policyCol.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String result = "";
                if (element instanceof DeclarativeTreeNode) {
                    Entity e = ((DeclarativeTreeNode) element).getEntity();
                    if (callbackType.equals(e.getType())) {
                        
                        // Get the filter circuit entity via the ESPK
                        try {
                            ESPK filterPK = e.getReferenceValue(FILTER_CIRCUIT_FIELD);
                            final Entity filterEntity = manager.getSelectedEntityStore().getEntity(filterPK);
                            if (filterEntity != null) {
                                result = filterEntity.getStringValue("name");
                            }
                        } catch (final Throwable t) {
                            Trace.error(t);
                        }
                    }
                }
                return result;
            }

            @Override
            public Color getForeground(final Object element) {
                // Every row is drawn in blue, link-style, because clicking the cell opens the
                // policy.
                return ColorConstants.blue;
            }
        });
        
        // canEdit is used as a click hook. It opens the referenced circuit with ShowCircuit under
        // a busy cursor on the current display, then returns false, so no cell editor is ever
        // activated. This is why the editor and value methods below return null or do nothing.
        policyCol.setEditingSupport( new EditingSupport( treeViewer ) {

            // Opens the alert's policy instead of editing the cell in place.
            @Override
            protected boolean canEdit(final Object element) {
                boolean result = false;
                if (element instanceof DeclarativeTreeNode) {
                    final Entity e = ((DeclarativeTreeNode) element).getEntity();
                    BusyIndicator.showWhile(null, new Runnable() {
                        public void run() {
                            // Rows whose entity type has no filterCircuit field do nothing when
                            // clicked.
                            if (e.getType().getFieldType(FILTER_CIRCUIT_FIELD) != null) {
                                final ESPK filterPK = e.getReferenceValue(FILTER_CIRCUIT_FIELD);
                                final ShowCircuit showAction = new ShowCircuit(filterPK, e.getPK());
                                showAction.run();
                            }
                        }
                    });
                }
                return result;
            }

            @Override
            protected CellEditor getCellEditor(final Object element) {
                return null;
            }

            @Override
            protected Object getValue(final Object element) {
                return null;
            }

            @Override
            protected void setValue(final Object element, final Object value) {
            }
        });
    }
    
    /**
     * Shows the alert's type string for PortalCallback rows and leaves every other row blank.
     */
    private void createTypeColumn(CheckboxTreeViewer treeViewer) {
        TreeViewerColumn typeCol = new TreeViewerColumn(treeViewer, SWT.NONE);
        typeCol.getColumn().setWidth(150);
        typeCol.getColumn().setMoveable(false);
        typeCol.getColumn().setText(getString("Resources.ApplicationSettingsEditor_Alerts_Type"));
        typeCol.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String result = "";
                if (element instanceof DeclarativeTreeNode) {
                    Entity e = ((DeclarativeTreeNode) element).getEntity();
                    if (callbackType.equals(e.getType())) {
                        result = e.getStringValue( TYPE_FIELD );
                    }
                }
                return result;
            }            
        });       
    }

    /**
     * An element that is a raw Entity is labelled with the root item's name and image. Every other
     * element is cast to TreeItem, so any other kind of element throws ClassCastException.
     */
    private void createNameColumn( CheckboxTreeViewer treeViewer ) {
        TreeViewerColumn eventCol = new TreeViewerColumn(treeViewer, SWT.NONE);
        eventCol.getColumn().setWidth(400);
        eventCol.getColumn().setMoveable(false);
        eventCol.getColumn().setText(getString("Resources.ApplicationSettingsEditor_Alerts_Event"));
        eventCol.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(final Object element) {
                if (element instanceof Entity) {
                    return root.getDisplayName();
                }
                final TreeItem node = (TreeItem) element;
                return node.getDisplayName();
            }

            @Override
            public Image getImage(final Object element) {
                if (element instanceof Entity) {
                    return root.getImage();
                }
                final TreeItem node = (TreeItem) element;
                return node.getImage();
            }
        });
    }

    /**
     * When an alert changes, its parent becomes checked and ungrayed if all siblings are checked,
     * unchecked if none are, and checked and grayed if they are mixed. Example: two of three
     * alerts checked gives a checked, grayed category. When a category changes, a grayed category
     * is ungrayed, checked and has all its children checked, so clicking a partly checked category
     * selects everything. Otherwise the children follow the category's new check state.
     */
    private ICheckStateListener createCheckStateListener(final CheckboxTreeViewer treeViewer) {
        return new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent csce) {
                dirtyListener.setDirty();
                DeclarativeTreeNode changed = (DeclarativeTreeNode) csce.getElement();
                boolean alertChanged = callbackType.equals(changed.getEntity().getType());
                boolean alertGroupChanged = callbackGroupType.equals(changed.getEntity().getType());
                if (alertChanged) {
                    DeclarativeTreeNode parent = (DeclarativeTreeNode) changed.getParent();
                    boolean allChildrenChecked = true;
                    boolean allChildrenUnchecked = true;
                    // The raw cast assumes every child of a category is a DeclarativeTreeNode.
                    for (Enumeration<DeclarativeTreeNode> children = (Enumeration) parent.children(); children.hasMoreElements();) {
                        DeclarativeTreeNode eachChild = children.nextElement();
                        // The changed alert's state is taken from the event rather than from the
                        // viewer.
                        boolean checkedChild = changed != eachChild ? treeViewer.getChecked(eachChild) : csce.getChecked();
                        if (allChildrenChecked && !checkedChild) {
                            allChildrenChecked = false;
                        }
                        if (allChildrenUnchecked && checkedChild) {
                            allChildrenUnchecked = false;
                        }
                    }
                    if (allChildrenChecked) {
                        treeViewer.setChecked(parent, true);
                        treeViewer.setGrayed(parent, false);
                    } else if (allChildrenUnchecked) {
                        // The grayed flag is left as it was in this branch.
                        treeViewer.setChecked(parent, false);                        
                    } else {
                        treeViewer.setChecked(parent, true);
                        treeViewer.setGrayed(parent, true);
                    }
                } else if (alertGroupChanged) {
                    if (treeViewer.getGrayed(changed)) {
                        treeViewer.setGrayed(changed, false);
                        treeViewer.setChecked(changed, true);
                        checkAllChildren(changed, true);
                    } else if (treeViewer.getChecked(changed)) {
                        checkAllChildren(changed, true);
                    } else {
                        checkAllChildren(changed, false);
                    }
                }
            }

            // Sets only direct children. Programmatic setChecked does not notify check-state
            // listeners, so the children's changes do not re-enter checkStateChanged.
            private void checkAllChildren(DeclarativeTreeNode changed, boolean checked) {
                for (Enumeration<TreeNode> children = changed.children(); children.hasMoreElements();) {
                    TreeNode each = children.nextElement();
                    treeViewer.setChecked(each, checked);
                }
            }
        };
    }


    /**
     * Visits exactly two levels: the root's children as categories, then each category's direct
     * children as alerts. Deeper nodes are never visited. initialize must have run, since root is
     * dereferenced.
     */
    public void acceptDepthFirst(AlertNodeVisitor v) {
        for (Enumeration<DeclarativeTreeNode> categories = (Enumeration) root.children(); categories.hasMoreElements(); /**/) {
            DeclarativeTreeNode eachCat = categories.nextElement();
            v.visit(eachCat);
            if (eachCat.hasChildren()) {
                for (Enumeration<DeclarativeTreeNode> alerts = (Enumeration) eachCat.children(); alerts.hasMoreElements(); /**/) {
                    DeclarativeTreeNode eachAlert = alerts.nextElement();
                    v.visit(eachAlert);
                }
            }
        }
    }

    /**
     * Builds a one-column panel holding the Edit button. The button is re-enabled on each tree
     * selection only when the selected node's entity is an alert.
     */
    protected void createButtonPanel(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);
        GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        composite.setLayoutData(data);
        composite.setFont(parent.getFont());

        final Tree tree = getViewer().getTree();
        
        final Button btnEdit = createButton(composite, MENU_ID_EDIT, getString("Edit"));
        tree.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
            }
            public void widgetSelected(SelectionEvent e) {
                TreeItem node = getSelectedNode();
                // Only the first selected element is considered, so a multi-selection whose first
                // item is an alert enables the button.
                boolean enable = node != null && callbackType.equals(node.getEntity().getType());
                btnEdit.setEnabled(enable);
            }
        });
        // Starting state: enabled only when exactly one item is already selected.
        btnEdit.setEnabled(tree.getSelectionCount() == 1);
    }
    
    /**
     * The id is stored as the button's data, and the click listener reads it back and unboxes it
     * for buttonPressed, so every button made here must carry an Integer.
     */
    private Button createButton(Composite parent, int id, String label) {
        Button button = new Button(parent, SWT.PUSH);
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        button.setLayoutData(data);
        button.setText(label);
        button.setFont(JFaceResources.getDialogFont());
        button.setData(new Integer(id));
        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                buttonPressed( (Button) event.widget, (Integer) event.widget.getData());
            }
        });
        return button;
    }

    /**
     * Returns null on an empty selection and maps a raw Entity element to the root item. Any other
     * first element is cast to TreeItem.
     */
    protected TreeItem getSelectedNode() {
        IStructuredSelection sel = (IStructuredSelection) getViewer().getSelection();
        if (sel.isEmpty()) {
            return null;
        }
        Object o = sel.getFirstElement();
        if (o instanceof Entity) {
            return root;
        }
        return (TreeItem) o;
    }

    /**
     * Receives the id stored on the clicked button. With only a default branch, no id has any
     * effect here.
     */
    protected void buttonPressed( Button button, int value ) {
        switch( value ) {
            default:
                //unknown button event
        }
    }
}
