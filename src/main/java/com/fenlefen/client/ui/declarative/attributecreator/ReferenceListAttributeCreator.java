/*
 * Builds a ReferenceListAttribute from an element: an optional label first, then the attribute
 * built from the element's field, src and refName values and the page's manager. It spans the
 * requested number of grid columns and is registered on the page with the element's required flag.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ReferenceListAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

/**
 * This class creates a ReferenceListAttribute from a declarative UI element.
 */
public class ReferenceListAttributeCreator extends AttributeCreatorBase{

	@Override
	public Control createControl(Composite parent, Element e, EntityContext page,
			UiRenderer r, boolean environmentalizable) {
		if(e.hasAttribute("label")){
			LabelCreator l = new LabelCreator();
			l.createControl(parent, e, page, r, false);
		}
		String src = e.getAttribute("src");
		// Missing src or refName values are only logged; creation carries on either way.
		if(src == null){
			Trace.error("Could not retrieve value of 'src' attribute from ReferenceListAttribute.");
		}
		String refName = e.getAttribute("refName");
		if(refName == null){
			Trace.error("Could not retrieve value of 'refName' attribute from ReferenceListAttribute");
		}
		// The span value goes through UiUtil.getInt with 1 as its default.
		GridData gridData = SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1));
		ReferenceListAttribute rlAttr = new ReferenceListAttribute(e.getAttribute("field"), parent, page.getManager(), src, refName);
		rlAttr.setLayoutData(gridData);
		addAttribute(page, rlAttr, e.getAttribute("required"));
		return rlAttr.getControl();
	}

	
}
