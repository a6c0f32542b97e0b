/*
 * Menu action that opens the Tivoli configuration wizard for a new configuration, passing null
 * where the edit action passes the entity it edits. Any Throwable raised while building or showing
 * the wizard is logged rather than propagated.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AddTivoliSettingsAction extends ManagerEntityAction {
	public AddTivoliSettingsAction (Manager m, EntityStore es, Entity e) {
        super (m, es, e, "ADD_ACTION");
    }
    
    protected void runAction () {
        try {
            // Display.getCurrent is null off the UI thread, so this must run on the UI thread.
            Shell shell = Display.getCurrent().getActiveShell();
            
            TivoliConfigWizard wizard = new TivoliConfigWizard(manager, null, null);
            wizard.setWindowTitle(___2("TIVOLI_CONFIGURTAION_WIZARD_TITLE"));
                    
            // The default window image is set before the dialog is created so the wizard dialog
            // picks it up.
            Window.setDefaultImage(Images.get(Manager.getInstance().getImageName()));
            WizardDialog d = new WizardDialog(shell, wizard);
            d.open();
        }
        catch (Throwable exp) {
            Trace.error("There was a problem in the host edit action: "+exp.getMessage());
            Trace.debug(exp);
        }
    }    
}
