/*
 * Abstract dialog that lists child entities in a table on the left and shows the selected entity's
 * text contents in an editable pane on the right, with a sash splitting them evenly. Subclasses
 * supply the parent entity, columns, loading, contents access and the add, edit and remove
 * actions. The dialog wires table selection to the text pane, routes the button bar to those
 * actions and writes edited text back through an EditFieldCommand run by the manager. The entity
 * selected when OK is pressed is kept for getSelectedItem after the dialog closes.
 */
package com.fenlefen.client.manager;

import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public abstract class LibraryDialog extends FenlefenDialog
{
	protected EntityChildrenTable tableViewer = null;
	protected StyledText contentsText = null;
	Entity selected = null;
	protected Entity parent = null;
	
	public LibraryDialog(Shell parentShell, Manager manager, String title)
	{
		super(parentShell, title, manager);
		
		// getParentEntity runs from this constructor, before the subclass's own field
		// initialisers, so implementations cannot rely on subclass fields set there.
		this.parent = getParentEntity();
	}
	
	protected abstract Entity getParentEntity();

	protected abstract void loadScripts();
	
	protected abstract String[] getEntityFieldNamesForColumns();

	protected abstract String[] getEntityFieldNamesForColumnsToDisplay();
	
	protected abstract void createColumns(Table table);

	protected abstract String getContents(Entity namedEntity);
	
	protected abstract String getContentsFieldName();	
	
	protected abstract EntityType getChildTypeToDisplay() throws EntityStoreException;
	
	protected abstract void add();

	protected abstract void edit();

	protected abstract void remove();
	
	protected abstract String getTableDescription();
	
	protected abstract String getContentsDescription();
	
	protected abstract String getContentsForStoring();
	
	/**
	 * The selection is read before super.okPressed, which closes the dialog and disposes the
	 * table; it can be null when no row is selected.
	 */
	protected void okPressed() 
	{
		selected = tableViewer.getSelectedEntity();
		super.okPressed();
	}
	
	public Entity getSelectedItem() 
	{
		return selected;
	}	
	
	protected Control createDialogArea(Composite parent) 
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		createUI(composite);

		return composite;
	}	
	
	/**
	 * Creates a second base dialog area inside the one from createDialogArea and gives it a
	 * FillLayout so the sash fills it. The table panel must be built first, because the contents
	 * panel attaches its button and listener to tableViewer.
	 */
	protected void createUI(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		
		FillLayout layout = new FillLayout();
		composite.setLayout(layout);
		SashForm sash = new SashForm(composite, SWT.HORIZONTAL | SWT.SMOOTH);
		getTablePanel(sash);
		getContentsPanel(sash);		
		sash.setWeights(new int[] { 50, 50 });		
	}
	
	/**
	 * The grid has four columns; the label and the table each span all four.
	 */
	protected void getTablePanel(SashForm sash)
	{
		Composite composite = new Composite(sash, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		
		composite.setLayout(layout);
		
        Label label = new Label(composite, SWT.NONE);
        label.setText(getTableDescription());
	    
	    GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 4;
        label.setLayoutData(gridData);             
		
        tableViewer = EntityChildrenTable.newTable(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION, manager, getEntityFieldNamesForColumnsToDisplay(), false);
        createColumns(tableViewer.getTable());
		
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
	
	    gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 4;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
		tableViewer.getTable().setLayoutData(gridData);
		
		// This post-selection listener refills the text pane from getContents, showing an empty
		// pane when that returns null. When the selection clears, the text is left untouched.
		tableViewer.getTableViewer().addPostSelectionChangedListener(new ISelectionChangedListener() {
	        public void selectionChanged(final SelectionChangedEvent e)
	        {
	        	Entity entity = tableViewer.getSelectedEntity();
	        	if (entity == null)
	        		return;
	        	String contents = getContents(entity);   
				if (contents != null)
					contentsText.setText(contents);
				else
					contentsText.setText("");
	        }
		});
		
	    // Anonymous ButtonBar that forwards its add, edit and delete buttons to this dialog's
	    // abstract add, edit and remove.
	    new ButtonBar(composite, tableViewer.getTableViewer())
		{
			@Override
			public void add() 
			{
				LibraryDialog.this.add();				
			}
			
			@Override
			public void edit() 
			{
				LibraryDialog.this.edit();
			}
			
			@Override
			public void delete() 
			{
				LibraryDialog.this.remove();
			}
		};
		
		// Runs before getContentsPanel creates contentsText, so subclass loading must not use the
		// text pane.
		loadScripts();		
	}
	
	protected void getContentsPanel(SashForm sash)
	{
		Composite composite = new Composite(sash, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		
		composite.setLayout(layout);
		
        Label label = new Label(composite, SWT.NONE);
        label.setText(getContentsDescription());
	    
	    GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 2;
        label.setLayoutData(gridData);                  

		// Scrollable multi-line pane whose text the Update button stores; its size hints are 400
		// by 450.
		contentsText = new StyledText(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		
	    gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = 400;
        gridData.horizontalSpan = 2;
        gridData.heightHint = 450;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
		contentsText.setLayoutData(gridData);
		
        final Button button = ControlFactory.createTableButton(composite, tableViewer.getTableViewer());
        button.setText(GlobalResources.BUTTON_UPDATE);
        button.addSelectionListener(new SelectionAdapter() 
        {
			@Override
			public void widgetSelected(SelectionEvent event) 
			{
				updateContents();
			}
        });
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        gridData.horizontalSpan = 2;
        button.setLayoutData(gridData);
        
		// Items that FilterUtils reports as dependent or duplicated make the pane read-only and
		// disable Update; an empty or non-structured selection leaves both unchanged.
		tableViewer.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() 
		{
			@Override
			public void selectionChanged(SelectionChangedEvent event) 
			{				
				ISelection selection = event.getSelection();
				if ( selection.isEmpty() || !(selection instanceof IStructuredSelection)) 
					return;
				Object element = ((IStructuredSelection) selection).getFirstElement();
				boolean isEnabled = !FilterUtils.isDependentOrDuplicatedItem(element, null);
				contentsText.setEditable(isEnabled);
				button.setEnabled(isEnabled);		
			}
		});
        
		
	}
	
	/**
	 * Stores the text from getContentsForStoring into the selected entity's field named by
	 * getContentsFieldName. Nothing happens if no entity is selected or its key is the store's
	 * null key. A store failure is traced and shown in an error box, and the finally block calls
	 * stopWaitCursor.
	 */
	public void updateContents()
	{
		Entity entity = tableViewer.getSelectedEntity(); 
		if (entity == null || entity.getPK().equals(EntityStore.ES_NULL_PK))
		{
			Trace.debug("Couldn't find the selected entity");
			return;
		}
		startWaitCursor();
		try
		{
			startWaitCursor();
			String contents = getContentsForStoring();
			EditFieldCommand cmd = new EditFieldCommand(entity, getContentsFieldName(), contents);
			getManager().execute(cmd);
		}
		catch(EntityStoreException exp)
		{
			Trace.error("Problem setting the contents on the selected item:" + exp.getMessage());
			Trace.debug(exp);
			MsgBox.showError(formatMessage("SCRIPT_UPDATE_ERROR", exp.getMessage()), getMessage("SCRIPT_ERROR_TITLE"));
		}
		finally
		{
			stopWaitCursor();
		}		
	}
}
