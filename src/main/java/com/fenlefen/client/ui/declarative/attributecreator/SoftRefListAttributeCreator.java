/*
 * Builds a soft reference list attribute from a declarative element. An optional label is created
 * first. The list is then built from the field and refName attributes, given a one-column span and
 * initialized from getSrc. It receives a translated display name, is registered on the page, and
 * is recorded with the renderer under the element's label value before its control is returned.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.SoftRefListAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

/**
 * Create a soft reference list attribute.
 */
public class SoftRefListAttributeCreator extends AttributeCreatorBase implements AttributeCreator {
  
  public Control createControl(Composite pageWidget, Element e,
                               EntityContext page, UiRenderer r, boolean l) {

    if (e.hasAttribute("label")) {
      LabelCreator labelc = new LabelCreator();
      labelc.createControl(pageWidget, e, page, r, false);
    }
    
    SoftRefListAttribute repoAttr = new SoftRefListAttribute(page.getManager(), pageWidget, e.getAttribute("field"), e.getAttribute("refName"));
    repoAttr.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    // Initialization uses the source returned by getSrc rather than reading src directly, so a
    // same-package subclass can override getSrc to supply another source.
    repoAttr.initialize(getSrc(e));
    repoAttr.setDisplayName(page.translate(e.getAttribute("displayName")));
    addAttribute(page, repoAttr, e.getAttribute("required"));

    // The renderer records the widget under the label attribute's value, and this is done even
    // when no label was created.
    r.recordWidget(e.getAttribute("label"), repoAttr);
    return repoAttr.getControl();
  }
  
  String getSrc(Element e) {
    return e.getAttribute("src");
  }
}
