/*
 * Creates an HTTP status table attribute for the element's field, builds its UI under parent and
 * registers it with the page.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.filter.net.HTTPStatusTableAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class HTTPStatusTableAttributeCreator extends AttributeCreatorBase implements AttributeCreator
{
	public Control createControl(final Composite parent, Element e, EntityContext page, UiRenderer renderer, boolean environmentalizable)
	{
		 HTTPStatusTableAttribute httpAttr = new HTTPStatusTableAttribute(e.getAttribute("field"), page.getManager());
	     httpAttr.setEnvironmentalizable(environmentalizable);
	     // tableHeight is applied before createUI runs; a non-numeric value makes Integer.parseInt
	     // throw NumberFormatException.
	     if (e.hasAttribute("tableHeight"))
	    	 httpAttr.setTableHeight(Integer.parseInt(e.getAttribute("tableHeight")));
	     httpAttr.createUI(parent);
	     addAttribute(page, httpAttr, e.getAttribute("required"));
	     return httpAttr.getControl();
	}
}
