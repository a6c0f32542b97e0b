/*
 * Configures the shared entity dialog for property entities, either editing an existing entity or
 * creating a new one of a given type under a parent key holder; both constructors pass the same
 * title key.
 */
package com.fenlefen.client.manager.filter.oracle.oes.eleveng;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for editing a property entity.
 */
public class PropertyEditorDialog extends EntityContextAdapterDialog 
{
	/**
	 * Stays null until setFlavor is called; getFlavor returns it unchanged to subclasses and
	 * package code.
	 */
	private String flavor;
	
	public PropertyEditorDialog(Shell parentShell, Manager manager,
								 Entity selected){
		super(parentShell, "PROPERTY_DIALOG_TITLE", manager, selected);
	}
	
	/**
	 * Constructor used when adding a new value.
	 */
	 public PropertyEditorDialog(Shell parentShell, Manager manager,
	 							 EntityType type, KeyHolder parentKeyHolder)
	 {
		super(parentShell, "PROPERTY_DIALOG_TITLE", manager, type, parentKeyHolder);
	 }
	
	@Override
	public String getHelpID() {
		return null;
	}
		
	protected String getFlavor(){
		return this.flavor;
	}
	
	
	public void setFlavor(String flavor){
		this.flavor = flavor;
	}
	
	/**
	 * Returns exactly what the superclass finish returns and adds no checks of its own.
	 */
	public boolean performFinish(Entity entity){
		if (!super.performFinish(entity)) return false;
		return true;
	}
	

}
