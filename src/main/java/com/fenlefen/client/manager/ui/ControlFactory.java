/*
 * Builds SWT push buttons and single-line text fields with common behaviour attached. Buttons
 * bound to a combo or viewer register a selection listener that toggles their enabled state. They
 * also set that state once at creation, since the listener only reacts to later changes. Passing a
 * null combo or viewer yields a plain button left in its default enabled state. Text fields get
 * select-all on double-click and on Ctrl+A or Command+A.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.Images;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class ControlFactory 
{
	
    public static Button createComboButton(Composite parent, final Combo combo) { return createComboButton(parent, SWT.PUSH, combo); }

    private static Button createComboButton(Composite parent, int type, final Combo combo) {
    	final Button button = new Button(parent, type);

    	if (combo != null) {
	    	combo.addSelectionListener(new SelectionListener() {
	
				public void widgetDefaultSelected(SelectionEvent event) {
				}
	
				public void widgetSelected(SelectionEvent event) {
					// A disabled combo forces the button off even when an item is still selected.
					// Otherwise the button is on only while some item is selected, since
					// getSelectionIndex returns -1 when none is.
					if (!combo.isEnabled())
					{
						button.setEnabled(false);
					}
					else
					{
						button.setEnabled(combo.getSelectionIndex() != -1);
					}
				}
	    		
	    	});
	    	
	    	// This is the initial sync: the listener only fires on later selections, so without it
	    	// a combo that already has a selection would leave the button in the wrong state.
	    	button.setEnabled(combo.getSelectionIndex() != -1);
    	}
    	return button;
    }

    public static Button createTableButton(Composite parent, ColumnViewer tableViewer) { return createViewerButton(parent, SWT.PUSH, tableViewer); }   

    /**
     * Enables the button only when exactly one element is selected, so an empty or multi-element
     * selection disables it. A selection that is not an IStructuredSelection leaves the current
     * state unchanged.
     */
    private static Button createViewerButton(Composite parent, int type, ColumnViewer viewer) 
    {
    	final Button button = new Button(parent, type);

    	if (viewer != null) 
    	{
    		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
    			public void selectionChanged(SelectionChangedEvent event) {
    				ISelection sel = event.getSelection();
    				if (sel instanceof IStructuredSelection) {
						button.setEnabled(((IStructuredSelection)sel).size()==1);
					}
    			}
    		});
    		
    		ISelection sel = viewer.getSelection();
			if (sel instanceof IStructuredSelection) {
				button.setEnabled(((IStructuredSelection)sel).size()==1);
			}
    	}
    	return button;
    }

    /**
     * Same behaviour as createTableButton: enabled only while a single row is selected.
     */
    public static Button createSingleSelectionTableButton(Composite parent, TableViewer table) {
    	return createViewerButton(parent, SWT.PUSH, table);
    }
    
    public static Button createMultipleSelectionTableButton(Composite parent, TableViewer table) { 
    	return createMultipleSelectionTableButton(parent, SWT.PUSH, table); 
	}
	
    /**
     * Enabled as soon as one or more rows are selected, counted directly on the underlying Table
     * rather than taken from the event's selection.
     */
    private static Button createMultipleSelectionTableButton(Composite parent, int type, TableViewer table) {

    	final Button button = new Button(parent, type);
    	
    	if (table != null) {
    		final Table t = table.getTable();
    		table.addSelectionChangedListener(new ISelectionChangedListener() {
	    		public void selectionChanged(SelectionChangedEvent event) {
	    			button.setEnabled(t.getSelectionCount() > 0);
	    		}
	    	});
    		
    		button.setEnabled(t.getSelectionCount() > 0);
    	}
    	return button;
    }
    
    public static Button createIconButton(Composite parent, String iconId) {
    	Button b = new Button(parent, SWT.PUSH);
    	b.setImage(Images.getImageRegistry().get(iconId));
    	return b; 
    }

    public static Button createBrowseButton(Composite parent) { 
    	final Button b = new Button(parent, SWT.PUSH);
    	b.setText("Browse..."); 
    	return b;
    }

    public static Button createBrowseButton(Composite parent, String tip) { 
    	Button b = createBrowseButton(parent); 
    	b.setToolTipText(tip);
    	return b;
    }

    public static Button createButton(Composite parent, String text) { 
    	Button b = new Button(parent, SWT.PUSH); 
    	b.setText(text);
    	return b;
    }

	public static Text createTextField(Composite parent, int align, boolean editable) {
	    Text text = createTextField(parent);
	    text.setLayoutData(new GridData(align));
	    text.setEditable(editable);
	    return text;
	}

	private static Text createTextField(Composite parent) {
	    final Text t = new Text(parent, SWT.BORDER | SWT.SINGLE);
	    t.addMouseListener(new MouseAdapter() {
	    	public void 	mouseDoubleClick(MouseEvent e)
	    	{
	    		t.selectAll();
	    	}
	    });
	    
	    t.addKeyListener(new KeyAdapter() {
	    	public void keyPressed(KeyEvent e)
	    	{
	    		// The modifier must match exactly. Ctrl+A gives stateMask CONTROL and selects all,
	    		// while Ctrl+Shift+A gives CONTROL|SHIFT, fails the equality and is ignored.
	    		if ((e.stateMask == SWT.COMMAND || e.stateMask == SWT.CONTROL) && (e.keyCode == 'a' || e.keyCode == 'A'))
	    		{
	    			t.selectAll();
	    		}
	    	}
	    });
	    
		return t;
	}

}
