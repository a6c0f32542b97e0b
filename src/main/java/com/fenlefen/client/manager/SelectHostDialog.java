/*
 * Shows the given HttpServiceDetails choices as a checkbox table under a label. On OK, the
 * caller's choices list is cut down to the checked entries and those entries are stored in a
 * static list. Because that list is shared by every instance, the next dialog opened checks any of
 * them that it also offers.
 */
package com.fenlefen.client.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SelectHostDialog extends FenlefenDialog {
	/**
	 * Filled by okPressed and cleared once a dialog has restored it, so a selection is restored
	 * only once.
	 */
	private static List<HttpServiceDetails> prevChecked = new ArrayList<HttpServiceDetails>();
	List <? extends HttpServiceDetails> choices;
	private String label = "Select host";
	private CheckboxTableViewer list;

	public SelectHostDialog(Shell shell, List<? extends HttpServiceDetails> choices, String title, String label) {
		super(shell, title, null, true);
		this.label = label;
		this.choices = choices;
	}

	public String getHelpID() {
		return null;
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		composite.setLayoutData(gridData);

		Label label = new Label(composite, SWT.NONE);
		label.setText(this.label);
		
		list = CheckboxTableViewer.newCheckList(composite, SWT.CHECK | SWT.BORDER);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		list.getTable().setLayoutData(gridData);
		
		for (HttpServiceDetails details:choices) 
			list.add(details);

		// Restore the selection made the last time the dialog was confirmed
		if (prevChecked.size() > 0) {
			for (Object o:prevChecked) {
				if (choices.contains(o))
					list.setChecked(o, true);				
			}
			prevChecked.clear();
		}
		
		return composite;
	}
	
	public void okPressed() {
		List checked = Arrays.asList(list.getCheckedElements());
		// This changes the list passed to the constructor, which is how the caller learns the
		// selection.
		choices.retainAll(checked);	
		prevChecked.addAll (choices);
		super.okPressed();
	}
}
