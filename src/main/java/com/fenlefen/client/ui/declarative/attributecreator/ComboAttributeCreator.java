/*
 * Builds a combo attribute for the element's "field". It has an optional label and a bordered
 * style that can be read-only, and its layout comes from "stretch" or "widthHint". Items are
 * loaded by reflection from a field named in "contentSource". An explicit "environmentalize"
 * attribute overrides the flag passed in. The attribute is then registered with its "required"
 * value, optional change tracking is wired and the combo is recorded under its label.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;
import com.fenlefen.trace.Trace;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

public class ComboAttributeCreator extends AttributeCreatorBase implements AttributeCreator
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

        int style = SWT.BORDER;
        // "readOnly" is compared without regard to case.
        if ("true".equalsIgnoreCase(e.getAttribute("readOnly")))
        {
            style = style | SWT.READ_ONLY;
        }

        String field = e.getAttribute("field");
        String src = e.getAttribute("contentSource");
        // A blank entry is included only for an exact lowercase "true".
        boolean includeBlank = e.getAttribute("includeBlank").equals("true");

        final ComboAttribute ca = new ComboAttribute(field, parent, style, includeBlank);

        ca.setEnvironmentalizable(environmentalizable);

        // Any "stretch" other than "false" fills horizontally; "widthHint" is used only when
        // "stretch" is absent or "false".
        if (e.hasAttribute("stretch") && !"false".equals(e.getAttribute("stretch")))
        {
            ca.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        }
        else if (e.hasAttribute("widthHint"))
        {
            GridData gd = SWTUtil.getHorizontalSpanGrid(1);
            gd.widthHint = UiUtil.getInt(e.getAttribute("widthHint"), -1);
            ca.setLayoutData(gd);
        }

        ca.setLabel(label);

        if (src != null && !"".equals(src))
        {
            // contentSource names a static field as "class.field"
            String fieldName = src.substring(src.lastIndexOf(".") + 1);
            src = src.substring(0, src.lastIndexOf("."));

        	try
        	{
               // The class is resolved through the page's class loader. For an interface the field
               // is read with a null receiver; for a class a new instance is made with its
               // no-argument constructor and used as the receiver.
               Class clazz = Class.forName(src, true, page.getClass().getClassLoader());
        	   Object itemsObj = clazz.getField(fieldName).get(clazz.isInterface() ? null : clazz.newInstance());
        	   // Only String[][], String[] and Map values are applied; any other type is ignored.
        	   // Any failure, such as a missing class, field or constructor, is logged through
        	   // Trace, and the combo is left without these items.
        	   if (itemsObj instanceof String[][])
        	   {
                    ca.setItems((String[][]) itemsObj);
                }
        	   else if (itemsObj instanceof String[])
        	   {
                    ca.setItems((String[]) itemsObj);
                }
        	   else if (itemsObj instanceof Map)
        	   {
                    ca.setItems((Map) itemsObj);
                }
        	}
        	catch (Throwable t)
        	{
        	    Trace.error("Problem setting combo vals for '" + field + "' from interface '" + src + "' field '" + fieldName + "'", t);
        	}
        }

        // This runs after the earlier setEnvironmentalizable call, so an explicit attribute wins
        // over the caller's flag; only exact "true" enables it.
        if (e.hasAttribute("environmentalize"))
        {
            if ("true".equals(e.getAttribute("environmentalize")))
            {
                ca.setEnvironmentalizable(true);
            }
            else
            {
                ca.setEnvironmentalizable(false);
            }
        }

        addAttribute(page, ca, e.getAttribute("required"));
        if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges")))
        {
            ca.addSelectionListener(new SelectionListener()
            {

                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    // Selections made before the attribute is initialized are not reported;
                    // default selection is ignored altogether.
                    if (ca.isInitialized()) 
                    {
                    	page.trackChange(ca);
                    }
                }

                @Override
                public void widgetDefaultSelected(SelectionEvent e)
                {
                }
            });
            ca.addEnvironmentalizationChangeListener(new EnvironmentChangeListener()
            {
                @Override
                public void fieldChanged(ScreenAttribute attribute, boolean environmentalized)
                {
                    page.trackChange(ca);
                }
            });
        }

        // Without a label, the recording key is the empty string DOM returns for a missing
        // attribute.
        r.recordWidget(e.getAttribute("label"), ca);

        return ca.getControl();
    }
}
