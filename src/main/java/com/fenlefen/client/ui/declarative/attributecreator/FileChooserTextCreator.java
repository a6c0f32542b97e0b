/*
 * Creates a file chooser whose text field is bound to a text attribute for the element's field and
 * registers that attribute with the page.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.FileChooserText;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class FileChooserTextCreator extends AttributeCreatorBase implements AttributeCreator
{
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer renderer, boolean environmentalizable)
    {
        // The label attribute is localized unconditionally here.
        FileChooserText chooser = new FileChooserText(parent, page.localize(e.getAttribute("label")), SWT.NONE);
        TextAttribute attr = new TextAttribute(e.getAttribute("field"), chooser.getText());
        attr.setEnvironmentalizable(environmentalizable);
        // Layout data is set only when span is present, and its value falls back to 1.
        if (e.hasAttribute("span"))
            chooser.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));
        // Boolean.parseBoolean returns true only for true ignoring case, so a missing or other
        // value leaves the text treated as not a URL.
        chooser.setTextIsUrl(Boolean.parseBoolean(e.getAttribute("isUrl")));
        addAttribute(page, attr,e.getAttribute("required"));
        return attr.getControl();
    }
}
