/*
 * Asks the renderer to build a panel from the element's layout hints, sets the inherited descend
 * flag, places the panel with setContent, records it under the label key and returns it.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class PanelCreator extends AttributeCreatorBase implements AttributeCreator {

public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
		UiRenderer.Hints h = UiRenderer.Hints.get(e);
		descend = true;
		Composite container = r.createPanel(parent, h, false);
		setContent(parent, container);
		r.recordWidget(e.getAttribute("label"), container);
		parent = container;
		return container;
	}
}
