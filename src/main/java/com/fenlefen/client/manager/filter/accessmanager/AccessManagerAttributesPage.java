/*
 * Builds the editing page for a filter that, besides the inherited name and token-name fields,
 * keeps a list of child LookupAttribute entities shown in a table. When the page is applied,
 * getCommand combines the parent's command with child commands built by getChildEnityCommands:
 * first all existing children are deleted, then one AddEntityCommand per table row is appended.
 * Both getCommand overloads end in the same child logic. The Entity overload first wraps its
 * target in an EntityKeyHolder.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.attribute.LookupAttributeItem;
import com.fenlefen.client.manager.filter.attribute.LookupAttributeTable;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TableItem;

public class AccessManagerAttributesPage extends
		AccessManagerAttributeNamePage {

	/**
	 * Set in createAttributeTabelPanel and stays null until createControl has run.
	 */
	LookupAttributeTable table = null;

	public AccessManagerAttributesPage(String title, String description,
			String helpid) {
		super(title, description, helpid);
	}

	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		createNamePanel(container);
		createAttrPanel(container);
		createAttributeTabelPanel(container);

		setControl(container);
	}

	private void createAttributeTabelPanel(Composite parent) {

		Group container = new Group(parent, SWT.NONE);
		container.setText(___2("UN_ACCESS_MANAGER_RETRIEVE_ATTR_NAMES_TO_RETRIEVE"));
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// initialize the table
		table = new LookupAttributeTable(container, getManager(), getEntity(),
				false);
	}

	/** @inheritDoc */
	public Command getCommand(KeyHolder target) {

		FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
		// The parent's command is added first and the child commands after it, all inside one
		// compound.
		cmd.add(super.getCommand(target));
		cmd.add(getChildEnityCommands(target));
		return cmd;
	}

	/** @inheritDoc */
	public Command getCommand(Entity target) {

		FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
		cmd.add(super.getCommand(target));

		EntityKeyHolder keyHolder = new EntityKeyHolder(target);
		cmd.add(getChildEnityCommands(keyHolder));
		return cmd;
	}

	public FenlefenCompoundCommand getChildEnityCommands(KeyHolder keyHolder) {
		FenlefenCompoundCommand parentCmd = new FenlefenCompoundCommand();

		// The add commands are built first. A null result means reading the store failed. In that
		// case neither the deletion nor the additions are queued, so the stored children stay as
		// they are.
		FenlefenCompoundCommand addCmd = addAttributeItems(keyHolder);
		if (addCmd == null) {
			return parentCmd;
		}

		// The delete goes before the adds so that, when run in order, it clears only the old
		// children. For example, an existing entity and a table of three rows give [delete all
		// children, [add, add, add]].
		DeleteAllChildrenCommand deleteCmd = deleteAttributeItems(keyHolder);
		if (deleteCmd != null) {
			parentCmd.add(deleteCmd);
		}

		parentCmd.add(addCmd);
		return parentCmd;
	}

	private DeleteAllChildrenCommand deleteAttributeItems(KeyHolder keyHolder) {

		ESPK espk = keyHolder.getPK();
		// A holder without a primary key has nothing stored to delete under, so only the adds are
		// queued.
		if (espk == null) {
			return null;
		}

		return new DeleteAllChildrenCommand(espk);
	}

	private FenlefenCompoundCommand addAttributeItems(KeyHolder keyHolder) {

		FenlefenCompoundCommand parentCmd = new FenlefenCompoundCommand();

		try {
			EntityStore svr = getManager().getSelectedEntityStore();
			EntityType type = svr.getTypeForName("LookupAttribute");

			// Returns an empty compound, not null, when the table control has not been created.
			if (table == null) {
				return parentCmd;
			}

			// add the new items
			for (int i = 0; i < table.getTable().getItemCount(); i++) {
				TableItem item = table.getTable().getItem(i);
				LookupAttributeItem ains = (LookupAttributeItem) item
						.getData();
				AddEntityCommand addCmd = new AddEntityCommand(keyHolder,
						type, ains.getAttributes());
				parentCmd.add(addCmd);
			}
			return parentCmd;

		} catch (EntityStoreException esx) {
			// On a store error the failure is traced and null is returned, so the existing children
			// are kept.
			Trace.error(esx);
			parentCmd = null;
		}
		return parentCmd;

	}
}
