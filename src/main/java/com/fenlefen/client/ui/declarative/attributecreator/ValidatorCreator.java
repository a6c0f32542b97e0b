/*
 * Adds a page-level validator instead of a visible control. The class attribute names an
 * IValidator that is loaded through the page's class loader, instantiated with its no-argument
 * constructor and registered with the page. createControl always returns null, and an element
 * without a class attribute does nothing.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class ValidatorCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl( Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
    	if ( e.hasAttribute("class")) {
    		String clazz = e.getAttribute("class");
    		try {
    			Class c = Class.forName(clazz,true,page.getClass().getClassLoader());
    			IValidator v = (IValidator)c.newInstance();
    			page.addValidator( v );
    		}
    		catch ( Throwable t ) {
    			// Any failure, including a class that loads but is not an IValidator, ends here
    			// with only the class name logged.
    			Trace.error("Failed to create validator! Unknown class: "+ clazz);
    		}
    	}
		return null;
	}
}
