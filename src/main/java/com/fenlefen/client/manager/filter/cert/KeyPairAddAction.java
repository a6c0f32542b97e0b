package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;

/**
 * Keypair add action performed when the user clicks on the add Button
 */
public class KeyPairAddAction extends ManagerEntityAction
{
    /**
     * 
     * @param manager The manager passed from the ManagerEntityAction
     * @param des The entity store passed from the ManagerEntityAction
     * @param ent The entity passed from the ManagerEntityAction
     */
    public KeyPairAddAction(Manager manager, EntityStore des, Entity ent)
    {
        // "ADD_BUTTON" is the label key handed to the base action.
        super(manager, des, ent, "ADD_BUTTON");
    }

    /**
     * The run method for this action. This pops up the dialog that allows users to add a keypair
     */
    protected void runAction()
    {
        try
        {
            EntityType type   = store.getTypeForName("KeyPair");
            // The type comes from store, but the parent key comes from the currently selected
            // entity store's KeyPairs.
            ESPK       parent = Manager.getInstance().getSelectedEntityStore().getKeyPairs().getParentKey();

            KeyPairDialog dlg = new KeyPairDialog(Display.getCurrent().getActiveShell(), manager, type, parent, "KEYPAIR_ADD_DIALOG_TITLE");
            dlg.open();
        } 
        catch ( EntityStoreException exp ) {
            MsgBox.showError(___3("ADD_KEYPAIR_ERROR", exp.getMessage()), ___2("ADD_KEYPAIR_ERROR_TITLE"));
            
            Trace.error(exp);
        }
    }
}
