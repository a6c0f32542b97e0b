/*
 * Wraps one SWT button whose checked state subclasses derive from an entity in an entity store,
 * and every state change goes through setState(boolean).
 */
package com.fenlefen.client.manager.ui.button;

import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class ButtonEntity {

	Button button = null;

	public ButtonEntity(Composite parent, int style) {
		button = new Button(parent,style);
	}
	
	public abstract boolean setState(Entity ent, EntityStore estore);
	
	/**
	 * Sets the selection and fires a Selection event so listeners react as they would to a click.
	 * Returns the new state, or returns false with no effect when the button is null or disposed.
	 */
	public boolean setState(boolean b) {
		if (button == null || button.isDisposed()) {
			return false;
		}
		button.setSelection(b);
		Util.fireSelectionEvent(button);
		return b;
	}

	public Button getButton() {
		return button;
	}
	public void setText(String name) {
		button.setText(name);
	}
	
	public boolean getSelection() {
		return button.getSelection();
	}

	public void addSelectionListener(SelectionListener selectionListener) {
		button.addSelectionListener(selectionListener);
	}
}
