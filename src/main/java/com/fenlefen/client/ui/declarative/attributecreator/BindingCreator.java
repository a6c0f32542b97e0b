/*
 * Builds a Binding from a declarative element. It instantiates the class named by the element and
 * gives it the page as context. It then adds driver and driven widgets looked up by name from the
 * renderer, plus driven attributes looked up from the page. It produces no control of its own.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.Binding;
import com.fenlefen.client.ui.declarative.Enabler;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Constructor;
import java.util.StringTokenizer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class BindingCreator extends AttributeCreatorBase {
    @Override
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r,
                                boolean environmentalizable) {
        String cn = e.getAttribute("class");
        Binding b;
        String currentToken = null;
        try {
            // The class is loaded through the page's class loader and must have a public
            // no-argument constructor.
            Constructor<?> cons = Class.forName(cn, true, page.getClass()
                    .getClassLoader()).getConstructor();

            b = (Binding) cons.newInstance();
            b.setContext(page);

            StringTokenizer st = new StringTokenizer(e.getAttribute("driver"), ",");
            while (st.hasMoreTokens()) {
                // currentToken is kept outside the loop so the error message can name the driver
                // being resolved when a lookup fails.
                currentToken = st.nextToken();
                b.addDriver(r.getWidget(currentToken));
            }
        } catch (Throwable nme) {
            Trace.error("Problem creating binding for class: " + cn
                    + " (currentToken: " + currentToken + ")", nme);
            return null;
        }

        StringTokenizer st = new StringTokenizer(e.getAttribute("driven"), ",");
        while (st.hasMoreTokens()) {
            b.addDriven(r.getWidget(st.nextToken()));
        }

        // drivenAttribute names are resolved through the page's attributes rather than through the
        // renderer's recorded widgets.
        st = new StringTokenizer(e.getAttribute("drivenAttribute"), ",");
        while (st.hasMoreTokens()) {
            b.addDriven(page.getAttribute(st.nextToken()));
        }

        // Only Enabler bindings take uncheckOverride; exactly "enabled" sets it true, and any
        // other value sets it false.
        if (e.hasAttribute("uncheckOverride") && b instanceof Enabler) {
            String s = e.getAttribute("uncheckOverride");
            ((Enabler) b).setUncheckOverride(s.equals("enabled"));
        }

        return null;
    }
}
