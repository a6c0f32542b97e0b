/*
 * Builds a read-only combo box with a stack of panels below it, one panel for each panel child
 * element of the declaration. Choosing a combo entry brings the panel registered under that value
 * to the top of the StackLayout. The UiRenderer renders each panel into the stack composite, and
 * the combo items map each panel's localized label to its value. While panels render, the page's
 * attribute names are captured before and after each one to collect the screen attributes each
 * panel added.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

/**
 * 
 * A combo box attribute, loaded with panels and changes the combo box
 * selection, switches out to a corresponding panel
 * 
 *
 */
public class ComboStackPanelCreator extends AttributeCreatorBase implements AttributeCreator
{
	/**
	 * Holds the last non-null combo text seen by a selection listener, shared by every combo this
	 * creator instance builds.
	 */
	String selection = "";

    @SuppressWarnings("unchecked")
	public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer renderer, boolean environmentalizable)
    {
        Label label = null;
        if (e.hasAttribute("label"))
        {
            LabelCreator labelCreator = new LabelCreator();
            label=labelCreator.createControl(parent, e, page, renderer, false);
        }
        // field names the bound attribute, and READ_ONLY limits the user to picking existing
        // items.
        final ComboAttribute ca = new ComboAttribute(e.getAttribute("field"), parent, SWT.BORDER | SWT.READ_ONLY, false);
        ca.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));
        ca.setLabel(label);
        addAttribute(page, ca, e.getAttribute("required"));
        
        // The combo and the stack composite both take the element's span, which falls back to 1.
        Composite stackPanel = new Composite(parent,SWT.NONE);
        final StackLayout stackLayout = new StackLayout();
        stackPanel.setLayout(stackLayout);
        stackPanel.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));
        
        final Hashtable<String,Composite> valueToPanel = new Hashtable<String,Composite>();
        
        // Text that matches no panel value leaves the current top panel in place, but trackChange
        // still runs on every selection, including when the text is null.
        ca.addSelectionListener(new SelectionListener(){
				public void widgetSelected(SelectionEvent e) {
					String value = ca.getText();
					if(value != null) {
						selection = value;
						
						Composite panel = valueToPanel.get(value);
						if(panel != null){
		                    stackLayout.topControl = panel;
		                    // StackLayout only shows the new topControl after the composite is
		                    // laid out again.
		                    stackPanel.layout();
						}
					}
					page.trackChange(ca);
				}
				public void widgetDefaultSelected(SelectionEvent e) { }        	
            }
        );
        
        final Hashtable<String, ScreenAttributeHolder> valueToAttributes = new Hashtable<String, ScreenAttributeHolder>();
        // Captured once before any panel renders, so each panel's set is measured from this
        // snapshot: names [a] before, [a,b] after the first panel and [a,b,c] after the second
        // give the panels {b} and {b,c}.
        ArrayList<String> initialAttrs = getAttrs(page.getAttributes());
        
        Hashtable<String,Object> displayNameToValue = new Hashtable<String,Object>();
        for (Element elem : UiUtil.getChildElements(e)) {
            if (elem.getLocalName().equals("panel")) {
                // parseDoc returns the composite built for this panel inside stackPanel; a
                // repeated value attribute replaces the earlier panel in the map.
                Composite c=renderer.parseDoc(elem,stackPanel);
                String value = elem.getAttribute("value");
    			valueToPanel.put(value, c);
    			// Two panels with the same localized label collide, and the later panel's value
    			// wins.
    			displayNameToValue.put(page.localize(elem.getAttribute("label")), value);
                ArrayList<String> currentAttrs = getAttrs(page.getAttributes());
    			valueToAttributes.put(value, getNewAttrs(initialAttrs,currentAttrs,page.getAttributes()));
            }
        }
        ca.setItems(displayNameToValue);

        return stackPanel;
    }
    
    /**
     * Collects distinct attribute names in first-seen order, so names [x, y, x] give [x, y].
     */
    ArrayList<String> getAttrs(ScreenAttributeHolder attrs) {        
    	ArrayList<String> attrNames = new ArrayList<String>();
		Vector<ScreenAttribute> current = attrs.getAttributes();
		for(int i = 0; i < current.size(); i++) {
			if(!attrNames.contains(current.get(i).getName())) {
				attrNames.add(current.get(i).getName());
			}
		}
    
    	return attrNames;
    }
    
    /**
     * Builds a holder with the attributes whose names are in current but not in orig, looked up by
     * name in attrs: orig [a, b] and current [a, b, c, d] give c and d. subtract removes one
     * occurrence per match, and the getAttribute check skips names already added.
     */
    @SuppressWarnings("unchecked")
	ScreenAttributeHolder getNewAttrs(ArrayList<String> orig, ArrayList<String> current, ScreenAttributeHolder attrs) {	
    	ScreenAttributeHolder delta = new ScreenAttributeHolder();
    	
    	ArrayList<String> diff = (ArrayList<String>) CollectionUtils.subtract(current, orig);
    	if(diff != null) {
	    	for(int i = 0; i < diff.size(); i++) {
	    		if(delta.getAttribute(diff.get(i)) == null) {
	    			delta.addAttribute(attrs.getAttribute(diff.get(i)));
	    		}
	    	}
	    	
	    	return delta;
	    }
    	
    	
    	return delta;
    }
}
