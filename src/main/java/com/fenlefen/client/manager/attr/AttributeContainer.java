/*
 * Base for objects that keep a list of screen attributes and show them through one SWT control.
 * Subclasses supply getControl, and getAttributes returns the live Vector rather than a copy.
 */
package com.fenlefen.client.manager.attr;

import java.util.Vector;

import org.eclipse.swt.widgets.Control;

public abstract class AttributeContainer {

    Vector attributes = new Vector();
    
    public void addAttribute( ScreenAttribute attr ) {
        attributes.add( attr );
    }
    
    public void removeAttribute( ScreenAttribute attr ) {
        attributes.remove( attr );
    }
    
    public Vector getAttributes() {
        return attributes;
    }
    
    abstract public Control getControl();
}
