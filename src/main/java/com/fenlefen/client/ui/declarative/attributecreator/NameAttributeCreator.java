/*
 * Builds the entity-name text field by forcing label, field and required on the element, then
 * delegating to TextAttributeCreator, always with environmentalizable false.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class NameAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
		// These writes change the DOM element itself, so any later reader of this element sees the
		// forced values.
		e.setAttribute("label", "NAME_LABEL");
		e.setAttribute("field", "name");
		e.setAttribute("required", "true");
		
		TextAttributeCreator txt = new TextAttributeCreator();
		return txt.createControl(parent, e, page, r, false);
	}
}
