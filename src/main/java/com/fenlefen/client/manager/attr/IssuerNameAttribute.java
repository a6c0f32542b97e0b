/*
 * A user key attribute that uses a ListUserDNameCombo and whose value is the combo's display text,
 * wrapped as a data Value.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.user.ListUserDNameCombo;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class IssuerNameAttribute extends UserKeyAttribute {

	public IssuerNameAttribute(String name, Composite parent,
			Manager manager) {
		super(name, parent, manager);
	}
	public IssuerNameAttribute(String name, Composite parent, int privilege,
			Manager manager) {
		super(name, parent, privilege, manager);
	}
	
	/**
	 * Replaces the inherited combo with a ListUserDNameCombo built for the given privilege.
	 */
	public void setItems(Composite parent, int privilege) {
		userCombo = new ListUserDNameCombo(parent, SWT.DROP_DOWN, privilege, manager);
	}
	
	public boolean initialize(Value value) {

		// A null value or null data leaves the combo as it is and still reports success.
		if (value == null)
			return true;
				
		String val = value.getData();
		if(val != null)
			userCombo.setText(val);
		
		return true;
	}

	public Value getCurrentValue() {
		String data = "";
		// Any failure while reading the combo, or a null display value, yields an empty data Value
		// instead of null.
		try {
			data = userCombo.getDisplayValue();
			if(data != null)
				return new Value(data);
		} catch (Exception e){
			Trace.error("Error getting current value for ListUserDAttribute ");
		}

		return new Value("");
	}

	@Override
	public boolean hasValue() {
		Value value = getCurrentValue();
		if (value == null) {
			return false;
		} else {
			// An empty string counts as no value, judged by Value equality with a fresh empty
			// Value.
			if ( value.equals(new Value("")))
				return false;
			else
				return true;
		}
	}	
}
