/*
 * Builds a bold title, a text filter, a one-column entity table and a column of Add, Edit, Remove
 * and Remove All buttons, and leaves the actions, texts and label provider to subclasses. The
 * constructor builds the whole UI at once, so resources are initialised first and the table is
 * created before the buttons that bind to its viewer. A viewer filter keeps only rows whose name
 * contains the filter text. Each post-selection change calls refresh, which sets button states
 * from the read-only flag and relabels Edit as View when needed. Button presses are routed by a
 * numeric id stored on each button.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.ui.TextFilter;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.Entity;

import java.util.Vector;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Base panel holding a filterable list of User Stores with
 * Add, Edit, Remove and Remove All buttons.
 */
abstract public class UserStorePanel extends FenlefenPanel implements ManagerView {

	/**
	 * The entity field used both as the table's only column property and as the value the text
	 * filter matches against.
	 */
	protected String ENTITY_NAME_FIELD="name";
	
	protected Manager manager = null;
	
	protected Composite panel = null;
	
	protected EntityChildrenTable table = null;
	
	public EntityChildrenTable getTable() {
		return table;
	}
	
	/**
	 * Returns the label (title) for the panel where the User Stores are located.
	 */
	abstract protected String getTableLabel();
	
	/**
	 * Returns the name of the column which has the list of the User Stores.
	 */
	abstract protected String getColumnText();
		
	/**
	 * This method will be executed once the "Add" button is pressed.
	 */
	abstract protected void add();
	
	/**
	 * This method is executed when double-click in the list of user stores is performed;
	 * or the "Edit" button is pressed;
	 */
	abstract protected void edit();
	
	/**
	 * This method removes the selected user store.
	 */
	abstract protected void remove();
	
	/**
	 * This method removes all the entries in the list of user stores.
	 */
	abstract protected void removeAll();
	
	/**
	 * Built from the runtime class, which is the concrete subclass, and initialised in the
	 * constructor before any getString call.
	 */
	ResourceBase resourceBase = new ResourceBase(getClass());
	
	/**
	 * Only stored by setReadOnly; the buttons follow it on the next refresh.
	 */
	private boolean isReadOnly = false;
	
	private Button addBtn;
	private Button editBtn;
	private Button removeBtn;
	private Button removeAllBtn;
	
	/**
	 * Constructor
	 */
	public UserStorePanel(Composite parent, Manager manager) {
		// init must run before createUI, because building the filter and the buttons reads
		// resource strings through getString.
		resourceBase.init();
		this.manager = manager;
		createUI(parent);
	}
	
	/**
	 * Constructs the UI.
	 */
	protected void createUI(Composite parent)
	{
		panel = createPanel(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		panel.setLayout(layout);
			
		// The order matters: createButtonPanel passes table.getTableViewer(), so the table must
		// already exist.
		createTablePanel(panel);
		createButtonPanel(panel);
	}
	
	/**
	 * Clears the table.
	 */
	@Override
	public void clear() {
		table.clear();
	}
	
	/**
	 * Sets the panel to read only or not.
	 */
	public void setReadOnly(boolean value) {
		isReadOnly = value;
	}
	
	/**
	 * Returns the parent panel.
	 */
	@Override
	public Control getControl() {
		return panel;
	}
	
	/**
	 * Returns the entity selected.
	 */
	protected Entity getSelectedEntity() {
		// Assumes a structured selection whose first element is an EntityTableEntry; the table is
		// created with SWT.SINGLE, so at most one row is selected.
		IStructuredSelection sel = (IStructuredSelection) table.getSelection();
		if (sel.isEmpty()) return null;
		EntityTableEntry entry = (EntityTableEntry) sel.getFirstElement();
		return entry.getEntity();
	}
	
	/**
	 * Creates the panel to hold the chosen User Stores.
	 */
	protected void createTablePanel(Composite parent) {

		// Bold variant of the default JFace font, used for the title label.
		Font f= JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
		Label label = new Label(parent, SWT.NULL);
		label.setText(getTableLabel());
		label.setFont(f);
		GridData data = new GridData();
		// Span 2 gives the label and the filter full-width rows above the table and the button
		// column.
		data.horizontalSpan = 2;
		label.setLayoutData(data);
		
		// Adding filter/searching text box
		final TextFilter filter= new TextFilter(parent,getString("FILTER_LABEL"),null);
		data = new GridData();
		data.horizontalSpan = 2;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		filter.setLayoutData(data);

		// Creating table where the User Stores are hold.
		table = EntityChildrenTable.newTable(parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE, manager, new String[] {ENTITY_NAME_FIELD}, false);
		table.setLabelProvider(getLabelProvider());

		// A single 400-pixel column whose header text comes from the subclass.
		TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(getColumnText());
		column.setWidth(400);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		// Span 1 leaves the second grid column for the button panel beside the table.
		gridData.horizontalSpan = 1;
		table.getTable().setLayoutData(gridData);
		table.getTable().setLinesVisible(true);
		table.getTable().setHeaderVisible(true);

		final TableViewer tableViewer = table.getTableViewer();
		filter.setTable(tableViewer);
		tableViewer.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, 
					Object element) {
				// Matching is a case-sensitive substring test on the name value: filter text ldap
				// keeps corp-ldap-1 but hides LDAP-main. Empty text keeps every row, and with text
				// present any element that is not a TableEntry is hidden.
				String value=filter.getText();
				if (value == null || value.length() <= 0)
					return true;
				if (element instanceof TableEntry) {
					TableEntry entry = (TableEntry)element;
					String dname = entry.getValue(ENTITY_NAME_FIELD);
					if (dname.indexOf(value) != -1) 
						return true;
				}
				return false;
			}
		});

		// A double click edits without the deploy check that the Add and Remove buttons apply.
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				edit();
			}});
		// An empty or non-structured selection passes null to refresh. A first element that is not
		// an EntityTableEntry triggers no refresh at all.
		tableViewer.addPostSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent e) {

				ISelection sel = e.getSelection();
				if (sel instanceof IStructuredSelection && !((IStructuredSelection)sel).isEmpty()) {
					Object obj = ((IStructuredSelection)sel).getFirstElement();
					if (obj instanceof EntityTableEntry) {
						refresh(((EntityTableEntry)obj).getEntity());
					}
				} else {
					refresh(null);
				}
			}});
	}
	
	abstract protected EntityTableLabelProvider getLabelProvider();
	
	/**
	 * Creates the button panel.
	 */
	protected void createButtonPanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		// Aligned to the top of its grid cell, so the buttons start level with the table.
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		composite.setFont(parent.getFont());
		// Ids 1 to 4 are the values buttonPressed switches on. Edit and Remove get the table
		// viewer, Add and Remove All get null, and every call asks for a single-selection button.
		addBtn = createButton(composite, 1,  getString("ADD_BUTTON"), null,true);
		editBtn = createButton(composite, 2, getString("EDIT_BUTTON"), table.getTableViewer(),true);
		removeBtn = createButton(composite, 3, 	getString("REMOVE_BUTTON"), table.getTableViewer(),true);
		removeAllBtn = createButton(composite, 4, getString("REMOVE_ALL_BUTTON"), null,true);
	}

	/**
	 * Selects the first item only when nothing is selected yet. An empty list sets an empty
	 * selection, and an existing selection is kept.
	 */
	protected void setInitialSelection(Vector<TableEntry> items) {
		if (table.getSelection().isEmpty()) {
			ISelection selection;
			if (!items.isEmpty())
				selection = new StructuredSelection(items.firstElement());
			else
				selection = new StructuredSelection();
			table.getTableViewer().setSelection(selection);
		}		
	}
	
	@Override
	public void refresh(Entity entity) {
		super.refresh(entity);
		// Edit is never disabled here, so entries can still be opened when the panel is read-only.
		if(isReadOnly) {
			addBtn.setEnabled(false);
			removeBtn.setEnabled(false);
			removeAllBtn.setEnabled(false);
		}
		else {
			addBtn.setEnabled(true);
			removeBtn.setEnabled(true);
			removeAllBtn.setEnabled(true);
		}
		
		// Edit shows EDIT_BUTTON only when the panel is writable and FilterUtils does not report
		// the entity as a duplicated item; otherwise it shows VIEW_BUTTON. After refresh(null),
		// null goes into that check.
		editBtn.setText(!isReadOnly && !FilterUtils.isDuplicatedItem(entity, null) ? getString("EDIT_BUTTON") : getString("VIEW_BUTTON"));
	}
	
	public void removeAllListeners() {
		table.removeAllListeners();
		
	}
	
    private Button createButton(Composite parent, int id, String label, TableViewer table, boolean single) {
    	Button button = null;
    	if (single) button = ControlFactory.createSingleSelectionTableButton(parent,table);
    	else button = ControlFactory.createMultipleSelectionTableButton(parent,table);
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        button.setLayoutData(data);
		button.setText(label);
		button.setFont(JFaceResources.getDialogFont());
        // The id is kept as the widget's data, so one listener shape routes every button through
        // buttonPressed.
        button.setData(new Integer(id));
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                buttonPressed(((Integer) event.widget.getData()).intValue());
            }
        });
        return button;
    }
    
	/**
	 * Executes the correct method once the button is pressed.
	 * There are four buttons: Add, Edit, Remove and Remove All.
	 */
	private void buttonPressed(int value) {
		// Add, Remove and Remove All run only when manager.checkCanDeployWithMsg allows it, while
		// Edit is not gated; an unknown id does nothing.
		switch(value) {
		case 1:{
			if (manager.checkCanDeployWithMsg()) {
				add();
			}
			break;
		}
		
		case 2:{
			edit();
			break;
		}
		
		case 3:{
			if (manager.checkCanDeployWithMsg()) {
				remove();
			}
			break;
		}
		
		case 4:{
			if (manager.checkCanDeployWithMsg()) {
				removeAll();
			}
			break;
		}
		
		default: break;
		}
	} 	  

	@Override
	public String getString(String resource) {
		// Looks the key up through the ResourceBase built for the concrete class.
		return resourceBase.getResourceString(resource);
	}

	@Override
	public String getFormattedString(String resource, Object... params) {
		return  resourceBase.getResourceString(resource, params);
	}
}
