/*
 * Combo attribute for GSS principal name-type OIDs, stored as GSSPrincipalNameOid children of a
 * GSSPrincipalNameOidGroup, with add, edit and delete. Add finds the group's key in the selected
 * store and opens GssPrincipalNameOidDialog under it. Edit opens the same dialog on the entity.
 * Delete removes the selected entry after confirmation and reloads the combo.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.generic.DeleteEntityAction;
import com.fenlefen.client.manager.attr.AddEditDeleteAttribute;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class GssPrincipalNameOidAttribute extends AddEditDeleteAttribute {

	public GssPrincipalNameOidAttribute(String name, Composite parent,
			Manager manager, String labelText, int style) {
		super(name, parent, manager, labelText, style);
	}

	@Override
	public EntityDialog getAddDialog(Shell shell, EntityType type) {
		// If the group key cannot be found, the error is traced and null is returned, so no dialog
		// is shown.
		ESPK parent = ESUtil.getKey(getManager().getSelectedEntityStore(), getGroupType());
        if(parent == null)
        {
            Trace.error("Unable to load the key for " + getGroupType() + ", will not be displaying dialog");
            return null;
        } else
        {
            return new GssPrincipalNameOidDialog(shell, manager, type, parent);
        }
	}

	@Override
	public EntityDialog getEditDialog(Shell shell, Entity entity) {
        return new GssPrincipalNameOidDialog(shell, getManager(), entity);		
	}

	@Override
	public void delete()
	{
		// The combo's data holds the selected entry's key, and null means nothing is selected, so
		// delete returns at once.
		Object data = combo.getData();
		try
		{
			if(data == null)
			{
				return;
			}

			ESPK key = (ESPK) data;
			// The ES_NULL_PK sentinel also means no selection, so nothing is deleted.
			if(key != null && !key.equals(EntityStore.ES_NULL_PK))
			{
				EntityStore store = manager.getSelectedEntityStore();
				Entity referer = getEntity();
				(new DeleteEntityAction(manager, store, referer, key)
				{
					protected void runAction()
					{
						// The combo is reloaded from the store only when the user confirmed and
						// the delete ran, which drops the removed entry from the list.
						if(confirmAndDelete())
						{
							try
							{
								combo.setItems(manager, getChildType());
							}
							catch(EntityStoreException ese)
							{
								throw new CommandFailureException(ese);
							}
						}
					}
				}).run();
			}
		}
		catch(Throwable t)
		{
			Trace.error((new StringBuilder()).append("Error while deleting the syslog server: ").append(data).toString());
			Trace.debug(t);
			// Any failure, including a CommandFailureException from the reload, is traced and
			// shown in an error box instead of being propagated.
			MsgBox.showError(getFormattedString("GSS_PRINCIPAL_NAME_OID_ERROR_DELETING", t.getMessage()), getString("GSS_PRINCIPAL_NAME_OID_ERROR_TITLE"));
			return;
		}
	
	}

	@Override
	public String getGroupType() {
		return "GSSPrincipalNameOidGroup";
	}

	@Override
	public String getChildType() {
		return "GSSPrincipalNameOid";
	}

}
