/*
 * Tree menu action that opens the XML decryption setup wizard for the selected tree entity. run
 * builds a defaulted SetDecryptionPropertiesFilter entity, hands it to the wizard with the tree
 * entity's key as parent, and opens a wizard dialog; errors are logged rather than shown.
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

public class XMLDecryptionSetupWizardAction extends TreeAction{
    /**
     * Class.toString yields "class " followed by the fully qualified name.
     */
    public static final String ID = XMLDecryptionSetupWizardAction.class.toString();

     public XMLDecryptionSetupWizardAction(TreeItem item) {
        super(item);
    }

    public String getText() {

        return localize("XML_DECRYPTION_SETTINGS_MENU_OPTION");

    }


    public void run() {

        Trace.debug("Showing the XML Decryption Wizard");

        try {

            EntityStore store = getManager().getSelectedEntityStore();
            EntityType type = store.getTypeForName("SetDecryptionPropertiesFilter");
            Entity connectionFilter = EntityStoreDelegate.createDefaultedEntity(store, type);
            // The three-argument constructor leaves the circuit start unchanged.
            XMLDecryptionSetupWizard wizard = new XMLDecryptionSetupWizard(connectionFilter, getManager(),getEntity().getPK());

            wizard.setWindowTitle(localize("XML_DECRYPTION_SETUP_WIZARD_TITLE"));

            Window.setDefaultImage(Images.get(getManager().getImageName()));
            WizardDialog dialog = new WizardDialog(getShell(), wizard);
            // The dialog's return code is not checked; the wizard's performFinish does all the
            // adding.
            dialog.open();

        }catch (Exception exp) {
            Trace.error("There was an error in XML Decryption settings wizard: " + exp.getMessage());
            Trace.debug(exp);
            exp.printStackTrace();
        }
    }


    public boolean isEnabled() {
        // Disabled while the tree is read only.
        return !isReadOnly;
    }
}
