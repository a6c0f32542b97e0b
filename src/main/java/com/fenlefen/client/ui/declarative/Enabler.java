/*
 * Enables or disables drivens, which may be screen attributes or plain controls, to follow the
 * selection state of a single button driver, either a raw SWT button or a button attribute. The
 * driver must be bound before the drivens, because each addDriven call registers this listener on
 * it. Selections then call widgetSelected, which applies the state, optionally inverted, to each
 * driven and to its composite children. Subclasses reuse the driven list, the override flag and
 * isSelected.
 */
package com.fenlefen.client.ui.declarative;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class Enabler extends SelectionAdapter implements Binding {

    private Object driver;
    protected List<Object> drivens = new ArrayList<Object>();
    /**
     * When true, drivens are enabled while the driver is unchecked and disabled while it is
     * checked.
     */
    protected boolean uncheckOverride = false;

    public void setContext(EntityContext pg) {
    }


    public void addDriven(Object driven) {
        if(driven instanceof ScreenAttributeBase || driven instanceof Control) {
            drivens.add(driven);
        } else {
            Trace.error("Tried to bind bad driven: "+driven.getClass());
        }

        // With no driver bound yet, the null falls through to the ButtonAttribute cast and the
        // call throws, so addDriver must be called first.
        addSelectionListener(driver);
    }


    private void addSelectionListener(Object driver) { 
        if(driver instanceof Button)
            ((Button)driver).addSelectionListener(this);
        else
            ((ButtonAttribute)driver).addSelectionListener(this);
    }

    public void addDriver(Object candidate) {
        if(candidate == null) {
            throw new IllegalArgumentException("Driver cannot be null");
        }

        // This check runs before the type test: once a button is bound, any later call throws,
        // while an unaccepted type is only logged and leaves the slot empty.
        if(driver != null) throw new IllegalArgumentException("Can only set one driver for Enabler");

        if(candidate instanceof ButtonAttribute || candidate instanceof Button) {
            driver = candidate;
        } else {
            Trace.error("Tried to bind bad driver type: "+candidate.getClass());
        }
    }


    protected boolean isSelected() {
        if(driver instanceof Button) {
            return ((Button)driver).getSelection();
        }
        return ((ButtonAttribute)driver).isSelected();
    }


    public void widgetSelected(SelectionEvent sevt) {
        // Example: a checked driver with the override on gives false, so every driven is disabled.
        boolean state = uncheckOverride ? !isSelected() : isSelected();
        Iterator<Object> it = drivens.iterator();
        while(it.hasNext()) {
            Object o = it.next();
            ScreenAttributeBase attr = null;
            if(o instanceof ScreenAttributeBase) {
                attr = (ScreenAttributeBase)o;
            }

            Control c = attr != null ? attr.getControl() : ((Control)o);
            if(attr != null) {
                attr.setEnabled(state);

                if(c instanceof Composite) {
                    Composite container = (Composite)c;
                    attr.enableChildren(container, state);
                }

            } else {
                c.setEnabled(state);
                // Only a Composite driven has children to enable.
                if(c instanceof Composite) enableChildren(((Composite)c).getChildren(), state);
            }
        }
    }

    /**
     * Depth-first recursion, so every nested control takes the state.
     */
    private void enableChildren(Control[] kids, boolean state) {
        if(kids == null) return;

        for(int i=0;i<kids.length;i++) {
            Control child = kids[i];
            child.setEnabled(state);
            if(child instanceof Composite) {
                enableChildren(((Composite)child).getChildren(), state);
            }
        }
    } 



    public void setUncheckOverride(boolean b) {
        uncheckOverride = b;
    }
}
