/*
 * Creates a single-line bordered text field wrapped in a MultiValueTextAttribute, with an optional
 * caption and separator. It registers the attribute with the page and records it in the renderer
 * under the label key. A display name is then chosen for it.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.MultiValueTextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

public class MultiValueTextAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
		Label label = null;
		if (e.hasAttribute("label")) {
			LabelCreator l = new LabelCreator();
			label = l.createControl(parent, e, page, r, false);
		}

		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));

		MultiValueTextAttribute mvta = new MultiValueTextAttribute(e.getAttribute("field"), text);
		mvta.setEnvironmentalizable(environmentalizable);
		// The separator is set only when split is present; otherwise the attribute keeps its
		// default.
		if (e.hasAttribute("split")) {
			mvta.setSplit(e.getAttribute("split"));
		}

		addAttribute(page, mvta, e.getAttribute("required"));
		r.recordWidget(e.getAttribute("label"), mvta);
		
		// An explicit displayName is localized through the page and wins. Otherwise the caption's
		// text becomes the display name and the caption is linked. With neither present, no
		// display name is set.
		if (e.hasAttribute("displayName")) {
			mvta.setDisplayName(page.getLocalizedString(e.getAttribute("displayName")));
		} else if (label != null) { 
			mvta.setDisplayName(label.getText());
			mvta.setLabel(label);
		}	
		
		return mvta.getControl();
	}
}
