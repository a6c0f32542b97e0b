/*
 * Delegates to a custom AttributeCreator named by the class attribute. The class is loaded with
 * Class.forName, built through its public no-argument constructor, and passed the same parent,
 * element, page, renderer and environmentalizable flag. Any failure is logged with the class name
 * and yields a null control.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Constructor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class WidgetCreator extends  AttributeCreatorBase {
	public Control createControl(Composite parent, Element e,EntityContext page, UiRenderer r, boolean environmentalizable) {
		String clazz = e.getAttribute("class");
		try {
			Constructor<?> cons = Class.forName(clazz).getConstructor();
			AttributeCreator ac = (AttributeCreator) cons.newInstance();
			return ac.createControl(parent,e,page,r, environmentalizable);
		}
		catch (Throwable t) {
			Trace.error("Couldn't generate widget for class: "+clazz,t);
		}
		return null;
	}
}
