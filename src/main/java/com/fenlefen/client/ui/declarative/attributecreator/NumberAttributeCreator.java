/*
 * Creates a numeric input from an XML element with an optional caption, column span, read-only
 * flag, valid range and display name, then registers it with the page. When trackChanges is true,
 * text edits and environmentalization toggles both report the attribute to the page. It is
 * recorded in the renderer under the label key.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

public class NumberAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
		Label label = null;
		if (e.hasAttribute("label")) {
			LabelCreator l = new LabelCreator();
			label = l.createControl(parent, e, page, r, false);
		}

		NumberAttribute numberAttr = new NumberAttribute(e.getAttribute("field"), parent);
		
		numberAttr.setEnvironmentalizable(environmentalizable);
		numberAttr.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));

		// Receives null when the element has no label attribute.
		numberAttr.setLabel(label);

		// A missing attribute reads as an empty string from the DOM, so only "true" in any letter
		// case makes the field read-only.
		if ("true".equalsIgnoreCase(e.getAttribute("readOnly"))) {
			numberAttr.setEditable(false);
		}

		if (e.hasAttribute("min") || e.hasAttribute("max")) {
			// A missing bound falls back to 0 for min or Long.MAX_VALUE for max, so max="100"
			// alone gives the range 0 to 100.
			numberAttr.setValidRange(UiUtil.getLong(e.getAttribute("min"), 0L), UiUtil.getLong(e.getAttribute("max"), Long.MAX_VALUE));
		}
		
		if (e.hasAttribute("displayName")) {
			numberAttr.setDisplayName(page.getLocalizedString(e.getAttribute("displayName")));
		} 

		addAttribute(page, numberAttr, e.getAttribute("required"));

		// The control is cast to Text here, and edits are reported only once the attribute says it
		// is initialized.
		if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))) {
			((Text)numberAttr.getControl()).addModifyListener(new ModifyListener() {

				// Inside this listener, e is the ModifyEvent, which hides the element parameter of
				// the same name.
				public void modifyText(ModifyEvent e) {
					if (numberAttr.isInitialized()) {
						page.trackChange(numberAttr);
					}
				}
			});
			numberAttr.addEnvironmentalizationChangeListener(new EnvironmentChangeListener() {

				public void fieldChanged(ScreenAttribute attribute, boolean environmentalized) {
					page.trackChange(numberAttr);
				}
			});
		}

		// Unlike readOnly, this check is case-sensitive, so only exact "true" enables clearing.
		if (e.hasAttribute("clearValueWhenDisabled")) {
			numberAttr.setClearValueWhenDisabled("true".equals(e.getAttribute("clearValueWhenDisabled")));
		}
		
		r.recordWidget(e.getAttribute("label"), numberAttr);
		
		return numberAttr.getControl();
	}
}
