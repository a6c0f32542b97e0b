package com.fenlefen.client.manager.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Small factory and helper methods for grid-laid-out widgets.
 */
public class WidgetUtils {

	/**
	 * Disables every control under the given one. Composites themselves stay enabled, so tabs
	 * can still be switched and the values read.
	 */
	public static void disable(Control control) {
		// Null or disposed controls are ignored.
		if (control == null || control.isDisposed()) {
			return;
		}
		// A composite with no children is disabled itself, like any leaf control.
		if (control instanceof Composite && ((Composite) control).getChildren().length > 0) {
			for (Control child : ((Composite) control).getChildren()) {
				disable(child);
			}
		} else {
			control.setEnabled(false);
		}
	}

	public static Label createLabel(Composite parent, String text, int span) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		GridData gd = new GridData();
		// The span must fit within the parent's column count.
		gd.horizontalSpan = span;
		label.setLayoutData(gd);
		return label;
	}

	public static Text createText(Composite parent, String value, int span) {
		Text text = new Text(parent, SWT.BORDER | SWT.SINGLE);
		text.setText(value);
		// GridData requires the parent to use a GridLayout; the text then stretches horizontally.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = span;
		text.setLayoutData(gd);
		return text;
	}

	/**
	 * A composite without margins holding the given number of columns and spanning span columns
	 * of its parent.
	 */
	public static Composite createColumnContainer(Composite parent, int columns, int span) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		container.setLayout(layout);
		// GridData requires the parent to use a GridLayout; the container then stretches
		// horizontally.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = span;
		container.setLayoutData(gd);
		return container;
	}
}
