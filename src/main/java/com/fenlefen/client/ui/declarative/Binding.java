/*
 * Contract for wiring driver widgets to the driven widgets whose state they control.
 */
package com.fenlefen.client.ui.declarative;

import com.fenlefen.client.manager.wizard.EntityContext;

public interface Binding {
    public void addDriver(Object driver);
    public void addDriven(Object driven);
    public void setContext(EntityContext pg);
}
