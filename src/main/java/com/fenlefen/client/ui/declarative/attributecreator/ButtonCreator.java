/*
 * Builds an SWT button from a declarative XML element. The "style" attribute picks push, radio or
 * check; the button then gets a translated tooltip and either an image from the shared registry or
 * a translated label. Radio and check buttons take their starting selection from "selected". The
 * finished button is recorded with the renderer under its untranslated label so later elements can
 * look it up.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class ButtonCreator extends AttributeCreatorBase implements AttributeCreator
{

    @Override
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable)
    {
        // A missing "style", or any value other than "radio" or "check", leaves a push button.
        int style = SWT.PUSH;
        boolean radioOrCheckbox = false;

        if (e.hasAttribute("style")) 
        {
            if (e.getAttribute("style").equals("radio")) 
            {
                style = SWT.RADIO;
                radioOrCheckbox = true;
            } 
            else if (e.getAttribute("style").equals("check")) 
            {
                style = SWT.CHECK;
                radioOrCheckbox = true;
            }
        }

        Button button = new Button(parent, style);

        if (e.hasAttribute("tooltip"))
        {
            button.setToolTipText(page.translate(e.getAttribute("tooltip")));
        }

        // An image takes precedence, so a label on the same element is not shown as text, though
        // it is still the recording key below.
        if (e.hasAttribute("image"))
        {
            button.setImage(Images.getImageRegistry().get(e.getAttribute("image")));
        } 
        else if (e.hasAttribute("label"))
        {
            button.setText(page.translate(e.getAttribute("label")));
        }

        // Only toggle styles carry a selection state; a missing "selected" reads as an empty
        // string under DOM, so the button starts unselected.
        if (radioOrCheckbox)
        {
            if (e.getAttribute("selected").equals("true"))
            {
                button.setSelection(true);
            } 
            else
            {
                 button.setSelection(false);
            }
        }

        r.recordWidget(e.getAttribute("label"), button);
        
        return button;
    }
}
