/*
 * Creates a directory chooser whose text field is bound to a text attribute for the element's
 * field, then registers that attribute with the page.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.DirectoryChooserText;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class DirectoryChooserCreator extends AttributeCreatorBase implements AttributeCreator
{
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer renderer, boolean environmentalizable)
    {
        // With no label attribute the chooser gets an empty label instead of a localized one.
        DirectoryChooserText chooser = new DirectoryChooserText(parent, (e.hasAttribute("label")? page.localize(e.getAttribute("label")) : ""), SWT.NONE);
        TextAttribute attr = new TextAttribute(e.getAttribute("field"), chooser.getText());
        attr.setEnvironmentalizable(environmentalizable);

        // Layout data is set only when span is present; otherwise the chooser keeps its default
        // layout data.
        if (e.hasAttribute("span"))
            chooser.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));

        // The display name comes only from displayName, never from the label.
        if (e.hasAttribute("displayName"))
            attr.setDisplayName(page.localize(e.getAttribute("displayName")));

        addAttribute(page, attr,e.getAttribute("required"));
        return attr.getControl();
    }
}
