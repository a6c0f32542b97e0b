/*
 * Edits a SAML attribute PDP filter in two tabs: request settings with a table of attributes to
 * look up, and response settings built by the base page. On save, getCommand adds the base page
 * command and then commands that replace the entity's LookupAttribute children with the table's
 * current rows. The table field is set only when createControl runs, so a save before that sees no
 * table. performFinish accepts the page unconditionally.
 */
package com.fenlefen.client.manager.filter.saml;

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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class SamlAttributePdpPage extends SamlPdpPage {
	LookupAttributeTable table = null;
	
	public SamlAttributePdpPage() {
		super("SamlAttributePdpFilter");
		setTitle(___2("SAML_ATTRIBUTE_PDP_TITLE"));
		setDescription(___2("SAML_ATTRIBUTE_PDP_DESCRIPTION"));
		setPageComplete(true);
	}

	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		
		/* create Name panel */
		createNamePanel(container);

		TabFolder folder = new TabFolder(container, SWT.NONE);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		folder.setLayoutData(gridData);	
		
		// Both tabs are inserted at index 0, so the request tab, added second, becomes the first
		// tab and setSelection(0) opens on it.
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(createResponsePanel(folder, "SamlAttributePdpFilter", false));
		tab.setText(___2("SAML_RESPONSE_BORDER"));
		
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(createRequestPanel(folder));
		tab.setText(___2("SAML_REQUEST_BORDER"));
		
		folder.setSelection(0);
	
		setControl(container);
	}
	
	public Composite createRequestPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		
		/* SAML PDP settings */
		createSamlPdpPanel(container);

		/* Attributes to look up */
		getLookupAttributePanel(container);

		return container;
	}

	private void createSamlPdpPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);

		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		// Uses the same filter name as the constructor and the response panel.
		SamlPdpAttribute samlpdp = new SamlPdpAttribute("SamlAttributePdpFilter", getManager(), container);
		samlpdp.setLayoutData(SWTUtil.getFillSpanGrid(1));
		addAttribute(samlpdp);
	}

	private void getLookupAttributePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		// Sets the field that getTable, and through it addAttributeItems, reads.
		table = new LookupAttributeTable(container, getManager(), getEntity());	
	}
	
	public Table getTable() {
		if (table != null) return table.getTable();
		return null;
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.attribute_saml_pdp_help";
	}	
	
	/* Commands */
	public Command getCommand(KeyHolder holder) {
		Trace.debug("SamlAttributePDPPage, getCommand");
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();	
		// The base command comes first, then the child commands, all in one compound.
		command.add(super.getCommand(holder));
		command.add(getChildEnityCommands(holder));
		return command;
	}
	
	public Command getCommand(Entity entity) {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();	
		command.add(super.getCommand(entity));
		// Wraps the entity so the child commands reach its key the same way as on the KeyHolder
		// path.
		KeyHolder holder = new EntityKeyHolder(entity);
		command.add(getChildEnityCommands(holder));
		return command;
	}
		
	/* Get all the child entity commands */
	public FenlefenCompoundCommand getChildEnityCommands(KeyHolder holder) {
		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
		
		/* Build new entries first; keep old ones if they cannot be built */
		FenlefenCompoundCommand adds = addAttributeItems(holder);
		// A null result means the store lookup failed, so the existing children are left
		// untouched.
		if (adds == null) return commands;

		/* Remove old entries */
		DeleteAllChildrenCommand delete = deleteAttributeItems(holder);
		// Without a PK there is nothing stored to delete, so only the adds are queued.
		if (delete != null) commands.add(delete);
		
		/* Add new entries */
		commands.add(adds);
		return commands;
	}

	private DeleteAllChildrenCommand deleteAttributeItems(KeyHolder holder) {
		ESPK pk = holder.getPK();
		if (pk == null) return null;
		return new DeleteAllChildrenCommand(pk);
	}
	
	private FenlefenCompoundCommand addAttributeItems(KeyHolder holder) {
		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
		try {
			EntityStore store = getManager().getSelectedEntityStore();
			EntityType attrType = store.getTypeForName("LookupAttribute");
			
			Table table = getTable();
			// A missing table yields an empty compound. The caller then deletes the old children
			// and adds none.
			if (table == null) return commands;
			
			for (int i = 0; i < table.getItemCount(); i++) {
				TableItem item = table.getItem(i);
				// Each row's data must be a LookupAttributeItem. Its attributes fill one new
				// LookupAttribute child per row.
				LookupAttributeItem entry = (LookupAttributeItem)item.getData();
				AddEntityCommand add = new AddEntityCommand(holder, attrType, entry.getAttributes());
				commands.add(add);
			}
			return commands;			
		} catch (EntityStoreException e) {
			Trace.error("Error creating AddCommand for Query");
		}
		// Reached only after an EntityStoreException. The null tells the caller to keep the old
		// children.
		return null;
	}	
}
