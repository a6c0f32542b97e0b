/*
 * Lays out a PolicyTree in a composite and adds a LoadPolicyAction for the manager to the view's
 * tool bar. The tree shows the manager's policy if one exists when the view is created; later
 * policies arrive through setPolicy.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.policy.action.LoadPolicyAction;
import com.fenlefen.client.policy.gui.PolicyTree;
import com.sun.xml.ws.policy.Policy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The WS-Policy of the policy editor (the manager) as a tree; its tool bar loads a policy file.
 */
public class WSPolicyView extends ViewPart {

	public static final String ID = "com.fenlefen.client.wsPolicyView";

	private Composite control;
	private PolicyTree tree;

	public void createPartControl(Composite parent) {
		control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout());
		tree = new PolicyTree();
		tree.init(control);
		Manager manager = Manager.getInstance();
		getViewSite().getActionBars().getToolBarManager().add(new LoadPolicyAction(manager));
		// With no policy yet, the tree stays empty until setPolicy is called.
		if (manager.getPolicy() != null) {
			tree.setPolicy(manager.getPolicy());
		}
	}

	public void setPolicy(Policy policy) {
		tree.setPolicy(policy);
	}

	public void setFocus() {
		control.setFocus();
	}
}
