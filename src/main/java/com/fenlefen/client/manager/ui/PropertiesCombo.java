package com.fenlefen.client.manager.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Combo whose displayed strings each map to a hidden value stored in props.
 */
public class PropertiesCombo extends Composite
{
	Combo combo = null;
	boolean includeBlank = false;

	/**
	 * Raw table: keys must be Strings, and display text is the lookup key.
	 */
	Hashtable props = new Hashtable();
	
	public PropertiesCombo( Composite parent, int style ) {
		this( parent, style, false );
	}
	
	public PropertiesCombo( Composite parent, int style, boolean includeBlank ) {
		super ( parent, SWT.NONE );
		this.includeBlank = includeBlank;
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.numColumns = 1;
		layout.marginRight = 5;
		setLayout( layout );
		
		combo = new Combo( this, style );
		
		GridData gridData = new GridData ();
		gridData.horizontalIndent = 0;
		gridData.verticalIndent = 0;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		combo.setLayoutData( gridData );
	}
	
	public void fireSelectionEvent() {
		Util.fireSelectionEvent(getCombo());
	}

	public Combo getCombo() {
		return combo;
	}
	
	/**
	 * This method is used to add a string and a hidden value.  The string is
	 * added to the drop down control and the hidden value can be retrieved 
	 * based on the string.
	 * 
	 * @param name String to add to the drop down control
	 * @param value Hidden information that is linked to the string added to the drop down control
	 */
	public void setItem( String name, Object value ) {
		if ( !combo.isDisposed() ) {
			props.put( name, value );
			// Duplicate names are added to the list again, while the table keeps only the last
			// value.
			combo.add( name );
		}
	}
	
	/**
	 * This method is used to set the items for the drop down control.  Each
	 * key is added to the drop down control and the value is stored as information
	 * that can be retrieved based on the key's string value. 
	 * 
	 * @param props Hashtable of String : Object pairs
	 */
	public void setItems ( Hashtable props ) {
		if ( !combo.isDisposed() ) {
			// The caller's table is kept rather than copied, so later changes to it show in
			// lookups.
			this.props = props;
			combo.removeAll();
			if ( includeBlank )
			{
				// The blank entry has no mapping, so getData returns null for it.
				combo.add( "" );
			}
			// Items are shown in sorted key order, not in table order.
			TreeSet treeSet = new TreeSet( props.keySet() );
			Iterator it = treeSet.iterator();
			while ( it.hasNext() ) {
				String key = (String)it.next();
				combo.add( key );
			}
		}
	}
	
	/**
	 * This method is used to select the drop down control item based on the
	 * String value displayed
	 * @param display String to select in the drop down control
	 */
	public void selectItem( String display ) {
		if ( !combo.isDisposed() ) {
			int index = combo.indexOf( display );
			if ( index != -1 ) {
				combo.select(index);
			}
		}
	}

	/**
	 * This method is used to select the drop down control item based on the
	 * unique key value displayed
	 * @param hidden unique key to select in the drop down control
	 */
	public void selectItemUsingHiddenValue( Object hidden ) {
		if ( !combo.isDisposed() ) {
			Enumeration keys = props.keys();
			while ( keys.hasMoreElements() ) {
				String key = (String)keys.nextElement();
				Object val = props.get( key );
				// A null hidden value throws here; each match selects and fires a selection event.
				if ( hidden.equals(val) ) {
					int index = combo.indexOf( key );
					if ( index != -1 ) {
						combo.select(index);
						Util.fireSelectionEvent(combo);
					}
				}
			}
		}
	}

	/**
	 * This method is used to select the drop down control item based on the
	 * data value displayed
	 * @param data unique value to select in the drop down control
	 */
	public void selectData( Object data ) {
		selectItemUsingHiddenValue( data );
	}

	/**
	 * This method is used to set the text value of to the drop down control
	 * @param text String to add for the drop down control
	 */
	public void setText( String text ) {
		if ( !combo.isDisposed() ) {
			int index = combo.indexOf( text );
			// Unknown text is appended as a new item that has no hidden value.
			if ( index == -1 ) {
			    combo.add(text);
				index = combo.indexOf(text);
			}
			combo.select( index );
		}
	}

	public Object getData() {
		String selected = getDisplayValue();
		return props.get( selected );
	}

	public Object getData( String displayValue ) {
		return props.get( displayValue );
	}

	public String getDisplayValue() {
		return combo.getText();
	}
	
	public void addSelectionListener( SelectionListener listener ) {
		if ( !combo.isDisposed() ) {
			combo.addSelectionListener( listener );
		}
	}

	public boolean isInsert() {
		String txt = getDisplayValue();
		// True when the shown text has no mapping, such as typed text or the blank entry.
		return !props.containsKey( txt );
	}

	public void enableChild( Control child, boolean enable )
	{
		// Disabling clears buttons, combos and text fields; enabling leaves their values as they
		// are.
		if ( child instanceof Button && !enable )
		{
			((Button)child).setSelection( false );
		}
		
		if ( child instanceof Combo && !enable )
		{
			((Combo)child).setText("");
		}
		
		if ( child instanceof Text && !enable )
		{
			((Text)child).setText("");
		}
		child.setEnabled( enable );
	}

	public void enableChildren( Control[] kids, boolean enable )
	{
		if ( kids != null && kids.length > 0 ) {
			for( int i = 0; i < kids.length; i++ ) {
				Control child = kids[i];
				enableChild( kids[i], enable );

				// Recurses so nested composites are disabled all the way down.
				if ( child instanceof Composite ) {
					enableChildren( ((Composite)child).getChildren(), enable );
				}
			}
		}
	}

	public void setEnabled( boolean enabled ) {
		enableChildren( getChildren(), enabled );
	}
	
	public void clear() {
		combo.deselectAll();
		combo.setText("");
	}
}
