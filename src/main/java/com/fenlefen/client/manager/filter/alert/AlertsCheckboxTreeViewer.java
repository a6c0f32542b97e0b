package com.fenlefen.client.manager.filter.alert;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Check box tree of alert groups and destinations. The notifications panel fires check state
 * events itself when it changes checks in code, so that is opened up here.
 */
class AlertsCheckboxTreeViewer extends CheckboxTreeViewer {

    public AlertsCheckboxTreeViewer(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * This override only widens access to public. Events fired through it reach the same listeners
     * as a check made by the user.
     */
    @Override
    public void fireCheckStateChanged(CheckStateChangedEvent event) {
        super.fireCheckStateChanged(event);
    }
}
