/*
 * Shows a value's data as label text and returns that text as the current value.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.es.Value;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class LabelAttribute extends ScreenAttributeBase {
	Label label = null;

	public LabelAttribute(String name, Composite parent) {
		super(name);
		label = new Label(parent, SWT.NONE);
	}
	public LabelAttribute(String name, Label label) {
		super(name);
		this.label = label;
	}

	public LabelAttribute(String name, Composite parent, int style) {
		super(name);
		label = new Label(parent, style);
	}

	public boolean initialize(com.fenlefen.es.Value value) {
		// Null data is shown as an empty label.
		String text = value.getData();
		if(text == null)
			text = "";
		label.setText(text);
		return true;
	}

	public void setText(String value) {
		label.setText(value);
	}

	public String getText() {
		return label.getText();
	}

	public Control getControl() {
		return label;
	}
	/**
	 * Disabling also erases the text, so getCurrentValue then returns an empty value and hasValue
	 * is false; enabling again does not bring the text back.
	 */
	public void setEnabled(boolean enable) {
		if (!enable)
			label.setText("");
		label.setEnabled(enable);
	}

	public com.fenlefen.es.Value getCurrentValue() {
		return new com.fenlefen.es.Value(getText());
	}

	@Override
	public boolean hasValue() {
		String text = label.getText();
		if (text != null && text.length() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
