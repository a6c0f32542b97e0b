package com.fenlefen.client.manager.ui;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A simple class to manage switching between different panels based on the selection in a Combo box
 */
public class ComboStackPanel {
	/**
	 * Panels are keyed by display name, and valueDisplayMap maps each value to its display name.
	 * Adding a name twice replaces the panel in the map but adds a second combo entry.
	 */
	Hashtable	panels = new Hashtable();
	Properties valueDisplayMap = new Properties();
	Vector listeners = new Vector();
	Combo		combo = null;
	StackLayout stackLayout = new StackLayout();
	Composite	stackPanel = null;
	
	/**
	 * A one-column layout puts the combo above the stack panel.
	 */
	public ComboStackPanel(Composite parent) {
		parent.setLayout(new GridLayout(1, false));
		initialize(parent, null);
		
	}

	public ComboStackPanel(Composite parent, String label) {
		if (label != null) {
			// Two columns put the label and the combo on one row.
			parent.setLayout(new GridLayout(2, false));
			new Label(parent, SWT.NONE).setText(label);
		}
		else {
			parent.setLayout(new GridLayout(1, false));
		}
		initialize(parent, null);
	}

	/**
	 * The parent's layout is left untouched here, and the stack panel is still created in that
	 * parent.
	 */
	public ComboStackPanel(Composite parent, Combo combobox) {
		initialize(parent, combobox);
	}
	
	public Combo getCombo() {
		return combo;
	}
	
	public Composite getStackPanel() {
		return stackPanel;
	}
	
	/**
	 * @param	itemName			the combo item name
	 * @param	value			the combo item value
	 *
	 * @return the new panel
	 */
	public Composite add(String itemName, String value) {
		// The panel must be a child of stackPanel for StackLayout to show it.
		Composite	composite = new Composite(stackPanel, SWT.NONE);

		valueDisplayMap.setProperty(value,itemName);
		add(itemName, composite);

		return composite;
	}
	
	/**
	 * @param	itemName			the combo item name
	 * 
	 * @return the new panel
	 */
	public Composite add(String itemName) {
		return add(itemName,itemName);
	}
	
	/**
	 * @param	itemName			the combo item name
	 * @param	value			the combo item value
	 * @param	activate			if the item should be made active after creation
	 *
	 * @return the new panel
	 */
	public Composite add(String itemName, String value, boolean activate) {
		Composite	composite = new Composite(stackPanel, SWT.NONE);
		
		valueDisplayMap.setProperty(value,itemName);
		add(itemName, composite, activate);

		return composite;
	}
	
	/**
	 * @param	itemName			the combo item name
	 * @param	activate			if the item should be made active after creation
	 * 
	 * @return the new panel
	 */
	public Composite add(String itemName, boolean activate) {
		return add(itemName,itemName,activate);
	}

	
	/**
	 * @param itemName 			the item name
	 * @param itemValue 		the item value
	 * @param panel 			the panel to add
	 */
	public void add(String itemName, String itemValue, Control panel) {
		valueDisplayMap.setProperty(itemValue,itemName);
		panels.put(itemName, panel);
		// Without activation the top control does not change, so this panel shows only once the
		// user selects it.
		combo.add(itemName);
	}

	/**
	 * @param itemName 			the item name
	 * @param	panel 			the panel to add
	 */
	public void add(String itemName, Control panel){
		add(itemName,itemName,panel);
	}

	/**
	 * @param itemName 			the item name
	 * @param value 		the item value
	 * @param	panel 			the panel to add
	 * @param activate 			set the panel as the active panel
	 */
	public void add(String itemName, String value, Control panel, boolean activate) {
		valueDisplayMap.setProperty(value,itemName);
		panels.put(itemName, panel);
		combo.add(itemName);
		if (activate) {
			// Programmatic select does not fire widgetSelected, so the top control is set directly
			// here and listeners are not notified.
			combo.select(combo.indexOf(itemName));
			stackLayout.topControl = panel;
			stackPanel.layout();
		}
	}

	/**
	 * @param	item			the item name
	 * @param	panel			the panel to add
	 * @param	activate		set the panel as the active panel
	 */
	public void add(String item, Control panel, boolean activate){
		add(item,item,panel,activate);
	}
	
	/**
	 * Creates the combo (unless one is given) and the stack panel.
	 *
	 * @param parent
	 * @param combobox		an existing combo to use, or null
	 */
	private void initialize(Composite parent, Combo combobox) {
		GridData gridData;

		if (combobox != null)
			combo = combobox;	
		else {
			combo = new Combo(parent, SWT.READ_ONLY);
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			combo.setLayoutData(gridData);
		}
		combo.addSelectionListener(new SelectionListener() {
			public void widgetSelected( SelectionEvent e )
			{
				// In a read-only combo the text is the selected item name, which is the key into
				// panels.
				String name = combo.getText();

				if ( name != null )
				{
					Control panel = (Control)panels.get(name);
					
					if ( panel != null )
						swapPanels(name,panel);
				}
            }
        
			public void widgetDefaultSelected( SelectionEvent e ) {}
		});
		stackPanel = new Composite(parent, SWT.NONE);
		stackPanel.setLayout(stackLayout);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		stackPanel.setLayoutData(gridData);
	}
	
	public void showPanel(String itemName) {
		int index = combo.indexOf(itemName);

		// An item missing from the combo leaves the selection unchanged, but a panel in the map is
		// still shown.
		if ( index != -1 )
			combo.select(index);

		Control panel = (Control)panels.get(itemName);

		if ( panel != null )
			swapPanels(itemName,panel);
	}
	
	/**
	 * Brings the panel to the top and notifies the listeners.
	 *
	 * @param itemName
	 * @param newPanel
	 */
	private void swapPanels(String itemName, Control newPanel) {
		if ( newPanel == null )
			return;
			
		stackLayout.topControl = newPanel;
		stackPanel.layout();
		
		// Listeners run in registration order, after the new panel is laid out.
		for( int i = 0; i<listeners.size(); i++ ) {
			StackPanelListener listener = (StackPanelListener)listeners.get(i);
			listener.panelActivated(itemName, newPanel);
		}
	}
	
	public void addListener( StackPanelListener listener ) {
		listeners.add(listener);
	}

	public void removeListener( StackPanelListener listener ) {
		listeners.remove(listener);
	}

	/**
	 * The container has zero margins and spacing. It still has to be registered through add before
	 * the combo can show it.
	 */
	public Composite createSubPanel() {
		Composite	container = new Composite(stackPanel, SWT.NONE);
		GridLayout	layout = new GridLayout(1, false);
		GridData	gridData;
		
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		container.setLayout(layout);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		container.setLayoutData(gridData);
		return container;
	}
	
	
	public void test() {
		Composite	panel;
		GridData	gridData;
		
		for( int i = 0; i<4; i++ ) {
			panel = createSubPanel();
			panel.setLayout(new GridLayout(2, false));
			new Label(panel, SWT.NONE).setText("Panel "+i);
			Text txt = new Text(panel, SWT.NONE);
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			txt.setLayoutData(gridData);
			// Panel 1 is the only one activated, so it is shown first.
			if ( i == 1 )
				add("Panel "+i, panel, true);
			else
				add("Panel "+i, panel);
		}
	}
	
	public static void main(String[] args) {
		Display		display = new Display();
		Shell		shell = new Shell(display);
		
		new ComboStackPanel(shell, "Choose authN mode:").test();
		shell.setSize(200,100);
		shell.open();
		
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();	
	}
}
