/*
 * Opens an empty GssPrincipalDialog to create a new GSSPrincipal entity under the selected entity.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;

public class GssPrincipalAddAction extends ManagerEntityAction {

	public GssPrincipalAddAction(Manager m, EntityStore es, Entity e) {
		super(m, es, e, "GSS_PRINCIPAL_ADD_ACTION");
	}

	@Override
	protected void runAction() {
		try {
			// If the GSSPrincipal type cannot be resolved, the error is only traced: no dialog
			// opens and the user sees no message.
			EntityType groupType = store.getTypeForName("GSSPrincipal");
			// The selected entity's key becomes the new principal's parent key.
			GssPrincipalDialog dlg = new GssPrincipalDialog(Display.getCurrent().getActiveShell(), manager, groupType, entity.getPK());
            dlg.open();
		} catch (EntityStoreException exp) {
			Trace.error(exp);
		}

	}

}
