/*
 * Shows a Java keystore file as a sorted checkbox table and lets the user view, delete and add
 * entries and copy them into the currently selected entity store. The browse button or the New
 * keystore action sets keyStoreFile and keystorePassword, and then loadKeystore fills the keystore
 * field and the entries Vector. That Vector is also the table input, and the content provider
 * sorts it by alias on each refresh. Removing or adding an entry changes keystore in memory,
 * updates entries, and then writes the whole keystore back to keyStoreFile using keystorePassword.
 * Which buttons are enabled follows the row count, the check state and the selection.
 */
package com.fenlefen.client.manager.filter.cert.keystore;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.filter.cert.CertDetailsDialog;
import com.fenlefen.client.manager.filter.cert.CertSelectorDialog;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.security.CertFactories;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStore.SecretKeyEntry;
import java.security.KeyStore.TrustedCertificateEntry;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Holds the open keystore, its file and store password, and the table rows; the handlers below
 * read and change these fields directly.
 */
public class KeyStoreViewer extends FenlefenDialog {

	/**
	 * Wrapper used to store rows of the table
	 *
	 */
	class KeystoreTableEntry implements Comparable<KeystoreTableEntry> {
		/**
		 * For issuer certificates that loadKeystore takes from a private key's chain, this holds
		 * the certificate's subject DN rather than a keystore alias.
		 */
		String alias;
		/**
		 * For real keystore rows this is the entry as returned by KeyStore.getEntry; for chain
		 * certificates it is a TrustedCertificateEntry built in memory.
		 */
		KeyStore.Entry entry;
		/**
		 * Set here only by loadKeystore, for private and secret key rows, and it is null when the
		 * user cancelled the prompt; addCertificate leaves it null.
		 */
		char[] password;

		public KeystoreTableEntry(String alias, KeyStore.Entry entry) {
			this.alias = alias;
			this.entry = entry;
		}
		
		/**
		 * Only the three standard entry classes are recognised, so passing any other Entry class
		 * returns false even when the entry is an instance of it.
		 */
		public boolean entryInstanceOf(Class<? extends KeyStore.Entry> entryClass) {
			if (entryClass == TrustedCertificateEntry.class) {
				return entry instanceof TrustedCertificateEntry;
			}
			if (entryClass == PrivateKeyEntry.class) {
				return entry instanceof PrivateKeyEntry;
			}
			if (entryClass == SecretKeyEntry.class) {
				return entry instanceof SecretKeyEntry;
			}
			return false;
		}
		
		@Override
		public String toString() {
			return alias;
		}

		@Override
		public int compareTo(KeystoreTableEntry o) {
			// Compares case-insensitively first, so "alpha" sorts before "Beta"; a tie is then
			// broken case-sensitively, so "ABC" and "abc" stay distinct with "ABC" first ('A' is
			// 65, 'a' is 97).
			int result = alias.compareToIgnoreCase(o.alias);
			if (result==0) {
				result = alias.compareTo(o.alias);
			}
			return result;
		}
	}
	
	/**
	 * Supplies the rows of the table, sorted by alias
	 *
	 */
	class KeystoreTableContentProvider implements IStructuredContentProvider {
		/**
		 * Copies the Vector into a TreeSet on every refresh, which sorts rows through compareTo
		 * and keeps only one of any rows whose aliases are exactly equal; input that is not a
		 * Vector, including the null set by resetViewer, yields an empty table.
		 */
		public Object[] getElements(Object element) {
			if (element instanceof Vector) {
				Vector rows = (Vector)element;
				TreeSet<Object> entries = new TreeSet<Object>();
				Enumeration e = rows.elements();
				while (e.hasMoreElements()) {
					entries.add(e.nextElement());
				}
				return entries.toArray();
			}
			return new Object[0];
		}

		public void dispose() {				
		}

		public void inputChanged(Viewer viewer, Object old_object, Object new_object) {
		}
	}
	
	/**
	 * Provides data for displaying the rows of the table
	 *
	 */
	class KeystoreTableLabelProvider implements ITableLabelProvider {
		public KeystoreTableLabelProvider() {
		}

		/**
		 * Column 0 shows the alias and column 1 the subject DN from getCertificate; when no X.509
		 * certificate is found (for example a secret key) the case falls through to
		 * entry.toString().
		 */
		public String getColumnText(Object element, int columnIndex) {
			KeystoreTableEntry tableEntry = (KeystoreTableEntry)element;
			KeyStore.Entry entry = tableEntry.entry;
			switch (columnIndex) {
			case 0:
				return tableEntry.alias;
			case 1:
				X509Certificate x509 = null;
				try {
					x509 = getCertificate(tableEntry);
				}
				catch(Exception e) {
					Trace.error(e);
				}
				if (x509 != null) {
					return x509.getSubjectDN().getName();
				}
				Trace.error("Unknown entry");
			}
			return entry.toString();
		}
		
		/**
		 * Only column 0 has icons: a key icon for private and secret keys, and for trusted X.509
		 * certificates a validity check against the current time picks the expired, not-yet-valid
		 * or normal certificate icon.
		 */
		public Image getColumnImage(Object element, int column_index) {
			if (column_index != 0) {
				return null;
			}
			KeystoreTableEntry tableEntry = (KeystoreTableEntry)element;
			KeyStore.Entry entry = tableEntry.entry;
			if (entry instanceof SecretKeyEntry || entry instanceof PrivateKeyEntry) {
				return Images.getImageRegistry().get("cert_key");
			}
			else if (entry instanceof TrustedCertificateEntry) {
				TrustedCertificateEntry trustedCertEntry = (TrustedCertificateEntry)entry;
				Certificate cert = trustedCertEntry.getTrustedCertificate();
				if (cert instanceof X509Certificate) {
					X509Certificate x509 = (X509Certificate)cert;
					try {
						x509.checkValidity();
					}
					catch(CertificateExpiredException e) {
						return Images.getImageRegistry().get("cert_expired");
					}
					catch(CertificateNotYetValidException e) {
						return Images.getImageRegistry().get("cert_not_valid");
					}
				}
				return Images.getImageRegistry().get("cert_tab");
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}
	/**
	 * Replaced by loadKeystore; removeFromKeystore and addCertificate change it in memory before
	 * writing it back to keyStoreFile.
	 */
	KeyStore keystore = null;
	/**
	 * Taken from the passphrase dialog and reused as the store password each time the keystore is
	 * written.
	 */
	String keystorePassword = null;
	/**
	 * Set by the browse handler and by newKeyStore before the password is asked for, so it can
	 * point to a file even when no keystore ends up loaded.
	 */
	File keyStoreFile = null;


	Text keystoreField;
	CheckboxTableViewer listViewer;
	Button selectButton;
	Button deselectButton;
	Button viewButton;
	Button removeButton;
	Button newKeystoreButton;
	Button addCertButton;
	Button importButton;

	/**
	 * This is the same Vector object passed to listViewer.setInput; it is null before any keystore
	 * is opened and after resetViewer, and the Remove and Add handlers call entries.size() on it.
	 */
	Vector<KeystoreTableEntry> entries = null;

	/*
	 * Provides the size of the view on the screen
	 */
	private static final int SIZING_SELECTION_WIDGET_HEIGHT = 250;

	/**
	 * Together with the height constant, these are pixel size hints applied to the table's
	 * GridData in createDialogArea.
	 */
	private static final int SIZING_SELECTION_WIDGET_WIDTH = 300;

	/**
	 * Sets only the title; the widgets are created later, when the dialog framework calls
	 * createDialogArea.
	 */
	public KeyStoreViewer(Shell parentShell, Manager manager) {
		super(parentShell, manager);
		setTitle(getString("KEYSTORE_TITLE"));
	}
	
	/**
	 * Creates all the buttons
	 * @param composite
	 */
	private void addSelectionButtons(Composite composite) {
		// The button row spans all three columns of the dialog grid and has no side margin, so it
		// lines up with the table.
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		buttonComposite.setLayoutData(fillRow(3));
		GridLayout layout = new GridLayout();
		layout.numColumns = 5;
		layout.marginWidth = 0;
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
		buttonComposite.setLayout(layout);

		// Select all checks every row and enables Deselect and Remove; View stays enabled only
		// when the table holds exactly one row.
		selectButton = createButton(buttonComposite, IDialogConstants.SELECT_ALL_ID,
				getString("SELECT_ALL_LABEL"), false);
		selectButton.setEnabled(false);
		selectButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				listViewer.setAllChecked(true);
				deselectButton.setEnabled(true);
				removeButton.setEnabled(true);
				int tableCount = listViewer.getTable().getItemCount();
				// For example, a table with 3 rows gives tableCount 3, which disables View; with 1
				// row it stays enabled.
				viewButton.setEnabled(tableCount==1);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		deselectButton = createButton(buttonComposite, IDialogConstants.DESELECT_ALL_ID,
				getString("DESELECT_ALL_LABEL"), false);
		deselectButton.setEnabled(false);
		deselectButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// After all checks are cleared nothing can be removed, so Deselect and Remove are
				// disabled together.
				listViewer.setAllChecked(false);
				deselectButton.setEnabled(false);
				removeButton.setEnabled(false);
				viewButton.setEnabled(true);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});       

      	viewButton = createButton(buttonComposite, 100,
     			getString("VIEW_BUTTON"), false);
     	viewButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// View acts on the highlighted table selection, not on the checked rows.
				viewCert();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
      	
      	removeButton = createButton(buttonComposite, 101,
 			getString("REMOVE_BUTTON"), false);
      	removeButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Removal applies to the checked rows; once the list is empty every action except
				// Add certificate (and New keystore, which disableButtons leaves alone) is
				// disabled.
				removeFromKeystore(listViewer.getCheckedElements());
				if (entries.size() == 0 ) {
					disableButtons();
					addCertButton.setEnabled(true);
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

      	newKeystoreButton = createButton(buttonComposite, 102,
     			getString("NEW_KEYSTORE_BUTTON"), false);
      	newKeystoreButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// newKeyStore already calls enableButtons, and this handler then disables
				// everything and re-enables only Add certificate, so a freshly created empty
				// keystore offers just that action until rows exist.
				if (newKeyStore() == true) {
					disableButtons();
					addCertButton.setEnabled(true);
					if (entries.size() >= 1) {
						enableButtons();
					}
				}
				else {
					// entries is null when no keystore has been opened or after resetViewer, and
					// then the buttons are left as they are; a keystore still open with rows gets
					// its buttons back, while an empty one has them disabled and the path cleared.
					if (entries != null) {
						if (entries.size() >= 1) {
							enableButtons();
						}
						else {
							disableButtons();
							keystoreField.setText("");
						}
					}
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
      	
      	addCertButton = createButton(buttonComposite, 103,
    			getString("ADD_CERT_TO_KEYSTORE"), false);
      	addCertButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// addCertificate adds at most one row, so a size of exactly 1 means the list was
				// empty before, which is when Select and Import need to be enabled again.
				addCertificate();
				if (entries.size() == 1) {
					enableButtons();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
      	
      	importButton = createButton(buttonComposite, 104,
    			getString("IMPORT_BUTTON"), false);
      	importButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Import works on the checked rows, in the order getCheckedElements returns them.
				importEntry(listViewer.getCheckedElements());
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
    }
	
	/**
	 * Disables all the action buttons
	 */
	private void disableButtons() {
		// New keystore is not touched here, so the user can always create a keystore even when
		// everything else is disabled.
		selectButton.setEnabled(false);
		deselectButton.setEnabled(false);
		viewButton.setEnabled(false);
		removeButton.setEnabled(false);
		addCertButton.setEnabled(false);
		importButton.setEnabled(false);		
	}


	/**
	 * Enables the buttons that are disabled when there is no keystore.
	 */
	private void enableButtons() {
		// Deselect and Remove are left to the check-state listener and View to the selection
		// listener, so this enables only the actions that need no checked or selected row.
		selectButton.setEnabled(true);
		addCertButton.setEnabled(true);
		importButton.setEnabled(true);
	}

	/**
	 * Only the first selected row is shown; an empty selection does nothing.
	 */
	private void viewCert() {
		IStructuredSelection selection = (IStructuredSelection)listViewer.getSelection();
		if (selection.size() > 0) {
			KeystoreTableEntry tableEntry = (KeystoreTableEntry)selection.getFirstElement();
			viewCertificate(tableEntry);
		}
	}

	protected Control createDialogArea(Composite parent) {
		// The three grid columns hold the label, the path field and the browse button; the table
		// and the button row below each span all three.
		Composite composite = (Composite) super.createDialogArea(parent);


		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		composite.setLayout(layout);


		Label label;
		label = new Label(composite, SWT.NONE);
		label.setText(getString("KEYSTORE_LABEL"));
		// Read-only, so the path changes only through the browse button or New keystore.
		keystoreField = new Text(composite, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		keystoreField.setLayoutData(gridData);
		keystoreField.setText("");

		Button browse = ControlFactory.createBrowseButton(composite);
		browse.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// The open dialog starts in the user's home directory as given by the user.home
				// system property.
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setFilterPath(System.getProperty("user.home"));
				dialog.setText(getString("KEYSTORE_OPEN_TITLE"));
				String fileName = dialog.open();
				if (fileName != null) {
					keyStoreFile = new File(fileName);
					try {
						// Shows the file as a URL string; if the conversion throws, the plain file
						// name is shown instead.
						keystoreField.setText(keyStoreFile.toURL().toString());
					} catch (Throwable e1) {
						keystoreField.setText(fileName);
					}
					
					// The password is asked once, and if it comes back null (cancel) or empty the
					// user may choose to be asked one more time.
					PassphraseDialog passphraseDialog = new PassphraseDialog(getShell(), getManager(), getString("KEYSTORE_PASSWORD"));
					keystorePassword = passphraseDialog.show();

                    if ((keystorePassword == null || keystorePassword.length() == 0)
                            && MsgBox.askQuestion(
                            getString("KEYSTORE_PASSWORD_EMPTY_TRY_AGAIN"),
                            getString("KEYSTORE_NOT_OPENED_TITLE"))) {
                        passphraseDialog = new PassphraseDialog(getShell(),
                                getManager(), getString("KEYSTORE_PASSWORD"));
                        keystorePassword = passphraseDialog.show();

                    }

                    // For example, cancelling both prompts leaves keystorePassword null, so the
                    // viewer is reset and an error is shown; no keystore is loaded.
                    if (keystorePassword == null
                            || keystorePassword.length() == 0) {
                        resetViewer();
                        MsgBox.showError(
                                getString("KEYSTORE_PASSWORD_EMPTY"),
                                getString("KEYSTORE_NOT_OPENED_TITLE"));
                    }
                    else {
						try {
							entries = null;
							// loadKeystore replaces the keystore field and may open one password
							// prompt per key alias while it loads.
							entries = loadKeystore(keyStoreFile, keystorePassword);
							listViewer.setInput(entries);
							// With rows present, Select, Add and Import are enabled while
							// Deselect, Remove and View wait for a check or selection; an empty
							// keystore enables only Add and Import.
							if (entries.size() >= 1) {
								disableButtons();
								enableButtons();
							} else {
								disableButtons();
								addCertButton.setEnabled(true);
								importButton.setEnabled(true);
							}
						} catch (Exception exp) {
							// Any failure, such as a wrong store password or an unreadable file,
							// clears the path, table and entries and shows the exception message.
							resetViewer();
							MsgBox.showError(exp.getMessage(),
									getString("KEYSTORE_NOT_OPENED_TITLE"));
						}
					}
				}
			}
		});
		
		
		// Finally the list
		listViewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER);
		// The table fills the remaining space and spans the full row, using the size constants as
		// its preferred height and width.
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = SIZING_SELECTION_WIDGET_HEIGHT;
		data.widthHint = SIZING_SELECTION_WIDGET_WIDTH;
		data.horizontalSpan = 3;

		listViewer.getTable().setLayoutData(data);

		// The columns are created in the order the label provider expects: index 0 is the alias,
		// index 1 the subject DN.
		TableColumn column = new TableColumn(listViewer.getTable(), SWT.LEFT);
		column.setText(getString("ALIAS_COLUMN_TITLE"));
		column.setWidth(200);

		column = new TableColumn(listViewer.getTable(), SWT.LEFT);
		column.setText(getString("DNAME_COLUMN_TITLE"));
		column.setWidth(200);
		
		listViewer.setLabelProvider(new KeystoreTableLabelProvider());
		listViewer.setContentProvider(new KeystoreTableContentProvider());
		listViewer.getTable().setHeaderVisible(true);
		
		// Any selection change enables View, including a change to an empty selection, in which
		// case viewCert does nothing.
		listViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				viewButton.setEnabled(true);
			}
		});
		listViewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				// Checking a row always enables Deselect and Remove; unchecking keeps them enabled
				// only while at least one other row is still checked.
				if (event.getChecked()) {
					listViewer.setSelection(listViewer.getSelection());
					deselectButton.setEnabled(true);
					removeButton.setEnabled(true);
				}
				else {
					if (listViewer.getCheckedElements().length > 0) {
						deselectButton.setEnabled(true);
						removeButton.setEnabled(true);
					}
					else {
						deselectButton.setEnabled(false);
						removeButton.setEnabled(false);
					}
				}
			}
		});
		// Double-clicking a row opens the same certificate details as the View button.
		listViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				viewCert();				
			}
		});

		addSelectionButtons(composite);

		// At this point the table has no input yet, so its item count is 0 and every action except
		// New keystore starts disabled.
		if (listViewer.getTable().getItemCount() == 0) {
			disableButtons();
		}
		return composite;
	}
	
	@Override
	public String getHelpID() {
		return null;
	}

	/**
	 * Pops up a dialog to include a password protecting a given alias
	 * @param alias
	 * @return null if the user canceled, and the passphrase otherwise.
	 */
	public String getAliasPassword(String alias) {
		// The prompt text is the ALIAS_PASSWORD message formatted with the alias; show() returns
		// null when the user cancels.
		PassphraseDialog passphraseDialog = 
			new PassphraseDialog(getShell(), getManager(), getFormattedString("ALIAS_PASSWORD", alias));
		return passphraseDialog.show();
	}
	
	
	/**
	 * Pops up a view certificate dialog
	 * 
	 * @param tableEntry
	 */
	public void viewCertificate(KeystoreTableEntry tableEntry) {
		// For a private key the certificate shown is privateKeyEntry.getCertificate(); secret keys
		// and non-X.509 certificates are only logged, and no dialog opens.
		X509Certificate x509 = null;
		KeyStore.Entry entry = tableEntry.entry;
		if (entry instanceof PrivateKeyEntry) {
			PrivateKeyEntry privateKeyEntry = (PrivateKeyEntry)entry;
			Certificate cert = privateKeyEntry.getCertificate();
			if (cert instanceof X509Certificate) {
				x509 = (X509Certificate)cert;
			}
		}
		else if (entry instanceof SecretKeyEntry) {
			Trace.error("KeyStore.SecretKeyEntry can't be displayed");			
		}
		else if (entry instanceof TrustedCertificateEntry) {
			TrustedCertificateEntry trustedCertEntry = (TrustedCertificateEntry)entry;
			Certificate cert = trustedCertEntry.getTrustedCertificate();
			if (cert instanceof X509Certificate) {
				x509 = (X509Certificate)cert;
			}
		}
		if (x509 != null) {
			// The details dialog is parented to the active shell of the current display, which is
			// found because this runs on the UI thread from a button or double-click handler.
			Shell shell = Display.getCurrent().getActiveShell();
			CertDetailsDialog dialog =  new CertDetailsDialog(shell, new X509Certificate[]{x509});
			dialog.open();
		}
		else {
			Trace.error("Unknown entry");
		}
	}

	/**
	 * Removes a list of entries from the keystore
	 * @param tableEntries
	 */
	public void removeFromKeystore(Object [] tableEntries) {
		// Nothing changes unless the user confirms; each checked alias is then deleted from the
		// keystore and from entries, and the whole keystore is written back to the file
		// afterwards.
		try {
			if (MsgBox.askQuestion(
					getString("KEYSTORE_ITEMS_REMOVAL_QUESTION"),
					getString("KEYSTORE_REMOVAL_TITLE"))) {
				for (int i = 0; i < tableEntries.length; i++) {
					KeystoreTableEntry tableEntry = (KeystoreTableEntry)tableEntries[i];
					keystore.deleteEntry(tableEntry.alias);
					entries.remove(tableEntry);
					listViewer.setInput(entries);
				}
				// The file is written only after every row is processed; an exception in the loop
				// skips the write, and rows already removed stay removed in memory.
				try (FileOutputStream fos = new FileOutputStream(keyStoreFile)) {
					keystore.store(fos, keystorePassword.toCharArray());
				}
		}
		} catch (Exception e) {
			MsgBox.showError(e);
		} 
	}

	
	/**
	 * Imports a collection of entries to the local Entity store
	 * @param tableEntries
	 */
	public void importEntry(Object [] tableEntries) {
		// Each checked row becomes a Certificate entity holding the alias as dname, storeType
		// LOCAL and the DER-encoded certificate, added under the store's single Certificates group
		// below the root.
		try {
			for (int i = 0; i < tableEntries.length; i++) {
				KeystoreTableEntry tableEntry = (KeystoreTableEntry)tableEntries[i];
				EntityStore store = manager.getSelectedEntityStore();
				ESPK rootPK = store.getRootPK();
				EntityType type = store.getTypeForName("Certificates");
				Collection<ESPK> groups = store.listChildren(rootPK, type);
				// Any number of groups other than one, for example 0 or 2, throws an Error; the
				// catch clauses below do not handle Error, so it leaves the method, and rows
				// already added stay in the store.
				if ((groups.size() > 1) || (groups.size() == 0)) {
					throw new Error("The entity store is misconfigured for CA certificates group, there are " + groups.size() +
						" of this group in the " + "entity store");
				}
				EntityType certType = store.getTypeForName("Certificate");
				Entity entity = new Entity(certType);
				// Null for a secret key entry, which stops the import with an error for such a row.
				X509Certificate cert = getCertificate(tableEntry);
				if (cert == null) {
					throw new CertificateException("No certificate found for alias " + tableEntry.alias);
				}
				entity.setStringField("dname", tableEntry.alias);
				entity.setStringField("storeType", "LOCAL");
				// getEncoded returns the DER encoding of the certificate, which is stored as the
				// binary content field.
				entity.setBinaryValue("content", cert.getEncoded());

				// For private key rows the encoded key is encrypted with the selected entity
				// store's password cipher and stored as the encrypted key field; trusted
				// certificate rows carry no key.
				if (tableEntry.entry instanceof PrivateKeyEntry) {
					PrivateKeyEntry privateKeyEntry = (PrivateKeyEntry)tableEntry.entry;
					byte[] rawKey = privateKeyEntry.getPrivateKey().getEncoded();
					PasswordCipher cipher = Manager.getInstance().getSelectedEntityStore().getPasswordCipher();
					byte[] encryptedKey = cipher.encrypt(rawKey);
					entity.setEncryptedValue("key", encryptedKey);
				}
				// groups holds exactly one element here, so next() is that group.
				store.addEntity(groups.iterator().next(), entity);
			}
			// The confirmation appears only when the loop finishes; a caught exception shows an
			// error instead, and rows imported before it stay in the store.
			MsgBox.info(getString("ENTRY_ADDED_TO_CERTIFCATE_STORE"), 
					getString("ENTRY_ADDED_TO_CERTIFCATE_STORE_TITLE"));
		} catch (GeneralSecurityException e) {
			MsgBox.showError(e);
		} catch (EntityStoreException exp) {
			MsgBox.showError(exp);
		}
	}

	/**
	 * Adds a certificate
	 */
	public void addCertificate() {
		CertSelectorDialog dlg = new CertSelectorDialog(Display.getCurrent().getActiveShell(),
				"SELECT_CERT_TITLE", Manager.getInstance(), EntityStore.ES_NULL_PK);
		// On OK the chosen certificate is used, otherwise the selector's initial value; when that
		// is null the method does nothing.
		PersonalInfo info = (dlg.open() == Window.OK ? dlg.getInfo(): dlg.getInitial());
		try {
			if (info != null) {
				// A certificate with a private key needs both an alias and a key password; a
				// certificate alone needs only an alias. Both dialogs start with the certificate's
				// subject DN as the suggested alias.
				if (info.privateKey != null) {
					AliasPassphraseDialog aliasPassphraseDialog = new AliasPassphraseDialog(
							getShell(), 
							getManager(), 
							info.certificate.getSubjectDN().getName());
					if (aliasPassphraseDialog.open() == Window.OK) {
						String alias = aliasPassphraseDialog.alias;
						String password = aliasPassphraseDialog.passphrase;
						// setKeyEntry replaces any existing entry with the same alias; the entry
						// is then read back with the same password, so the new row holds what the
						// keystore actually stores.
						keystore.setKeyEntry(alias, info.privateKey, password.toCharArray(), info.chain);
						KeyStore.PasswordProtection protParam = 
							new KeyStore.PasswordProtection(password.toCharArray());
						KeystoreTableEntry entry = new KeystoreTableEntry(alias, keystore.getEntry(alias, protParam));
						entries.add(entry);						
						listViewer.setInput(entries);
					}
				}
				else {
					AliasDialog aliasDialog = new AliasDialog(
							getShell(), 
							getManager(), 
							info.certificate.getSubjectDN().getName());
					if (aliasDialog.open() == Window.OK) {
						String alias = aliasDialog.alias;
						keystore.setCertificateEntry(alias, info.certificate);
						// Trusted certificate entries are read with null protection, as
						// loadKeystore also does.
						KeystoreTableEntry entry = new KeystoreTableEntry(alias, keystore.getEntry(alias, null));
						entries.add(entry);						
						listViewer.setInput(entries);
					}
				}
				// The keystore is written back whenever a certificate was chosen, even if the
				// alias dialog was cancelled.
				FileOutputStream fos = new FileOutputStream(keyStoreFile);
				keystore.store(fos, keystorePassword.toCharArray());
				fos.close();
			}
		}
		catch(Exception exp) {
			MsgBox.showError(exp);
		}
	}

	/**
	 * Used by getCertificate to decode certificates again from their encoded bytes.
	 */
	CertificateFactory fact = CertFactories.defaultFactory;

	/**
	 * extracts the certificate out of this table entry
	 * @param tableEntry
	 * @return the X.509 certificate, or null if the entry holds none
	 * @throws CertificateEncodingException
	 * @throws CertificateException 
	 */
	public X509Certificate getCertificate(KeystoreTableEntry tableEntry) throws CertificateEncodingException, CertificateException {
		// The certificate is re-decoded from its encoding through fact, so the object returned
		// comes from that factory; secret keys and non-X.509 certificates give null.
		KeyStore.Entry entry = tableEntry.entry;
		if (entry instanceof PrivateKeyEntry) {
			PrivateKeyEntry privateKeyEntry = (PrivateKeyEntry)entry;
			Certificate cert = privateKeyEntry.getCertificate();
			if (cert instanceof X509Certificate) {
				return (X509Certificate)fact.generateCertificate(new ByteArrayInputStream(cert.getEncoded()));
			}
		}
		else if (entry instanceof SecretKeyEntry) {
			Trace.error("KeyStore.SecretKeyEntry can't be displayed");			
		}
		else if (entry instanceof TrustedCertificateEntry) {
			TrustedCertificateEntry trustedCertEntry = (TrustedCertificateEntry)entry;
			Certificate cert = trustedCertEntry.getTrustedCertificate();
			if (cert instanceof X509Certificate) {
				return (X509Certificate)fact.generateCertificate(new ByteArrayInputStream(cert.getEncoded()));
			}
		}
		return null;
	}

	/**
	 * Loads the keystore and returns its entries as table rows.
	 * 
	 * @param file
	 * @param password
	 * @throws KeyStoreException 
	 * @throws UnrecoverableEntryException 
	 * @throws IOException 
	 * @throws NoSuchProviderException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 */
	Vector<KeystoreTableEntry> loadKeystore(File file, String password) 
	throws KeyStoreException, 
	NoSuchAlgorithmException, 
	CertificateException, 
	NoSuchProviderException, 
	IOException, 
	UnrecoverableEntryException {
		// KeyStoreHelper.loadKeyStore opens the file with the store password and sets the keystore
		// field before the rows are built.
		Vector<KeystoreTableEntry> tableEntries = new Vector<KeystoreTableEntry>();
		Trace.debug("Processing keystore: " + file);
		keystore = KeyStoreHelper.loadKeyStore(file, password);
		for (Enumeration aliases =  keystore.aliases(); aliases.hasMoreElements(); ) {
			String alias = (String)aliases.nextElement();
			Trace.debug("Loading alias " + alias);
			try {
				// Entries that are not private or secret keys are read without a password, and no
				// prompt is shown for them.
				if (!keystore.entryInstanceOf(alias, PrivateKeyEntry.class)
						&& !keystore.entryInstanceOf(alias, SecretKeyEntry.class)
				) {
					tableEntries.add(new KeystoreTableEntry(alias, keystore.getEntry(alias, null)));
					continue;
				}
				char [] keyPassword = null;
				String passPhrase = getAliasPassword(alias);
				if (passPhrase != null) {
					keyPassword = passPhrase.toCharArray();
				}
				// If the prompt was cancelled, keyPassword is null and is passed as is; any
				// exception from getEntry is caught below.
				KeyStore.PasswordProtection protParam = new KeyStore.PasswordProtection(keyPassword);
				KeyStore.Entry ksEntry = keystore.getEntry(alias, protParam);
				KeystoreTableEntry entry = new KeystoreTableEntry(alias, ksEntry);
				entry.password = keyPassword;
				tableEntries.add(entry);
				if (ksEntry instanceof PrivateKeyEntry) {
					java.security.cert.Certificate[] chain = ((PrivateKeyEntry)ksEntry).getCertificateChain();
					// Position 0 of the chain is the key's own certificate, which its row already
					// covers, so only issuers are added; for example, a chain of 3 adds rows for
					// positions 1 and 2, each named by its subject DN.
					for (int pos = 1; pos < chain.length; pos++) {
						Certificate cert = chain[pos];
						if (cert instanceof X509Certificate) {
							String cn = ((X509Certificate)cert).getSubjectDN().getName();
							tableEntries.add(new KeystoreTableEntry(cn, new KeyStore.TrustedCertificateEntry(cert)));
						}
					}
				}
			}
			catch(Exception exp) {
				// A failure on one alias is logged and shown, and the loop goes on, so the
				// remaining aliases still load.
				Trace.error(exp);
				MsgBox.showError(exp);
			}
		}
		return tableEntries;
	}
	
	/**
	 * Clears the path, empties the table (a null input gives no rows), disables the action buttons
	 * and drops entries; keystore, keyStoreFile and keystorePassword keep their values.
	 */
	private void resetViewer() {
		keystoreField.setText("");
		listViewer.setInput(null);
		disableButtons();
		entries = null;
	}

	/**
	 * Creates a new keystore
	 */
	public boolean newKeyStore() {
		// Returns true when the keystore was created and loaded and false when the file dialog was
		// cancelled; the other paths return whatever MsgBox.showError returns.
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		dialog.setFilterExtensions(new String[]{"*.jks"});
		dialog.setFilterNames(new String[]{"*.jks"
		});
		dialog.setText(getString("KEYSTORE_NEW_TITLE"));
		String fileName = dialog.open();
		if (fileName != null) {
			keyStoreFile = new File(fileName);
			try {
				keystoreField.setText(keyStoreFile.toURL().toString());                    
			} catch (Throwable e) {
				keystoreField.setText(fileName);
			}
			PassphraseDialog passphraseDialog = new PassphraseDialog(getShell(), getManager(), getString("KEYSTORE_PASSWORD"));
			keystorePassword = passphraseDialog.show();
			
            if ((keystorePassword == null || keystorePassword.length() == 0)
                    && MsgBox.askQuestion(
                            getString("KEYSTORE_PASSWORD_EMPTY_TRY_AGAIN"),
                            getString("KEYSTORE_NOT_OPENED_TITLE"))) {
                passphraseDialog = new PassphraseDialog(getShell(),
                        getManager(), getString("KEYSTORE_PASSWORD"));
                keystorePassword = passphraseDialog.show();

            }

            if (keystorePassword == null || keystorePassword.length() == 0) {
                resetViewer();
                return MsgBox.showError(
                        getString("KEYSTORE_PASSWORD_EMPTY"),
                        getString("KEYSTORE_NOT_OPENED_TITLE"));
            }
            else {
				try {
					// The file is first created as an empty JKS keystore with the chosen password
					// and then loaded through the same loadKeystore path as an opened file.
					KeyStoreHelper.createKeyStore("JKS", keyStoreFile, keystorePassword);
					entries = null;
					entries = loadKeystore(keyStoreFile, keystorePassword);
					listViewer.setInput(entries);
					// Enables Select, Add and Import; the New keystore handler then narrows this
					// to Add certificate when the list is empty.
					enableButtons();
					MsgBox.info(getString("KEYSTORE_CREATION_MESSAGE"),
							getString("KEYSTORE_CREATION_TITLE"));
					return true;
				} catch (Exception exp) {
					resetViewer();
					return MsgBox.showError(getString("KEYSTORE_CREATION_FAILED_MESSAGE"),
							getString("KEYSTORE_CREATION_FAILED_TITLE"), exp);
				}
			}
		}
		return false;
	}

	/**
	 * The passphrase dialog
	 *
	 */
	public class PassphraseDialog extends FenlefenDialog {
		/**
		 * control is the masked input field; passphrase stays null unless OK is pressed.
		 */
		Text control;
		String passphrase;
		String labelText;
		public PassphraseDialog(Shell parentShell, Manager manager, String labelText) {
			super(parentShell, "ENTER_PASSPHRASE", manager);
			this.labelText = labelText;
		}
		@Override
		public String getHelpID() {
			return null;
		}
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			composite.setLayout(layout);
			Label label = new Label(composite, SWT.NONE);
			label.setText(labelText);
			control = new Text(composite, SWT.BORDER | SWT.PASSWORD);
			control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			return composite;
		}
		/**
		 * The text is read before super.okPressed closes the dialog, because its widgets are
		 * disposed on close.
		 */
		public void okPressed() {
			passphrase = control.getText();
			super.okPressed();
		}
		/**
		 * Opens modally and blocks; returns the entered text on OK (which may be empty) and null
		 * on cancel.
		 */
		public String show() {
			if (super.open() == Window.OK) {
				return passphrase;
			}
			return null;
		}
	}
	
	/**
	 * The Alias dialog
	 *
	 */
	public class AliasDialog extends FenlefenDialog {
		/**
		 * aliasControl starts with defaultAlias; alias stays null unless OK is pressed.
		 */
		Text aliasControl;
		String alias;
		String defaultAlias;
		public AliasDialog(Shell parentShell, Manager manager, String defaultAlias) {
			super(parentShell, "ENTER_ALIAS", manager);
			this.defaultAlias = defaultAlias;
		}
		@Override
		public String getHelpID() {
			return null;
		}
		
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			composite.setLayout(layout);
			Label label = new Label(composite, SWT.NONE);
			label.setText(getString("ALIAS_LABEL"));

			aliasControl = new Text(composite, SWT.BORDER);
			aliasControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			aliasControl.setText(defaultAlias);			
			
			return composite;
		}
		/**
		 * Reads the alias before the dialog closes and disposes its text field.
		 */
		public void okPressed() {
			alias = aliasControl.getText();
			super.okPressed();
		}
	}

	
	/**
	 * The Alias Passphrase dialog
	 *
	 */
	public class AliasPassphraseDialog extends FenlefenDialog {
		/**
		 * Two-row form: the alias field starts with defaultAlias and the password field is masked;
		 * both values stay null unless OK is pressed.
		 */
		Text control;
		String passphrase;
		Text aliasControl;
		String alias;
		String defaultAlias;
		public AliasPassphraseDialog(Shell parentShell, Manager manager, String defaultAlias) {
			super(parentShell, "ENTER_ALIAS_AND_PASSPHRASE", manager);
			this.defaultAlias = defaultAlias;
		}
		@Override
		public String getHelpID() {
			return null;
		}
		
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			composite.setLayout(layout);
			Label label = new Label(composite, SWT.NONE);
			label.setText(getString("ALIAS_LABEL"));

			aliasControl = new Text(composite, SWT.BORDER);
			aliasControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			aliasControl.setText(defaultAlias);
			

			
			label = new Label(composite, SWT.NONE);
			label.setText(getString("PASSWORD_LABEL"));
			control = new Text(composite, SWT.BORDER | SWT.PASSWORD);
			control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			return composite;
		}
		/**
		 * Both fields are read before super.okPressed closes the dialog and disposes them.
		 */
		public void okPressed() {
			passphrase = control.getText();
			alias = aliasControl.getText();
			super.okPressed();
		}
	}

}
