/*
 * Puts a clickable marker at the top right of a control to flag its attribute for
 * environmentalization. A click on the marker, or Ctrl with key code 101, flips the state.
 * setEnvironmentalized then swaps the image, locks or disables the control, hides its text by
 * matching foreground to background and marks the attribute, and fireChangeListener notifies the
 * registered listeners. The marker shows only while the control has focus, unless the field is
 * environmentalized.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.xpath.XPathChooseAttribute;
import com.fenlefen.client.manager.ui.Spinner;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.Field;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class EnvironmentSettingControlDecoration extends ControlDecoration {

	/**
	 * Loaded once from the image registry when the class is first used, and shared by every
	 * decoration.
	 */
	private static Image ON_IMG = Images.getImageRegistry().get("environmentalization_on");
	private static Image OFF_IMG = Images.getImageRegistry().get("environmentalization_off");
	ResourceBase resourceBase = new ResourceBase(getClass());

	private ScreenAttribute screenAtt;
	private MouseAdapter mouseCLickListener;
	private KeyAdapter keyListener;
	
	private List<EnvironmentChangeListener> changeListeners = new ArrayList<EnvironmentChangeListener>();

	private boolean environmentalized;
	
	public EnvironmentSettingControlDecoration(Control c, ScreenAttribute att) {
		super(c, SWT.RIGHT|SWT.TOP);
		this.screenAtt = att;
		setShowOnlyOnFocus(true);
		setDescriptionText(getResourceText("FIELD_TO_BE_ENVIRONMENTALIZED"));
		setImage(OFF_IMG);

		addMouseClickListener();
		addKeyListener();
		addResizeListener();
	}

	private void addMouseClickListener() {
		final Control control = getControl();
		if (control.isDisposed() || !(control.getParent() instanceof Composite)) {
			return;
		}

		// Setting the showEnvDecoratorColor system property to true paints each parent a random
		// color, so that margin overruns by the decoration can be seen.
		if (Boolean.getBoolean("showEnvDecoratorColor")) {
			Trace.info("Changing background color to identify margin overruns for env decorations: " + screenAtt.getName());
			final Color c = new Color(null, (int)(Math.random() * 255), (int)(Math.random() * 255), (int)(Math.random() * 255));
			control.getParent().setBackground(c);
		}

		// The listener is on the parent, so clicks arrive in parent coordinates; the click point
		// and the marker rectangle, which is relative to the control, are both converted to
		// display coordinates before the hit test.
		mouseCLickListener = new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {

				final Control c = getControl();
				// Clicks count only while the marker can be visible, that is, when the control has
				// focus or the field is already environmentalized.
				if (c.isFocusControl() || environmentalized) {
					final Rectangle rect = getDecorationRectangle(c);
					final Point p1 = c.getParent().toDisplay(e.x, e.y);
					final Point p2 = c.toDisplay(rect.x, rect.y);
					final Rectangle displayRect = new Rectangle(p2.x, p2.y, rect.width, rect.height);
					if (displayRect.contains(p1.x, p1.y)) {
						// Called with the old state before it is flipped: turning the state on
						// makes the marker always shown, and turning it off returns the marker to
						// focus-only display.
						setShowOnlyOnFocus(environmentalized);
						setEnvironmentalized(!environmentalized);
						fireChangeListener();
					}
				}
			}
		};

		control.getParent().addMouseListener(mouseCLickListener);
	}

	private void addKeyListener() {
		keyListener = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {

				if ((event.stateMask & SWT.CONTROL) == SWT.CONTROL
						&& event.keyCode == 101) {
					setShowOnlyOnFocus(environmentalized);
					setEnvironmentalized(!environmentalized);
					fireChangeListener();
				}
			}
		};

		// For a Spinner the keys arrive at its inner text control, so the listener is attached
		// there.
		final Control c = getControl();
		if (c instanceof Spinner) {
			((Spinner) c).getTextControl().addKeyListener(keyListener);
		} else {
			c.addKeyListener(keyListener);
		}
	}

	private void addResizeListener() {
		final Control control = getControl();
		if (control.isDisposed() || !(control.getParent() instanceof Composite)) {
			return;
		}

		control.addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// Repositions the marker on resize only when the attribute can be
				// environmentalized and the marker is visible.
				if (screenAtt.isEnvironmentalizable()
						&& (control.isFocusControl() || environmentalized)) {
					update();
				}
			}
		});
	}

	protected void setEnvironmentalized(boolean env) {
		environmentalized = env;

		setImage(env ? ON_IMG : OFF_IMG);

		Control c = getControl();

		// Text controls stay enabled. Plain fields become read-only, while reference and XPath
		// attributes disable their choose button instead.
		if(c instanceof Text) {
			Field field = screenAtt.getField();
			if(field != null && !field.isRefType()) {
				((Text) c).setEditable(!env);
			} else if(screenAtt instanceof ESPKReferenceSummaryAttribute) {
				if(field == null || !field.getType().isSoftRefType()) {
					//only soft references can be environmentalized
					if(env) {
						// The refusal leaves the field as it was: not environmentalized, its icon
						// shown only on focus, and editability, colors and mark unchanged.
						Trace.error("Unable to environmentalize a hard reference to an entity. Please check the type definition.");
						environmentalized = false;
						setShowOnlyOnFocus(true);
						setImage(OFF_IMG);
						return;
					}
				}
				((ESPKReferenceSummaryAttribute) screenAtt).getButton().setEnabled(!env);
			} else if(screenAtt instanceof XPathChooseAttribute) {
				((XPathChooseAttribute) screenAtt).getButton().setEnabled(!env);
			}
			((Text) c).setSelection(0); //reset the caret to the start
		} else if(c instanceof Spinner) {
			Text spinnerTxt = ((Spinner) c).getTextControl();
			spinnerTxt.setEditable(!env);
			spinnerTxt.setSelection(0);
			// A foreground equal to the background hides the spinner's digits while
			// environmentalized; null restores the default color.
			spinnerTxt.setForeground(env ? spinnerTxt.getBackground() : null);
		} else {
			if (env) {
				c.setEnabled(false);
			} else {
				// When the state is cleared, the control is re-enabled only if it has no parent or
				// its parent is enabled, so a disabled container is not overridden.
				final Composite parent = c.getParent();
				if (parent != null) {
					if (parent.getEnabled() == true) {
						c.setEnabled(true);
					}
				} else {
					c.setEnabled(true);
				}
			}
		}

		c.setForeground(env ? c.getBackground() : null);

		screenAtt.setMarkedForEnvironmentalization(env);

		setDescriptionText(env ? getResourceText("FIELD_HAS_BEEN_ENVIRONMENTALIZED") : getResourceText("FIELD_TO_BE_ENVIRONMENTALIZED"));
	}

	/**
	 * Passes the state already set by setEnvironmentalized, so listeners see the new value.
	 */
	protected void fireChangeListener() {
		for (EnvironmentChangeListener listener : changeListeners) {
			listener.fieldChanged(screenAtt, environmentalized);
		}
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice; each remove drops only one
	 * entry.
	 */
	protected void addChangeListener(EnvironmentChangeListener listener) {
		changeListeners.add(listener);
	}

	public void removeChangeListener(EnvironmentChangeListener listener) {
		changeListeners.remove(listener);
	}

	public String getResourceText(String name) {
		return resourceBase.getResourceString(name);
	}

	@Override
	public void dispose() {
		// Listeners are cleared first. The key listener is removed from the control and the click
		// listener from the parent only while each is still undisposed, and then the base
		// decoration is disposed.
		changeListeners.clear();

		final Control c = getControl();
		if (!c.isDisposed()) {
			c.removeKeyListener(keyListener);
		}
		final Control parent = c.getParent();
		if (!parent.isDisposed()) {
			parent.removeMouseListener(mouseCLickListener);
		}
		super.dispose();
	}
}
