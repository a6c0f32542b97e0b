/*
 * Creates a cipher suite attribute for the element's "field" in the JSSE category, with an
 * optional label and translated default text, spanning one horizontal grid cell. When
 * "trackChanges" is "true" (any case), text changes and environmentalization toggles both report
 * the attribute to the page. The attribute is registered with the element's "required" value.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.CipherSuiteAttribute;
import com.fenlefen.client.manager.attr.CipherSuiteTreeViewer;
import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class CipherSuiteAttributeCreator extends AttributeCreatorBase implements AttributeCreator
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

    	final CipherSuiteAttribute cipherSuiteAttribute = new CipherSuiteAttribute(e.getAttribute("field"), parent, page.getManager(), CipherSuiteTreeViewer.CipherSuiteCategory.JSSE);

        cipherSuiteAttribute.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        if (e.hasAttribute("defaultText")) 
        {
        	cipherSuiteAttribute.setDefaultText(page.translate(e.getAttribute("defaultText")));
        }

        if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges")))
        {
        	cipherSuiteAttribute.addModifyListener(new ModifyListener() {
    			@Override
				public void modifyText(ModifyEvent e) {
    				// Changes fired before the attribute reports itself initialized are not passed
    				// on, so only later edits reach the page.
    				if (cipherSuiteAttribute.isInitialized())
    					page.trackChange(cipherSuiteAttribute);				
    			}
        	});
            cipherSuiteAttribute.addEnvironmentalizationChangeListener(new EnvironmentChangeListener()
            {
                @Override
                public void fieldChanged(ScreenAttribute attribute, boolean environmentalized)
                {
                    // Environmentalization toggles are reported without the initialized check.
                    page.trackChange(cipherSuiteAttribute);
                }
            });
        }

        addAttribute(page, cipherSuiteAttribute, e.getAttribute("required"));

    	return cipherSuiteAttribute.getControl();
    }

}
