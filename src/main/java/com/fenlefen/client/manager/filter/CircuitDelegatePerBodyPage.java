/*
 * Variant of the delegate page that adds a numeric maxDepth field under the name and policy fields
 * and accepts finish without the parent's loop check.
 */
package com.fenlefen.client.manager.filter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CircuitDelegatePerBodyPage extends CircuitDelegatePage {

	public CircuitDelegatePerBodyPage() {
		// Runs after the parent constructor and replaces its title and description with the
		// per-body text.
		setTitle(getString("CIRCUIT_DELEGATE_PER_BODY_TITLE"));
		setDescription(getString("CIRCUIT_DELEGATE_PER_BODY_DESCRIPTION"));
		setPageComplete(false);
	}

	public boolean performFinish() {		
		// Always allows finish, skipping the loop check.
		return true;
	}


	public void createControl(Composite parent) {
		Composite container = createPanel(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);

		getMainPanel(container);
		// The depth panel goes below the main panel in the one-column container.
		getDepthPanel(container);

		setPageComplete(true);
		setControl(container);
	}

	public void getDepthPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 2;
		layout.marginRight = 7;

		createLabel(container, "CIRCUIT_DELEGATE_PER_BODY_DEPTH_LABEL");
		// Binds the maxDepth field to a number input in the second column, beside its label.
		createNumberAttribute(container, "maxDepth", "CIRCUIT_DELEGATE_PER_BODY_DEPTH_DESC");
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.circuit_delegate_per_body_help";
	}
}
