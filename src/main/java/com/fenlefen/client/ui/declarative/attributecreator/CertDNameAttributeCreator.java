/*
 * Builds a certificate distinguished-name attribute bound to the element's "field", preceded by an
 * optional label. An optional "displayName" is translated before it is set, and the attribute is
 * registered with the page using the element's "required" value.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.CertDNameAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class CertDNameAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

    @Override
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r,
	    boolean environmentalizable) {
	// The label is created first so that it precedes the attribute's control among the parent's
	// children.
	if (e.hasAttribute("label")) {
	    // build the label
	    LabelCreator l = new LabelCreator();
	    l.createControl(parent, e, page, r, false);
	}

	CertDNameAttribute certDnameAttr = new CertDNameAttribute(e.getAttribute("field"), parent, page.getManager());
	certDnameAttr.setEnvironmentalizable(environmentalizable);
	if (e.hasAttribute("displayName"))
	    certDnameAttr.setDisplayName(page.translate(e.getAttribute("displayName")));
	
	addAttribute(page, certDnameAttr, e.getAttribute("required"));

	return certDnameAttr.getControl();
    }

}
