package com.fenlefen.client.manager.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A number field with up and down buttons. Unlike the SWT spinner it can be left empty (clear),
 * and its range may wrap around at the ends.
 */
public class Spinner extends Composite {

	private Text text;
	private Button up;
	private Button down;
	/**
	 * Default range is 0 to 100, not cyclic.
	 */
	private int minimum = 0;
	private int maximum = 100;
	private boolean cyclic;

	public Spinner(Composite parent, int style) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		setLayout(layout);

		// The style goes to the text field; the composite uses SWT.NONE.
		text = new Text(this, style | SWT.SINGLE | SWT.RIGHT);
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		textData.widthHint = 60;
		text.setLayoutData(textData);
		text.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				// A pasted string with any disallowed character is rejected whole. Deletions carry
				// empty text and always pass.
				for (int i = 0; i < e.text.length(); i++) {
					char c = e.text.charAt(i);
					if (!Character.isDigit(c) && !(c == '-' && minimum < 0)) {
						e.doit = false;
						return;
					}
				}
			}
		});
		text.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.ARROW_UP) {
					step(1);
				} else if (e.keyCode == SWT.ARROW_DOWN) {
					step(-1);
				}
			}
		});

		Composite buttons = new Composite(this, SWT.NONE);
		GridLayout buttonLayout = new GridLayout(1, false);
		buttonLayout.marginWidth = 0;
		buttonLayout.marginHeight = 0;
		buttonLayout.verticalSpacing = 0;
		buttons.setLayout(buttonLayout);
		buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		up = new Button(buttons, SWT.ARROW | SWT.UP);
		up.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				step(1);
			}
		});
		down = new Button(buttons, SWT.ARROW | SWT.DOWN);
		down.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				step(-1);
			}
		});
	}

	/**
	 * A cyclic range wraps from the maximum to the minimum and back; otherwise stepping stops at
	 * the ends.
	 */
	public void setRange(int minimum, int maximum, boolean cyclic) {
		this.minimum = minimum;
		this.maximum = maximum;
		this.cyclic = cyclic;
		// Re-clamps the shown value to the new range; an empty field stays empty.
		if (getText().length() > 0) {
			setValue(getValue());
		}
	}

	/**
	 * The value is kept within the range.
	 */
	public void setValue(int value) {
		// With range 0..100, setValue(150) shows 100 and setValue(-5) shows 0.
		text.setText(Integer.toString(Math.max(minimum, Math.min(maximum, value))));
	}

	/**
	 * The number shown, or -1 when the field is empty or does not hold a number.
	 */
	public int getValue() {
		try {
			return Integer.parseInt(getText().trim());
		} catch (NumberFormatException e) {
			// Ambiguous with a real -1 when the minimum is below zero.
			return -1;
		}
	}

	public String getText() {
		return text.getText();
	}

	public Text getTextControl() {
		return text;
	}

	public void clear() {
		text.setText("");
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Each child is set directly, so its own enabled flag matches the composite's.
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		up.setEnabled(enabled);
		down.setEnabled(enabled);
	}

	private void step(int delta) {
		// A read-only field ignores the buttons and arrow keys.
		if (!text.getEditable()) {
			return;
		}
		int value;
		if (getText().trim().length() == 0) {
			// Starting from empty, up gives the minimum and down gives the maximum.
			value = delta > 0 ? minimum : maximum;
		} else {
			// With range 1..12, stepping up from 12 gives 1 when cyclic and stays at 12 otherwise.
			value = getValue() + delta;
			if (value > maximum) {
				value = cyclic ? minimum : maximum;
			} else if (value < minimum) {
				value = cyclic ? maximum : minimum;
			}
		}
		setValue(value);
	}
}
