package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;

import org.eclipse.swt.widgets.Composite;

/**
 * An attribute class to allow a value to be dynamically created.
 */
public abstract class AddEditDeleteAttribute extends AddEditDeleteNoButtonsAttribute
{
	public AddEditDeleteAttribute(String name, Composite topComp, Manager manager, String labelText, int style)
	{
		super(name, topComp, manager, labelText, style); 
		// These repeat what the super constructor already set; createUI then reads them, including
		// labelText.
		this.manager = manager;
		this.labelText = labelText;
		this.style = style;

		// Builds the UI with no indent and the add/edit/delete bar, so the combo exists as soon as
		// the object is constructed.
		createUI(topComp, 0, true);
	}
}
