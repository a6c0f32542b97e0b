/*
 * Defines the contract for turning one declarative UI element into SWT widgets under a parent.
 * createControl returns the main control, or null as BindingCreator does. onCreated also receives
 * the element.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public interface AttributeCreator {
  public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable);
  public void onCreated(Element e);
}
