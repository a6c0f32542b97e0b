/*
 * Toggles a set of driven screen attributes whenever its one driver attribute reports a selection.
 * The binding is assembled through addDriver, addDriven, setValueSelected and setEnableDriven, and
 * widgetSelected then compares the driver's current data with valueSelected and applies one
 * enabled and required state to every driven.
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.ComboBinding;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Implements simple client slave-driver interaction. When the driver is 
 * equal to the specified value, slaves take the enableDriven state,
 * and otherwise the opposite state.
 *
 */
public class ComboSimpleEnabler extends SelectionAdapter implements ComboBinding {

  /**
   * Left null until set; while null the equals test in widgetSelected cannot match, so drivens
   * take the opposite of enableDriven.
   */
  private String valueSelected = null;
  private boolean enableDriven = false;
  private ScreenAttribute driver;
  private ArrayList<ScreenAttributeBase> drivens = new ArrayList<ScreenAttributeBase>();

  public void addDriver(Object target) {
    if (target == null) {
      throw new IllegalArgumentException("Driver cannot be null");
    } else if (driver != null) {
      throw new IllegalArgumentException("Can only set one driver for Enabler");
    }
    if (target instanceof ScreenAttribute) {
      driver = (ScreenAttribute) target;
      driver.addSelectionListener(this);
    } else {
      Trace.error("Tried to bind bad driver type: " + target.getClass());
    }
  }

  public void addDriven(Object target) {
    if (target instanceof ScreenAttributeBase) {
      drivens.add((ScreenAttributeBase) target);
    } else {
      Trace.error("Tried to bind bad driven: " + target.getClass());
    }
  }

  public void setContext(EntityContext ec) {
    //Nothing to do
  }

  public void widgetSelected(final SelectionEvent event) {
    if (driver == null) {
      return;
    }
    // Example: valueSelected "1" with enableDriven true enables drivens when the driver data is
    // "1" and disables them for any other value.
    boolean enabled = (driver.getCurrentValue().getData().equals(valueSelected)) ? enableDriven : !enableDriven;
    for (ScreenAttributeBase attr : drivens) {
      attr.setEnabled(enabled);
      // Required follows enabled, so a disabled driven is not demanded.
      attr.setRequired(enabled);
    }
  }

  public void setValueSelected(String value) {
    this.valueSelected = value;
  }
  
  public void setEnableDriven(boolean enable) {
    this.enableDriven = enable; 
  }

}
