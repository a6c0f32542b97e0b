/*
 * Creates a SamlSubjectConfirmationAttribute tied to the page's samlVersion combo. That SAML
 * version attribute must already be in the page's screen attributes before this element is
 * rendered. It also replaces the parent's layout with a grid using the element's column count.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.filter.saml.SamlAttribute;
import com.fenlefen.client.manager.filter.saml.SamlSubjectConfirmationAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

/**
 * This class creates a SamlSubjectConfirmationAttribute from a declarative
 * UI element.
 */
public class SamlSubjectConfirmationAttributeCreator extends
		AttributeCreatorBase implements AttributeCreator {

	@Override
	public Control createControl(Composite parent, final Element e,
			EntityContext page, UiRenderer r, boolean environmentalizable) {
		if (e.hasAttribute("label")) {
			LabelCreator l = new LabelCreator();
			l.createControl(parent, e, page, r, false);
		}

		// The context must be a FenlefenPage for this cast to succeed.
		ScreenAttributeHolder sah = ((FenlefenPage) page).getScreenAttributes();
		SamlAttribute samlVersion = (SamlAttribute) sah
				.getAttribute("samlVersion");

		// The version attribute's control is cast to Combo and passed to the confirmation
		// attribute.
		SamlSubjectConfirmationAttribute samlSubjectConfirmAttr = new SamlSubjectConfirmationAttribute(
				parent, (Combo) samlVersion.getControl());
		samlSubjectConfirmAttr.setLayoutData(SWTUtil
				.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));
		// This resets the layout of the shared parent, not just this attribute's control, to 2
		// columns unless the columns attribute says otherwise. Any siblings already in the parent
		// are laid out by the new grid too.
		GridLayout layout = new GridLayout();
		layout.numColumns = UiUtil.getInt(e.getAttribute("columns"), 2);
		parent.setLayout(layout);
		addAttribute(page, samlSubjectConfirmAttr, e.getAttribute("required"));
		return samlSubjectConfirmAttr.getControl();
	}

}
