/*
 * Creates a SamlAttribute under an optional label and registers it on the page with the element's
 * required flag. Unlike the other creators here, it reads no field name or layout values from the
 * element.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.filter.saml.SamlAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

/**
 * This class creates a SamlAttribute from a declarative UI element.
 */
public class SamlAttributeCreator extends AttributeCreatorBase implements
		AttributeCreator {

	@Override
	public Control createControl(Composite parent, Element e,
			EntityContext page, UiRenderer r, boolean environmentalizable) {
		if (e.hasAttribute("label")) {
			LabelCreator l = new LabelCreator();
			l.createControl(parent, e, page, r, false);
		}
		SamlAttribute samlAttr = new SamlAttribute(parent);
		addAttribute(page, samlAttr, e.getAttribute("required"));
		return samlAttr.getControl();
	}

}
