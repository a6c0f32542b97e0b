/*
 * A number field that stores milliseconds but shows seconds. initialize divides the stored value
 * by 1000 for display, and getText multiplies the entered number by 1000 on the way out. Values
 * that contain wildcard expressions pass through unchanged in both directions, and empty input
 * stays empty.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.el.Selector;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class MilliSecondsToSecondsAttribute extends NumberAttribute {

    public MilliSecondsToSecondsAttribute(String fname, Composite parent) {
	super(fname, parent);
    }

    public MilliSecondsToSecondsAttribute(String fname, Composite parent, int width) {
	super(fname, parent, width);
    }

    public MilliSecondsToSecondsAttribute(String fname, Text t) {
	super(fname, t);
    }

    @Override
    public boolean initialize(Value value) {
        String str = value.getData();
        if ((str != null) && (str.length() > 0)) {
	    Selector wild = new Selector(str, String.class);
	    if (wild.containsWildcards()) {
		setText(str);
		return true;
	    }
	    try {
		Integer v = new Integer(str);
		// Integer division drops the remainder before Math.round sees it, so "2500" displays as 2.
		int i = Math.round(v.intValue() /  1000);
		setText(Integer.toString(i));            
	    } catch (NumberFormatException nfe) {
		Trace.error(nfe);
		setText(str);
	    }
	}
	else
            setText("");
        return true;
    }
    
    /**
     * For example, "3" returns "3000". A non-number shows an error box and returns an empty
     * string, so reading the text can open a dialog.
     */
    public String getText() {
	String txt = super.getText();
        if ((txt != null) && (txt.length() > 0)) {
	    Selector wild = new Selector(txt, String.class);
	    if (wild.containsWildcards())
		return txt;

	    try {
		Integer v = new Integer(txt);
		int i = Math.round(v.intValue() * 1000);
		return Integer.toString(i);
	    } catch (NumberFormatException nfe) {
		Trace.error(nfe);
	        MsgBox.showError(___3("INVALID_NUMBER_ENTERED_ERROR", getDisplayName(), txt));
		return "";
	    }
	}
	return txt;
    }
}
