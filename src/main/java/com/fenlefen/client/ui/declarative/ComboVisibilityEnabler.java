/*
 * Shows or hides drivens instead of enabling them, using the same combo match rule as its parent
 * class. Composites passed as drivers are kept as panels and laid out again after each change.
 * Hidden drivens that have GridData are also excluded from the layout, so they leave no gap.
 */
package com.fenlefen.client.ui.declarative;

import com.fenlefen.client.manager.attr.ScreenAttributeBase;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ComboVisibilityEnabler extends ComboEnabler {

	final ArrayList<Composite> panels = new ArrayList<Composite>();

	@Override
	public void addDriver(Object candidate) {
		// Null still goes to the parent, so it throws.
		if (candidate == null || !(candidate instanceof Composite))
			super.addDriver(candidate);
		else
			panels.add((Composite) candidate);
	}

	public void widgetSelected(SelectionEvent sevt) {
		final String currentState = isSelected();

		final boolean enabled = (currentState.equals(valueSelected)) ? enableDriven
				: !enableDriven;

		Iterator<Object> it = drivens.iterator();
		while (it.hasNext()) {
			Object o = it.next();

			Control c;
			if (o instanceof ScreenAttributeBase)
				c = ((ScreenAttributeBase) o).getControl();
			else
				c = (Control) o;

			c.setVisible(enabled);
			Object ld = c.getLayoutData();
			if (ld != null && ld instanceof GridData)
				((GridData) ld).exclude = !enabled;
		}

		for (Composite c : panels)
			c.layout(true);
	}
}
