package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.user.ListUserKeyCombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The UserKeyAttribute works identically to the UserNameAttribute (it is a subclass)
 * but it uses a ListUserKeyCombo instead of a ListUserCombo
 * The only difference is in the method setItems
 */
public class UserKeyAttribute extends UserNameAttribute 
{
  /**
   * All constructors defer to UserNameAttribute, which calls the overridden setItems, so a
   * ListUserKeyCombo is built instead.
   */
  public UserKeyAttribute(Composite parent, Manager manager)
  {
	super(parent,manager);
  }
  
  public UserKeyAttribute(String name, Composite parent, Manager manager)
  {
	super(name,parent,manager);
  }

  public UserKeyAttribute(Composite parent, int privilege, Manager manager)
  {
	super(parent,privilege,manager);
  }
  
  public UserKeyAttribute(String name, Composite parent, int privilege, Manager manager)
  {
	super(name,parent,privilege, manager);
  }
 
  /**
   * Runs from the superclass constructor, before any field initialisers of this class are run.
   */
  public void setItems(Composite parent, int privilege)
  {
	userCombo = new ListUserKeyCombo(parent, SWT.READ_ONLY, privilege, manager);
  }
}
