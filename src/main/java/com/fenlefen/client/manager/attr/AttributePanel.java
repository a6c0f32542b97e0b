/*
 * SWT composite that passes all attribute bookkeeping to one ScreenAttributeHolder. Callers add
 * attributes, call init with an entity so the holder initializes from it, and call validateData to
 * have the holder check them. An optional EntityContext receives the holder whenever trackChange
 * is called; with none set, trackChange does nothing. getCommand returns null here.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;

/*
	A panel that can validate the current panel values.
*/
public abstract class AttributePanel extends Composite 
{
  ScreenAttributeHolder holder = new ScreenAttributeHolder();
  
  Entity entity = null;
  
  EntityContext changeTracker = null;

  public String getTitle() {
	    return "";
	} 

  public AttributePanel( Composite parent, int style ) {
        super( parent, style );
  }
  
  public void init( Entity entity ) { 
		this.entity = entity;
		// The entity is stored before the holder is initialized, so getEntity returns it even if
		// the holder's initialization throws.
		holder.initialize( entity );
  }


  public boolean validateData() {
     return holder.validateAttrs();
  }
  
  public Command getCommand( EntityStore es ) {
     return null;
  }

  public Entity getEntity() {
     return entity;
  }
  
  public ScreenAttributeHolder getAttributeHolder() {
     return holder;
  }

  public void addRequiredAttribute( ScreenAttribute attr ) {
   	  // The required flag is set before the attribute reaches the holder, so validateAttrs sees it
   	  // from the start.
   	  attr.setRequired(true);
      addAttribute(attr);
  }

  public void addAttribute( ScreenAttribute attr ) {
      holder.addAttribute( attr );
  }
  
  public void removeAttribute( ScreenAttribute attr ) {
      holder.removeAttribute( attr );
  }
  
  public ScreenAttribute getAttribute( String fieldName ) {
     return holder.getAttribute( fieldName );
  }
  
  public Vector getAttributes() {
     return holder.getAttributes();
  }
  
  public Vector getFieldValues() {
     return holder.getFieldValues();
  }
  
  public void trackChange() {
	if(changeTracker!=null)
		changeTracker.trackChange(holder);
 }
 
  public void setChangeTracker( EntityContext changeTracker ) {
	this.changeTracker = changeTracker;
	}
}
