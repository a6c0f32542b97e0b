/*
 * Builds a message attribute editor with a caption that is always created through LabelCreator,
 * even without a label attribute. The caption is linked to the editor, the editor spans the
 * requested columns, and it is registered with the page and recorded in the renderer under the
 * label key.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

public class MsgAttrAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
		LabelCreator l = new LabelCreator();
		Label label = l.createControl(parent, e, page, r, false);

		MsgAttrAttribute ma = new MsgAttrAttribute( e.getAttribute("field"), page.getManager(), parent );
		
		ma.setEnvironmentalizable( environmentalizable );
		// The column span comes from the span attribute, with 1 as the fallback handed to
		// UiUtil.getInt.
		ma.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));
		ma.setLabel(label);
		addAttribute(page, ma, e.getAttribute("required"));
		r.recordWidget(e.getAttribute("label"), ma);
		return ma.getControl();
	}
}
