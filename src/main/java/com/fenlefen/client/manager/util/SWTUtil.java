package com.fenlefen.client.manager.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * This class encapsulates all util methods for SWT.
 * 
 */
public class SWTUtil
{
	/**
	 * Fires a selection event to all of the selection listeners of the given widget.
	 * 
	 * @param widget
	 *            the widget about which to fire the event
	 */
	public static void fireSelectionEvent(final Widget widget) {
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
	 * 
	 * @param widget
	 *            the widget about which to fire the event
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
	 * Two-argument form always clears values when disabling.
	 */
	public static void enableChild(Control child,boolean active) {
		enableChild(child, active, true);
	}
	
	public static void enableChild(Control child,boolean active,boolean clear) {

		// With clear false, disabling leaves entered values in place.
		if(clear){
			if ((child instanceof Button) && !active) {
				((Button)child).setSelection(false);
			}
			if ((child instanceof Combo) && !active) {
				((Combo)child).setText("");
			}
			if ((child instanceof Text) && !active) {
				((Text)child).setText("");
			}
		}
		child.setEnabled(active);
	}
	public static void enableChildren(Control[] kids,boolean active) {
		enableChildren(kids,active,true);
	}
	
	public static void enableChildren(Control[] kids,boolean active,boolean clear) {

		if (kids == null || kids.length <= 0) {
			return;
		}
		for ( int i = 0; i < kids.length; i++ ){
			Control child = kids[i];
			enableChild(child, active, clear);
			// The recursion uses the child's own enabled state after the update.
			if ( child instanceof Composite ) {
				//Do not used the passed argument value. If an object in first level 
				//is enabled, but an object inside it is disbaled, its childs (third level) 
				//will be disabled always.
				boolean childEnabled = child.getEnabled();
				Control[] grandKids = ((Composite)child).getChildren();
				enableChildren(grandKids,childEnabled,clear);
			}
			
		}
	}
	
	/**
	 * One row that fills the width over columnsSpan columns.
	 */
	public static GridData getHorizontalSpanGrid(int columnsSpan){
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = columnsSpan;
		return gridData;
	}
	
	/**
	 * Fills both ways and takes spare space in both directions.
	 */
	public static GridData getFillSpanGrid(int columnsSpan){
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = columnsSpan;
		return gridData;
	}
	
}
