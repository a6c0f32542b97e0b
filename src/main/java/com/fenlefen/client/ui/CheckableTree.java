/*
 * Replaces the viewer FilteredTree creates with a check-box viewer, keeping the filter text and
 * pattern filter of the base class.
 */
package com.fenlefen.client.ui;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * A filtered tree with check boxes: getViewer() returns a CheckboxTreeViewer.
 */
public class CheckableTree extends FilteredTree {

	public CheckableTree(Composite parent, int treeStyle, PatternFilter filter, boolean useNewLook) {
		super(parent, treeStyle, filter, useNewLook);
	}

	@Override
	protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
		// SWT.CHECK is added to whatever style the caller passed, so the check boxes can't be left
		// out.
		return new CheckboxTreeViewer(parent, style | SWT.CHECK);
	}
}
