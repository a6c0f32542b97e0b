/*
 * Callback notified with a panel's name and control on activation.
 */
package com.fenlefen.client.manager.ui;

import org.eclipse.swt.widgets.Control;

public interface StackPanelListener 
{
	public void panelActivated(String panelName, Control panel);
}
