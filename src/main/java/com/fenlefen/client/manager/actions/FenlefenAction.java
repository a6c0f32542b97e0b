/*
 * Base JFace action that resolves localized strings through a ResourceBase built for the concrete
 * subclass. The plain and formatting accessors all delegate to the two getString overloads, and
 * the varargs forms pass their arguments on for formatting.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.common.ResourceBase;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class FenlefenAction extends Action {
    /**
     * Built from getClass(), so the runtime subclass, not FenlefenAction, decides which resources
     * are looked up.
     */
    ResourceBase resourceBase = new ResourceBase(this.getClass());

    public FenlefenAction() {
        super();
    }
    
    public FenlefenAction(String text, int style) {
        super(text, style);
    }

    public String getString(String name) {
        return resourceBase.getResourceString(name);
    }
    
    public String getString(String name, Object... p) {
        return resourceBase.getResourceString(name, p);
    }

    public String getResourceString(String name) {
        return getString(name);
    }

    public String getResourceString(String name, Object... p) {
        return getString(name, p);
    }

    public String ___2(String name) {
        return getString(name);
    }

    public String ___3(String name, Object... p) {
        return getString(name, p);
    }

    public String localize(String name) {
        return getString(name);
    }

    public String getFormattedString(String name, Object... p) {
        return getString(name, p);
    }

    public String formatString(String name, Object... p) {
        return getString(name, p);
    }

    /**
     * Display.getCurrent() is null off the SWT UI thread, so this must be called on that thread;
     * the active shell can also be null when no window is active.
     */
    public Shell getShell() {
        return Display.getCurrent().getActiveShell();
    }
}
