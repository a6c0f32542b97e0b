/*
 * Renders a category selector for a declarative element. An optional label comes from
 * LabelCreator, followed by a CategoryAttribute bound to the page's manager, which is registered
 * on the page and whose control is returned.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.CategoryAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class CategoryAttributeCreator extends AttributeCreatorBase implements AttributeCreator
{

    @Override
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable)
    {
        if (e.hasAttribute("label"))
        {
            // build the label
            LabelCreator l = new LabelCreator();
            l.createControl(parent, e, page, r, false);
        }

        // Read-only is the default; only an explicit "readOnly" of "false", in any case, switches
        // to a bordered, editable style.
        int style = SWT.READ_ONLY;
        if (e.hasAttribute("readOnly") && "false".equalsIgnoreCase(e.getAttribute("readOnly")))
        {
            style = SWT.BORDER;
        }

        CategoryAttribute comboAttr = new CategoryAttribute(parent, page.getManager(), style);
        comboAttr.setEnvironmentalizable(environmentalizable);

        // Required-ness is fixed at "false" here, whatever "required" the element carries.
        addAttribute(page, comboAttr, "false");

        return comboAttr.getControl();
    }
}
