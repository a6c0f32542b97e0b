/*
 * Tree menu action that creates a defaulted SetEncryptionPropertiesFilter entity. It opens the XML
 * encryption setup wizard on that entity, with the selected tree item's entity key as parent.
 * Errors are only traced, never shown to the user.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.tree.TreeAction;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class XMLEncryptionSetupWizardAction extends TreeAction {
	/**
	 * Class.toString yields "class " followed by the fully qualified name, so that string is the
	 * ID.
	 */
	public static final String ID = XMLEncryptionSetupWizardAction.class.toString(); 

	public XMLEncryptionSetupWizardAction(TreeItem item) {
		super(item);
	}

	public String getText() {
		return getString("XML_ENCRYPTION_SETTINGS_MENU_OPTION");
	}

	public void run() {
		Trace.debug("Showing the XML Encryption Wizard");
		try {
			EntityStore store = getManager().getSelectedEntityStore();

			EntityType type = store.getTypeForName("SetEncryptionPropertiesFilter");
			Entity connectionFilter = EntityStoreDelegate.createDefaultedEntity(store, type);
			// Uses the three-argument constructor, so the wizard never sets the parent's start
			// reference.
			XMLEncryptionSetupWizard wizard = new XMLEncryptionSetupWizard(connectionFilter, getManager(), getEntity().getPK());
			wizard.setWindowTitle(getString("XML_ENCRYPTION_SETUP_WIZARD_TITLE"));
			Window.setDefaultImage(Images.get(getManager().getImageName()));
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			dialog.open();
		} catch(Exception exp) {
			// The message goes to the trace log and the stack trace goes to both the trace and
			// standard error; no dialog appears.
			Trace.error(new StringBuilder("There was an error in XML Encryption settings wizard: ").append(exp.getMessage()).toString());
			Trace.debug(exp);
			exp.printStackTrace();
		}
	}

	public boolean isEnabled() {
		// Disabled whenever the inherited isReadOnly flag is set.
		return !isReadOnly;
	}
}
