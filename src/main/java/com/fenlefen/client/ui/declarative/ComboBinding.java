/*
 * Binding whose drivens follow whether a combo holds a given value.
 */
package com.fenlefen.client.ui.declarative;

public interface ComboBinding extends Binding {

    public void setValueSelected(String value);

    public void setEnableDriven(boolean enabled);
}
