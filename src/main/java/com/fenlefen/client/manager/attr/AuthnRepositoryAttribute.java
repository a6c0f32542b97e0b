/*
 * Screen-attribute holder that keeps a Manager and a KeyHolder for subclasses. At construction it
 * builds a one-column grid Composite under the parent and assigns it to the inherited container
 * field. getChildEnityCommand returns null here.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class AuthnRepositoryAttribute extends ScreenAttributeHolder
{
  Manager manager = null;
  KeyHolder holder = null;
  
  public AuthnRepositoryAttribute( String fieldName, Manager manager, Composite parent, KeyHolder holder ) {
		super( fieldName );
		this.manager = manager;
		this.holder = holder;
		// The control is built inside the constructor, so parent must already be a usable
		// composite when this object is created.
		createControl( parent );
	}
	
	public KeyHolder getKeyHolder() {
		return holder;
	}
	
	protected Manager getManager() {
	    return manager;
	}
   /*
	Create the control.
   */
	public void createControl( Composite parent ) 
{
	container = new Composite( parent, SWT.NONE );
	GridLayout layout = new GridLayout();
	layout.numColumns = 1;  
	container.setLayout(layout);
	container.setLayoutData(getFillSpanGrid(1));
   }
   
   
   
 public FenlefenCompoundCommand getChildEnityCommand( KeyHolder eastore ) {
   	  return null;  
  }
}
