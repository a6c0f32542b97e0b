/*
 * Deletes an entity after checking for referrers and asking the user. `runAction` calls
 * `confirmAndDelete`, which loads the entity for `key` and builds a display name from its key
 * fields. It then asks `ReferenceCount` about referrers and runs `sanctionReferrers` when there
 * are any. Only after the user confirms does it execute `getCommand()`. Subclasses can override
 * `sanctionReferrers` and `getCommand` to change the policy and the command.
 */
package com.fenlefen.client.manager.actions.generic;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.ForceDeleteCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

public class DeleteEntityAction extends ManagerEntityAction {

  /**
   * The entity to delete; with the four-argument constructor it can differ from the action's own
   * entity.
   */
  protected ESPK key;

  private ResourceBase rb = new ResourceBase(DeleteEntityAction.class);

  public DeleteEntityAction(Manager m, EntityStore es, Entity e, ESPK targetPK) {
    super(m, es, e, null);
    setText(rb.getResourceString("DELETE_ACTION"));
    key = targetPK;
  }
  
  public DeleteEntityAction(Manager m, EntityStore es, Entity e) {
    this(m, es, e, e.getPK());
  }

  protected DeleteEntityAction(Manager m, EntityStore es, Entity e, String projectLocation) {
    super(m, es, e, null, projectLocation);
    setText(rb.getResourceString("DELETE_ACTION"));
    key = e.getPK();
  }

	protected boolean confirmAndDelete() {
		// Stays null until the type name resolves, so the catch block can tell whether a typed
		// message is possible.
		String tn = null;
		try {
			Entity te = store.getEntity(key);
			EntityType type = te.getType();
			tn = rb.getResourceString("TYPE_" + type.getName().toUpperCase());
			String[] keys = type.getKeyFieldNames();
			// Joins key-field values with "/", e.g. values "a" and "b" give "a/b".
			String name = "";
			for (int i = 0; i < keys.length; i++) {
				if (i > 0)
					name += "/";
				name += te.getStringValue(keys[i]);
			}
			// The action entity's key is passed as a second argument alongside the target key.
			ReferenceCount count = new ReferenceCount(manager, key,
					entity.getPK());
			if (count.hasRefers()) {
				if (!sanctionReferrers(count, tn, name)) {
					return false;
				}
			}
			if (!MsgBox.askQuestion(
					rb.getResourceString("CONFIRM_DELETE", new Object[] { tn,
							name }), rb.getResourceString("CONFIRM_DELETE_TITLE"))) {
				return false;
			}
			// Reached only after the referrer check and the confirmation both pass; this is the
			// only path returning true.
			manager.execute(getCommand());
			return true;
		} catch (Throwable t) {
			Trace.error("Error while deleting the Entity: " + key, t);
			// A null name means the failure came before the type was known, so the raw key is
			// shown instead.
			if (tn != null) {
				MsgBox.showError(
						rb.getResourceString("DEFAULT_ERROR_DELETING",
								new Object[] { tn, t.getMessage() }),
						rb.getResourceString("DEFAULT_ERROR_TITLE",
								new Object[] { tn }));
			} else {
				MsgBox.showError(
						rb.getResourceString("ERROR_DELETING", new Object[] {
								key, t.getMessage() }),
						rb.getResourceString("DEFAULT_ERROR_TITLE"));
			}
		}
		return false;
	}


  protected void runAction() {
    confirmAndDelete();
  }
  
  /**
   * By default any referrer blocks deletion: the method lists the referrers and returns false.
   */
  protected boolean sanctionReferrers(ReferenceCount count, String typename, String name) throws EntityStoreException {
    MsgBox.showError(rb.getResourceString("CAN_NOT_DELETE_REFERING", new Object[] {typename, count.getRefersNamesAsString(), name}), rb.getResourceString("ERROR_TITLE", new Object[] {typename}));
    return false;
  }

  /**
   * `ForceDeleteCommand` is the default; subclasses may return a different compound command.
   */
  protected FenlefenCompoundCommand getCommand() {
    return new ForceDeleteCommand(key);
  }
}
