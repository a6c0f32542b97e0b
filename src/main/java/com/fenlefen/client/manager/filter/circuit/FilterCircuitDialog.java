/*
 * Builds the dialog for a filter circuit entity, with a required name, a required category and an
 * optional description. In edit mode it adds a table of the entities that refer to this circuit.
 * createDialogArea builds the name panel, adds the usage table only when editing, calls initialize
 * with the entity, and only then fills the table. That order matters because setTableData needs
 * the viewer that getTablePanel creates. Rows come from a Vector input, and their icon and text
 * come from the first context label provider that matches each entity. The View button and the
 * context menu action both pass the chosen entity's key to the manager's setSelectedItem. The
 * category combo lists policy categories under localized names.
 */
package com.fenlefen.client.manager.filter.circuit;

import com.fenlefen.client.circuit.model.CircuitReferrer;
import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.actions.FenlefenAction;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ContextLabelProvider;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.ui.ListGroupCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog Implementation for Policy Circuit
 * 
 */
public class FilterCircuitDialog extends EntityDialog {

    /**
     * Stays null unless getTablePanel ran, which createDialogArea does only in edit mode.
     */
    TableViewer policyReferenceTable = null;
    /**
     * Filled in createDialogArea. The label provider scans it in list order, and the first match
     * wins.
     */
    ArrayList<ContextLabelProvider.DefaultLabelProvider> labelProviders;

    private final static String FILTER_CIRCUIT_DIALOG_TITLE = "FILTER_CIRCUIT_DIALOG_TITLE";

    /**
     * @see EntityDialog#EntityDialog(Shell, String, Manager, EntityType,
     * 	ESPK)
     */
    public FilterCircuitDialog(Shell parentShell, Manager manager,
	    EntityType type, ESPK key) {
	// Opens the dialog to create an entity of the given type under key, with the default title.
	super(parentShell, FilterCircuitDialog.FILTER_CIRCUIT_DIALOG_TITLE,
		manager, type, key);
    }

    /**
     * @see EntityDialog#EntityDialog(Shell, String, Manager, EntityType,
     * 	ESPK),String=
     */
    public FilterCircuitDialog(Shell parentShell, Manager manager,
	    EntityType type, ESPK key, String title) {
	// Same as above, but with a title chosen by the caller.
	super(parentShell, title, manager, type, key);
    }

  

    /**
     * @see EntityDialog#EntityDialog(Shell, String, Manager, Entity)
     */
    public FilterCircuitDialog(Shell parentShell, Manager manager,
	    Entity selected) {
	// Opens the dialog on an existing entity with the default title.
	super(parentShell, FilterCircuitDialog.FILTER_CIRCUIT_DIALOG_TITLE,
		manager, selected);
    }

    /**
     * @see EntityDialog#EntityDialog(Shell, String, Manager, Entity),String=
     */
    public FilterCircuitDialog(Shell parentShell, Manager manager,
	    Entity selected, String title) {
	// Same as above, but with a title chosen by the caller.
	super(parentShell, title, manager, selected);
    }

    public String getHelpID() {
        return "filtercircuit_help";
    }
    
    /**
     * Crate the main composite box
     */
    protected Composite getDialogArea(Composite parent) {
	// Casts the base dialog area to Composite so createDialogArea can give it its own layout.
	return (Composite) super.createDialogArea(parent);
    }

    /**
     * Create the dialog's control
     */
    protected Control createDialogArea(Composite parent) {
	// Loaded before any table is built, so the label provider has them when rows are first drawn.
	labelProviders = ContextLabelProvider.getLabelProviders();

	Composite composite = getDialogArea(parent);
	GridLayout layout = new GridLayout();
	layout.numColumns = 1;
	composite.setLayout(layout);

	this.getNamePanel(composite);
	
	if (isEdit()) {
	    this.getTablePanel(composite);
	}

	// Called after the panels are built, so the attributes registered in getNamePanel exist when
	// the entity is passed in.
	initialize(getEntity());
	
	if (isEdit()) {
	    // Only in edit mode, because otherwise policyReferenceTable is null.
	    this.setTableData(getEntity());
	}

	return composite;
    }

    /**
     * Crate the name panel
     * 
     * @param parent
     *                Composite
     * @return Composite the composite panel to display on the screen
     */
    public Composite getNamePanel(Composite parent) {
	// Two columns, so each row is a label followed by its control.
	Composite container = new Composite(parent, SWT.NONE);
	GridLayout layout = new GridLayout();
	layout.numColumns = 2;
	container.setLayout(layout);
	container.setLayoutData(getFillSpanGrid(1));

	Label label = new Label(container, SWT.NONE);
	label.setText(GlobalResources.LABEL_NAME);
	Text uri = new Text(container, SWT.BORDER | SWT.SINGLE);
	uri.setLayoutData(fillRow(1));
	// Bound to the entity field "name" and registered as required. The description below is added
	// as an optional attribute.
	TextAttribute textAttr = new TextAttribute("name", uri);
	textAttr.setEnvironmentalizable(false);
	this.addRequiredAttribute(textAttr);
	
	label = new Label(container, SWT.NONE);
	label.setText(___2("FILTER_CIRCUIT_CATEGORY_LABEL"));
	// Builds its own combo inside container; its control is then laid out like the text fields.
	CategoryAttribute comboAttr = new CategoryAttribute(container,
		getManager());
	comboAttr.getControl().setLayoutData(fillRow(1));
	this.addRequiredAttribute(comboAttr);

	label = new Label(container, SWT.NONE);
	label.setText(___2("FILTER_CIRCUIT_DESCRIPTION_LABEL"));
	Text description = new Text(container, SWT.BORDER
		| SWT.SINGLE);
	description.setLayoutData(fillRow(1));
	TextAttribute descriptionAttr = new TextAttribute("description", description);
	descriptionAttr.setEnvironmentalizable(false);
	this.addAttribute(descriptionAttr);

	return container;
    }

    /**
     * Crate the talbe panel which displays policies
     * referencing this policy
     * 
     * @param parent
     *                Composite
     * @return Composite the composite panel to display on the screen
     */
    public Composite getTablePanel(Composite parent) {
	Group composite = new Group(parent, SWT.NONE);
	composite.setText(___2("FILTER_CIRCUIT_DIALOG_BORDER_TITLE_USAGE"));
	GridLayout layout = new GridLayout();
	layout.numColumns = 1;
	composite.setLayout(layout);
	composite.setLayoutData(getFillSpanGrid(1));

	// A single-column viewer whose only column property is "name".
	policyReferenceTable = new TableViewer(composite, 67716);
	policyReferenceTable.setColumnProperties(new String[] { "name" });
	
	policyReferenceTable.setContentProvider(new PolicyReferenceTableContentProvider());
	policyReferenceTable.setLabelProvider(new PolicyReferenceTableLabelProvider());

	TableColumn column = new TableColumn(policyReferenceTable.getTable(),
		SWT.LEFT);
	column.setText(___2("FILTER_CIRCUIT_DIALOG_TABLE_COLUMN_USAGE"));
	// Fixed at 400 pixels wide. Its height hint of 100 below is only a starting size, since the
	// table also grabs extra vertical space.
	column.setWidth(400);

	GridData gridData = new GridData();
	gridData.horizontalSpan = 1;
	gridData.horizontalAlignment = GridData.FILL;
	gridData.verticalAlignment = GridData.FILL;
	gridData.grabExcessHorizontalSpace = true;
	gridData.grabExcessVerticalSpace = true;
	gridData.heightHint = 100;

	policyReferenceTable.getTable().setLayoutData(gridData);
	policyReferenceTable.getTable().setHeaderVisible(true);
	// Adds a context menu that offers a view action for the selected row.
	this.addMenu(policyReferenceTable);
	
	Button viewButton = ControlFactory.createSingleSelectionTableButton(
		composite, policyReferenceTable);

	viewButton.setText(GlobalResources.BUTTON_VIEW);
	GridData data = new GridData();
	data.horizontalAlignment = GridData.END;
	data.grabExcessHorizontalSpace = true;
	viewButton.setLayoutData(data);

	viewButton.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent evt) {
		// An empty selection does nothing. Otherwise only the first selected element is used, and
		// it must be an Entity.
		if (!policyReferenceTable.getSelection().isEmpty()) {
		    IStructuredSelection selection = (IStructuredSelection) policyReferenceTable
			    .getSelection();
		    Entity entity = (Entity) selection.getFirstElement();
		    getManager().setSelectedItem(entity.getPK(), true);
		}
	    }
	});

	return composite;
    }

    /**
     * @param tableViewer TableViewer
     */
    protected void addMenu(final TableViewer tableViewer) {
	// Builds the context menu for the table through a MenuManager.
	MenuManager mm = new MenuManager();
	// The menu is emptied before each showing, so fillContextMenu rebuilds it for the selection at
	// that moment.
	mm.setRemoveAllWhenShown(true);
	mm.addMenuListener(new IMenuListener() {
	    public void menuAboutToShow(IMenuManager mm) {
		fillContextMenu(mm, tableViewer);
	    }
	});
	tableViewer.getTable().setMenu(mm.createContextMenu(
		tableViewer.getTable()));
    }

    /**
     * @param manager IMenuManager
     * @param tableViewer TableViewer
     */
    protected void fillContextMenu(IMenuManager manager,
	    TableViewer tableViewer) {

	// With a selection, a single ViewItem is offered for the first element. With none, the menu
	// stays empty.
	if (!tableViewer.getSelection().isEmpty()) {
	    IStructuredSelection selection = (IStructuredSelection) tableViewer
		    .getSelection();
	    Entity entity = (Entity) selection.getFirstElement();
	    if (entity != null) {
		manager.add(new ViewItem(entity));
	    }
	} else {
	    manager.removeAll();
	}
    }

    /**
     * Set the table data
     * 
     * @param entity
     *                Entity for via which the data is extracted
     */
    private void setTableData(Entity entity) {
	// Finds the circuit stored for this entity's key in the selected store's circuit store and
	// uses its referring entities as the table input.
	try {
	    CircuitStore cs = Manager.getInstance().getSelectedEntityStore()
		    .getCircuitStore();
	    policyReferenceTable.setInput(CircuitReferrer
		    .getReferringEntities(cs.getCircuit(entity.getPK())));
	} catch (EntityStoreException ese) {
	    // On a store error the failure is traced with the key, and the table is left without
	    // input.
	    Trace.error("Unable to get Circuit for Entity PK " + entity.getPK(),
		    ese);
	}
    }

    
    /**
     * Category combo box display class
     * 
     */
    public class CategoryAttribute extends ScreenAttributeBase {

	Manager manager = null;
	ListGroupCombo combo = null;

	/**
	 * Screen attribute for the entity field "category". Its value is the key of a category chosen
	 * from a read-only combo.
	 */
	public CategoryAttribute(Composite parent, Manager manager) {
	    super("category");
	    this.manager = manager;
	    createUI(parent, SWT.NONE);
	}

	public Control getControl() {
	    return combo;
	}

	/**
	 * A null value leaves the combo unchanged. A value with a reference selects the matching item
	 * and fires a selection event on the combo. The method returns true in every case.
	 */
	public boolean initialize(Value value) {
	    if (value == null) {
		return true;
	    }
	    ESPK ref = value.getRef();
	    if (ref != null) {
		combo.selectData(ref);
		fireSelectionEvent(combo.getCombo());
	    }

	    return true;
	}

	/**
	 * Returns the selected item's key. With nothing selected it returns a Value holding the
	 * store's null key rather than null.
	 */
	public Value getCurrentValue() {
	    Object data = combo.getData();
	    if (data != null) {
		ESPK pk = (ESPK) data;
		return new Value(pk);
	    }
	    return new Value(EntityStore.ES_NULL_PK);
	}

	/**
	 * True only while the combo has selected data.
	 */
	public boolean hasValue() {
	    Object data = combo.getData();
	    if (data != null) {
		return true;
	    }
	    return false;
	}

	private void createUI(Composite parent, int indent) {
	    try {
		// Lists "PolicyCategory" entries from the "PolicyCategoryGroup" group. Loading them can
		// throw EntityStoreException, which is traced and debugged below.
		combo = new ListCategoryCombo(parent, SWT.READ_ONLY,
			"PolicyCategoryGroup", "PolicyCategory");
		combo.setItems(FilterCircuitDialog.this.getManager(), "PolicyCategoryGroup");
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		combo.setLayoutData(gd);
	    } catch (EntityStoreException exp) {
		Trace.error("There was a problem loading the catgories:" + exp);
		Trace.debug(exp);
	    }
	}

	public void setEnabled(boolean enable) {
	    // Enables or disables the combo through enableChildren.
	    enableChildren(combo, enable);
	}
    }

    /**
     * Category combo that shows the localized names of the policy categories.
     */
    class ListCategoryCombo extends ListGroupCombo {
	ListCategoryCombo(Composite parent, int style, String group, String type) {
	    super(parent, style, group, type, false);
	}

	public void setItems(Hashtable props) {
	    // A disposed combo is left alone. Otherwise the keys are replaced by localized names
	    // before the base class fills the list.
	    if (!getCombo().isDisposed()) {
		props = i18n(props);
		super.setItems(props);
	    }
	}

	/**
	 * Re-keys the map by localized category name for the default locale; a category with no
	 * localized name keeps its own. Two categories with the same localized name collapse to one
	 * entry. A null map yields an empty one.
	 */
	Hashtable i18n(Hashtable props) {
	    if (props == null) {
		return (new Hashtable());
	    }
	    // Sized for the input map; shared localized names can only make the result smaller.
	    Hashtable i18ned = new Hashtable(props.size());

	    Enumeration keys = props.keys();
	    while (keys.hasMoreElements()) {
		// Keys must be Strings and values ESPKs, or the casts throw ClassCastException. A key "A"
		// whose category resolves to "B" is stored as "B" with the same key.
		String key = (String) keys.nextElement();
		ESPK pk = (ESPK) props.get(key);
		String disp = Manager.getInstance().getSelectedEntityStore().getResources().getResourceForPolicyCategory(pk, Locale.getDefault());
		i18ned.put(disp != null ? disp : key, pk);
	    }

	    return (i18ned);
	}
    }





 

    /**
     * Content provider class
     * 
     */
    class PolicyReferenceTableContentProvider implements
	    IStructuredContentProvider {

	/**
	 * A Vector input gives its elements as rows. Any other input, null included, gives no rows.
	 */
	public Object[] getElements(Object element) {
	    if (element instanceof Vector) {
		Vector rows = (Vector) element;
		return rows.toArray();
	    } else {
		return new Object[0];
	    }
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object old_object,
		Object new_object) {
	}
    }

    /**
     * Label provider class
     * 
     */
    class PolicyReferenceTableLabelProvider implements ITableLabelProvider {

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	/**
	 * No property change marks a label as changed.
	 */
	public boolean isLabelProperty(Object element, String property) {
	    return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	/**
	 * Only column 0 has an icon. It comes from the first label provider that matches, and no match
	 * gives no image.
	 */
	public Image getColumnImage(Object element, int column_index) {
	    if (column_index != 0) {
		return null;
	    }

	    Entity entity = (Entity) element;
	    for (int i = 0; i < labelProviders.size(); i++) {
		if (labelProviders.get(i).matches(entity)) {
		    return labelProviders.get(i).getImage(entity);
		}
	    }
	    return null;
	}

	/**
	 * Get textual representation of the entity
	 */
	public String getColumnText(Object element, int column_index) {
	    Entity entity = (Entity) element;

	    switch (column_index) {
	    case 0:
		try {
		    ManagerEntityStore store = manager.getSelectedEntityStore();
		    for (int i = 0; i < labelProviders.size(); i++) {
			    if (labelProviders.get(i).matches(entity)) {
			    return labelProviders.get(i).getLabel(entity, store);
			}
		    }

		} catch (EntityStoreException exp) {
		    Trace.error(exp);
		}
		return entity.getStringValue("name");

	    default:
		return "???";
	    }
	}
    }

    /**
     * This action is used to implement the view action on the entity when the
     * action on the policy is to be seen on the main UI
     * 
     */
    public class ViewItem extends FenlefenAction {

	/**
	 * The entity whose key run passes to the manager; null makes run a no-op.
	 */
	Entity entity = null;

	/**
	 * @param entity Entity
	 */
	public ViewItem(Entity entity) {
	    this.entity = entity;
	}

	public String getText() {
	    return ___2("SHOW_ITEM");
	}

	/**
	 * Does the same as the View button: it selects the entity's key through the dialog's manager.
	 */
	public void run() {
	    if (entity != null) {
		FilterCircuitDialog.this.getManager().setSelectedItem(entity.getPK(), true);
	    }
	}

	/**
	 * Always enabled. fillContextMenu creates this action only for a non-null entity.
	 */
	public boolean isEnabled() {
	    return true;
	}
    }

}
