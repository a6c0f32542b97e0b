/*
 * Creates a web-service selector bound to the element's field using the page's Manager, lays it
 * out to fill one grid column, and registers it with the page under the element's required flag.
 * No label is created and span is not read.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.WebServiceSelectorAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class WebServiceSelectorAttributeCreator extends AttributeCreatorBase implements AttributeCreator {
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
        WebServiceSelectorAttribute webServiceAttr = new WebServiceSelectorAttribute(e.getAttribute("field"), parent, page.getManager());
        webServiceAttr.getControl().setLayoutData(SWTUtil.getFillSpanGrid(1));
        addAttribute(page, webServiceAttr, e.getAttribute("required"));
        return webServiceAttr.getControl();
    }
}
