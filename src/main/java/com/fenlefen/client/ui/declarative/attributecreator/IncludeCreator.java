/*
 * Renders another declarative resource into parent in place of this element, and returns null
 * because it creates no control of its own.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.trace.Trace;

import java.io.InputStream;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class IncludeCreator extends AttributeCreatorBase implements AttributeCreator
{
    public Control createControl(final Composite parent, Element e, EntityContext page, UiRenderer renderer, boolean environmentalizable)
    {        
        String clazz = e.getAttribute("class");
        InputStream is = null;
        
        if (e.hasAttribute("resource"))
        {
            String resource=e.getAttribute("resource");
            
            // With a class attribute the resource is resolved relative to that class, otherwise
            // relative to the page's class.
            if (clazz != null && !clazz.equals(""))
            {
                try
                {
                    is = Class.forName(clazz).getResourceAsStream(resource);
                }
                catch(ClassNotFoundException ex)
                {
                    // An unknown class is logged and leaves the stream null, so the lookup below
                    // is tried.
                    Trace.error("File not found",ex);
                }
            } else {
                is = page.getClass().getResourceAsStream(resource);
            }
            
            // The resource base class is the last lookup for both branches.
            if (is == null) {
                is = page.getResourceBase().getResourceClass().getResourceAsStream(resource);
            }

            renderer.render(parent, is);
        }
        return null;
    }
}
