package com.fenlefen.client.manager.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Same selection helpers as SWTUtil, but enableChildren here always passes the caller's flag down
 * to every level.
 */
public class Util {

	/**
	 * Fires a selection event to all of the selection listeners of the given widget.
	 */
	public static void fireSelectionEvent(final Widget widget) {
		// Null or disposed widgets are skipped so callers need no check of their own.
		if (widget == null || widget.isDisposed()) {
			// widget may have been disposed
			return;
		}
		Event event = new Event();
		event.type = SWT.Selection;
		event.widget = widget;
		event.display = widget.getDisplay();
		widget.notifyListeners(SWT.Selection, event);
	}
	
	/**
	 * Fires a default selection event to all of the selection listeners of the given widget.
	 */
	public static void fireDefaultSelectionEvent(final Widget widget) {
		if (widget == null || widget.isDisposed()) {
			// widget may have been disposed
			return;
		}
		Event event = new Event();
		event.type = SWT.DefaultSelection;
		event.widget = widget;
		event.display = widget.getDisplay();
		widget.notifyListeners(SWT.DefaultSelection, event);
	}
	
	/**
	 * Disabling also resets the value: buttons unchecked, combos and text boxes emptied. Enabling
	 * leaves values as they are.
	 */
	public static void enableChild(Control child,boolean active) {

		if ((child instanceof Button) && !active) {
			((Button)child).setSelection(false);
		}
		if ((child instanceof Combo) && !active) {
			((Combo)child).setText("");
		}
		if ((child instanceof Text) && !active) {
			((Text)child).setText("");
		}
		child.setEnabled(active);
	}
	public static void enableChildren(Control[] kids,boolean active) {

		// Null or empty arrays are a no-op, which also ends the recursion at leaf composites.
		if (kids == null || kids.length <= 0) {
			return;
		}
		
		for ( int i = 0; i < kids.length; i++ ){
			Control child = kids[i];
			enableChild(child, active);
			// Recurses with the same flag, so a nested control disabled on its own is enabled
			// again when the parent is enabled.
			if ( child instanceof Composite ) {
				Control[] grandKids = ((Composite)child).getChildren();
				enableChildren(grandKids,active);
			}
		}
	}
}
