/*
 * Add/edit/delete control for SyslogServer entities kept under SyslogServerGroup. Adding and
 * editing open a SyslogServerDialog. Deleting runs a confirming delete action and then reloads the
 * combo. getGroupType and getChildType supply the two type names: the group type locates the
 * parent key for new servers, and the child type drives the combo reload.
 */
package com.fenlefen.client.manager.filter.log;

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

public class SyslogServerAttribute extends AddEditDeleteAttribute
{
	KeyHolder	keyHolder = null;

	public SyslogServerAttribute(String name, Composite parent, Manager manager, String labelText,
		int horizontalStyle, KeyHolder keyHolder)
	{
		super(name, parent, manager, labelText, horizontalStyle);
		this.keyHolder = keyHolder;
	}

	public EntityDialog getAddDialog(Shell shell, EntityType type)
	{
		// A new server needs its parent key, which is looked up by group type in the selected
		// entity store.
		ESPK parent = ESUtil.getKey(getManager().getSelectedEntityStore(), getGroupType());
		if (parent == null)
		{
			Trace.error("Unable to load the key for " + getGroupType()
					+ ", will not be displaying dialog");
			// Returning null means no add dialog is built; the missing key is only traced.
			return null;
		}

		return new SyslogServerDialog(shell, manager, type, parent);
	}

	public EntityDialog getEditDialog(Shell shell, Entity entity)
	{
		return new SyslogServerDialog(shell, getManager(), entity);
	}

	/**
	 * Deletes the selected syslog server after confirmation and reloads the combo.
	 */
	public void delete()
	{
		Object data = combo.getData();
		try
		{
			// With no selection, or the store's null primary key, there is nothing to delete.
			if (data == null)
				return;

			ESPK key = (ESPK) data;
			if (key == null || key.equals(EntityStore.ES_NULL_PK))
				return;

			EntityStore store = manager.getSelectedEntityStore();
			Entity referer = getEntity();
			// The anonymous subclass overrides runAction so the combo is reloaded with the current
			// SyslogServer children only when confirmAndDelete returns true. A store error during
			// that reload is rethrown as CommandFailureException.
			new DeleteEntityAction(manager, store, referer, key)
			{
				protected void runAction()
				{
					if (confirmAndDelete())
					{
						try
						{
							SyslogServerAttribute.this.combo.setItems(manager,
									SyslogServerAttribute.this.getChildType());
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
			// Anything thrown while building or running the action, including that wrapped
			// exception, is traced with the selected data and shown in an error box.
			Trace.error("Error while deleting the syslog server: " + data);
			Trace.debug(t);
			MsgBox.showError(getFormattedString("SYSLOG_SERVER_ERROR_DELETING", t.getMessage()),
				getString("SYSLOG_SERVER_ERROR_TITLE"));
		}
	}

	public String getGroupType()
	{
		return "SyslogServerGroup";
	}

	public String getChildType()
	{
		return "SyslogServer";
	}

}
