/*
 * Builds a circuit chain table for the page, which must also be a CircuitChainTable.CCTContext or
 * the cast throws ClassCastException. The table takes the element's "flavor", optional
 * orderability and capabilities, creates its UI in the parent and is handed to the context.
 * Returns null rather than a control.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.filter.CircuitChainTable;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class CircuitChainTableCreator extends AttributeCreatorBase implements AttributeCreator {

    @Override
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, 
	  	boolean environmentalizable) {
    	String flavor = e.getAttribute("flavor");
    	CircuitChainTable.CCTContext ctx = (CircuitChainTable.CCTContext) page;
    	CircuitChainTable t = new CircuitChainTable(ctx, flavor);
    	String orderable = e.getAttribute("setOrderable");
    	// A missing attribute reads as an empty string under DOM, so the length checks skip unset
    	// options; new Boolean(...) is true only for "true" ignoring case.
    	if (orderable.length() > 0) {
    	    t.setUserOrderable(new Boolean(orderable));
    	}
    	String buttons = e.getAttribute("setCapabilities");
    	if (buttons.length() > 0) {
    	    t.setCapabilities(buttons);
    	}
    	t.createUI(parent);
    	ctx.setTable(t);
    	return null;
    }

}
