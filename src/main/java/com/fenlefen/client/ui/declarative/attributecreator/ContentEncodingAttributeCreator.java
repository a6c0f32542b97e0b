/*
 * Creates a content encoding attribute bound to the element's field, with an optional label, and
 * registers it with the page. When trackChanges is true, it reports both text edits and
 * environmentalization switches to the page.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ContentEncodingAttribute;
import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

public class ContentEncodingAttributeCreator extends AttributeCreatorBase implements AttributeCreator
{
    public Control createControl(Composite parent, Element e, final EntityContext page, UiRenderer renderer, boolean environmentalizable)
    {
        Label label = null;
        if (e.hasAttribute("label"))
        {
            LabelCreator labelCreator = new LabelCreator();
            label=labelCreator.createControl(parent, e, page, renderer, environmentalizable);
        }

        final ContentEncodingAttribute cea = new ContentEncodingAttribute(e.getAttribute("field"), parent, page.getManager());
        cea.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));
        // The display name is the localized displayName attribute, else the label's text, else
        // left unset.
        addAttribute(page, cea, e.getAttribute("required"));
        if (e.hasAttribute("displayName"))
            cea.setDisplayName(page.localize(e.getAttribute("displayName")));
        else if (label != null)
            cea.setDisplayName(label.getText());
        
        // trackChanges must equal true ignoring case; any other value, or no value, adds no
        // listeners.
        if (e.hasAttribute("trackChanges") && ("true".equalsIgnoreCase(e.getAttribute("trackChanges"))) )
        {
            ((Text)cea.getTextControl()).addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    // Modifications made before cea reports itself initialized are not passed to
                    // trackChange.
                    if (cea.isInitialized())
                        page.trackChange(cea);
                }
            });
            
            cea.addEnvironmentalizationChangeListener(new EnvironmentChangeListener()
            {

                public void fieldChanged(ScreenAttribute attribute, boolean environmentalized)
                {
                    // Unlike text edits, environmentalization changes are tracked without the
                    // initialization check.
                    page.trackChange(cea);
                }
                
            });
        }
        return cea.getControl();
    }

}
