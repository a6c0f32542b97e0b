/*
 * Creates a WS-Security policy layout attribute bound to the element's field, preceded by a label
 * when the element has one, and registers it with the page under the required flag. No layout data
 * is set here, so the control keeps whatever its attribute class gives it.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.filter.contentfiltering.WsSecurityPolicyLayoutAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class WsSecurityPolicyLayoutAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
	        //check to see if a label is required
			if( e.hasAttribute("label")) {
				LabelCreator l = new LabelCreator();
				l.createControl(parent,e,page,r, false);
			}
			WsSecurityPolicyLayoutAttribute wsLayoutAttr = new WsSecurityPolicyLayoutAttribute( e.getAttribute("field"),parent );
			addAttribute( page, wsLayoutAttr, e.getAttribute( "required" ));
	        return wsLayoutAttr.getControl();
	}
}
