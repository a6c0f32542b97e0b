/*
 * Enables or disables drivens, which may be screen attributes or plain controls, according to
 * whether the single combo attribute driver currently holds a configured value. The driver must be
 * bound before any driven, because each addDriven call registers this listener on the driver.
 * Selections on the combo then call widgetSelected, which computes the state and cascades it into
 * composite children. The driven list, the flag, the value and isSelected are reused by the
 * visibility subclass.
 */
package com.fenlefen.client.ui.declarative;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ComboEnabler extends SelectionAdapter implements ComboBinding {

    Object driver;
    List<Object> drivens = new ArrayList<>();
    String valueSelected = null;
    boolean enableDriven = false;

    public void setContext(EntityContext ec) {

    }


    public void addDriven(Object driven) {
        if(driven instanceof ScreenAttributeBase || driven instanceof Control) {
            drivens.add(driven);
        } else {
            Trace.error("Tried to bind bad driven: "+driven.getClass());
        }

        // With no driver bound yet, the cast yields null and the call throws NullPointerException,
        // so addDriver must come first.
        addSelectionListener(driver);
    }

    @Override
    public void setEnableDriven(boolean enable) {
        this.enableDriven = enable;
    }

    @Override
    public void setValueSelected(String value) {
        this.valueSelected = value;
    }


    void addSelectionListener(Object driver) { 
        ((ComboAttribute)driver).addSelectionListener(this);
    }

    public void addDriver(Object candidate) {
        if(candidate == null) {
            throw new IllegalArgumentException("Driver cannot be null");
        }

        // This check runs before the type test, so once a combo is bound, any later call throws; a
        // non-combo candidate is only logged and leaves the slot empty.
        if(driver != null) throw new IllegalArgumentException("Can only set one driver for Enabler");

        if(candidate instanceof ComboAttribute ) {
            driver = candidate;
        } else {
            Trace.error("Tried to bind bad driver type: "+candidate.getClass());
        }
    }


    /**
     * Returns the combo's current data string, or null when no combo driver is bound.
     */
    String isSelected() {
        if(driver instanceof ComboAttribute) {
            return ((ComboAttribute)driver).getCurrentValue().getData();
        }
        return null;
    }

    public void widgetSelected(SelectionEvent sevt) {
        String currentState = isSelected();
        Iterator<Object> it = drivens.iterator();
        while(it.hasNext()) {
            Object o = it.next();
            ScreenAttributeBase attr = null;
            if(o instanceof ScreenAttributeBase) {
                attr = (ScreenAttributeBase)o;
            }

            Control c = attr != null ? attr.getControl() : ((Control)o);
            boolean enabled = false;
            // Example: with valueSelected "A" and enableDriven false, a combo at "A" disables the
            // drivens, and any other value enables them.
            if(currentState.equals(valueSelected)) {
                enabled = enableDriven;
            } else {
                enabled = !enableDriven;
            }

            if(attr != null) {
                attr.setEnabled(enabled);

                // For attribute drivens, cascading into child controls is delegated to the
                // attribute itself.
                if(c instanceof Composite) {
                    Composite container = (Composite)c;
                    attr.enableChildren(container, enabled);
                }

            } else {
                c.setEnabled(enabled);
                // Only a plain Control driven that is a Composite has children to follow its state.
                if(c instanceof Composite) {
                    enableChildren(((Composite)c).getChildren(), enabled);
                }
            }
        }
    }

    /**
     * Applies the state depth first to every descendant control, so nested composites follow their
     * parent.
     */
    private void enableChildren(Control[] kids, boolean enabled) {
        if(kids == null) return;

        for(int i=0;i<kids.length;i++) {
            Control child = kids[i];
            child.setEnabled(enabled);
            if(child instanceof Composite) {
                enableChildren(((Composite)child).getChildren(), enabled);
            }
        }
    } 
}
