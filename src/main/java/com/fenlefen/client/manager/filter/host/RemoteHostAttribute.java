/*
 * Add/edit/delete attribute whose combo lists RemoteHost entities. The constructor climbs from the
 * interface entity to its parent and then to that parent's parent. It fills the combo with that
 * entity's RemoteHost children, keyed by the type's key fields. Add and edit open
 * RemoteHostSettingDialog. delete removes the selected host through DeleteEntityAction and refills
 * the combo.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.generic.DeleteEntityAction;
import com.fenlefen.client.manager.attr.AddEditDeleteAttribute;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.ui.ListGroupCombo;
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

public class RemoteHostAttribute extends AddEditDeleteAttribute {

	KeyHolder keyHolder = null;

	public RemoteHostAttribute(String name, Composite parent, Manager manager,
			String displayName, int columns, KeyHolder keyHolder, ESPK interfacePk) {

		super (name, parent, manager, displayName, columns);
		this.keyHolder = keyHolder;

		try
		{
			// If the interface key resolves to no entity, the constructor leaves the combo
			// unfilled and logs nothing. Store failures are only traced.
			Entity interfaceEntity = manager.getSelectedEntityStore().getEntity(interfacePk);

			if (interfaceEntity != null)
			{
				ESPK httpPK = interfaceEntity.getParentPK();
				Entity httpEntity = manager.getSelectedEntityStore().getEntity(httpPK);

				ESPK netServicePk = httpEntity.getParentPK();

				Entity netServiceEntity = manager.getSelectedEntityStore().getEntity(netServicePk);

				EntityType entityType = manager.getSelectedEntityStore().getTypeForName(getChildType());

				combo.setItems(manager, netServiceEntity, entityType, entityType.getKeyFieldNames(), true);
			}
		}
		catch (EntityStoreException e)
		{
			Trace.error(e);
		}

	}


	@Override
	public EntityDialog getAddDialog(Shell shell, EntityType type) {
		
		// The parent for a new host is found by group type, "NetService". When none is found the
		// method logs and returns null instead of a dialog.
		ESPK parent = ESUtil.getKey(getManager().getSelectedEntityStore(), getGroupType());
		
		if (parent == null) {
			Trace.error("Unable to load the key for " + getGroupType()+ ", will not be displaying dialog");
			return null;
		} else {
			return new RemoteHostSettingDialog(shell, manager, type, parent);
		}
		
	}

	@Override
	public EntityDialog getEditDialog(Shell shell, Entity entity) {
		return new RemoteHostSettingDialog(shell, getManager(), entity);
	}

	/**
	 * Does nothing. In this class the combo is filled by the constructor and refilled after a
	 * delete.
	 */
	@Override
	protected void setItems(ListGroupCombo combo) throws EntityStoreException {
	}
	
	@Override
	public void delete()
	{
		
		// The combo's data holds the selected host's key. A null key or ES_NULL_PK returns without
		// deleting anything.
		Object data = combo.getData();
		try {
			if (data == null) return;
			ESPK key =(ESPK) data;
			if (key == null || key.equals(EntityStore.ES_NULL_PK)) {
				return;
			}
			EntityStore store = manager.getSelectedEntityStore();
			Entity referer = getEntity();
			new DeleteEntityAction(manager, store, referer,key) {
				protected void runAction() {
					// The combo is refilled only after a confirmed delete, by child type rather
					// than by parent. Store errors are rethrown as CommandFailureException.
					if (confirmAndDelete()){
						try {
							RemoteHostAttribute.this.combo.setItems(manager, RemoteHostAttribute.this.getChildType());
						} catch (EntityStoreException ese){
							throw new CommandFailureException(ese);
						}
					}
					
				}
			}.run();
		}
		catch (Throwable t){
			// Any Throwable from the try, including a failed cast of the combo data, is traced.
			// The user is then shown an error that includes the exception message.
			Trace.error("Error while deleting the remote host: " +data);
			Trace.debug(t);
			MsgBox.showError(___3("REMOTE_HOST_ERROR_DELETING",t.getMessage()), ___2("REMOTE_HOST_ERROR_TITLE"));
		}
	}

	@Override
	public String getGroupType() {
		return "NetService";
	}

	@Override
	public String getChildType() {
		return "RemoteHost";
	}

}
