/*
 * Turns a radio group element into a RadioGroupAttribute: an optional label, then one button per
 * 'choice' child. Any other child element is parsed into a composite and linked to the most recent
 * button. The attribute is then registered on the page and recorded with the renderer under its
 * label.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

/**
 * This class creates a radio group attribute from a declarative UI element.
 */
public class RadioGroupAttributeCreator
    extends AttributeCreatorBase
    implements AttributeCreator
{
    public Control createControl(final Composite parent, final Element e, 
        final EntityContext page, final UiRenderer r, boolean environmentalizable)
    {
        // The label stays null when the element has no label attribute, and it is passed to the
        // attribute either way.
        final Label label;
        
        if (e.hasAttribute("label")) {
            LabelCreator l = new LabelCreator();
            label = l.createControl(parent, e, page, r, false);

        }else{
            label = null;
        }

        final UiRenderer.Hints h = UiRenderer.Hints.get(e);
        final RadioGroupAttribute rba = 
            new RadioGroupAttribute(e.getAttribute("field"), parent, h.cols);
        rba.setFireSelectionEvent(true);
        rba.setBlankDisabledChildren(false);
        rba.setEntityContext(page);
        rba.setLabel(label);

        Button currButton=null;
        // Children are processed in document order, so a non-choice child attaches to the choice
        // before it. A non-choice child that comes before any choice is still parsed into the
        // group but is linked to no button.
        for (Element elem : UiUtil.getChildElements(e)) {
            if(elem.getLocalName().equals("choice")){
                final UiRenderer.Hints choiceHints = UiRenderer.Hints.get(elem);
                // The button text is localized, while the raw label key is stored as button data
                // and used when recording the widget.
                currButton=rba.addButton(page.localize(elem.getAttribute("label")), elem.getAttribute("value"), choiceHints.span);
                currButton.setData("label",elem.getAttribute("label"));
                
                // GridData is set here only when the choice asks for a vertical alignment.
                if(elem.hasAttribute("verticalAlignment")){
	                final GridData gd=new GridData();
	                gd.verticalAlignment = choiceHints.verticalAlignment;
	                currButton.setLayoutData(gd);
                }
                r.recordWidget(elem.getAttribute("label"),currButton);
            }else{
                final Composite c = r.parseDoc(elem, (Composite)rba.getControl());
                if (currButton != null) {
                    rba.addListenerOnButton(currButton, c);
                } 
            }
        }
        
        // Only the exact value 'true' turns this on.
        if (e.hasAttribute("removeEnvWhenFieldDisabled") && ("true".equals(e.getAttribute("removeEnvWhenFieldDisabled")))) {
        	rba.removeEnvWhenFieldDisabled(true);
        }

        addAttribute(page, rba, e.getAttribute("required"));
        // In standard DOM, getAttribute returns an empty string for a missing attribute, so the
        // empty check also skips recording when the element has no label.
        if(e.getAttribute("label")!=null && !e.getAttribute("label").equals("")){
            r.recordWidget(e.getAttribute("label"),rba);
        }

        return rba.getControl();
    }
}
