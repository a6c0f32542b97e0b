package com.fenlefen.client.manager.filter.faulthandlers;

import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.ui.declarative.Enabler;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Enables or disables its driven controls from the state of the driving selection, and also keeps
 * the nested children of plain controls in step with their checkboxes.
 */
public class GenericErrorBindingEnabler extends Enabler{

	public GenericErrorBindingEnabler() {
		super();
	}
	
	public void widgetSelected(SelectionEvent e) {
        // With uncheckOverride set, the logic is inverted: clearing the driver enables the driven
        // controls.
        boolean enabled = uncheckOverride ? !isSelected() : isSelected();
        
        for (Object o : drivens) {
            ScreenAttributeBase attr = null;

            if (o instanceof ScreenAttributeBase) {
                attr = (ScreenAttributeBase)o;
            }

            // A driven entry that is not a ScreenAttributeBase is cast straight to Control, so
            // drivens may hold only attributes or controls.
            Control c = (attr != null) ? attr.getControl() : (Control)o;

            if (attr != null) {
                attr.setEnabled(enabled);
                
                if (c instanceof Composite) {
                    Composite container = (Composite)c;
                    attr.enableChildren(container, enabled);
                }
            } else {
            	c.setEnabled(enabled);
            	// Only a plain driven control that is a Composite has children to follow its state.
            	if (c instanceof Composite) {
            		enableChildren(((Composite)c).getChildren(), enabled);
            	}
            }
          
        }
    }

	
	/**
	 * check if a control is a button and
	 * enable/disable its children if it is
	 * and selected
	 * recursively enable/disable the children
	 * of the sub children.
	 * @param kids
	 * @param enabled
	 */
	private void enableChildren(Control[] kids, boolean enabled) {
		// Each child Button sets the enabled state passed down to its own descendants, so the
		// descendants of an unchecked button are disabled even while the button itself stays
		// enabled.
		boolean childEnabled = enabled;
		
		if (kids!=null) {
			for (int i =0; i< kids.length;i++) {
				Control child =kids[i];
				if (child instanceof Button) {
					Button b = (Button) child;
					boolean isSelected = b.getSelection();

					if(isSelected) {
						childEnabled = true;
					} else {
						childEnabled = false;
					}
				} 

				// The child itself always follows the parent's state; only its descendants take
				// the value set by the button.
				child.setEnabled(enabled);
				if(child instanceof Composite)
					enableChildren(((Composite)child).getChildren(), childEnabled);
				
			}
		}
		else
			return;
	}	
	
}
