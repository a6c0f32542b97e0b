/*
 * Creates a password field from an XML element with an optional caption. Multiline, wrap, scroll
 * and size hints decide the style and layout, and masking is on unless turned off. The field is
 * registered with the page and made read-only if asked. When trackChanges is true, edits after
 * initialization and environmentalization toggles are reported to the page.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

public class PasswordAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
		if (e.hasAttribute("label")) {
			LabelCreator l = new LabelCreator();
			l.createControl(parent, e, page, r, false);
		}

		// Multiline fields keep this fill-span grid, while single-line fields replace it with a
		// horizontal-only span grid.
		GridData gridData = SWTUtil.getFillSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1));
		int style = SWT.BORDER;
		if (e.hasAttribute("multiline") && "true".equals(e.getAttribute("multiline"))) {
			style |= SWT.MULTI;
			// Wrap and scroll bits are honoured only for multiline fields.
			if (e.hasAttribute("wrap") && "true".equals(e.getAttribute("wrap"))) style |= SWT.WRAP;
			if (e.hasAttribute("vscroll") && "true".equals(e.getAttribute("vscroll"))) style |= SWT.V_SCROLL; 
			if (e.hasAttribute("hscroll") && "true".equals(e.getAttribute("hscroll"))) style |= SWT.H_SCROLL; 
		} else {
			style |= SWT.SINGLE;
			gridData = SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1));
		}
		// -1 equals SWT.DEFAULT, so a missing heightHint or widthHint leaves the size unhinted.
		gridData.heightHint = UiUtil.getInt(e.getAttribute("heightHint"), -1);
		gridData.widthHint = UiUtil.getInt(e.getAttribute("widthHint"), -1);

		boolean masked = true;
		// Only an exact "false" turns masking off; any other value keeps the text masked.
		if (e.hasAttribute("masked") && "false".equals(e.getAttribute("masked"))) {
			masked = false;
		} 
		
		final PasswordAttribute password = new PasswordAttribute(e.getAttribute("field"), parent, style, masked);
		password.setEnvironmentalizable(environmentalizable);
		
		password.setLayoutData(gridData);

		addAttribute(page, password, e.getAttribute("required"));

		// Here read-only is applied after page registration, while NumberAttributeCreator applies
		// it before.
		if ("true".equalsIgnoreCase(e.getAttribute("readOnly"))) {
			password.setEditable(false);
		}
		
		// The control is cast to Text, and edits count only after the attribute is initialized.
		if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))) {
			((Text)password.getControl()).addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					if (password.isInitialized()) {
						page.trackChange(password);
					}
				}
			});
			password.addEnvironmentalizationChangeListener(new EnvironmentChangeListener() {

				public void fieldChanged(ScreenAttribute attribute, boolean environmentalized) {
					page.trackChange(password);
				}
			});
		}
		
		// Returns the password widget itself; the caption made above is not linked to the
		// attribute.
		return password.getControl();
	}
}
