/*
 * Shows a multi-valued entity field as a read-only, comma-joined text box with a "..." button that
 * opens a two-table picker dialog for choosing encodings. initialize(Entity) loads the field's
 * values into the values vector and renders them into txtField. The button's widgetSelected opens
 * ContentEncodingDialog on that same vector. On OK the dialog's okPressed has already rebuilt the
 * vector in place, after which the text is redrawn and change listeners are notified. The dialog
 * stores the "use defaults" choice as a ".inherit" value ahead of the chosen entries, and the
 * display text collapses to a fixed label whenever that value is present or nothing non-empty is
 * chosen. Controls are built in the constructor, before any initialize call, because both paths
 * write into txtField.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Registers itself as the button's SelectionListener, so widgetSelected here is the button's click
 * handler.
 */
public class ContentEncodingAttribute extends ScreenAttributeBase implements SelectionListener {

	// container holding the text box and the button
	private Composite container = null;
	
	// textbox to show the selected values
	private Text txtField = null;
	
	/**
	 * Opens the picker dialog; it is disabled while the attribute is marked for
	 * environmentalization.
	 */
	private Button button = null;
	
	/**
	 * Supplies the shell and context passed to the picker dialog.
	 */
	private Manager manager;
	
	// values in the management form
	private Vector<Value> values = null;

	public ContentEncodingAttribute(String name, Composite parent, Manager manager){
		super (name);
		this.manager = manager;
		// Marks the attribute as multi-valued; its values are exposed through getCurrentValuesArr,
		// while getCurrentValue returns null.
		multiValued = true;
		// Controls are created first because addEnvironmentalizationSupport is handed txtField on
		// the next line.
		getControls(parent);
		addEnvironmentalizationSupport(txtField);
	}
	
	public void widgetDefaultSelected(SelectionEvent e){}

	public void widgetSelected(SelectionEvent e){

		// The dialog receives the same Vector reference, so pressing OK clears and refills this
		// attribute's values directly; Cancel leaves them untouched.
		ContentEncodingDialog dlg = new ContentEncodingDialog(manager.getShell(), manager, values);
		if (dlg.open() == Window.OK){
			// get the new value
			values = dlg.getCurrentValue();
			
			// set the string to the text box
			txtField.setText(getValuesAsString());
			
			// tell others about the changes
			notifyChangeListeners();
		}
	}
	
	@Override
	public Control getControl(){
		return container;
	}
	public Control getTextControl(){
		return txtField;
	}
	
	public Value getCurrentValue(){
		// Returns null: this attribute exposes its values only as an array.
		return null;
	}
	@Override
	public Value[] getCurrentValuesArr(){
		// Copies the vector into a new array in the order okPressed or initialize left it, so
		// ".inherit" comes first when it was set through the dialog.
		return values.toArray(new Value[0]);
	}
	@Override
	public boolean initialize(Entity ent){
		setEntity(ent);
		Trace.debug("In init of the " + getName() + " the class is " + this.getClass());
		
		// The true flag is passed on to getOrCreateField; when it yields null, field and values
		// are left as they were and the attribute is still marked inited.
		Field f = getOrCreateField(ent, getName(), true);
		if (f != null){
			field = f;
			Value vals[] = f.getValues();
			// The Value[] overload in this class always returns true, so the failure branch only
			// matters if a subclass overrides it.
			if (! initialize(vals))
				return false;
			else {
				// Decorator setup happens only after the values have been rendered.
				initializeDecorator();
			}
		}
		inited = true;
		return true;
	}
	
	@Override
	public boolean initialize(Value[] vals){
		// Copies the array's elements into a fresh Vector, so the dialog's clear-and-refill on OK
		// does not write into the field's array.
		this.values = new Vector <Value> (Arrays.asList(vals));
		txtField.setText(getValuesAsString());
		return true;
	}
	@Override
	public  boolean initialize(Value val){
		// Single-value initialization does nothing; all loading goes through the array overload.
		return true;
	}

	// get the physical controls
	private void getControls(Composite parent){
         
		container = new Composite(parent, SWT.NONE);
		// Two columns, the text box then the button, with every margin zeroed and 13 pixels
		// between them.
		GridLayout l = new GridLayout(2, false);
		l.marginHeight = 0;
		l.marginWidth = 0;
		l.marginRight = 0;
		l.marginLeft = 0;
		l.marginBottom = 0;
		l.marginTop = 0;
		l.horizontalSpacing = 13;
		container.setLayout(l);   
		// Makes the container span three columns of the parent's grid, as set up by SWTUtil.
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

		txtField = new Text(container, SWT.BORDER | SWT.SINGLE);
		// Read-only, so the dialog is the only way to change the value.
		txtField.setEditable(false);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		// The text box takes all spare width, and the button keeps its natural size.
		gridData.grabExcessHorizontalSpace = true;
		txtField.setLayoutData(gridData);

		button = new Button(container, SWT.NONE);
		button.setText("...");
		button.addSelectionListener (this); 
	}

	// join the values into a comma separated display string
	private String getValuesAsString(){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i ++){
			String value = values.get(i).toString();
			
			if(value == null || value.length()<=0){
				continue;
			}
			if (i != 0)
				sb.append(",");
			sb.append(value);
		}
		
		String newValue = sb.toString();
		// No non-empty values, so the text returned by ___2 for CONTENT_ENCODING_NONE is shown
		// instead.
		if (newValue.length() == 0){
			newValue = ___2("CONTENT_ENCODING_NONE");
		}
		else{
			// Any result containing ".inherit", for example ".inherit,a", is replaced whole by the
			// CONTENT_ENCODING_USE_DEFAULT text, so specific encodings are not listed while
			// defaults are in use.
			if (-1 != newValue.indexOf(".inherit"))
				newValue = ___2("CONTENT_ENCODING_USE_DEFAULT");
		}
		return newValue;
	}
	@Override
	public void setMarkedForEnvironmentalization(boolean v) {
		super.setMarkedForEnvironmentalization(v);
		// readonly always
		txtField.setEditable(false);
		// Marking for environmentalization disables the dialog button; unmarking re-enables it.
		button.setEnabled(!v);
	}
	
	/**
	 * Modal picker with an available table, a column of move buttons and a selected table, all
	 * below a "use defaults" checkbox that disables the tables and buttons when checked. It edits
	 * the caller's Vector in place on OK.
	 */
	class ContentEncodingDialog extends FenlefenDialog{
		
		private Composite dependentComponent = null;
		//List of available content encodings
		private TableViewer tableAvailable = null;
		// list of selected content encodings
		private TableViewer tableSelected = null;
		// the use defaults checkbox
		private Button useDefaults = null;
		
		// the currently selected values 
		private Vector <Value> values = new Vector <Value> ();
		
		public ContentEncodingDialog(Shell parentShell, Manager manager, Vector <Value> values){
			super(parentShell, "CONTENT_ENCODING_DIALOG_TITLE", manager);
			// Keeps the caller's vector, not a copy, which okPressed clears and refills.
			this.values = values;
		}

		@Override
		public String getHelpID() {
			return "content_encoding.help";
		}
		
		public Vector <Value> getCurrentValue(){
			return values;
		}
		
		@Override
		public void okPressed(){
			// iterate through the table and get the values
			values.clear();
			// A checked box is stored as a leading ".inherit" value. The selected-table rows
			// follow from top to bottom and are saved even while the box is checked.
			if (useDefaults.getSelection())
				values.add(new Value(".inherit"));
			for (int i = 0; i < tableSelected.getTable().getItemCount(); i++)
				values.add(new Value(tableSelected.getTable().getItem(i).getText()));
				
			super.okPressed();
		}
		
        protected Control createDialogArea(Composite parent){
        	
            Composite composite = (Composite)super.createDialogArea(parent);
            // create a composite with standard margins and spacing
            composite.setLayout(new GridLayout());
            
            // The checkbox is created first and sits outside dependentComponent, so it stays
            // enabled when the rest is disabled.
            getUseDefaultPanel(composite);
            
            // create a composite with dependent components
            // so that we will be able to enable/disable
            dependentComponent = new Composite(parent, SWT.NONE);
            GridLayout layout = new GridLayout();
            // Three columns: available table, button column and selected table, in the creation
            // order below.
            layout.numColumns = 3;
            dependentComponent.setLayout(layout);
            
            getAvailableTablePanel(dependentComponent);
            getButtonsPanel(dependentComponent);
            getSelectedTablePanel(dependentComponent);
            // Runs last because it fills both tables and sets the checkbox, and all of them must
            // already exist.
            initialize();
            return composite;
        }
        
        private void getUseDefaultPanel(Composite parent){
        	useDefaults = new Button(parent, SWT.CHECK);
            useDefaults.setText(___2("USE_DEFAULT_BUTTON_LABEL"));
            useDefaults.addSelectionListener(new SelectionAdapter(){
            	@Override
        		public void widgetSelected(SelectionEvent event) {
            		// Checking the box disables everything in dependentComponent; unchecking
            		// re-enables it.
            		ContentEncodingAttribute.this.enableChildren(dependentComponent, !useDefaults.getSelection());
            	}
            });
            
        }

        
        private void getAvailableTablePanel(Composite parent){
        	
        	tableAvailable = new TableViewer(parent, 67714);
        	TableColumn column = new TableColumn(tableAvailable.getTable(), SWT.LEFT);
        	column.setText(___2("AVAILABLE_CONTENT_ENCODING_COLUMN"));
 
        	column.setWidth(200);

        	GridData gridData = new GridData();
        	gridData.horizontalAlignment = GridData.FILL;
        	gridData.verticalAlignment = GridData.FILL;
        	gridData.grabExcessHorizontalSpace = true;
        	gridData.grabExcessVerticalSpace = true;
            gridData.horizontalSpan = 1; 
        	tableAvailable.getTable().setLayoutData(gridData);
        	tableAvailable.getTable().setLinesVisible(true);
        	tableAvailable.getTable().setHeaderVisible(true);
        	tableAvailable.addDoubleClickListener(new IDoubleClickListener(){	
				public void doubleClick(DoubleClickEvent event) {
        			// Double-clicking in the available table moves its selected rows to the top of
        			// the selected table.
        			moveSelectedTableItems (tableAvailable, tableSelected);
				}
        	});
        }
        
        private void getSelectedTablePanel(Composite parent){
        	
        	tableSelected = new TableViewer(parent, 67714);
        	TableColumn column = new TableColumn(tableSelected.getTable(), SWT.LEFT);
        	column.setText(___2("CONTENT_ENCODING_COLUMN"));
 
        	column.setWidth(200);

        	GridData gridData = new GridData();
        	gridData.horizontalAlignment = GridData.FILL;
        	gridData.verticalAlignment = GridData.FILL;
        	gridData.grabExcessHorizontalSpace = true;
        	gridData.grabExcessVerticalSpace = true;
            gridData.horizontalSpan = 1; 
        	tableSelected.getTable().setLayoutData(gridData);
        	tableSelected.getTable().setLinesVisible(true);
        	tableSelected.getTable().setHeaderVisible(true);
        	tableSelected.addDoubleClickListener(new IDoubleClickListener(){	
				public void doubleClick(DoubleClickEvent event) {
        			// Double-clicking in the selected table moves its selected rows back to the
        			// top of the available table.
        			moveSelectedTableItems (tableSelected, tableAvailable);
				}
        	});
        }
        
    	private void getButtonsPanel(Composite parent){
    		
    		Composite composite = new Composite (parent, SWT.NONE);
    		GridLayout layout = new GridLayout ();
    		layout.numColumns = 1;
    		composite.setLayout(layout);
    		composite.setLayoutData(new GridData (GridData.VERTICAL_ALIGN_CENTER));
    		composite.setFont(parent.getFont());
    		
    		// button ids: 2 add, 3 add all, 4 remove, 5 remove all
    		createButton(composite, 2, ___2("ADD_BUTTON"), tableAvailable, false);
    		createButton(composite, 3, ___2("ADD_ALL_BUTTON"), tableAvailable, false);
    		createButton(composite, 4, ___2("REMOVE_BUTTON"), tableSelected, false);
    		createButton(composite, 5, ___2("REMOVE_ALL_BUTTON"), tableSelected, false);
    		
    	}
    	
    	private Button createButton(Composite parent, int id, String label, TableViewer table, boolean single){
    		// The single flag picks which ControlFactory builder is used; every call in this
    		// dialog passes false.
    		Button button = null;
    		if (single)
    			button = ControlFactory.createSingleSelectionTableButton(parent, table);
    		else
    			button = ControlFactory.createMultipleSelectionTableButton(parent, table);
    		GridData data = new GridData();
    		data.horizontalAlignment = GridData.FILL;
    		data.grabExcessHorizontalSpace = true;
    		button.setLayoutData(data);
    		button.setText(label);
    		button.setFont(JFaceResources.getDialogFont());     
    		// The id stored as widget data is read back by the listener below and routed to
    		// buttonPressed, so one listener serves all four buttons.
    		button.setData(new Integer(id));
    		button.addSelectionListener(new SelectionAdapter() {
    			public void widgetSelected(SelectionEvent event) {
    				buttonPressed(((Integer) event.widget.getData()).intValue());
    			}
    		});
    		return button;
    	}
    	
    	
    	protected void buttonPressed(int buttonId){
    		// Ids 2 to 5 are the move buttons; any other id goes to the superclass.
    		switch (buttonId){
    		case 2:
    			add();
    			break;
    		case 3: 
    			addAll();
    			break;
    		case 4:
    			remove();
    			break;
    		case 5:
    			removeAll();
    			break;
    		default:
    			super.buttonPressed(buttonId);
    		}
    	 }
    	
    	protected void add(){
    		moveSelectedTableItems (tableAvailable, tableSelected);
    	}
    	
    	protected void addAll(){
    		moveAllTableItems (tableAvailable, tableSelected);
    	}
    	
    	protected void remove(){
    		moveSelectedTableItems (tableSelected, tableAvailable);
    	}
    	
    	protected void removeAll(){
    		moveAllTableItems (tableSelected, tableAvailable);
    	}
    	
    	protected void moveSelectedTableItems (TableViewer source, TableViewer destination){
    		
    		// Selection elements are cast to String, so rows must be added as plain strings, as
    		// initialize and the move methods do.
    		IStructuredSelection selection = (IStructuredSelection)source.getSelection();
    		
    		// With nothing selected, nothing moves.
    		if (selection.size() == 0){
    			return;
    		}
    		
    		Iterator <?> it = selection.iterator (); 
    		   
    		while (it.hasNext()){
    			String item = (String)it.next();
    			// Each item is inserted at the top, so a selection of a then b ends up as b, a
    			// above the destination's existing rows.
    			destination.insert(item, 0);
    			source.remove(item);
    		}
    	}
    	
    	protected void moveAllTableItems (TableViewer source, TableViewer destination){
    		// start iterating from the end of the list
    		for (int i = source.getTable().getItemCount()-1; i >= 0; i--){
    			destination.insert(source.getTable().getItem(i).getText(), 0);
    			source.remove(source.getTable().getItem(i).getText());
    		}
    	}
    	
    	private void initialize(){
    		// The two offered encodings, as texts from ___2; ones already chosen are removed
    		// below.
    		Vector <String> encodings = new Vector <String> ();
    		encodings.add(___2("CONTENT_ENCODING_GZIP"));
    		encodings.add(___2("CONTENT_ENCODING_DEFLATE"));
    		
    		Value v = null;
    		boolean inherited = false;

    		for (int i = 0; i < values.size(); i++){
    			v = values.get(i);
    			// Any ".inherit" value makes the defaults checkbox start checked.
    			inherited = inherited || ".inherit".equals(v.toString());
    			if(v == null || ".inherit".equals(v.toString())){
    				continue;
    			}
    			// Inserting each at index 0 lists the stored values in reverse order.
    			tableSelected.insert(v.toString(), 0);
    		}
    		
    		for (int i = 0; i < values.size(); i++){
    			// Removes by string match, so an encoding that is already chosen is not offered
    			// twice; values not in the list, such as ".inherit", change nothing.
    			encodings.remove(values.get(i).toString());
    		}
    		
    		for (int i = 0; i < encodings.size(); i++){
    			tableAvailable.insert(encodings.get(i), 0);
    		}
    		useDefaults.setSelection(inherited);
            // Called after the checkbox state is set, so that if the checkbox's listener is
            // notified, the tables are enabled or disabled to match.
            ContentEncodingAttribute.this.fireSelectionEvent(useDefaults);
    	}
	}
}
