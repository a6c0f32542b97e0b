/*
 * Dialog that edits a list of lookup attributes in a one-column table with Add, Edit and Remove
 * buttons. The constructor sets one of two modes: with a parent entity the rows are loaded from
 * that entity's LookupAttribute children in the selected entity store, otherwise they come from
 * the given list. Add and Remove change only the viewer's rows, while Edit changes the selected
 * item object itself. On OK, once at least one row exists, the rows are copied into a new list
 * that getAttributeItems returns.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.filter.ldap.LDAPSearchBaseDialog;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class LDAPAttributeSearchDialog extends LDAPSearchBaseDialog implements AttributeConstants{
	/**
	 * Created in getTablePanel and null until the dialog area is built, which is why the methods
	 * below check for null.
	 */
	TableViewer table = null;
	/**
	 * Holds the list passed in list mode and is replaced by the collected rows on OK, so in entity
	 * mode it stays null until then.
	 */
	Vector attrs = null;
	/**
	 * When non-null, refreshTable loads rows from the store instead of from attrs.
	 */
	Entity parentEntity = null;

    /**
     * Creates the dialog for the lookup attributes stored as children
     * of the given filter entity.
     */
	public LDAPAttributeSearchDialog(Shell parentShell, String title, Manager manager, String filter, Entity lookupEntity, Entity filterEntity) {
		super(parentShell, title,manager, filter, lookupEntity);
		parentEntity = filterEntity;
	}

    /**
     * Creates the dialog for the given attribute list. On OK the
     * table's items are available from getAttributeItems.
     */

	public LDAPAttributeSearchDialog(Shell parentShell, String title, Manager manager, String filter, Entity entity, Vector filterAttributes) {
		super(parentShell,title, manager, filter, entity);
		attrs = filterAttributes;
	}

	public Entity getParentEntity() {
		return parentEntity;
	}
	
	/**
	 * Stacks the search attribute controls above the table panel in a single column.
	 */
	public void getSearchPanel(Composite panel) {
		Composite composite = new Composite(panel, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		composite.setLayout(gl);
		GridData gd = SWTUtil.getHorizontalSpanGrid(1);
		composite.setLayoutData(gd);
		getLDAPSearchAttribute(composite);
		getTablePanel(composite);
	}
	
	/**
	 * Places the table and its button column side by side; the viewer is assigned before
	 * getButtonPanel and refreshTable run, because both read it.
	 */
	private void getTablePanel(Composite panel) {
		Composite composite = new Composite(panel, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		composite.setLayout(gl);
		GridData gd = SWTUtil.getHorizontalSpanGrid(1);
		composite.setLayoutData(gd);

        // SWT.SINGLE allows one selected row, which suits getSelectedAttribute because it reads
        // only the first selected element.
        int style = SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER;
        table = new TableViewer(composite, style);
        String[] columnProperties = {"name"};
        table.setColumnProperties(columnProperties);
        table.setContentProvider(new AttrTableContentProvider());
        table.setLabelProvider(new AttrTableLabelProvider());
	   	TableColumn tlc = new TableColumn(table.getTable(), SWT.LEFT);
	   	tlc.setText(__("LOOK_UP_ATTRIBUTE_LABEL"));
	   	tlc.setWidth(275);
	   	
	   	table.getTable().setLinesVisible(true);
	   	table.getTable().setHeaderVisible(true);
		// Double-clicking a row opens the same edit dialog as the Edit button.
		table.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				editAttribute();
			}
		});
				
        GridData gd1 = new GridData();
        gd1.horizontalAlignment = GridData.FILL;
        gd1.verticalAlignment = GridData.FILL;
        gd1.grabExcessHorizontalSpace = true;
        gd1.horizontalSpan = 1;
        gd1.widthHint = 250;
        table.getTable().setLayoutData(gd1);
        
        getButtonPanel(composite);
        
        refreshTable();
	}

	private void getButtonPanel(Composite panel) {
		Composite composite = new Composite(panel, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		composite.setLayout(gl);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		composite.setLayoutData(gd);
		composite.setFont(panel.getFont());
		
		// The numbers 1 to 3 are the ids that attrButtonPressed switches on; Add gets no viewer,
		// while Edit and Remove get the table viewer.
		createButton(composite, 1, __("ATTRIBUTE_ADD_BUTTON"),null);
		createButton(composite, 2, __("ATTRIBUTE_EDIT_BUTTON"), getTableViewer());
		createButton(composite, 3, __("ATTRIBUTE_REMOVE_BUTTON"), getTableViewer());
	}

	private void createButton(Composite panel, int id, String text, TableViewer table) {
		Button button = ControlFactory.createSingleSelectionTableButton(panel, table);
		button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		button.setText(text);
		button.setFont(JFaceResources.getDialogFont());
		// The id is stored as the button's data and read back in the listener, so one listener
		// class serves all three buttons.
		button.setData(new Integer(id));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				attrButtonPressed(((Integer) e.widget.getData()).intValue());
			}
		});	    
	}

	public Table getTable() {
		if (table != null) {
			return table.getTable();
		}
		return null;
	}
	
	private TableViewer getTableViewer() {
		return table;
	}
		
	private void attrButtonPressed(int buttonID) {
		switch(buttonID) {
			case 1:
				addAttribute();
				return;
			case 2:
				editAttribute();
				return;
			case 3:
				removeAttribute();
				return;
		}
	}

	/**
	 * Opens a dialog on a new item and, on OK, appends that item to the viewer; attrs is not
	 * updated until okPressed collects the rows.
	 */
	private void addAttribute() {
		Shell shell = getShell();
		LookupAttributeDialog dialog = new LookupAttributeDialog(shell, "com.fenlefen.rcp.policystudio.filter.help.lookup_attribute_dialog_help");
		int returnCode = dialog.open();
		if (returnCode == FenlefenDialog.OK) {
			TableViewer table = getTableViewer();
			if (table != null) {
				table.add(dialog.getLookupAttributeItem());
			}
		}
	}

	/**
	 * The dialog edits the selected item in place, so after OK, refreshing that same object
	 * redraws its row; when no row is selected nothing happens.
	 */
	private void editAttribute() {
		Shell shell = getShell();
		LookupAttributeItem filterAttribute = getSelectedAttribute();
		if (filterAttribute == null) {
			return;
		}
		LookupAttributeDialog dialog = new LookupAttributeDialog(shell, filterAttribute, "com.fenlefen.rcp.policystudio.filter.help.lookup_attribute_dialog_help");
		int returnCode = dialog.open();
		if (returnCode == FenlefenDialog.OK) {
			TableViewer table = getTableViewer();
			if (table != null) {
				table.refresh(dialog.getLookupAttributeItem());
			}
		}
	}

	/**
	 * Asks for confirmation using the item's name before removing it; an item whose name is null
	 * or empty is not removed this way.
	 */
	private void removeAttribute() {
		LookupAttributeItem filterAttribute = getSelectedAttribute();
		String name = filterAttribute.getName();
		if (name != null && name.length() > 0) {
			if (MsgBox.askQuestion(__("CONFIRM_REMOVE_LDAP_ATTRIBUTE",name), __("REMOVE_LDAP_ATTRIBUTE_TITLE"))) { 
				deleteSelectedAttribute();
			}
		}
	}
		
	/**
	 * Takes a Vector as input and shows its elements in order; any other input gives an empty
	 * table.
	 */
	class AttrTableContentProvider implements IStructuredContentProvider {
		/**
		 * Gets the elements to display in the viewer when its input is set or changed. 
		 */
		public Object[] getElements(Object element) {
			if (element instanceof Vector) {
				Vector vec = (Vector) element;
				return vec.toArray();
			}
			return new Object[0];
		}
		
		/**
		 * Disposes this content provider.
		 */
		public void dispose() {
		}
		/**
		 * Notifies this content provider that the given viewer's input has been switched to a different element.
		 */
		public void inputChanged(Viewer viewer, Object old_object, Object new_object) {
		}
	}

	/**
	 * Column 0 shows the item's name; other columns and non-item elements show an empty string,
	 * and no images are used.
	 */
	class AttrTableLabelProvider implements ITableLabelProvider {
		/**
		 * Gets the text for the label of the given column in given element.
		 */
		public String getColumnText(Object element, int column_index) {
			if (column_index == 0) {
				if (element instanceof LookupAttributeItem) {
					LookupAttributeItem entry = (LookupAttributeItem) element;
					return entry.getName();
				}
			}
			return "";
		}

		/**
		 * Gets the image for the label of the given column in given element.
		 */
		public Image getColumnImage(Object element, int column_index) {
			return null;
		}
		
		/**
		 * Adds a listener to this label provider.
		 */
		public void addListener(ILabelProviderListener ilabelprovider) {
		}

		/**
		 * Disposes of this label provider.
		 */
		public void dispose() {
		}
		/**
		 * Returns whether the label would be affected by a change to the given property of the given element.
		 */
		public boolean isLabelProperty(Object obj, String s) {
			return false;
		}
		/**
		 * Removes a listener to this label provider.
		 */
		public void removeListener(ILabelProviderListener i) {
		}
		
	}
	
	/**
	 * In list mode shows attrs; in entity mode reads the parent's LookupAttribute children from
	 * the selected store and wraps each non-null key in an item. If the parent has no key or the
	 * store throws, the table keeps its previous rows and the error goes to Trace.
	 */
	public void refreshTable() {
		Entity entity = getParentEntity();
		if ( entity == null ) {
			refreshTable(attrs);
			return;
		}
		
		Vector items = new Vector();
		try { 
			EntityStore store = getManager().getSelectedEntityStore();

			ESPK pk = entity.getPK();
			if (pk == null) {
				return;
			}
			EntityType lookupType = store.getTypeForName("LookupAttribute");

			for (ESPK key : store.listChildren(pk,lookupType)) {
				if (key == null) continue;
				// This local attrs shadows the field, so the field is left unchanged here.
				LookupAttributeItem attrs = new LookupAttributeItem(key, store);
				items.add(attrs);
			}
			refreshTable(items);

		} catch(EntityStoreException exp) {
			Trace.error("Problem loading the attributes: " + exp.getMessage());
			Trace.debug(exp);
		}
	}
	
	/**
	 * A missing viewer or a null list leaves the table as it is; otherwise the list becomes the
	 * viewer's input and replaces all rows.
	 */
	public void refreshTable(Vector items) {
		if (table != null) {
			if (items != null) {
				table.setInput(items);
			}
		}
	}

	/**
	 * Returns the first selected element cast to LookupAttributeItem, or null when the viewer is
	 * missing or nothing is selected.
	 */
	public LookupAttributeItem getSelectedAttribute() {
		TableViewer table = getTableViewer();
		if (table == null) {
			return null;
		}
		IStructuredSelection sel = (IStructuredSelection) table.getSelection();
		if (sel.isEmpty()) {
			return null;
		}
		Object selected = sel.getFirstElement();
		return (LookupAttributeItem) selected;
	}

	/**
	 * Removes the selected item from the viewer only; neither the input list nor the store is
	 * changed here.
	 */
	private void deleteSelectedAttribute() {
		LookupAttributeItem filterAttribute = getSelectedAttribute();
		if (filterAttribute == null) {
			return;
		}
		TableViewer table = getTableViewer();
		if (table != null) {
			table.remove(filterAttribute);
		}
	}
	

	/**
	 * After OK this is the new list of table rows; before OK it is the list given to the
	 * constructor, or null in entity mode.
	 */
	public Vector getAttributeItems() {
		return attrs;
	}
	
    /**
     * Copies the table's items into a new attribute list.
     */
    private void collectTableValues() {
		// A fresh Vector replaces the field, so the list given to the constructor keeps its old
		// elements; when there is no table the result stays empty.
		attrs = new Vector();
        Table table = getTable();
        if (table == null) {
            return;
        }
        for (int i = 0; i < table.getItemCount(); i++) {
            TableItem item = table.getItem(i);
            // The viewer keeps each element in its item's data, so this collects the rows in
            // on-screen order.
            LookupAttributeItem entry = (LookupAttributeItem) item.getData();
            attrs.add(entry);
        }
	}

	/**
	 * Validation runs first, and the wait cursor is stopped on both the failing and the passing
	 * path before the dialog closes.
	 */
	protected void okPressed() {
		startWaitCursor();
		if(!validateLDAPAttributes()) {
			stopWaitCursor();
			return;
		}
        collectTableValues();
		stopWaitCursor();
		super.okPressed();
	}
	
	/**
	 * Blocks OK with an error box when the table has no rows.
	 */
	private boolean validateLDAPAttributes() {
		Table table = getTable();
        int count =   table.getItemCount();
        
        if(count<=0) {
        	MsgBox.showError(__("LDAP_ATTRIBUTES_ERROR"), (__("LDAP_ATTRIBUTE_ERROR_TITLE")));
        	return false;
        }
		return true;
	}

}
