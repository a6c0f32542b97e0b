/*
 * Builds a text field bound to an entity field from a declarative element: an optional label
 * first, then a TextAttribute whose SWT style and grid layout come from the multiline, wrap,
 * scroll, span and size attributes. The attribute is registered with the page under the required
 * flag and given a display name. When trackChanges is set, edits and environmentalization changes
 * mark the page as changed. The field is recorded with the renderer under its widget or label
 * name.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

public class TextAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl(Composite parent, Element e,
			final EntityContext page, UiRenderer r, boolean environmentalizable) {
	        //check to see if a label is required
		Label label = null;
		// The label is created before the text field so it comes first in the parent; its text
		// later serves as the fallback display name.
		if( e.hasAttribute("label")) {
			LabelCreator l = new LabelCreator();
			label = l.createControl(parent,e,page,r, false);
		}
        GridData gridData = null;
        int style = SWT.BORDER;
        // wrap, vscroll and hscroll are read only when multiline is present; without it the style
        // stays SWT.BORDER alone with a horizontal span grid.
        if ( e.hasAttribute("multiline")) {
        	if ("true".equals(e.getAttribute("multiline"))) {
        		style |= SWT.MULTI;
        		gridData = SWTUtil.getFillSpanGrid( UiUtil.getInt( e.getAttribute( "span" ) ,1));
        	}
        	else {
        		style |= SWT.SINGLE;
        		gridData = SWTUtil.getHorizontalSpanGrid( UiUtil.getInt( e.getAttribute( "span" ) ,1));
        	}
        	if ( e.hasAttribute("wrap") && "true".equals(e.getAttribute("wrap"))) {
        		style |= SWT.WRAP;
        	}
        	if ( e.hasAttribute("vscroll") && "true".equals(e.getAttribute("vscroll"))) {
        		style |= SWT.V_SCROLL;
        	}
        	if ( e.hasAttribute("hscroll") && "true".equals(e.getAttribute("hscroll"))) {
        		style |= SWT.H_SCROLL;
        	}
        }
        else {
    		gridData = SWTUtil.getHorizontalSpanGrid( UiUtil.getInt( e.getAttribute( "span" ) ,1));
        }
        
        // -1 equals SWT.DEFAULT, so a hint left at this fallback does not constrain the size.
        gridData.heightHint = UiUtil.getInt(e.getAttribute("heightHint"), -1);
        gridData.widthHint = UiUtil.getInt(e.getAttribute("widthHint"), -1);
        
        final TextAttribute ta = new TextAttribute(e.getAttribute( "field" ),parent,style);
        ta.setEnvironmentalizable(environmentalizable);
        ta.setLayoutData(gridData);
        
        // The environmentalize attribute overrides the environmentalizable argument applied above:
        // "true" enables it and any other value disables it.
        if ( e.hasAttribute("environmentalize")) {
        	if ("true".equals(e.getAttribute("environmentalize"))) {
        		ta.setEnvironmentalizable(true);
        	}
        	else {
        		ta.setEnvironmentalizable(false);
        	}
        }
		
        // readOnly is compared case-insensitively, so "TRUE" also makes the field non-editable.
        if ( "true".equalsIgnoreCase(e.getAttribute("readOnly")) ) {
        	ta.setEditable( false );
        }
		
        addAttribute( page, ta, e.getAttribute( "required" ));

		// An explicit displayName is translated. Otherwise the label's displayed text is reused,
		// and with neither the display name is not set here.
		if (e.hasAttribute("displayName")) 
		{
			ta.setDisplayName(page.translate(e.getAttribute("displayName")));
		}
		else if(label!=null)
		{
			ta.setDisplayName(label.getText());
		}
		
		if ( e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))) 
		{
			((Text)ta.getControl()).addModifyListener(new ModifyListener()
            {
				public void modifyText(ModifyEvent e)
				{
					// Modify events are ignored until ta.isInitialized() is true, while
					// environmentalization changes below are tracked unconditionally.
					if(ta.isInitialized())
					{
						page.trackChange(ta);
					}
				}
            });
            ta.addEnvironmentalizationChangeListener(new EnvironmentChangeListener()
            {
                public void fieldChanged(ScreenAttribute attribute, boolean environmentalized)
                {
                    page.trackChange(ta);                    
                }
            });
		}
		
		if ( e.hasAttribute("clearValueWhenDisabled")) 
		{
		    ta.setClearValueWhenDisabled("true".equals(e.getAttribute("clearValueWhenDisabled")));
		}	

		// The renderer key is the widget attribute if present, otherwise the raw, untranslated
		// label attribute.
		if (e.hasAttribute("widget")) 
		{
			r.recordWidget(e.getAttribute("widget"), ta);
		}
		else {
			r.recordWidget(e.getAttribute("label"), ta);
		}
		if (label!=null) {
			ta.setLabel(label);
		}
        return ta.getControl();
	}
}
