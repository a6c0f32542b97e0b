/*
 * Creates an XPath attribute bound to the element's field, using the page's Manager and the
 * xpathGroup value, laid out across span columns and registered with the page under the required
 * flag. The label is translated and handed to the attribute itself rather than built as a separate
 * Label, so an element without one passes null.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class XPathAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl(Composite parent, Element e,
			EntityContext page, UiRenderer r, boolean environmentalizable) {
		String label = null;
		
		if ( e.hasAttribute("label")) {
			// The cast assumes the page is a FenlefenPage; any other EntityContext throws
			// ClassCastException.
			label = ((FenlefenPage)page).translate(e.getAttribute("label"));
		}
		// The xpathGroup value is passed as written, without translation.
		XPathAttribute xpathAttribute = new XPathAttribute( e.getAttribute("field"),parent, page.getManager(),e.getAttribute("xpathGroup"),label );
		xpathAttribute.setLayoutData(SWTUtil.getHorizontalSpanGrid( UiUtil.getInt( e.getAttribute( "span" ) ,1)));
		addAttribute( page, xpathAttribute, e.getAttribute( "required" ));
		return xpathAttribute.getControl();
	}

}
