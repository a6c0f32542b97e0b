/*
 * Instantiates the ComboBinding class named in the element's "class" attribute and connects it to
 * widgets recorded with the renderer. The comma-separated "driver" and "driven" names are looked
 * up with getWidget. It then sets the selected value and whether driven widgets are enabled. It
 * returns null because it adds no control of its own.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.ComboBinding;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Constructor;
import java.util.StringTokenizer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class ComboBindingCreator extends AttributeCreatorBase {

    @Override
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
        String cn = e.getAttribute("class");
        // Kept outside the try so the error log can name the driver that was being resolved when
        // the failure occurred.
        String currentToken = null;
        ComboBinding b = null;
        try {
            Constructor<?> cons = Class.forName(cn).getConstructor();
            
            b = (ComboBinding) cons.newInstance();
            b.setContext(page);
            
            StringTokenizer st = new StringTokenizer(e.getAttribute("driver"), ",");
            while (st.hasMoreTokens()) {
                currentToken = st.nextToken();
                b.addDriver(r.getWidget(currentToken));
            }
        } catch (Throwable nme) {
            Trace.error("Problem creating binding for class: " + cn + " (currentToken: "+ currentToken+ ")", nme);
            return null;
        }
        StringTokenizer st = new StringTokenizer(e.getAttribute("driven"), ",");
        while (st.hasMoreTokens()) {
            b.addDriven(r.getWidget(st.nextToken()));
        }
        String valueSelected = e.getAttribute("valueSelected");
        if (valueSelected != null) {
            b.setValueSelected(valueSelected);
        }
        String enable = e.getAttribute("enableDriven");
        // Only an exact "false" turns off enabling; a missing attribute or any other value turns
        // it on.
        if (enable.equals("false")) {
            b.setEnableDriven(false);
        } else {
            b.setEnableDriven(true);
        }
        return null;
    }



}
