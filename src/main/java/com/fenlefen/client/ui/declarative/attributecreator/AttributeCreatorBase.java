/*
 * Shared base for creators. It registers a built attribute with the context as required or
 * optional, and it attaches a child composite to a scrolling or expandable parent. It also
 * supplies an empty onCreated and a descend flag that subclasses may set.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.controls.ScrollPanel;

import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Element;

public abstract class AttributeCreatorBase implements AttributeCreator {


  /**
   * False unless a subclass changes it; canDescend simply reports it.
   */
  protected boolean descend = false;

  public boolean canDescend() {
    return descend;
  }

  public void addAttribute(EntityContext cxt, ScreenAttributeBase attr, String required) {
    // Only the exact string "true" marks the attribute required; "TRUE", empty or null register it
    // as optional.
    if ((required != null) && ("true".equals(required))) {
      cxt.addRequiredAttribute(attr);
    } else {
      cxt.addAttribute(attr);
    }

  }

  /**
   * Parents of any other type are left unchanged, and the child is not attached by this method.
   */
  public void setContent(Composite parent, Composite child) {
    if (parent instanceof ScrollPanel)
      ((ScrollPanel) parent).setContent(child);

    else if (parent instanceof org.eclipse.ui.forms.widgets.ExpandableComposite)
      ((org.eclipse.ui.forms.widgets.ExpandableComposite) parent).setClient(child);
  }

  /**
   * Empty by default, so creators that need no follow-up after creation can ignore it.
   */
  @Override
  public void onCreated(Element e) {
  }
}
