/*
 * Builds the client's import and export menu actions. Every export action is a subclass of the
 * private ExportAction: its run asks for a target file with a save dialog, calls the subclass's
 * getStartNodes to choose which branches to write, and passes them to the selected store's
 * exportContents. The three export factories differ only in that choice: the store root, one tree
 * item, or some children of an item. The import action reads a chosen file into the given store
 * with importData, reports how many entities were added, runs the manager's circuit cycle check
 * and selects pk if one is given. Failures on either path are traced and shown in an error box,
 * and are not thrown to the caller.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.actions.io.IOActionFactory;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Export writes branches of the selected store to an XML file (ManagerEntityStore.exportContents);
 * import reads such a file back into a store (importData), each branch below the parent it names.
 */
public class ManagerIOActionFactory implements IOActionFactory {

	/** exportContents flag: also export the entity that checks the passphrase of encrypted fields. */
	static final int EXPORT_PASSPHRASE_TEST = 2;

	/**
	 * Filter list shared by the open and save dialogs: XML files first, then any file.
	 */
	private static final String[] EXTENSIONS = { "*.xml", "*" };

	private final Manager manager;
	private final ResourceBase rb = new ResourceBase(ManagerIOActionFactory.class);

	public ManagerIOActionFactory(Manager manager) {
		this.manager = manager;
	}

	/**
	 * Whole-store export: the root key is the single start node.
	 */
	public Action createExportAction() {
		return new ExportAction(rb.getResourceString("EXPORT_STORE_ACTION")) {
			Collection<ESPK> getStartNodes(ManagerEntityStore es) {
				return Collections.singletonList(es.getRootPK());
			}
		};
	}

	/**
	 * ti is read only when the action runs, so the export follows whatever entity ti holds at that
	 * moment.
	 */
	public Action createExportAction(final TreeItem ti) {
		return new ExportAction(rb.getResourceString("EXPORT_ITEM_ACTION")) {
			Collection<ESPK> getStartNodes(ManagerEntityStore es) {
				return Collections.singletonList(ti.getEntity().getPK());
			}
		};
	}

	/**
	 * Exports the children of the item's entity whose types are in childTypes (all of them when
	 * it is null).
	 */
	public Action createExportChildrenAction(final TreeItem ti, final Set<String> childTypes) {
		return new ExportAction(rb.getResourceString("EXPORT_CHILDREN_ACTION")) {
			Collection<ESPK> getStartNodes(ManagerEntityStore es) throws EntityStoreException {
				Collection<ESPK> nodes = new ArrayList<ESPK>();
				// Each child entity is loaded only to read its type name; the kept keys stay in
				// the order listChildren returns them.
				for (ESPK pk : es.listChildren(ti.getEntity().getPK(), null)) {
					Entity child = es.getEntity(pk);
					// A null childTypes keeps every child, while an empty set keeps none, so
					// exportContents then gets an empty collection.
					if (childTypes == null || childTypes.contains(child.getType().getName())) {
						nodes.add(pk);
					}
				}
				return nodes;
			}
		};
	}

	public Action createImportAction(final EntityStore store, final ESPK pk, final String title, final Set<String> exclude) {
		// A null title falls back to the IMPORT_ACTION resource string.
		Action a = new Action(title == null ? rb.getResourceString("IMPORT_ACTION") : title) {
			public void run() {
				FileDialog dialog = new FileDialog(manager.getShell(), SWT.OPEN);
				dialog.setText(getText());
				dialog.setFilterExtensions(EXTENSIONS);
				String file = dialog.open();
				// open returns null when the dialog is cancelled, and then nothing is imported.
				if (file == null) {
					return;
				}
				try {
					InputStream in = new FileInputStream(file);
					Collection<ESPK> added;
					try {
						// added holds the keys that importData reports, and its size goes into the
						// IMPORT_DONE message; the finally closes the stream even when importData
						// throws.
						added = store.importData(in);
					} finally {
						in.close();
					}
					MsgBox.info(manager.getShell(), rb.getResourceString("IMPORT_DONE", added.size(), file), getText());
					// The cycle check runs after the imported data is in the store and before pk
					// is selected.
					manager.checkForCircuitCycles();
					if (pk != null) {
						manager.setSelectedItem(pk);
					}
				} catch (Exception e) {
					Trace.error("Import from " + file + " failed", e);
					MsgBox.showError(manager.getShell(), rb.getResourceString("IMPORT_ERROR", file, e.getMessage()), getText());
				}
			}
		};
		// The enabled state is fixed once, from checkCanDeploy, when the action is created.
		a.setEnabled(manager.checkCanDeploy());
		return a;
	}

	/**
	 * Shared run logic for export; subclasses supply only the start nodes.
	 */
	private abstract class ExportAction extends Action {
		ExportAction(String text) {
			super(text);
		}

		abstract Collection<ESPK> getStartNodes(ManagerEntityStore es) throws EntityStoreException;

		public void run() {
			// The store is read when the action runs, so an export always uses the current
			// selection.
			ManagerEntityStore es = manager.getSelectedEntityStore();
			FileDialog dialog = new FileDialog(manager.getShell(), SWT.SAVE);
			dialog.setText(getText());
			dialog.setFilterExtensions(EXTENSIONS);
			// With overwrite set, the SWT save dialog asks for confirmation before replacing an
			// existing file.
			dialog.setOverwrite(true);
			String file = dialog.open();
			if (file == null) {
				return;
			}
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					// Every export passes EXPORT_PASSPHRASE_TEST, so the passphrase check entity
					// is written along with the chosen branches.
					es.exportContents(out, getStartNodes(es), EXPORT_PASSPHRASE_TEST);
				} finally {
					out.close();
				}
			} catch (EntityStoreException e) {
				exportFailed(file, e);
			} catch (IOException e) {
				exportFailed(file, e);
			}
		}

		private void exportFailed(String file, Exception e) {
			Trace.error("Export to " + file + " failed", e);
			MsgBox.showError(manager.getShell(), rb.getResourceString("EXPORT_ERROR", file, e.getMessage()), getText());
		}
	}
}
