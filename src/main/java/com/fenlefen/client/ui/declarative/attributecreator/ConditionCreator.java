/*
 * Evaluates a condition element to decide whether the renderer processes its children, setting the
 * inherited descend flag instead of creating widgets. It returns the parent, so any children
 * render into the same container. Only the JRE type, which is also the default, has a check: it
 * compares a Java system property against the element's criteria and value.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class ConditionCreator extends AttributeCreatorBase implements AttributeCreator
{
    private String JRE = "JRE";

    /**
     * This Creator basically does does not create widgets but rather sets the descend field and evaluates
     * the conditions based on 'type' supplied.
     */
    public Control createControl (Composite parent, Element e, EntityContext page, UiRenderer renderer, boolean environmentalizable)
    {
        String type = JRE;
        if (e.hasAttribute("type"))
        {
            type = e.getAttribute("type");									
        }
        
        // descend starts true, so unknown types, and JRE elements lacking property or criteria,
        // always render their children.
        descend = true;
        // we can add conditions here for other types 
        if (type.equalsIgnoreCase(JRE))
        {
            handleJRECondition(e);
        }
        return parent;
    }
    
    private void handleJRECondition(Element e)
    {
        if(e.hasAttribute("property") && e.hasAttribute("criteria"))
        {
            String property = e.getAttribute("property");
            String criteria = e.getAttribute("criteria");
            String value = e.hasAttribute("value") ? e.getAttribute("value") : null;
            String envVar;
            try
            {
                envVar = System.getProperty(property);
                if(criteria.equalsIgnoreCase("if"))
                {
                    // For criteria if, children render only when the property is set and, if a
                    // value is given, equals it ignoring case; a property set to X with value x
                    // passes.
                    if(envVar == null || (value != null && !envVar.equalsIgnoreCase(value)))
                        descend = false;
                }
                else if(criteria.equalsIgnoreCase("ifnot"))
                {
                    // For ifnot, any set property blocks descent and value is ignored. Any other
                    // criteria value leaves descend true.
                    if(envVar != null)
                        descend = false;
                }
            }
            catch (Throwable exp)
            {
                Trace.debug("Failed to process JRE condition for property '"+property 
                        + ". Error: " ,exp);
                // A failure such as a SecurityException from System.getProperty falls back to
                // rendering the children.
                descend = true;
            }
        }
        
    }

}
