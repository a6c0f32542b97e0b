/*
 * Menu action that opens the Tivoli configuration wizard on an existing entity, labelled View or
 * Edit depending on whether it is read-only. Unlike the add action, it passes its entity to the
 * wizard, and it is always enabled, even when read-only.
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

public class EditTivoliSettingsAction extends ManagerEntityAction {
    public EditTivoliSettingsAction (Manager m, EntityStore es, Entity e) {
        super (m, es, e, "EDIT_ACTION");
    }
    
    public boolean isEnabled () {
        return true;
    }
    
    public String getText () {
        // Read-only mode changes only the label; the wizard is opened the same way in both cases.
        if (isReadOnly())
            return ___2("VIEW_ACTION");
        return ___2("EDIT_ACTION");
    }
    
    protected void runAction () {
        try {
            Shell shell = Display.getCurrent().getActiveShell();
           
            
            // The action's own entity is handed to the wizard, so the wizard works on the existing
            // configuration.
            TivoliConfigWizard wizard = new TivoliConfigWizard(manager, entity, null);
            wizard.setWindowTitle(___2("TIVOLI_CONFIGURTAION_WIZARD_TITLE"));
                    
            // The image name comes from this action's manager, where the add action asks the
            // Manager singleton.
            Window.setDefaultImage(Images.get(manager.getImageName()));
            WizardDialog d = new WizardDialog(shell, wizard);
            d.open();
        }
        catch (Throwable exp) {
            Trace.error("There was a problem in the host edit action: "+exp.getMessage());
            Trace.debug(exp);
        }
    }
}
