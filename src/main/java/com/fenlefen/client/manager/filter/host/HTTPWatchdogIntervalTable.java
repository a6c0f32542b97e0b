/*
 * Shows an entity's Interval children in a two-column viewer with Add, Edit and Remove buttons
 * beside it. refreshTable loads the rows once during construction, either from the store or as one
 * default row for an entity without a key. The buttons and a double-click open
 * HTTPWatchdogIntervalDialog; adding, editing and removing change only the viewer's rows.
 * HTTPWatchdogDialog later reads those rows back from the SWT Table to build its save commands.
 * The rows are HTTPWatchdogIntervalItem objects, turned into cells by the two inner provider
 * classes.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class HTTPWatchdogIntervalTable extends ScreenAttributeHolder {
	
	private static final String DEFAULT_HELP = "http_watchdog_interval_dialog.help";
	/**
	 * The JFace viewer; HTTPWatchdogDialog reads its SWT Table when saving.
	 */
	TableViewer table = null;
	Manager manager = null;
	Entity entity = null;
	Shell shell = null;
	Composite container;
	String helpID = DEFAULT_HELP;
	

	public HTTPWatchdogIntervalTable(Composite container, Manager m, Entity e) {
		this(container, m, e, DEFAULT_HELP);
	}

	/**
	 * createPanel runs last because refreshTable reads manager and entity, which must already be
	 * set.
	 */
	public HTTPWatchdogIntervalTable(Composite container, Manager m, Entity e, String helpID) {
		shell = container.getShell();
		manager = m;
		entity = e;
		this.helpID = helpID;

		// add child entities to the UI
		createPanel(container);
	}
	
	
	public String getHelpId() {
		return helpID;
	}
	
	public Manager getManager() {
		return manager;
	}
	
	public Shell getShell() {
		return shell;
	}
	
	public Entity getEntity() {
		return entity;
	}

	public Control getControl() {
		return container;
	}
	
	/**
	 * The container contains buttons like "Add, Edit, Remove"
	 * and a table viewer which dynamically shows the users
	 * interval entries.
	 */

	public void createPanel(Composite container) {

		// The outer panel has two columns: the table on the left and the button column on the
		// right.
		this.container = new Composite(container,SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		this.container.setLayout(layout);		
		this.container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// SINGLE limits selection to one row, which getSelectedInterval relies on when it takes
		// the first selected element.
		int style = SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION ;	
		table = new TableViewer(this.container, style);
		table.setColumnProperties(new String[]{"start","end"});	

		table.setContentProvider(new IntervalTableContentProvider());
		table.setLabelProvider(new IntervalTableLabelProvider());  
		
		TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2("HTTP_WATCHDOG_INTERVAL_START_COLUMN"));		
		column.setWidth(150);
		
		column = new TableColumn(table.getTable(), SWT.LEFT );
		column.setText(___2("HTTP_WATCHDOG_INTERVAL_END_COLUMN"));
		column.setWidth(150);
		
		table.getTable().setLinesVisible(true);
		table.getTable().setHeaderVisible(true);
		
		// Double-clicking a row does the same as the Edit button.
		table.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				editInterval();
			}
		});			
	
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 1;
		gridData.widthHint = 300;
		
		table.getTable().setLayoutData(gridData);		

		getButtonPanel(this.container);
		// Loads the initial rows only after the viewer has its content and label providers, which
		// setInput needs.
		refreshTable();
		
	}


	private void getButtonPanel(Composite container) {

		Composite composite = new Composite(container, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;			
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		composite.setFont(container.getFont());

		// The id stored in each button's data selects the action in attrButtonPressed: 1 adds, 2
		// edits, 3 removes. Edit and Remove are handed the viewer; Add is given null.
		createButton(composite,1,___2("HTTP_WATCHDOG_INTERVAL_ADD"),null);
		createButton(composite,2,___2("HTTP_WATCHDOG_INTERVAL_EDIT"),getTableViewer());
		createButton(composite,3,___2("HTTP_WATCHDOG_INTERVAL_REMOVE"),getTableViewer());

	}
	
	private void createButton(Composite container, int id, String text, TableViewer table) {
		Button button = ControlFactory.createSingleSelectionTableButton(container, table);
		button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		button.setText(text);
		button.setFont(JFaceResources.getDialogFont());
		// Read back in the listener and unboxed to choose the action.
		button.setData(new Integer(id));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				attrButtonPressed(((Integer)e.widget.getData()).intValue());
			}
		});				
	}

	public Table getTable() {
		if (table != null) {
			return table.getTable();
		}
		return null;
	}

	public TableViewer getTableViewer() {
		return table;
	}
	/**
	 * What follows from here is the code which hooks items
	 * into the table viewer
	 */

	private void attrButtonPressed(int id) {
		switch (id)
		{
		case 1:
		{
			addInterval();
			break;
		}
		case 2:
		{	
			editInterval();
			break;
		}
		case 3:
		{	
			removeInterval();
			break;
		}
		}
	}

	/**
	 * The dialog fills the new item; it is appended to the viewer only on OK, so a cancel adds
	 * nothing.
	 */
	private void addInterval() {
		Shell shell = getShell();
		HTTPWatchdogIntervalDialog dialog = new HTTPWatchdogIntervalDialog(shell,new HTTPWatchdogIntervalItem(),helpID); 
		int result = dialog.open();
		if (result == Dialog.OK) {
			TableViewer table = getTableViewer();
			if (table != null) {
				table.add(dialog.getHTTPWatchdogIntervalItem());		
			}
		}
	}

	/**
	 * Passes the selected element itself to the dialog, which changes it in place on OK; refresh
	 * then redraws that row. On cancel the element is left untouched. With nothing selected,
	 * nothing happens.
	 */
	private void editInterval() {
		Shell shell = getShell();
		HTTPWatchdogIntervalItem item = getSelectedInterval();
		if (item==null) return;
		HTTPWatchdogIntervalDialog dialog = new HTTPWatchdogIntervalDialog(shell,item,helpID); 
		int result = dialog.open();
		if (result == Dialog.OK) {
			TableViewer table = getTableViewer();
			if (table != null) {
				table.refresh(dialog.getHTTPWatchdogIntervalItem());		
			}
		}
	}

	/**
	 * Asks for confirmation only when a row is selected; a declined question leaves the table as
	 * it is.
	 */
	private void removeInterval() {

		HTTPWatchdogIntervalItem entry = getSelectedInterval();
		if (entry != null) {

			boolean confirmed = MsgBox.askQuestion(___2("HTTP_WATCHDOG_INTERVAL_CONFIRM_DELETE"),___2("HTTP_WATCHDOG_CONFIG_DIALOG_TITLE"));
			if(confirmed)
				deleteSelectedInterval();
		}
	}
	
	/**
	 * For an entity with no key, a single default row with start "100" and end "999" is shown and
	 * the store is not queried. Otherwise each Interval child is wrapped in a new item loaded from
	 * the store, and null keys are skipped. A store error is traced and the viewer keeps its
	 * current input.
	 */
	public void refreshTable() {
		Entity entity = getEntity();
		try {		
			Vector<HTTPWatchdogIntervalItem> items = new Vector<HTTPWatchdogIntervalItem>();	
			EntityStore store = getManager().getSelectedEntityStore();
			ESPK key = entity.getPK();
			if (key == null) {
				HTTPWatchdogIntervalItem item= new HTTPWatchdogIntervalItem("100","999");
				items.add(item);
				refreshTable(items);
				return;
			}	
			EntityType type = store.getTypeForName("Interval");
			Collection children = store.listChildren(key,type);
			Iterator keys = children.iterator();
			ESPK key2;
			HTTPWatchdogIntervalItem attrs;
			while (keys.hasNext()) {
				key2 = (ESPK) keys.next();
				if (key2 == null) continue;
				attrs =  new HTTPWatchdogIntervalItem(key2,store);
				items.add(attrs);
			}
			refreshTable(items);
		}
		catch (EntityStoreException exp) {
			Trace.error("Problem loading the attributes: " + exp.getMessage());
			Trace.debug(exp);
		}
	}
	/**
	 * Replaces the viewer input; a null list, or a viewer not yet built, is ignored.
	 */
	public void refreshTable(Vector items) {
		if (table != null && items != null) {
			table.setInput(items);
		}
	}	

	/**
	 * Returns the first selected element, or null when there is no viewer or nothing is selected.
	 */
	public HTTPWatchdogIntervalItem getSelectedInterval() {
		TableViewer table = getTableViewer();
		if (table == null) return null;
		IStructuredSelection sel = (IStructuredSelection) table.getSelection();
		if (sel.isEmpty()) return null;
		Object selected = sel.getFirstElement();
		return (HTTPWatchdogIntervalItem) selected;		
	}
	
	/**
	 * Reads the selection again after the question box closes and removes that element from the
	 * viewer only; the store changes only when HTTPWatchdogDialog's commands run.
	 */
	private void deleteSelectedInterval() {
		HTTPWatchdogIntervalItem entry = getSelectedInterval();
		if (entry == null) return;
		TableViewer table = getTableViewer();
		if (table != null) {
			table.remove(entry);		
		}
	}

	class IntervalTableContentProvider implements IStructuredContentProvider {
		
		/**
		 * Any input other than a Vector gives an empty table.
		 */
		public Object[] getElements(Object element) {
			if (element instanceof Vector) {
				Vector rows = (Vector)element;
				return rows.toArray();				
			}
			return new Object[0];
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object old_object, Object new_object) {			
		}
	}
	
	class IntervalTableLabelProvider implements ITableLabelProvider {
		/**
		 * Column 0 shows start and column 1 shows end; any other column, or an element that is not
		 * an item, gives an empty cell.
		 */
		public String getColumnText(Object element, int column_index) {
				
			if (column_index == 0 && element instanceof HTTPWatchdogIntervalItem) {
				return ((HTTPWatchdogIntervalItem)element).getStart();
			}
			else if(column_index == 1 && element instanceof HTTPWatchdogIntervalItem) {
				return ((HTTPWatchdogIntervalItem)element).getEnd();
			}
			return "";
		}

		public Image getColumnImage(Object element, int column_index) {
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}
		
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {	
		}
	}
}
