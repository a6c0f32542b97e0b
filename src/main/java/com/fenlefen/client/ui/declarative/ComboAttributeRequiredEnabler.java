/*
 * Enables a set of screen attributes and marks them required, but only when every button driver is
 * checked and the single combo driver's current value matches a configured value (or, depending on
 * a flag, does not match it). Each driver registers this object as its selection listener when it
 * is added, so any change to the combo or to a button reruns the evaluation for all drivens.
 * Drivens need no registration and can be added in any order relative to the drivers.
 */
package com.fenlefen.client.ui.declarative;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class ComboAttributeRequiredEnabler extends SelectionAdapter implements ComboBinding {

    /**
     * Holds at most one combo; a second combo passed to addDriver throws.
     */
    ComboAttribute driver;
    /**
     * All of these must be checked for drivens to be enabled; an empty list counts as all checked.
     */
    List<ButtonAttribute> drivers = new ArrayList<>();
    List<ScreenAttributeBase> drivens = new ArrayList<>();
    String valueSelected = null;
    boolean enableDriven = false;


    public void setContext(EntityContext ec) {

    }

    public void addDriven(Object driven) {
        if(driven instanceof ScreenAttributeBase) {
            drivens.add( (ScreenAttributeBase)driven );
        } else {
            Trace.error("Tried to bind bad driven: "+driven.getClass());
        }
    }

    @Override
    public void setEnableDriven(boolean enable) {
        this.enableDriven = enable;
    }

    @Override
    public void setValueSelected(String value) {
        this.valueSelected = value;
    }

    void addSelectionListener(ScreenAttributeBase driver) {
        driver.addSelectionListener(this);
    }

    public void addDriver(Object candidate) {
        if(candidate == null) {
            throw new IllegalArgumentException("Driver cannot be null");
        }

        if(candidate instanceof ComboAttribute) {
            if(driver != null) throw new IllegalArgumentException("Can only set one driver for Enabler");
            driver = (ComboAttribute)candidate;
            addSelectionListener(driver);
        } else if(candidate instanceof ButtonAttribute) {
            drivers.add((ButtonAttribute)candidate);
            addSelectionListener((ButtonAttribute)candidate);
        } else {
            Trace.error("Tried to bind bad driver type: "+candidate.getClass());
        }
    }


    /**
     * Reads the combo's current data value, or returns an empty string when no combo driver is
     * bound.
     */
    private final String getSelectedValue() {
        if(driver != null) {
            return driver.getCurrentValue().getData();
        }
        return ""; 
    }

    private final boolean isEnabled() {
        Iterator<ButtonAttribute> it = drivers.iterator();
        while(it.hasNext()) {
            ButtonAttribute b = it.next();
            if( !b.isSelected() ) {
                return false;
            }
        }
        return true;
    }

    /**
     * The same flag drives both enabled and required. Example: with valueSelected "yes" and
     * enableDriven true, a combo at "yes" with all buttons checked enables every driven and marks
     * it required; "no" turns both off; any unchecked button turns both off regardless of the
     * combo.
     */
    public void widgetSelected(SelectionEvent sevt) {
        String currentValue = getSelectedValue();
        boolean enable = false;
        if(!isEnabled()) {
            enable = false;
        } else if(currentValue.equals(valueSelected)) {
            enable = enableDriven;
        } else {
            enable = !enableDriven;
        }
        Iterator<ScreenAttributeBase> it = drivens.iterator();
        while(it.hasNext()) {
            ScreenAttributeBase attr = it.next();
            attr.setEnabled(enable);
            attr.setRequired(enable);
        }
    }
}
