/*
 * Creates a reference summary attribute for the element's field, optionally preceded by a label
 * and configured with comma-separated search and selectable type lists. It registers the attribute
 * with the page and records it with the renderer under the label attribute.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

/**
 * Used to view selectable references in ESPK.
 *
 */
public class ESPKReferenceSummaryAttributeCreator extends AttributeCreatorBase implements AttributeCreator
{
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer renderer, boolean environmentalizable)
	{    
        if (e.hasAttribute("label"))
        {
        	LabelCreator labelCreator = new LabelCreator();
        	labelCreator.createControl(parent, e, page, renderer, false);
        }
        
		// Both sets stay empty when their attributes are absent.
		Set<String> rest= new HashSet<String>();
		Set<String> selectableTypes = new HashSet<String>();
		
        if (e.hasAttribute("searches"))
        {
    	    // The split keeps surrounding spaces, so "a, b" yields "a" and " b"; the set drops
    	    // duplicates.
    	    List<String> searchTypes = Arrays.asList(e.getAttribute("searches").split(","));
			rest = new HashSet<String>(searchTypes);
        }
        
        if (e.hasAttribute("selectableType"))
        {
       	    List<String> types = Arrays.asList(e.getAttribute("selectableType").split(","));
       	    selectableTypes = new HashSet<String>(types);
        }
        
        // The dialog title is localized before it is passed in.
        ESPKReferenceSummaryAttribute rvd = ESPKReferenceSummaryAttribute
				.createScreenAttribute(parent, selectableTypes, e.getAttribute("field"), rest, page.getManager(),
						page.localize(e.getAttribute("dialogTitle")));
        rvd.setEnvironmentalizable(environmentalizable);
		// Layout data always fills and spans two columns, whatever span the element gives.
		rvd.getControl().setLayoutData(SWTUtil.getFillSpanGrid(2));
        addAttribute(page, rvd,e.getAttribute("required"));
        // Recorded under the raw label attribute, not its localized text.
        renderer.recordWidget(e.getAttribute("label"), rvd);
		return rvd.getControl();		
	}
}
