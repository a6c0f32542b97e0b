/*
 * Contract for widgets that hold an entity reference: set or read the key, report whether one is
 * set, and convert to and from Values.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Value;

import org.eclipse.swt.widgets.Control;

public interface IReferenceAttribute {

	public void setPK(ESPK pk);
	
	/**
	 * Get the currently selected Reference
	 */
	public ESPK getReference();
	
	public boolean hasValue();
	 
	public Control getControl();
	
	public Value getCurrentValue();
	public Value[] getCurrentValuesArr();
	
	public boolean initialize(Value value);
}
