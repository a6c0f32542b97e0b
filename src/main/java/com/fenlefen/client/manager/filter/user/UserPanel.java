/*
 * Shows the users of the selected entity store in a table and handles adding, editing and removing
 * them. Add and edit open a UserDialog, while remove and remove-all run a compound command through
 * the manager that deletes each user's children and then the user. The inner UserDetailsListener
 * tracks one selected entity at a time by registering with the entity store for that entity's key.
 * When the selection is the user store, it reloads the table. When it is a user, it refreshes the
 * panel, and store updates keep refreshing it. clear releases that registration.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.EntityGroup;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.ForceDeleteCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.UserStorePanel;
import com.fenlefen.client.manager.table.EntityTableESListener;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class deals with the user entity tree node and hence it
 * deals with displaying users as well as invoking the user dialog
 * to edit user details
 */
public class UserPanel extends UserStorePanel implements UserConstants {
	

	String resourcePrivileges[]={___2("USER_PRIVILEGE_REMOTE_LOGGING"),___2("USER_PRIVILEGE_REPORTS"),___2("USER_PRIVILEGE_SIGN_XML"),___2("USER_PRIVILEGE_SIGN_LOGS"),___2("USER_PRIVILEGE_SIGN_CERT_REQ"),___2("USER_PRIVILEGE_SSL_CLIENT_AUTHN")};
	UserDetailsListener listener = null;

	Composite 			userDetailsPanel 	= null;
	
	/**
	 * Starts true but is overwritten from the dialog's status each time edit runs.
	 */
	boolean cryptoFailure					= true;

	public UserPanel(Composite composite, Manager manager)
	{
		super(composite, manager);
		listener = new UserDetailsListener(this, manager);
	}

	public String getType()
	{
		return "users";
	}

	protected String getTableLabel()
	{
		return ___2("TAB_USER");
	}

	protected EntityTableLabelProvider getLabelProvider()
	{
		return new UserTableProvider(table);
	}

	protected String getColumnText()
	{
		return ___2("USER_TABLE_NAME");
	}

	/**
	 * Turns one changed screen attribute into an edit of the selected entity. If nothing is
	 * selected, or onOK returns no field, it does nothing. Any Throwable is logged so an attribute
	 * change never propagates an error into the UI.
	 */
	protected void updateAttr(ScreenAttribute attr)
	{
		try
		{
			Entity entity =getSelectedEntity();
			if (entity == null)
			{
				return;	
			}
			Vector fieldValues = new Vector();
			Field field = attr.onOK();
			if (field == null)
			{
				return;
			}
			fieldValues.add(field);
			Trace.debug("updating the user attribute, as the attr " + attr.getName() + " has been changed......");
			// The field is wrapped in a one-element Vector because EditFieldCommand takes a list
			// of field values.
			EditFieldCommand edit = new EditFieldCommand(entity , fieldValues);
			manager.execute(edit);
		}
		catch (Throwable e)
		{
			Trace.error("Error updating the User Attribute " ,e );
		}
	}

	/**
	 * With a selection, it loads the entity through setEntity and enables the details panel; with
	 * no selection, it only disables the panel.
	 */
	private void showUserProperties()
	{
		Entity entity =getSelectedEntity();
		Trace.debug("Changed the selection of user, the user Entity is " + entity );
		if(entity != null)
		{
			setEntity(entity);
			setUserPanelEnabled(true);
		}
		else
		{
			setUserPanelEnabled(false);
		}
	}

	/**
	 * This method enables the user panel
	 * @param enable boolean flag to specify whether the panel should be enabled
	 */
	private void setUserPanelEnabled(boolean enable)
	{
		// call setEnabled for the panel
		userDetailsPanel.setEnabled(enable);
	}

	/**
	 * This method is used to set the users list into the table
	 */
	public void setUsers(EntityGroup entityGroup, EntityType type) throws EntityStoreException
	{
		// setEntities builds the table entries that are later given to setInput and to
		// setInitialSelection.
		Vector<TableEntry> items = table.setEntities(entityGroup.getEntities(), type);
		// Existing group listeners are removed before one new table listener is added, so repeated
		// calls do not stack listeners that would each update the table.
		entityGroup.deregisterAllListeners();		
		EntityTableESListener listener = new EntityTableESListener(table, entityGroup.getParentKey());
		entityGroup.registerChangeListener(listener);
		table.setInput(items);

		setInitialSelection(items);

	}

	protected void add()
	{
		try
		{
			// The dialog is parented on whichever shell is active on the current display thread.
			Shell shell = Display.getCurrent().getActiveShell();
			EntityType type = manager.getSelectedEntityStore().getTypeForName("User");
			// The new user's parent key is the key of the selected store's user group, taken
			// through the Manager singleton.
			ESPK parentKey = Manager.getInstance().getSelectedEntityStore().getUsers().getParentKey();
			UserDialog dlg = new UserDialog(shell, manager, type, parentKey, "USER_ADD_DIALOG_TITLE");
			dlg.open();
		}
		catch (EntityStoreException exp)
		{
			MsgBox.showError(___3("ADD_USER_ERROR",exp.getMessage()), ___2("ADD_USER_ERROR_TITLE"));
		}
	}

	protected void edit()
	{
		Shell shell = Display.getCurrent().getActiveShell();
		Entity user = getSelectedEntity();
		Trace.debug("Editing the selected user" + user);
		UserDialog dlg = new UserDialog(shell, manager, user , "USER_EDIT_DIALOG_TITLE");
		dlg.open();	
		// The status is read after open, so a dialog that closed itself during createDialogArea
		// still reports its failure here, and the active shell is then closed too.
		cryptoFailure = dlg.getCryptoStatus();
		if (cryptoFailure)
		{
			shell.close();
		}
	}

	protected void remove()
	{
		String name = null;
		try
		{
			Trace.debug("Removing user");
			IStructuredSelection selection = (IStructuredSelection) table.getSelection();
			// Only the first selected entry is removed, even if several rows are selected.
			EntityTableEntry entry = (EntityTableEntry) selection.getFirstElement();
			Entity entity = entry.getEntity();
			name = entity.getStringValue("name");
			// A user with a null or empty name is skipped without asking or deleting.
			if (name != null && name.length() > 0)
			{
				if (MsgBox.askQuestion(___3("REMOVE_USER",name),___2("REMOVE_USER_TITLE")) == true)
				{
					FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
					// Children are deleted before the user itself, and both deletes go into one
					// compound command so they run as a single execution.
					cmd.add(new DeleteAllChildrenCommand(entity.getPK()));
					cmd.add(new ForceDeleteCommand(entity.getPK()));
					manager.execute(cmd);
				}

			}
		}
		catch (Throwable exp)
		{
			// Any failure is shown in an error box with the name, which is still null if the
			// failure happened before the name was read.
			MsgBox.showError(___3("EDIT_USER_REMOVE_ERROR", name, exp.getMessage()), ___2("EDIT_USER_ERROR_TITLE"));
		}
	}


	protected void removeAll()
	{
		try
		{
			if (MsgBox.askQuestion(Display.getCurrent().getActiveShell(), ___2("WARNING_REMOVE_ALL_USERS"),
					               ___2("WARNING_REMOVE_ALL_USERS_TITLE")) == true)
			{
				Trace.debug("Removing all Users");
				// Every row becomes two commands in a single compound command; for example, 3
				// users give 6 commands run by one execute call.
				Vector<TableEntry> list = table.getAllChildren();
				FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
				for (int i=0; i<list.size(); ++i)
				{
					EntityTableEntry entry = (EntityTableEntry) list.get(i);
					Entity entity = entry.getEntity();
					cmd.add(new DeleteAllChildrenCommand(entity.getPK()));
					cmd.add(new ForceDeleteCommand(entity.getPK()));
				}
				manager.execute(cmd);
			}
		}
		catch (Throwable exp)
		{
			MsgBox.showError(___3("EDIT_USER_REMOVE_ALL_ERROR", exp.getMessage()), ___2("EDIT_USER_ERROR_TITLE"));
		}
	}

	/*
	 * This method is used to enable/disable the panel and all of its children.
	 */
	public void enableEditing(boolean enable)
	{
		// Only the panel and its direct children are toggled; controls nested deeper inside those
		// children are not visited.
		Control[] children = panel.getChildren();

		panel.setEnabled(enable);

		for (int i=0; i<children.length; i++)
		{
			children[i].setEnabled(enable);
		}
	}
	
	
	
	/**
	* Sets the selected entity. this class figures out the way this needs to
	* be handled and delegates to the listener 
	* @param entity entity that has been changed.
	 */ 
	public void setEntity(Entity entity)
	{
		// A null entity is ignored, so the listener keeps tracking the previous entity.
		if (entity == null ) return;
		
		try
		{
			listener.setEntity(entity);
		}
		catch (EntityStoreException e)
		{
			Trace.error("Problem setting the entity for new user selection");
		}
	}

	/**
	 * clear the panel, deregister the change listener.
	 */
	public void clear()
	{
		// The listener is cleared after the base class, and only if the constructor has created
		// it.
		super.clear();
		if (listener!=null)
		listener.clear();
	}

	
	/**
	 * Holds at most one entity whose store changes it listens to, and moves that registration
	 * whenever a new entity is set.
	 */
	class UserDetailsListener extends ESChangeListenerAdapter
	{
		FenlefenPanel panel = null;
		Entity entity = null;
		Manager manager = null;

		public UserDetailsListener(FenlefenPanel p, Manager m)
		{
			panel = p;
			manager = m;
		}

		/**
		  * Some one selected another user or the user was edited. Its time to refresh. 
		  * @param entity the selected entity
		*/
		public void setEntity(Entity entity) throws EntityStoreException
		{
			// The store type and user type are looked up by name on each call, so they always
			// match the currently selected store.
			EntityStore store = manager.getSelectedEntityStore();
			EntityType parentType = manager.getSelectedEntityStore().getTypeForName("UserStore");
			EntityType childType = manager.getSelectedEntityStore().getTypeForName("User");

			// Selecting the store itself reloads the whole user table, while selecting a user only
			// refreshes the panel.
			if (entity.getType().equals(parentType))
			{
				UserPanel.this.setUsers(manager.getSelectedEntityStore().getUsers(), childType);
			}
			if (panel != null && entity.getType().equals(childType) )
			{
				panel.refresh(entity);
			}
			// The old registration is removed before the field is replaced, because afterwards
			// there would be no key left to deregister.
			if (this.entity != null)
			{
				store.deregisterChangeListener(
					this.entity.getPK(),this);
			}
			this.entity =entity;

			store.registerChangeListener(entity.getPK(),this);
		}

		
		/**
		 * update event from the entity store, refresh the panel
		 * with the updated entity.
		 * @param e updated entity
		 */
		public void entityUpdated(Entity e)
		{
			// Null events are ignored; any other update refreshes the panel with the new entity
			// state.
			if(e == null) return;
			Trace.debug("The User entity " + e.getPK() +" has been updated " + " better refresh the table");
			if (panel != null)
			{
				panel.refresh(e);
			}
		}
		
		/**
		 * clears the entity setting of the listener.
		 */
		public void clear()
		{
			EntityStore store = manager.getSelectedEntityStore();
			// Deregisters only when there is both an entity and a selected store, but the entity
			// is always reset, so a later setEntity does not try to deregister again.
			if (entity != null && store != null)
			{
				try
				{
					store.deregisterChangeListener(entity.getPK(), this);
				}
				catch (EntityStoreException e)
				{					
					Trace.error(e);
				}
			}	
			entity = null;
		}
	}

}
