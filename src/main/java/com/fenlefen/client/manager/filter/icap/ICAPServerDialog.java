/*
 * Dialog for an ICAP server entity with a table page listing its headers. initialize takes the
 * first table page and connects its add and update events, plus a validator, to a case-insensitive
 * duplicate-name check. When a duplicate is found, the last tab is shown, the matching row is
 * selected and an error box names the clash. When an entity is being edited, cancel and close are
 * blocked while duplicates remain.
 */
package com.fenlefen.client.manager.filter.icap;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.filter.TablePageListener;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.client.swt.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.ListIterator;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;

public class ICAPServerDialog extends EntityContextAdapterDialog {

	/**
	 * Set in initialize and read by every duplicate check, so those checks need initialize to have
	 * run.
	 */
	private EntityChildrenTable table;

	public ICAPServerDialog(Shell parentShell, Manager manager, Entity e) {
		super(parentShell, "ICAP_SERVER_DIALOG_TITLE", manager, e);
	}

	public ICAPServerDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, "ICAP_SERVER_DIALOG_TITLE", manager, type, parentKey);
	}

	@Override
	public String getHelpID() {
		return "icap_server_dialog.help";
	}

	@Override
	protected String getFlavor() {
		return "dlg-icap-server.xml";
	}

	private boolean canAbort() {
		// A new entity can always be dismissed; for an edit, a duplicate check runs and shows its
		// own error box.
		return isEdit ? !checkDuplicatedHeaders() : true;
	}

	@Override
	protected void cancelPressed() {
		if (canAbort()) {
			super.cancelPressed();
		}
	}

	/**
	 * Scans the table in order and reports the second entry whose name equals name, ignoring case.
	 * With rows Host, X-Id and x-id and name x-id, X-Id sets alreadySet and x-id raises the error.
	 * The add flag picks the message arguments: either the added name and the first match, or the
	 * found entry and name.
	 */
	private boolean checkDuplicatedHeader(String name, boolean add) {
		boolean duplicated = false;
		boolean alreadySet = false;
		String firstHeader = null;

		Vector<TableEntry> children = table.getAllChildren();
		for (TableEntry entry : children) {
			String entryName = entry.getValue("name");
			// Testing alreadySet first lets the first equal entry be recorded, so only a later one
			// counts as a duplicate.
			if (alreadySet && entryName.equalsIgnoreCase(name)) {
				String[] names = null;
				if (add) {
					names = new String[] { name, firstHeader };
				} else {
					names = new String[] { entryName, name };
				}
				selectDuplicated(names[0]);
				MsgBox.showError(NLS.bind(Resources.ICAP_HEADER_NAME_DUPLICATED, names));
				duplicated = true;
				// Stops after one error box.
				break;
			} else if (entryName.equalsIgnoreCase(name)) {
				alreadySet = true;
				firstHeader = entryName;
			}
		}
		return duplicated;
	}

	private boolean checkDuplicatedHeaders() {
		boolean duplicated = false;
		// Each entry's check rescans the whole table, so the cost grows with the square of the row
		// count.
		for (TableEntry entry : table.getAllChildren()) {
			String name = entry.getValue("name");
			duplicated = checkDuplicatedHeader(name, false);
			if (duplicated) break;
		}
		return duplicated;
	}

	@Override
	public boolean close() {
		return canAbort() ? super.close() : false;
	}

	private TabFolder getTabFolder(Composite contents) {
		TabFolder tabs = null;
		// Depth-first search of the widget tree for the first TabFolder.
		for (Control control : contents.getChildren()) {
			if (control instanceof TabFolder) {
				tabs = (TabFolder)control;
				break;
			}
			if (control instanceof Composite) {
				tabs = getTabFolder((Composite)control);
			}
			// Stops as soon as a nested search finds a folder, so the first one in child order is
			// returned.
			if (tabs != null) break;
		}
		return tabs;
	}

	public boolean initialize(Entity entity) {
		boolean init = super.initialize(entity);

		// iterator().next() throws if the dialog has no table page.
		TablePage table = getTablePages().iterator().next();
		this.table = table.getTable();
		
		table.addListener(new TablePageListener() {
			
			@Override
			public void itemUpdated(Entity entity) {
				checkDuplicatedHeaders();
			}
			
			@Override
			public void itemDeleted(Entity entity) {
				
			}
			
			@Override
			public void itemAdded(Entity entity) {
				String name = entity.getStringValue("name");
				checkDuplicatedHeader(name, true);
			}
		});
		
		addValidator(new IValidator() {
			public boolean validate(EntityContext ec) {
				boolean duplicated = checkDuplicatedHeaders();
				return !duplicated;
			}
		});

		return init;
	}

	private void selectDuplicated(String header) {
		Composite contents = (Composite)getContents();
		TabFolder tabs = getTabFolder(contents);
		// Shows the last tab before the row is selected.
		tabs.setSelection(tabs.getItemCount() - 1);

		Vector<TableEntry> children = table.getAllChildren();
		// Walks the rows from the end, so the last row whose name exactly equals header is
		// selected.
		ListIterator<TableEntry> iterator = children.listIterator(children.size());
		while (iterator.hasPrevious()) {
			TableEntry entry = iterator.previous();
			String name = entry.getValue("name");
			if (name.equals(header)) {
				StructuredSelection selection = new StructuredSelection(entry);
				table.getTableViewer().setSelection(selection);
				break;
			}
		}
	}

}
