/*
 * Builds a checkbox group from an element. "choice" children become buttons, and any other child
 * is rendered as nested content linked to the choice just before it. The column count and
 * per-choice spans come from renderer hints. Each button is recorded with the renderer under its
 * untranslated label, and the group itself is recorded as well when it has a non-empty label.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.CheckboxGroupAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class CheckboxGroupAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

    @Override
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r,
	    boolean environmentalizable) {
	UiRenderer.Hints h = UiRenderer.Hints.get(e);
 	CheckboxGroupAttribute cba = new CheckboxGroupAttribute(e.getAttribute("field"), parent,
		h.cols);
	cba.setFireSelectionEvent(true);
	cba.setBlankDisabledChildren(false);
	cba.setEntityContext(page);

	// currButton tracks the most recent choice so that the next non-choice child is attached to
	// it; content that comes before any choice is rendered but linked to no button.
	Button currButton = null;
	for (Element elem : UiUtil.getChildElements(e)) {
	    if (elem.getLocalName().equals("choice")) {
		UiRenderer.Hints choiceHints = UiRenderer.Hints.get(elem);
		currButton = cba.addButton(page.translate(elem.getAttribute("label")), 
			elem.getAttribute("value"), choiceHints.span);
		// The raw label key is stored on the button next to the translated text it shows.
		currButton.setData("label", elem.getAttribute("label"));
		if (elem.hasAttribute("verticalAlignment")) {
		    GridData gd =  new GridData();
		    gd.verticalAlignment = choiceHints.verticalAlignment;
		    currButton.setLayoutData(gd);
		}
		r.recordWidget(elem.getAttribute("label"), currButton);
	    } else {
	  		// Nested elements are parsed into the group's own composite, not the outer parent.
	  		Composite c = r.parseDoc(elem, (Composite) cba.getControl());
	  		if (currButton != null) {
			    cba.addListenerOnButton(currButton,c);
	  		}
	    }
	}
        // Only an exact lowercase "true" turns this option on.
        if (e.hasAttribute("removeEnvWhenFieldDisabled")
                && "true".equals(e.getAttribute("removeEnvWhenFieldDisabled"))) {
            cba.removeEnvWhenFieldDisabled(true);
        }
	addAttribute(page, cba, e.getAttribute("required"));
	if (e.getAttribute("label") != null && !e.getAttribute("label").equals("")) {
	    r.recordWidget(e.getAttribute("label"), cba);
	}
	return cba.getControl();
    }

}
