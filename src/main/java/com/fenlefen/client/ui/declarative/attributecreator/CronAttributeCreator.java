/*
 * Creates a cron attribute inside its own nested panel, with an optional label, and registers it
 * with the page.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.CronAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

public class CronAttributeCreator extends AttributeCreatorBase
{
    public Control createControl(final Composite contain, Element e, EntityContext page, UiRenderer renderer, boolean environmentalizable)
    {
        Label label = null;
        if (e.hasAttribute("label"))
        {
            LabelCreator labelCreator = new LabelCreator();
            // The label is never environmentalizable, while the attribute gets the caller's flag.
            label=labelCreator.createControl(contain, e, page, renderer, false);
        }

        String field = e.getAttribute("field");
        ScreenAttributeBase sa = null;
        
        UiRenderer.Hints hints = new UiRenderer.Hints(3, "0", 1);
        hints.fill = false;
        // The cron widgets go into a new non-filling panel built from these hints instead of
        // straight into contain, yet the attribute's control, not this panel, is returned.
        Composite parent = UiRenderer.getPanel(contain,hints,false);
        
        sa = new CronAttribute(field, parent, page.getManager());

        sa.setEnvironmentalizable(environmentalizable);

        addAttribute(page, sa, e.getAttribute("required"));
        // Without a label the display name stays unset.
        if (label != null)
            sa.setDisplayName(label.getText());
        return sa.getControl();
    }
}
