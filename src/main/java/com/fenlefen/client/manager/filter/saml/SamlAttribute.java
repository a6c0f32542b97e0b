/*
 * Offers a SAML version combo stored under samlVersion. It is filled from a fixed table that maps
 * the labels 1.0, 1.1 and 2.0 to the stored values 10, 11 and 20. Both constructors fill it and
 * select index 1.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.es.Value;

import java.util.Hashtable;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SamlAttribute extends ComboAttribute implements SamlConstants {
    boolean fireEvent = false;

    private static final Hashtable items;
    static {
		items = new Hashtable();
		items.put("1.0", new Integer(10).toString());
		items.put("1.1", new Integer(11).toString());
		items.put("2.0", new Integer(20).toString());
    }

    public SamlAttribute(Composite parent) {
    	super("samlVersion", parent, false);
		setItems(items);
		select(1);
    }

    public SamlAttribute(Combo combo) {
    	super("samlVersion", combo, false);
		setItems(items);
		select(1);
    }

    public void setFireSelectionEvent(boolean fire) {
        fireEvent = fire;
    }

    /**
     * When enabled through setFireSelectionEvent, loading a value also fires a selection event, so
     * listeners react to the loaded version. The base result is returned in either case.
     */
    public boolean initialize(Value value) {
        boolean success = super.initialize(value);
        if (fireEvent) fireSelectionEvent(combo);
        return success;
    }
}
