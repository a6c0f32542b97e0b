package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.tree.TreeAction;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Tree menu action that opens the JMS setup wizard, which adds a JMS session and its consumer under
 * the selected service.
 */
public class JMSSetupWizardAction extends TreeAction {

	public JMSSetupWizardAction(TreeItem item) {
		super(item);
	}

	public String getText() {
		return getString("JMS_SETUP_WIZARD_MENU_OPTION");
	}

	public void run() {
		try {
			// item is the tree item this action was created for.
			JMSSetupWizard wizard = new JMSSetupWizard(getManager(), item);
			wizard.setWindowTitle(getString("JMS_SETUP_WIZARD_TITLE"));
			// This sets the default image for every window opened afterwards, not only this
			// dialog.
			Window.setDefaultImage(Images.get(getManager().getImageName()));
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			// open blocks until the wizard closes, and its return code is not used.
			dialog.open();
		} catch(Exception exp) {
			// Any failure while building or showing the wizard is only logged.
			Trace.error("There was an error in the JMS setup wizard: " + exp.getMessage());
			Trace.debug(exp);
		}
	}

	public boolean isEnabled() {
		// The action is disabled for read-only trees.
		return !isReadOnly;
	}
}
