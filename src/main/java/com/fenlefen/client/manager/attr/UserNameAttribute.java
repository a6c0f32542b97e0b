package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.ListUserCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Provides an attribute class that encapsulates a ListUserCombo, which lets the user 
 * select from a list of users (internal, or config file)
 * 
 */
public class UserNameAttribute extends ScreenAttributeBase
{
  protected ListUserCombo userCombo = null;
  protected Manager manager = null;

  /**
    * Create a user name choice attribute
    * @param parent the parent widget
    * @param manager a handle to the main Manager class
    */
  public UserNameAttribute (Composite parent, Manager manager)
  { 
    // Uses the attribute name "name".
    this("name", parent, manager);
  }

  /**
    * Create a user name choice attribute
    * @param name the name for this attribute
    * @param parent the parent widget
    * @param manager a handle to the main Manager class
    */
  public UserNameAttribute (String name, Composite parent, Manager manager)
  { 
    super (name);
    this.manager = manager;
    // 0xffff is the privilege mask used when no privilege is given.
    setItems(parent, 0xffff);
  }

  /**
    * Create a user name choice attribute
    * @param name the name for this attribute
    * @param parent the parent widget
    * @param privilege an int giving the privileges that need to be granted to appear in the list
    * @param manager a handle to the main Manager class
    */
  public UserNameAttribute (String name, Composite parent, int privilege, Manager manager)
  { 
    super (name);
    this.manager = manager;
    setItems(parent, privilege);
  }

  public UserNameAttribute(Composite parent, int privilege, Manager manager)
  {
    super("name");
    this.manager = manager;
    setItems(parent, privilege);
  }

  /**
    * Set the required items in the list of users in the combo
    * @param parent
    * @param privilege
    */
  public void setItems(Composite parent, int privilege)
  {
    // Called from the constructors, so subclasses that override it run before their own
    // construction finishes; manager must already be set.
    userCombo = new ListUserCombo(parent, SWT.READ_ONLY, privilege, manager);
  }

  /**
    * Dispose the ListUserCombo, invoked from the Screen during an application shutdown
    */
  public void dispose() {
    userCombo.dispose(manager);
  }

  /**
     * Returns true if the currently selected username is not null
     */
   public boolean hasValue ()
   {
     Value value = getCurrentValue ();
     if (value == null) return false;

     // An unselected combo yields the ES_NULL_PK value, which counts as no value.
     return ! value.equals (new Value (EntityStore.ES_NULL_PK));
   }

  /**
	 * Initialises the dropdowns contained by this attribute based on the Value that
	 * is passed in. Essentially, the values in the dropdown(s) will be set to the
	 * correct value
	 * @param value the Value holding the initial state
	 * @return true if everything was loaded properly, false otherwise
	 */
  @Override
  public boolean initialize(Value value) 
  {
    // A null value or a null key leaves the current selection untouched.
    if (value == null) return true;
    ESPK val = value.getRef ();
    // Compares by identity with ES_NULL_PK, not by equals.
    if (val != null && val != EntityStore.ES_NULL_PK)
    {
      userCombo.selectData (val);  
      // ensure the change listener is notified if the ListUserCombo
      // is changed by this selection, as it needs to know if the other attributes of the filter
      // need changing too
      userCombo.fireSelectionEvent ();
    }
    return true;
  }

 /**
	 * Permits access to the text inside the drop down list
	 * @return the text string held inside the combo box
	 */
  @Override
  public String getText ()
  {
    return userCombo.getCombo ().getText ();
  }

  /**
	 * Allows this text field to be disabled
	 */
  @Override
  public void setEnabled (boolean enabled)
  {
    // Disabling clears the shown text.
    if (!enabled) userCombo.getCombo().setText("");
    userCombo.getCombo().setEnabled (enabled);
  }

  public void select(int sel) {userCombo.getCombo().select(sel);}

  /**
     * The returned control is the drop down combo inside the UserNameAttribute
     * object
     */
  @Override
  public Control getControl ()
  {
    // Returns the whole ListUserCombo, not the inner combo that listeners and text come from.
    return userCombo;
  }

    /**
     * Add a selection listener to this attribute (on the inner ListUserCombo)
     */
    @Override
    public void addSelectionListener (SelectionListener listener) 
    {
      userCombo.getCombo ().addSelectionListener (listener);
    }
    
 	/**
	 * Returns the current state held in this filter in the form of a Value object
	 */
    @Override
    public Value getCurrentValue ()
	{
      ESPK data = null;
      try
      {
        // Any failure reading the selection is logged and treated as no selection.
        data = (ESPK)userCombo.getData ();
      
        if (data != null) return new Value (data);
      }
      catch (Exception e) {
    	  e.printStackTrace();
          Trace.error("Error getting current value for UserNameAttribute ");
      }
      
      return new Value (EntityStore.ES_NULL_PK);
	}
}
