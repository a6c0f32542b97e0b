/*
 * Creates the compatibility mode attribute control, optionally preceded by a label, and registers
 * it with the page using the element's required setting.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.filter.oracleaccessmanager.CompatibilityModeAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class CompatibilityModeAttributeCreator extends AttributeCreatorBase implements AttributeCreator
{
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer renderer, boolean environmentalizable)
    {
        
        if (e.hasAttribute("label"))
        {
        	LabelCreator labelCreator = new LabelCreator();
        	// The label gets the caller's environmentalizable flag, and the attribute takes no
        	// field name from the element.
        	labelCreator.createControl(parent, e, page, renderer, environmentalizable);
        }

        CompatibilityModeAttribute compatModeAttr = new CompatibilityModeAttribute(parent);
        addAttribute(page,compatModeAttr,e.getAttribute("required"));
        return compatModeAttr.getControl();
    }

}
