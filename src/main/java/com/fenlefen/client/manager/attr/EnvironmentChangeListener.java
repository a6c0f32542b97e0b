/*
 * Notified with the attribute and its new state after each toggle.
 */
package com.fenlefen.client.manager.attr;

public interface EnvironmentChangeListener {
	public void fieldChanged(ScreenAttribute attr, boolean environmentalized);
}
