/*
 * Add or edit dialog for a Kerberos profile entity, with all behaviour in the base dialog. The
 * base dialog gets a title key and either the entity type and parent key for a new entity or the
 * existing entity to edit. This class supplies only the layout resource and the help ID.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class KerberosProfileDialog extends EntityContextAdapterDialog {
    public KerberosProfileDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentPK) {
        super(parentShell, "ADD_KERBEROS_PROFILE", manager, type, parentPK);
    }

    public KerberosProfileDialog(Shell parentShell, Entity e, Manager manager) {
        super(parentShell, "EDIT_KERBEROS_PROFILE", manager, e);
    }

    /**
     * Same as the edit constructor, with the arguments in another order.
     */
    public KerberosProfileDialog(Shell parentShell, Manager manager, Entity e) {
        this(parentShell, e, manager);
    }

    protected String getFlavor() {
        return "kerberosprofile.xml";
    }

    public String getHelpID() {
        return "kerberos_profile_dialog.help";
    }
}
