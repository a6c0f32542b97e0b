/*
 * Uses the button driver of its parent class, but instead of enabling the drivens it marks each
 * screen-attribute driven as required while the driver is checked, or while it is unchecked if the
 * uncheck override is on; plain controls are left untouched.
 */
package com.fenlefen.client.ui.declarative;

import com.fenlefen.client.manager.attr.ScreenAttributeBase;

import java.util.Iterator;

import org.eclipse.swt.events.SelectionEvent;

public class AttributeRequiredEnabler extends Enabler {

    @Override
    public void widgetSelected(SelectionEvent sevt) {
        boolean state = uncheckOverride ? !isSelected() : isSelected();
        Iterator<Object> it = drivens.iterator();
        while(it.hasNext()) {
            Object o = it.next();

            if(!(o instanceof ScreenAttributeBase)) {
                continue;
            }

            ScreenAttributeBase attr = (ScreenAttributeBase) o;
            attr.setRequired(state);
        }
    }
}
