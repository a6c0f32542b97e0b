package com.fenlefen.client.ui.declarative.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A scrolled composite whose scroll range follows the size of its content.
 */
public class ScrollPanel extends ScrolledComposite {

	public ScrollPanel(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Recomputes the scroll range from the content's preferred size and lays the content out
	 * again, for example after a section of it was expanded or collapsed.
	 */
	public void reflow(boolean flushCache) {
		Control content = getContent();
		// There is nothing to measure before setContent or after the content is disposed.
		if (content == null || content.isDisposed()) {
			return;
		}
		setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache));
		if (content instanceof Composite) {
			((Composite) content).layout(flushCache);
		}
		// The panel lays itself out last, so its scroll bars reflect the new minimum size.
		layout(flushCache);
	}
}
