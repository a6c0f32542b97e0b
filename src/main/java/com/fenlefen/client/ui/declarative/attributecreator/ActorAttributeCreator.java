/*
 * Builds an actor field from a declarative element. It adds an optional label first, then an
 * ActorAttribute bound to the current entity's type name and the page's manager. The attribute
 * spans the requested number of grid columns and is registered with the page as required or
 * optional.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class ActorAttributeCreator extends AttributeCreatorBase {

  @Override
  public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
    // The label is created only when the element has a label attribute, so it lands in the
    // parent's grid cell before the field.
    if (e.hasAttribute("label")) {
      LabelCreator l = new LabelCreator();
      l.createControl(parent, e, page, r, false);
    }
    // The cast requires the context to be a FenlefenPage; any other EntityContext throws
    // ClassCastException here.
    ActorAttribute a = new ActorAttribute(e.getAttribute("field"), ((FenlefenPage) page).getEntity().getType().getName(), page.getManager(), parent, SWT.BORDER);
    a.setEnvironmentalizable(environmentalizable);
    // A missing or unreadable span falls back to 1 column.
    a.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));
    addAttribute(page, a, e.getAttribute("required"));

    // The caller receives the attribute's control, not the label.
    return a.getControl();
  }
}
