/*
 * Edits an IP access control entity in the shared entity dialog under the IP_ACCESS_CONTROL
 * resource key; the caller supplies the layout flavor through setFlavor instead of the class
 * fixing it.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class AccessControlDialog extends EntityContextAdapterDialog {

    public AccessControlDialog(Shell shell, Manager m, Entity e) {
        super(shell, "IP_ACCESS_CONTROL", m, e);
    }

    /**
     * Builds the dialog from an entity type and key holder instead of an entity, with the same
     * resource key.
     */
    public AccessControlDialog(Shell shell, Manager m, EntityType et, KeyHolder kh) {
        super(shell, "IP_ACCESS_CONTROL", m, et, kh);
    }

    /*-------------------------------------------------------------------------*]
    [                             EntityDialog support                        ]
    [*-------------------------------------------------------------------------*/

    @Override
    public String getHelpID() {
        return "file_transfer_access_control_dialog.help";
    }

    @Override
    protected String getFlavor() {
        // Returns null until setFlavor has stored a value.
        return flavor;
    }
    
    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }
    
    @Override
    public boolean performFinish(Entity entity) {
        // Finishing succeeds exactly when the base dialog's finish succeeds; nothing else is done
        // here.
        if(!super.performFinish(entity)) {
            return false;
        }
        return true;
    }

    private String flavor;
}
