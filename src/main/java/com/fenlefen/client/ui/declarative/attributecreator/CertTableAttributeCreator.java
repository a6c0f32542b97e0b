/*
 * Creates a certificate table attribute for the element's "field", with an optional label, and
 * takes its selection mode and table height from attributes. It registers the attribute with the
 * page using the "required" value. Multi-select defaults to on and keys-only to off; each changes
 * only when its attribute is present.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.CertTableAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class CertTableAttributeCreator extends AttributeCreatorBase implements AttributeCreator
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

        boolean multiSelect = true;
        boolean keysOnly = false;
        if (e.hasAttribute("multiSelect"))
        {
            // Boolean.parseBoolean yields true only for "true" ignoring case, so a value such as
            // "yes" turns multi-select off.
            multiSelect = Boolean.parseBoolean(e.getAttribute("multiSelect"));
        }
        if (e.hasAttribute("keysOnly"))
        {
            keysOnly = Boolean.parseBoolean(e.getAttribute("keysOnly"));
        }

        CertTableAttribute cat = new CertTableAttribute(page.getManager(), parent, e.getAttribute("field"),
                multiSelect, keysOnly);
        cat.setEnvironmentalizable(environmentalizable);

        // The table fills a one-column grid span.
        GridData gd = SWTUtil.getFillSpanGrid(1);

        if (e.hasAttribute("tableHeight"))
        {
            // "tableHeight" becomes the height hint; Integer.parseInt throws NumberFormatException
            // for a non-numeric value, which escapes this method.
            gd.heightHint = Integer.parseInt(e.getAttribute("tableHeight"));
        }

        cat.getControl().setLayoutData(gd);

        addAttribute(page, cat, e.getAttribute("required"));

        return cat.getControl();
    }

}
