/*
 * Builds a reference picker from an element as an ESPKReferenceSummaryAttribute. The optional
 * label, searches, selectableTypes and referenceFormat values stay null when absent and are passed
 * to the attribute's factory along with the page manager and the localized title. After creation
 * the attribute may be made read-only, is sized and registered on the page, can report changes
 * back to the page, and is recorded with the renderer under its label or display name.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;
import com.fenlefen.common.util.StringUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

/**
 * This class creates a ReferenceSelector attribute from a declarative UI element.
 * This is really just a ESPKReferenceSummaryAttribute with a different name.
 */
public class ReferenceSelectorCreator extends AttributeCreatorBase
    implements AttributeCreator
{
	@Override
	public Control createControl(final Composite parent, final Element e, final EntityContext page, final UiRenderer r, boolean environmentalizable) {
		String title = e.getAttribute("title");
		String label = null;
		Set<String> searches = null;
		Set<String> selectableTypes = null;
		String referenceFormat = null;
		
		if(e.hasAttribute("label")){
			label = e.getAttribute("label");
			LabelCreator l = new LabelCreator();
			l.createControl(parent, e, page, r, false);
		}

		if(e.hasAttribute("searches")){
			// Whitespace is stripped before splitting, so 'a, b ,c' gives the set {a, b, c}, and
			// repeated names collapse into one entry.
			String searchString = StringUtil.removeAllWhiteSpaces(e.getAttribute("searches"));
			searches = new HashSet<String>(Arrays.asList(searchString.split(",")));
		}
		if(e.hasAttribute("selectableTypes")){
			String selectableString = StringUtil.removeAllWhiteSpaces(e.getAttribute("selectableTypes"));
			selectableTypes = new HashSet<String>(Arrays.asList(selectableString.split(",")));
		}
		if(e.hasAttribute("referenceFormat")){
			referenceFormat = e.getAttribute("referenceFormat");
		}

		final ESPKReferenceSummaryAttribute rsa = ESPKReferenceSummaryAttribute.createScreenAttribute(parent, selectableTypes, e.getAttribute("field"), 
				searches,page.getManager(),page.localize(title),referenceFormat);
		// Read-only only disables the reference text and its button; the attribute is still
		// registered on the page.
		if(e.hasAttribute("readOnly") && ("true".equals(e.getAttribute("readOnly")))){
			rsa.getRefAsText().setEnabled(false);
			rsa.getButton().setEnabled(false);
		}
		rsa.setEnvironmentalizable(environmentalizable);
		GridData gd = SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1));
		// When widthHint is absent this is -1, which is SWT.DEFAULT, meaning no width hint.
		gd.widthHint = UiUtil.getInt(e.getAttribute("widthHint"), -1);
		rsa.setLayoutData(gd);
		addAttribute(page, rsa, e.getAttribute("required"));
		
		// Change tracking is opt-in, with 'true' matched ignoring case. Value changes reach the
		// page only after the attribute is initialized, while environmentalization changes are
		// always forwarded.
		if(e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))){
            rsa.addChangeListener(new ScreenAttributeBase.ChangeListener(){
                public void valueChanged(ScreenAttribute source){
                    if(rsa.isInitialized()){
                        page.trackChange(source);
                    }
                }
            });
            rsa.addEnvironmentalizationChangeListener(new EnvironmentChangeListener() {
            	public void fieldChanged(ScreenAttribute attribute,boolean environmentalized){
            		page.trackChange(attribute);
            	}
            });
        }

        // displayName sets the shown name, but the widget is recorded under the label when there
        // is one. For example, label 'ref' with displayName 'Target' is recorded under 'ref'. With
        // neither attribute, nothing is recorded.
        if(e.hasAttribute("displayName")){
            String name = e.getAttribute("displayName");
            rsa.setDisplayName(page.localize(name));
            r.recordWidget(label==null ? name : label,rsa);
        }else if(label!=null){
            rsa.setDisplayName(page.localize(label));
            r.recordWidget(label,rsa);
        }

		return rsa.getControl();
	}
}
