/*
 * When the driving button's selection changes, re-fires a selection event on each combo attribute
 * among the drivens, so that listeners bound to those combos recompute their state; any other
 * drivens are skipped.
 */
package com.fenlefen.client.ui.declarative;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;

import java.util.Iterator;

import org.eclipse.swt.events.SelectionEvent;

public class AttributeRefreshBound extends Enabler {

    @Override
    public void widgetSelected(SelectionEvent sevt) {
        Iterator<Object> it = drivens.iterator();
        while(it.hasNext()) {
            Object o = it.next();

            if(!(o instanceof ScreenAttributeBase)) {
                continue;
            }

            ScreenAttributeBase attr = (ScreenAttributeBase) o;
            if(attr instanceof ComboAttribute) {
                attr.fireSelectionEvent(attr.getControl());
            }
        }
    }
}
