/*
 * Creates a checkbox certificate tree attribute for the element's "field", configured like the
 * table variant, and can wire change tracking. With tracking on, the page hears about check-state
 * and environmentalization changes. The display name comes from a translated "displayName" or else
 * the label's text, so the label reference is kept from the start. The control gets a one-column
 * fill layout with an optional height hint, and the attribute is registered with the element's
 * "required" value.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.CertTreeAttribute;
import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.softref.CertRefTreeSelector;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

public class CertTreeAttributeCreator extends AttributeCreatorBase implements AttributeCreator
{

    @Override
    public Control createControl(Composite parent, Element e, final EntityContext page, UiRenderer r, boolean environmentalizable)
    {
        Label label = null;
        if (e.hasAttribute("label"))
        {
            // build the label
            LabelCreator l = new LabelCreator();
            label = l.createControl(parent, e, page, r, false);
        }

        // Multi-select defaults to true and keys-only to false; Boolean.parseBoolean turns any
        // value other than "true" into false.
        boolean multiSelect = true;
        boolean keysOnly = false;
        if (e.hasAttribute("multiSelect"))
        {
            multiSelect = Boolean.parseBoolean(e.getAttribute("multiSelect"));
        }
        if (e.hasAttribute("keysOnly"))
        {
            keysOnly = Boolean.parseBoolean(e.getAttribute("keysOnly"));
        }

        final CertTreeAttribute cat = new CertTreeAttribute(page.getManager(), parent, e.getAttribute("field"),
                multiSelect, keysOnly);
        cat.setEnvironmentalizable(environmentalizable);

        // notify the page when the checked certificates or the environmentalization change
        if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges")))
        {
            // The casts require the selector to be a CertRefTreeSelector whose viewer is a
            // CheckboxTreeViewer; any other type fails here with ClassCastException.
            CertRefTreeSelector selector = (CertRefTreeSelector) cat.getSelector();
            ((CheckboxTreeViewer) selector.getTreeViewer()).addCheckStateListener(new ICheckStateListener()
            {
                public void checkStateChanged(CheckStateChangedEvent event)
                {
                    // The whole attribute is reported, not the event, so checking or unchecking
                    // any node marks the attribute as changed.
                    page.trackChange(cat);
                }
            });

            cat.addEnvironmentalizationChangeListener(new EnvironmentChangeListener()
            {
                @Override
                public void fieldChanged(ScreenAttribute attribute, boolean environmentalized)
                {
                    page.trackChange(cat);
                }
            });
        }

        if (e.hasAttribute("displayName"))
        {
            cat.setDisplayName(page.translate(e.getAttribute("displayName")));
        }
        else if (label != null)
        {
            // Falls back to the label's displayed text; with neither "displayName" nor a label, no
            // display name is set here.
            cat.setDisplayName(label.getText());
        }

        GridData gd = SWTUtil.getFillSpanGrid(1);

        if (e.hasAttribute("tableHeight"))
        {
            // Integer.parseInt throws NumberFormatException for a non-numeric "tableHeight".
            gd.heightHint = Integer.parseInt(e.getAttribute("tableHeight"));
        }

        cat.getControl().setLayoutData(gd);

        addAttribute(page, cat, e.getAttribute("required"));

        return cat.getControl();
    }

}
