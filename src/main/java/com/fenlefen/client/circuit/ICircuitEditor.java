/*
 * Exposes an editor's GEF viewer and SWT control, and receives property change events.
 */
package com.fenlefen.client.circuit;

import java.beans.PropertyChangeListener;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.widgets.Control;

public interface ICircuitEditor extends PropertyChangeListener {
	GraphicalViewer getGraphicalViewer();

	Control getControl();
}
