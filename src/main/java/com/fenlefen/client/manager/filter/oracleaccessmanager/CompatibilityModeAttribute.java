package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.es.Value;

import java.util.Hashtable;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/** Compatibility mode combo attribute 
 * 
 */
public class CompatibilityModeAttribute extends ComboAttribute {

	/** indicates if this attribute fires the selection event or not */
	boolean fireEvent = false;

	/** Compatibilty mode values */
	public static final String CM_OAM_10G = "OAM_10G";
	/**
	 * These values are what gets stored; the labels below are only shown in the combo.
	 */
	public static final String CM_OAM_11G = "OAM_11G";

	/** Compatibilty mode labels */
	public static final String OAM_10G = "OAM 10g";
	public static final String OAM_11G = "OAM 11g";
	
	/** The field name */
	public static final String COMPATIBILITY_MODE_FIELD = "compatibilityMode";

	/** static hash table made of labels and values of the combo attribute */
	private static final Hashtable items = new Hashtable();
	
	static	{
		items.put(OAM_10G, CM_OAM_10G);
		items.put(OAM_11G, CM_OAM_11G);
	}
	
	
	/**
	 * @param parent
	 */
	public CompatibilityModeAttribute(Composite parent) {
		// Index 1 is chosen as the default, but items sit in a Hashtable whose order is not
		// defined, so index 1 is not sure to be OAM 11g.
		super(COMPATIBILITY_MODE_FIELD, parent, false);
		setItems(items);
		//default selection is the second item
		this.select(1);
	}
	
	public CompatibilityModeAttribute(Combo combo) {
		super(COMPATIBILITY_MODE_FIELD, combo, false);
		setItems(items);
		//default selection is the second item
		this.select(1);
	}
	
	/** 
	 * 
	 * @param fire flag to set if the attribute fires the selection event
	 */
	public void setFireSelectionEvent(boolean fire) {
		this.fireEvent = fire;
	}
	
	@Override
	public boolean initialize(Value value) {
		boolean success = super.initialize(value);
		if (fireEvent)
			fireSelectionEvent(combo);
		return success;
	}
	

}
