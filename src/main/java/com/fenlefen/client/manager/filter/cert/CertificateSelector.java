/*
 * Shows certificate entities in a table with one Distinguished Name column and turns table events
 * into SelectionListener calls carrying the entity and its decoded PersonalInfo. The constructor's
 * style picks the mode: SWT.CHECK gives a check list whose check changes go through
 * doActionChecked, any other style gives a multi-select table whose selection changes go through
 * doAction; double-click always goes through doAction. setCerts loads the rows that
 * getInfoForDName later searches, and the selected or checked rows feed the query, delete and
 * selectCert methods.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.EntitySource;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.net.CertTableProvider;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableESListener;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.security.CertFactories;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A table of certificates from the entity store that can be selected or checked.
 */
public class CertificateSelector {

	/**
	 * Callback pair fired by doAction and doActionChecked; the checked path calls
	 * certificateSelected with nulls when nothing is checked.
	 */
	public interface SelectionListener {
		void certificateSelected(Entity e, PersonalInfo i);
		void certificateOpened(Entity e, PersonalInfo i);
	}

	private EntityChildrenTable table = null;
	/**
	 * Rows returned by the last setCerts call; null before the first call.
	 */
	private Vector<TableEntry> tableItems;
	/**
	 * A HashSet, so the same listener object added twice is kept once and the call order is
	 * unspecified.
	 */
	private Set<SelectionListener> selectionListeners = new HashSet<>();
	private Manager manager;
	/**
	 * Kept for later checks that treat SWT.CHECK differently from every other style.
	 */
	private int style = SWT.NONE;
	/**
	 * Change listener registered on the current source by setCerts; replaced on each call.
	 */
	private EntityTableESListener listener;
	/**
	 * Action codes passed to doAction.
	 */
	private static final int OPEN = 1;
	private static final int SELECT = 2;

	public CertificateSelector(Manager manager, Composite parent) {
		this(manager, parent, SWT.NONE);
	}

	public CertificateSelector(Manager manager, Composite parent, int style) {
		this(manager, parent, style, true);
	}

	/**
	 * Only an exact SWT.CHECK builds a check list, with singleCheck choosing newSingleCheckList or
	 * newCheckList; any other value, combined flags included, builds a multi-select table.
	 */
	public CertificateSelector(Manager manager, Composite parent, int style, boolean singleCheck) {
		this.manager = manager;
		this.style = style;
		if (style == SWT.CHECK) {
			table = (singleCheck) ? EntityChildrenTable.newSingleCheckList(parent, manager, new String[] { "dname" }, false) : 
				EntityChildrenTable.newCheckList(parent, manager, new String[] { "dname" }, false);
		} else {
			table = EntityChildrenTable.newTable(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER, manager, new String[] { "dname" }, false);
		}
		table.setLabelProvider(new CertTableProvider(table));
		TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText("Distinguished Name");
		column.setWidth(800);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = 1;

		table.getTable().setLayoutData(gridData);
		table.getTable().setHeaderVisible(true);
		table.getTable().setLinesVisible(true);

		TableViewer viewer = table.getTableViewer();

		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				doAction(OPEN);
			}
		});
		
		// In check mode plain selection changes notify no one; listeners hear only check changes
		// and double-clicks.
		if (style == SWT.CHECK) {

			CheckboxTableViewer checkTable = (CheckboxTableViewer)table.getTableViewer();

			checkTable.addCheckStateListener(new ICheckStateListener() {
				public void checkStateChanged(CheckStateChangedEvent ev) {
					doActionChecked();
				}
			});
		} else {
			viewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent sc) {
					Trace.debug("Selection changed");
					doAction(SELECT);
				}
			});
		}
	}

	/**
	 * Also drops every registered SelectionListener; tableItems must already be set by setCerts.
	 */
	public void clear() {
		table.clear();
		tableItems.clear();
		selectionListeners.clear();
	}

	public void removeAllListeners() {
		table.removeAllListeners();
	}

	public void addSelectionListener(SelectionListener l) {
		selectionListeners.add(l);
	}

	public TableViewer getTableViewer() {
		return table.getTableViewer();
	}
	
	public EntityChildrenTable getEntityChildrenTable() {
		return table;
	}

	/**
	 * Get the information necessary to display the full details of an entity
	 */
	public static PersonalInfo getInfo(Entity entity)
			throws EntityStoreException, InvalidKeyException, CertificateException, IOException, NoSuchProviderException, GeneralSecurityException {
		// Parses the DER bytes in the content field into an X509Certificate and, when a key field
		// exists, decrypts it with the selected store's password cipher and decodes it into
		// privateKey. The chain holds only the certificate itself. Any parse or decrypt failure
		// propagates to the caller.
		PersonalInfo info = new PersonalInfo();
		byte[] der = entity.getBinaryValue("content");
		CertificateFactory fact = CertFactories.defaultFactory;
		info.certificate = (X509Certificate) fact.generateCertificate(new ByteArrayInputStream(der));
		byte[] encryptedKey = entity.getBinaryValue("key");
		// An absent key field leaves privateKey unset, so certificates without a stored key still
		// load.
		if (encryptedKey != null) {
			PasswordCipher cipher = Manager.getInstance().getSelectedEntityStore().getPasswordCipher();
			byte[] plainKey = cipher.decrypt(encryptedKey);
			info.privateKey = CertificateEditorDialog.decodePrivateKey(plainKey);
		}
		info.entity = entity.getPK();
		info.chain = new X509Certificate[] { info.certificate };
		return info;
	}

	private void doAction(int type) {
		// Only the first selected row is used, even in a multi-select table; nothing happens with
		// an empty selection. Decoding failures are logged and shown in an error box instead of
		// reaching the caller.
		IStructuredSelection sel = (IStructuredSelection) table.getSelection();
		Iterator<?> i = sel.iterator();
		if (i.hasNext()) {
			EntityTableEntry entry = (EntityTableEntry) i.next();
			Entity entity = entry.getEntity();
			try {
				PersonalInfo info = getInfo(entity);
				i = selectionListeners.iterator();
				while (i.hasNext()) {
					SelectionListener l = (SelectionListener) i.next();
					switch (type) {
					case OPEN:
						l.certificateOpened(entity, info);
					case SELECT:
						l.certificateSelected(entity, info);
						break;
					}
				}

			} catch (Exception e) {
                Trace.error("Problem in displaying the cert", e);
				MsgBox.showError(e.getMessage(),"Error", e);
			}
		}
	}
	
	public void doActionChecked() {
		// Only the first checked row counts. With none checked, entity and info stay null and each
		// listener is still called, which lets a listener drop its current choice.
		Object[] checkedItems = table.getCheckedItems();
		Entity entity = null;
		PersonalInfo info = null;
		try {
			if (checkedItems.length > 0) {
				entity = ((EntityTableEntry)checkedItems[0]).getEntity();
				info = getInfo(entity);
				// also highlight the checked entry in the table
				table.selectItem(info.entity);
			}
			Iterator<SelectionListener> i = selectionListeners.iterator();
			while (i.hasNext()) {
				SelectionListener l = i.next();
				l.certificateSelected(entity, info);
			}

		} catch (Exception e) {
			Trace.error("Problem in displaying the cert: " + e.getMessage());
			Trace.error(e);
			MsgBox.showError(e.getMessage(),"Error", e);
		}
	}

	/**
	 * Obtain info for a particular DName
	 * 
	 * @param dn the DName to check
	 * @return info object of matching entity, or null if none is found
	 */
	public PersonalInfo getInfoForDName(Principal dn) throws EntityStoreException, IOException, GeneralSecurityException {
		// Compares against Principal.getName(), so the match depends on that string's exact form.
		return getInfoForDName(dn.getName());
	}

	/** get info of dn, looking at the entries in the table */
	public PersonalInfo getInfoForDName(String dn) throws EntityStoreException, IOException, GeneralSecurityException {
		// Linear scan over the rows from setCerts with exact string equality on dname; the first
		// match is decoded through getInfo.
		Iterator i = tableItems.iterator();
		while(i.hasNext()) {
			TableEntry te = (TableEntry)i.next();
			Entity e = ((EntityTableEntry)te).getEntity();
			String entryName = e.getStringValue("dname");
			if(dn.equals(entryName)) {
				return getInfo(e);
			}
		}
		return null;
	}

	/*
	 * private keys are not looked up here; always returns null
	 */
	PrivateKey getPrivateKey(Principal dn) {
		return null;
		
	}
	
	public void setCerts(EntitySource group) throws EntityStoreException {
		// setEntities builds the rows that become both tableItems and the viewer's input.
		tableItems = table.setEntities(group.getEntities());

		// The previous listener is passed to the given source's deregisterChangeListener before a
		// new listener, built on the table and the source's parent key, is registered.
		group.deregisterChangeListener(listener);
		listener = new EntityTableESListener(table, group.getParentKey());
		group.registerChangeListener(listener);
		table.setInput(tableItems);
	}

	public void removeSelected() {
		// All selected rows are deleted through one compound command executed by the manager; an
		// empty selection still executes an empty command.
		IStructuredSelection sel = (IStructuredSelection) table.getSelection();
		Iterator<?> i = sel.iterator();
		FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
		while (i.hasNext()) {
			EntityTableEntry entry = (EntityTableEntry) i.next();
			Entity entity = entry.getEntity();
			DeleteEntityCommand del = new DeleteEntityCommand(entity.getPK());
			cmd.add(del);
		}
		manager.execute(cmd);
	}

	/**
	 * Get the selected entity in this panel
	 * 
	 * @return the selected entity, or <code>null</code> if no entity was
	 *         selected
	 */
	public Entity getSelectedEntity() {
		// Returns the first entry in selection order, or null when nothing is selected.
		List<Entity> selected = getSelectedEntities();
		return (selected.size() == 0) ? null : selected.get(0);
	}
	/**
	 * Get the list of selected entities in this panel
	 * 
	 * @return the set of selected entities
	 */
	public List<Entity> getSelectedEntities() {
		// Never returns null; an empty selection gives an empty list.
		List<Entity> selected = new Vector<Entity>();
		IStructuredSelection sel = (IStructuredSelection)table.getSelection();
		Iterator<?> i = sel.iterator();
		while (i.hasNext()) {
			EntityTableEntry entry = (EntityTableEntry) i.next();
			selected.add(entry.getEntity());
		}
		return selected;
	}
	
	public Entity getCheckedEntity() {
		List<Entity> selected = getCheckedEntities();
		return (selected.size() == 0) ? null : selected.get(0);
	}
	
	public List<Entity> getCheckedEntities() {
		// Outside check mode, checked means selected, so the selection list is returned instead.
		if (style == SWT.CHECK) {
			List<Entity> selected = new Vector<Entity>();
			Object[] checked = table.getCheckedItems();
			// A null or empty checked array yields an empty list rather than null.
			if (checked != null && checked.length != 0) {
				for (int i = 0; i < checked.length; i++) {
					EntityTableEntry entry = (EntityTableEntry) checked[i];
					selected.add(entry.getEntity());
				}
				return selected;	
			} else {
				return selected;
			}
		} else {
			return getSelectedEntities();
		}
	}
	
	/**
	 * Set a cert selection to the given pk
	 * 
	 * @param cert the PK to select
	 * @return PersonalInfo for the given cert, or null if not found
	 */
	public PersonalInfo selectCert(ESPK cert) {
		// Selects and, in check mode, also checks the row, then reads the selection back,
		// returning info for whatever row is selected afterwards; null when no row is selected or
		// getInfo fails, the failure being logged rather than thrown.
		table.selectItem(cert);
		if (style == SWT.CHECK) {
			table.checkItem(cert);
		}
		Entity e = getSelectedEntity();
		if(e != null) {
			try {
				return getInfo(e);
			} catch(Throwable t) {
				Trace.error("Error selecting cert", t);
				return null;
			}
		}
		return null;
	}
}
