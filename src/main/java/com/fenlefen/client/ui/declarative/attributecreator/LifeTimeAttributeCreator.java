/*
 * Creates a lifetime attribute control from an XML element, optionally preceded by a caption from
 * LabelCreator, and registers it with the page. The field attribute names the value, and
 * allowZeroExpireTime toggles acceptance of a zero expiry.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.LifeTimeAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class LifeTimeAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
		// The caption is created first so it sits before the control in the parent's layout order.
		if (e.hasAttribute("label")) {
			LabelCreator l = new LabelCreator();
			l.createControl(parent, e, page, r, false);
		}

		LifeTimeAttribute lifeTimeAttr = new LifeTimeAttribute( e.getAttribute("field"), parent );
		lifeTimeAttr.setEnvironmentalizable( environmentalizable );

		// Only an explicit attribute changes the setting; otherwise the attribute keeps its own
		// default.
		if(e.hasAttribute("allowZeroExpireTime")){
			lifeTimeAttr.setAllowZeroExpireTime(Boolean.parseBoolean(e.getAttribute("allowZeroExpireTime")));
		}

		addAttribute(page, lifeTimeAttr, e.getAttribute("required"));
		
		return lifeTimeAttr.getControl();
	}
}
