package com.fenlefen.client.manager.attr;

import com.fenlefen.es.Value;

import java.util.Vector;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A Button control.  Enabled/Disabled on/off and selected/isSelected are 
 * the same thing.  Set the states of the button by setOn and setOff.  For
 * true/false there are 2 possible values for true and false.
 */
public class ButtonAttribute extends ScreenAttributeBase
{
	Vector listeners = new Vector();
	Button button = null;
	/**
	 * These defaults are used for the stored value unless setOn, setOff or setOnOff change them.
	 */
	String on = "1";
	String off = "0";
    
        /**
         * Wraps an existing button.
		 *
         * @param fieldName the name of the attribute.
         * @param button the button to wrap.
         */
	public ButtonAttribute(String fieldName, Button button) 
	{	
		super( fieldName );
		this.button = button;
		addEnvironmentalizationSupport(button);
	}
	/**
	 * Creates a new button with the given style.
	 */
	public ButtonAttribute( String fieldName, Composite parent, int flags ) 
     {
		super( fieldName );
		button = new Button( parent, flags );
		addEnvironmentalizationSupport(button);
	}
	/**
	 * @param editable true to be Enabled
	 */
 	public void setEnabled(boolean editable) 
	{
		button.setEnabled( editable );
	}
	/**
	 * @return true if Enabled
	 */
	public boolean getEnabled() 
	{
		return button.getEnabled();
	}
	/**
	 * AddSelectionListener
	 * @param listener
	 */
	public void addSelectionListener(SelectionListener listener ) 
    {
		button.addSelectionListener(listener);
		listeners.add( listener );
	}
	/**
	 * RemoveSelectionListeners
	 */
	public void removeSelectionListeners(  ) 
	{
		// Only listeners added through this class are removed. Listeners added to the button
		// directly stay attached.
		for(int i=0;i<listeners.size();i++)
			button.removeSelectionListener((SelectionListener)listeners.get(i));
		listeners = new Vector();
	}
	/**
	 * RemoveSelectionListener
	 * @param listener
	 */
	public void removeSelectionListener( SelectionListener listener ) 
	{
		listeners.remove(listener);
		button.removeSelectionListener(listener);
	}
	/**
	 * Set's the button text and the ScreenAttributeBaseDisplayname.
	 * @param text
	 */
	public void setText(String text) 
	{
		button.setText(text);
		setDisplayName(text);
	}
	/**
	 * Set's the on and off values for true/false
	 * @param on
	 * @param off
	 */
	public void setOnOff(String on,String off) 
	{
		this.on = on;
		this.off = off;
	}
	/**
	 * Sets what the enabled value is when isSelected() == true.
	 * @param on
	 */
	public void setOn(String on) 
	{
		this.on = on;
	}
	/**
	 * Sets what the disabled value is when isSelected() == false.
	 * @param off
	 */
	public void setOff(String off) 
	{
		this.off = off;
	}
	/**
	 * @see ScreenAttributeBase
	 */
	public boolean initialize(Value init) 
{
	    String text = init.getData();
	    if (text == null)
			text = "";
	    // Besides the on value, common true words such as y, yes, t, true, on and 1 select the
	    // button, ignoring case. Anything else, including null, clears it.
	    if(text.equals(on) || isOn(text))
			setSelected(true);
	    else
			setSelected(false);
		return true;
	}
    /**
     * Return true if the string passed is on the set of strings corresponding to true
     */
    public boolean isOn(String str) 
    {
        if (str == null) return false;
        if (str.equalsIgnoreCase("y")) return true;
        if (str.equalsIgnoreCase("1")) return true;
        if (str.equalsIgnoreCase("yes")) return true;
        if (str.equalsIgnoreCase("t")) return true;
        if (str.equalsIgnoreCase("true")) return true;
        if (str.equalsIgnoreCase("on")) return true;
        return false;
    }
	/**
	 * This is used when editing and the state of the button may be chainged explicitly.
	 * @param flag the state to set for isSelected().
	 */
	public void setSelected(boolean flag) 
	{
		// The problem is that if the atribute isn't initialized it would apparently take away the value
		// from the database when isSelected().getValue() was called, even though the control hasn't been modified
		// so force a fire and set the inited to true
		if(!isInitialized()) {				
			button.setSelection(flag);
			fireSelectionEvent(button);
		} else {
			boolean currentSelect = button.getSelection();
			if(currentSelect != flag) {
				button.setSelection(flag);
				fireSelectionEvent(button);
			}
		}
		// Set after the event has fired, so listeners still see the not-yet-initialised state.
		inited = true;
	}
	public Control getControl() 
	{
		return button;
	}
	/**
	 * Returns the on or off value depending upon isSelected().
	 * @return the real value for the isSelected() state.
	 */
	public Value getCurrentValue() 
	{
		if(button.getSelection())
			return new Value( on );
		else 		
			return new Value( off );
	}
	/**
	 * ButtonAttribute always has a value.
	 * @return true always.
	 */
	public boolean hasValue() 
	{
		return true;
	}
	/**
	 * Tells you if the button is selected
	 * @return true if the button is checked.
	 */
	public boolean isSelected() 
	{
		return button.getSelection();
	}
	/**
	 * dependent component to enable
	 */
	private Composite dependentComponent;
	/**
	 * <p>Has a dependent component.  Enable or disable it wrt selection.
	 * </p>
	 * @param c the component to enable or disable depending on the selection state.
	 */
	public void setDependentComponent(Composite c) 
    {
        dependentComponent = c;
        // The dependent component follows the selection state, but the button itself is re-enabled
        // because enableChildren may have disabled it.
        button.addSelectionListener( new SelectionAdapter() { public void widgetSelected(SelectionEvent se) {
                dependentComponent.setEnabled(button.getSelection());
                enableChildren(dependentComponent,button.getSelection());
                button.setEnabled(true); 
                }});
	}

}
