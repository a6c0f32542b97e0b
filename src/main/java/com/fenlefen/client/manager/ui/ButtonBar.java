package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.filter.util.FilterUtils;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * ButtonBar encapsulates the Add, Edit and Delete buttons as well as
 * initializes these buttons. In order to use a ButtonBar, the caller must
 * implement the abstract add(), edit(), and delete() methods.
 *
 * The buttons are linked to either a Combo or a ColumnViewer, and their
 * state is updated as the selection of that control changes.
 */
public abstract class ButtonBar {
    /**
     * Capabilities are bit flags, so they can be combined with |; ALL_CAPABILITIES is 1 | 2 | 4 =
     * 7.
     */
    public static final int CAN_ADD = 1;
    public static final int CAN_EDIT = 2;
    public static final int CAN_DELETE = 4;
    public static final int ALL_CAPABILITIES = CAN_ADD | CAN_EDIT | CAN_DELETE;

    Composite bar = null;
    Button add = null;
    Button edit = null;
    Button delete = null;
    private boolean isReadOnly = false;
    private boolean verticalButtonBar = false;

    public ButtonBar(Composite parent, Combo combo){
        this(parent,combo,false);
    }
    
    /**
     * Layout, and initialize the Add, Edit and Delete buttons. The Edit and
     * Delete buttons are initially enabled only if the combo has items.
     *
     * @param parent - The parent composite for the ButtonBar.
     * @param combo - The combo field linked to this button bar.
     * @param verticalButtonBar - True to arrange the buttons vertically.
     */
    public ButtonBar(Composite parent, Combo combo, boolean verticalButtonBar){
    	bar = new Composite(parent, SWT.NONE);
    	this.verticalButtonBar = verticalButtonBar;
        createUI(bar, combo);
    }

    public ButtonBar(Composite parent, ColumnViewer viewer){
        this(parent,viewer,false);
    }
    
    /**
     * Layout, and initialize the Add, Edit and Delete buttons. The Edit and
     * Delete buttons are initially enabled only if the viewer has a selection.
     *
     * @param parent - The parent composite for the ButtonBar.
     * @param viewer - The viewer linked to this button bar.
     * @param verticalButtonBar - True to arrange the buttons vertically.
     */
    public ButtonBar(Composite parent, ColumnViewer viewer, boolean verticalButtonBar){
    	bar = new Composite(parent, SWT.NONE);
    	this.verticalButtonBar = verticalButtonBar;
        createUI(bar, viewer, ALL_CAPABILITIES);
    }

    /**
     * Layout, and initialize the buttons selected by the capabilities. The
     * Edit and Delete buttons are initially enabled only if the viewer has a
     * selection.
     *
     * @param parent - The parent composite for the ButtonBar.
     * @param viewer - The viewer linked to this button bar.
     * @param capabilities - The full set of capabilities for the button bar.
     * @param verticalButtonBar - True to arrange the buttons vertically.
     */
    public ButtonBar(Composite parent, ColumnViewer viewer, int capabilities, boolean verticalButtonBar){
    	bar = new Composite(parent, SWT.NONE);
    	this.verticalButtonBar = verticalButtonBar;
        createUI(bar, viewer, capabilities);
    }

    public ButtonBar(Composite parent, ColumnViewer viewer, int capabilities){
        this(parent,viewer,capabilities,false);
    }
    
    /**
     * Called when the Add button is pressed.
     */
    public abstract void add();
    
    /**
     * Edit the selected item in this button bar.
     */
    public abstract void edit();

    /**
     * Delete the selected item in this button bar.
     */
    public abstract void delete();

    public Composite getBar(){
    	return bar;
    }
    
    /**
     * Initialize the layout for the composite, layout, buttons, and listeners.
     * @param composite - The composite holding the buttons.
     * @param combo - The combo linked to the buttons.
     */
    private void createUI(Composite composite, Combo combo) {
        GridLayout layout = new GridLayout();
        // The layout must be set on the composite before the buttons are created, because
        // createButton casts parent.getLayout() to GridLayout and adds one column per button.
        setNumColumns(layout);
        layout.marginHeight = 0;
        composite.setLayout(layout);
        GridData data = new GridData(3);
        composite.setLayoutData(data);
        createButtonsForButtonBar(composite, combo);

        // Enablement only follows the combo when its parent is a PropertiesCombo; for any other
        // combo the buttons keep the state set at creation.
        combo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected( SelectionEvent e )
            {
            	Object source = e.getSource();
            	if (source instanceof Combo) {
            		Combo combo = (Combo)source;
            		Composite parent = combo.getParent();
            		if (parent instanceof PropertiesCombo) {
            			PropertiesCombo propertiesCombo = (PropertiesCombo)parent;
                		Object data = propertiesCombo.getData();
                		handleEnablement(data);
            		}
                }
            }
        });
    }

    /**
     * Create the Add, Edit and Delete buttons for the ButtonBar.
     * @param parent - The parent composite to put the buttons on.
     * @param combo - The combo object which interacts with the buttons.
     */
    private void createButtonsForButtonBar(Composite parent, Combo combo) {
        add = createButton(parent, GlobalResources.BUTTON_ADD, null);
        add.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                add();
            }
        });

        edit = createButton(parent, GlobalResources.BUTTON_EDIT, combo);
        // Edit and Delete start enabled only when the combo already holds at least one item.
        edit.setEnabled(combo.getItemCount()>0);
        edit.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                edit();
            }
        });

        delete = createButton(parent, GlobalResources.BUTTON_DELETE, combo);
        delete.setEnabled(combo.getItemCount()>0);
        delete.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                delete();
            }
        });
    }

    /**
     * Create a single button and lay it out on its parent GridLayout composite.
     */
    public Button createButton(Composite parent, String label, Combo combo) {
    	// A horizontal bar starts at 0 columns, so after three buttons it has 3 columns and one
    	// row. A vertical bar keeps 1 column, which stacks the buttons. The parent must use a
    	// GridLayout, or the cast fails.
    	if (!verticalButtonBar) {
    		 ((GridLayout) parent.getLayout()).numColumns++;
    	}
        // Add is created with a null combo, so it is not tied to any combo.
        Button button = ControlFactory.createComboButton(parent, combo);
        button.setText(label);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        button.setLayoutData(data);
        return button;
    }

    /**
     * Initialize the layout for the composite, layout, buttons, and listeners.
     * @param composite - The composite holding the buttons.
     * @param viewer - The viewer linked to the buttons.
     * @param capabilities - The full set of capabilities for the button bar.
     */
    private void createUI(Composite composite, ColumnViewer viewer, int capabilities) {
        GridLayout layout = new GridLayout();
        // As with the combo bar, the layout must be set before createButtonsForButtonBar, which
        // grows numColumns per button.
        setNumColumns(layout);
        layout.marginHeight = 0;
        composite.setLayout(layout);
        GridData data = new GridData(3);
        composite.setLayoutData(data);
        createButtonsForButtonBar(composite, viewer,capabilities);
        
        viewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent e)
            {
                ISelection isel = e.getSelection();
                
                // An empty selection returns early, so clearing the selection leaves the buttons
                // in their last state.
                if (isel.isEmpty())
                    return;
                    
                if (isel instanceof IStructuredSelection)
                {
                    IStructuredSelection sel = (IStructuredSelection)isel;
                    Object data = sel.getFirstElement();
                    handleEnablement(data);
                }
            }
        });
    }

    /**
     * Specifies the number of columns for the ButtonBar. If the boolean
     * verticalButtonBar has been set to true, then the ButtonBar number
     * of columns is 1. Otherwise, the number of columns starts at 0 and
     * grows by one for each button, so that the ButtonBar is arranged
     * horizontally.
     */
    private void setNumColumns(GridLayout layout) {
    	if (!verticalButtonBar) {  //Layout horizontally
    		layout.numColumns = 0;
    	} else {
    		layout.numColumns = 1;
    	}
	}

	/**
     * Handles enablement of the Add and Delete buttons and the label of the
     * Edit button. Add and Delete are disabled, and Edit becomes View, if:
     *    - the ButtonBar is in readOnly mode or
     *    - data is a dependent item.
     * Edit also becomes View if data is a duplicated item.
     * @param data the Object that was selected.
     */
    private void handleEnablement(Object data)
    {
        // Add and Delete are disabled when the bar is read-only or the selected item is a
        // dependent item.
        boolean isEnabled = !isReadOnly && !FilterUtils.isDependentItem(data);
        
        Button add = getAddButton();
        if (add != null)
            add.setEnabled(isEnabled);

        Button edit = getEditButton();
        if (edit != null)
        {
            // Only the Edit label changes here, never its enabled state. A duplicated item shows
            // View even when editing would otherwise be allowed.
            if (isEnabled && !FilterUtils.isDuplicatedItem(data, null))
                edit.setText(GlobalResources.BUTTON_EDIT);
            else
                edit.setText(GlobalResources.BUTTON_VIEW);
        }
        
        Button delete = getDeleteButton();
        if (delete != null)
            delete.setEnabled(isEnabled);
        
        // Relayout is needed because switching between Edit and View can change the button width.
        bar.layout();
    }

    /**
     * Create the Add, Edit and Delete buttons. 
     * @param parent - The parent composite to put the buttons on.
     * @param viewer - The viewer which interacts with the buttons.
     * @param capabilities - The full set of capabilities for the button bar.
     */
    private void createButtonsForButtonBar(Composite parent, ColumnViewer viewer, int capabilities) {
        // A button whose flag is absent is never created and stays null, so callers of the getters
        // must allow for null.
        if ((capabilities & CAN_ADD) > 0){
            add = createTableButton(parent, GlobalResources.BUTTON_ADD, null);
            add.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    add();
                }
            });
        }

        if ((capabilities & CAN_EDIT) > 0){
            edit = createTableButton(parent, GlobalResources.BUTTON_EDIT, viewer);
            // Edit and Delete start enabled only if the viewer already has a selection.
            edit.setEnabled(!viewer.getSelection().isEmpty());
            edit.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    edit();
                }
            });
        }

        if ((capabilities & CAN_DELETE) > 0){
            delete = createTableButton(parent, GlobalResources.BUTTON_DELETE, viewer);
            delete.setEnabled(!viewer.getSelection().isEmpty());
            delete.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    delete();
                }
            });
        }
    }

    /**
     * Create a single button and lay it out on its parent GridLayout composite.
     */
    private Button createTableButton(Composite parent, String label, ColumnViewer table) {
    	if (!verticalButtonBar) {
    		 ((GridLayout) parent.getLayout()).numColumns++;
    	}
        Button button = ControlFactory.createTableButton(parent, table);
        button.setText(label);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        button.setLayoutData(data);
        return button;
    }

    /**
     * Enable or disable the Add, Edit and Delete buttons.
     * @param enable - True if the buttons should be enabled, false otherwise.
     */
    public void setEnabled(boolean enable) {
        // Buttons left out by the capabilities are null and are skipped.
        if (add != null)
            add.setEnabled(enable);
        if (edit != null)
            edit.setEnabled(enable);
        if (delete != null)
            delete.setEnabled(enable);
    }

    public Button getAddButton() {
        return add;
    }

    public Button getDeleteButton() {
        return delete;
    }

    public Button getEditButton() {
        return edit;
    }
    
    /**
     * Only the Edit label changes at once. The read-only rule for Add and Delete takes effect on
     * the next selection change, through handleEnablement.
     */
    public void setReadOnly(boolean isReadOnly)
    {
        this.isReadOnly = isReadOnly;
        if (edit != null)
            edit.setText(isReadOnly?GlobalResources.BUTTON_VIEW:GlobalResources.BUTTON_EDIT);
    }

}
