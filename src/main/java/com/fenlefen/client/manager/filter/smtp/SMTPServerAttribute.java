/*
 * Wires an add/edit/delete control for SMTP server entities kept under an SMTPServerGroup. Add
 * opens an SMTPServerDialog under the group key found in the selected entity store. Edit opens one
 * on the chosen entity. Delete removes the entity keyed by the combo's current data and then
 * reloads the combo with SMTPServer items.
 */
package com.fenlefen.client.manager.filter.smtp;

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
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class SMTPServerAttribute extends AddEditDeleteAttribute
{
	
	KeyHolder keyHolder = null;
	
	public SMTPServerAttribute(String name, Composite parent, Manager manager, String labelText, int style, KeyHolder keyHolder)
	{
		super(name, parent, manager, labelText, style);
		this.keyHolder = keyHolder;
	}

	/**
	 * Returns null, with no dialog, when the SMTPServerGroup key cannot be found in the selected
	 * store, so callers must handle a null dialog.
	 */
	public EntityDialog getAddDialog(Shell shell, EntityType type) {
	    ESPK parent = ESUtil.getKey(getManager().getSelectedEntityStore(), getGroupType());
	    if (parent == null) {
	        Trace.error("Unable to load the key for " + getGroupType() + ", will not be displaying dialog");
	        return null;
	    }

		return new SMTPServerDialog(shell, manager, type, parent);
	}

	public EntityDialog getEditDialog(Shell shell, Entity entity) {
		return new SMTPServerDialog(shell, getManager(), entity);
	}
	
	/**
	 * Any failure is caught below, traced and shown in a message box rather than propagated,
	 * including the CommandFailureException raised when the combo reload fails.
	 */
	public void delete()
	{
		Object data = combo.getData();
		try
		{
			if (data == null)
				return;

			ESPK key = (ESPK) data;
			// nothing to delete for an empty selection
			if (key == null || key.equals(EntityStore.ES_NULL_PK))
				return;

			// delete it!
			EntityStore store = manager.getSelectedEntityStore();
			Entity referer = getEntity();
			new DeleteEntityAction(manager, store, referer, key){
				protected void runAction()
				{
					// The combo is refreshed only after the user confirms and the delete succeeds,
					// so the removed server stops being offered as a choice.
					if (confirmAndDelete())
					{
						try
						{
							combo.setItems(manager, getChildType());
						}
						catch (EntityStoreException ese)
						{
							throw new CommandFailureException(ese); 
						}
					}
				}
			}.run();
		}
		catch (Throwable t)
		{
			Trace.error("Error while deleting the SMTP server: " + data);
			Trace.debug(t);
			MsgBox.showError(t);
		}
	}

	public String getGroupType()
	{
		return "SMTPServerGroup";
	}
	
	public String getChildType()
	{
		return "SMTPServer";
	}
}
