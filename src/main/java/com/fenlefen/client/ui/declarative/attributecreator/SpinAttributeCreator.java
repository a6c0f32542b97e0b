/*
 * Builds a numeric spinner attribute from a declarative element. It creates an optional leading
 * label, the spinner and an optional trailing unit label, in that order, which is their order in
 * the parent's layout. The range is applied only when both bounds are given, and the spinner is
 * registered on the page before the unit label is created.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

/**
 * Create a spin attribute widget.
 */
public class SpinAttributeCreator extends AttributeCreatorBase implements AttributeCreator {
  
  public Control createControl(Composite pageWidget, final Element e, final EntityContext page, UiRenderer r, boolean l) {

    if (e.hasAttribute("label")) {
      LabelCreator labelc = new LabelCreator();
      labelc.createControl(pageWidget, e, page, r, false);
    }
    
    SpinAttribute spinAttr = new SpinAttribute(e.getAttribute("field"), pageWidget);
    if (e.hasAttribute("rangeMin") && e.hasAttribute("rangeMax")) {
      // Each bound falls back to 0 if UiUtil.getInt cannot read it; a range is never set from a
      // single bound.
      spinAttr.setRange(UiUtil.getInt(e.getAttribute("rangeMin"), 0), UiUtil.getInt(e.getAttribute("rangeMax"), 0));
    }
    addAttribute(page, spinAttr, e.getAttribute("required"));
    // The unit label is a plain SWT label placed after the spinner and spanning one column; it is
    // not part of the attribute.
    if (e.hasAttribute("unitLabel")) {
      Label label = new Label(pageWidget, SWT.NONE);
      label.setText(page.translate(e.getAttribute("unitLabel")));
      label.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    }

    // The spinner's control is returned, not the unit label, even when a unit label was added.
    return spinAttr.getControl();
  }
}
