/*
 * Builds an SWT label from a declarative XML element and resolves its text through the page's
 * localized strings, then global resources. It applies optional wrap and bold styling and builds
 * grid layout data only when span, vertical alignment or wrap is given. It records the label in
 * the renderer under its label resource key, and other creators call it to place a caption ahead
 * of their own control.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

public class LabelCreator extends AttributeCreatorBase implements AttributeCreator {

	public Label createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
		int style = 0;
		// Wrap must go into the constructor style, because SWT style bits are fixed when the
		// widget is created.
		if (e.hasAttribute("wrap") && e.getAttribute("wrap").equals("true")) style |= SWT.WRAP;

		Label label = new Label(parent, style);

		String labelResource = e.getAttribute("label");

		String labelString = page.getLocalizedString(labelResource);
		// A null result or the key echoed back unchanged counts as untranslated; if global
		// resources also lack it, the raw key is shown, so "NAME_LABEL" with no translation
		// anywhere displays "NAME_LABEL".
		if (labelString == null || labelResource.equals(labelString)) {
			labelString = GlobalResources.get(labelResource);
			if (labelString == null)
				labelString = labelResource;
		}
		label.setText(labelString);

		if (e.hasAttribute("bold") && e.getAttribute("bold").equals("true")) {
			label.setFont(JFaceResources.getFontRegistry().getBold(""));
		}
		UiRenderer.Hints h = UiRenderer.Hints.get(e);
		GridData gd = null;
		if (e.hasAttribute("span")) {
			gd = SWTUtil.getHorizontalSpanGrid(h.span);
		}
		if (e.hasAttribute("verticalAlignment")) {
			if (gd == null) gd = new GridData();
			gd.verticalAlignment = e.hasAttribute("verticalAlignment") ? h.verticalAlignment : SWT.CENTER;
		}
		// A GridData already made for span or alignment is reused, so those settings survive when
		// wrap also applies.
		if (e.hasAttribute("wrap") && e.getAttribute("wrap").equals("true")) {
			if (gd == null) gd = new GridData(GridData.FILL_HORIZONTAL);
			else gd.horizontalAlignment = GridData.FILL_HORIZONTAL;
		}
		// With none of span, verticalAlignment or wrap present, the label gets no layout data of
		// its own.
		if (gd != null) label.setLayoutData(gd);
		r.recordWidget(labelResource, label);
		return label;
	}
}
