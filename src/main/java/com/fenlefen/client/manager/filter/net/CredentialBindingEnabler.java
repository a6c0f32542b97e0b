/*
 * Enables or disables each driven item when the controlling selection changes, using
 * uncheckOverride, isSelected and drivens inherited from Enabler. Screen attributes are switched
 * through their own setEnabled and enableChildren. Bare controls are switched directly, and their
 * descendants are walked by the private recursive enableChildren.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.ui.declarative.Enabler;

import java.util.Iterator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CredentialBindingEnabler extends Enabler {
 public void widgetSelected(SelectionEvent event) {
        // With uncheckOverride set, the state is inverted, so clearing the controlling button
        // enables the driven items.
        boolean enabled = (uncheckOverride) ? !isSelected() : isSelected();
        Object o;
        for (Iterator iter = drivens.iterator(); iter.hasNext(); ) {
            o = iter.next();
            ScreenAttributeBase attr = null;
            if (o instanceof ScreenAttributeBase) {
                attr = (ScreenAttributeBase)o;
            }
            Control c = (attr != null) ? attr.getControl() : (Control) o;
                if (attr != null) {
                attr.setEnabled(enabled);
                if (c instanceof Composite) {
                    Composite container = (Composite) c;
                        attr.enableChildren(container, enabled);
                }
                } else {
                c.setEnabled(enabled);
                // Only a bare control that is a Composite has children to follow its state.
                if (c instanceof Composite) {
                    enableChildren(((Composite) c).getChildren(), enabled);
                }
            }
        }
    }
    /**
     * Recursively applies the state to a control tree. Every child takes the given state itself;
     * only the recursion into a following composite uses childEnabled. Example: with enabled true
     * and kids [unchecked button, composite], both stay enabled, but the composite's own children
     * are disabled.
     */
    private void  enableChildren(Control [] kids, boolean enabled){
        // The selection of the last button seen governs the children of the composites that follow it
        boolean childEnabled = enabled;
        if (kids != null) {
            for (int i = 0; i < kids.length; i++) {
               Control child = kids[i];
                if (child instanceof Button) {
                	Button b = (Button) child;
                	boolean isSelected = b.getSelection();
                	childEnabled = isSelected;
                }
                child.setEnabled(enabled);
                if (child instanceof Composite) {
                    enableChildren(((Composite)child).getChildren(), childEnabled);
                }                          
            }
        }
       
    }
}
