/*
 * Shows the entries of a Kerberos keytab in an SWT table and lets the user load, export, add and
 * remove them. The keytab bytes are held by the GssEndpointDialog. Each refresh writes those bytes
 * into a temporary keytab file, parses it with the JDK's internal KeyTab class, and feeds
 * KeyTabEntryItem rows to the viewer through the inner content and label providers. Add and remove
 * rewrite the temporary file with a KeyTabOutputStream and then load it back into the endpoint, so
 * the endpoint and the table stay in step. The temporary file is prepared before the panel is
 * built, and keyTabRefresh runs before each KeyTab.getInstance call.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.circuit.gss.GssEndpoint;
import com.fenlefen.circuit.gss.GssPrincipal;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.common.base64.Encoder;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.trace.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.ietf.jgss.GSSException;

import sun.security.krb5.EncryptionKey;
import sun.security.krb5.KrbException;
import sun.security.krb5.PrincipalName;
import sun.security.krb5.Realm;
import sun.security.krb5.internal.KerberosTime;
import sun.security.krb5.internal.ktab.KeyTab;
import sun.security.krb5.internal.ktab.KeyTabEntry;
import sun.security.krb5.internal.ktab.KeyTabOutputStream;

public class KeyTabEntryTable extends ScreenAttributeHolder {

    private static final String DEFAULT_HELP = "keytab_entry.help";
	TableViewer table = null;

	Manager manager = null;
	Shell shell = null;

	Composite container;
	String helpID = DEFAULT_HELP;
	Button browseButton, exportButton,  addButton, removeButton;
	/**
	 * Holds the current keytab contents: refreshTable reads them from here, and loadKeytabFile
	 * writes them back here.
	 */
	GssEndpointDialog endpoint;
	/**
	 * Working copy of the keytab. It is rewritten on every refresh, add and remove, and parsed
	 * again afterwards.
	 */
	File tempKeyTabFile;


	public KeyTabEntryTable(Composite control, Manager manager, GssEndpointDialog endpoint) {
		this(control, manager, endpoint, DEFAULT_HELP);
	}

	public KeyTabEntryTable(Composite control, Manager manager, GssEndpointDialog endpoint, String helpID) {
		shell = control.getShell();
		this.manager = manager;
		this.helpID = helpID;
		this.endpoint = endpoint;
		
		// Must run before createPanel, because createPanel ends with refreshTable, which writes
		// into tempKeyTabFile.
		initializeTempKeyTabFile();
		createPanel(control);

	}

	/**
	 * Leaves the temporary file present and empty. An existing file is deleted and recreated
	 * rather than truncated. Delete or create failures and IOExceptions are only traced, so a
	 * later read may still fail.
	 */
	private void initializeTempKeyTabFile() {
		try{
			keyTabRefresh();
			tempKeyTabFile = GssEndpoint.getKeyTabFile("temp");
			if (tempKeyTabFile.exists()){
				boolean res = tempKeyTabFile.delete();
				if (!res) Trace.error("Failed to delete "+tempKeyTabFile);
				res = tempKeyTabFile.createNewFile();
				if (!res) Trace.error("Failed to create new "+tempKeyTabFile);
			}
			else{
				boolean res = tempKeyTabFile.createNewFile();
				if (!res) Trace.error("Failed to create new "+tempKeyTabFile);
			}
		} catch (IOException e) {
			Trace.error(e);
		}
	}

	public String getHelpId() {
		return helpID;
	}

	public Manager getManager() {
		return manager;
	}

	public Shell getShell() {
		return shell;
	}



	@Override
	public Control getControl() {
		return container;
	}
	
	@Override
	public void setEnabled(boolean flag) {
		// Only the browse and add buttons are toggled here. The export button is set through
		// exportButtonEnabled, and this method does not touch the remove button.
		browseButton.setEnabled(flag);
		addButton.setEnabled(flag);
		refreshTable();
	}

	/*
	 * KeyTab Entry panel is created
	 */
	public void createPanel(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		GridData gd = SWTUtil.getHorizontalSpanGrid(1);
		gd.verticalIndent = 0;
		container.setLayoutData(gd);


		int style =  SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER;
		table = new TableViewer(container, style);


		// These property names only label the three columns for the viewer. They match, in order,
		// the column indexes 0, 1 and 2 that the label provider handles.
		table.setColumnProperties(new String[]{"PRINCIPAL_NAME_COLUMN", "ETYPE_COLUMN", "KVNO_COLUMN"});



		table.setContentProvider(new KeyTabEntryTableContentProvider());
		table.setLabelProvider(new KeyTabEntryTableLabelProvider());

		TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2("KEYTAB_ENTRY_PRINCIPAL_NAME"));
		column.setWidth(150);

		column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2("KEYTAB_ENTRY_ETYPE"));
		column.setWidth(110);

		column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2("KEYTAB_ENTRY_KVNO_COL"));
		column.setWidth(50);

		table.getTable().setLinesVisible(true);
		table.getTable().setHeaderVisible(true);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.verticalIndent = 0;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 1;
		gridData.widthHint = 300;


		table.getTable().setLayoutData(gridData);

		// Builds the buttons after the viewer exists, because the remove button is bound to
		// getTableViewer() and would receive null if created earlier.
		getButtonPanel(container);
		
		refreshTable();

	}

	/*
	 * add the buttons
	 */
	private void getButtonPanel(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		composite.setFont(parent.getFont());

		// button ids: 1 = browse, 2 = export, 3 = add, 4 = remove
		browseButton = createButton(composite, 1, ___2("KEYTAB_ENTRY_BROWSE"),null);
		exportButton = createButton(composite, 2, ___2("KEYTAB_ENTRY_EXPORT"),null);
		addButton = createButton(composite, 3, ___2("KEYTAB_ENTRY_ADD"), null);
		// Only the remove button is created with the table viewer. The other buttons pass null and
		// so are not tied to the table's selection.
		removeButton = createButton(composite, 4,___2("KEYTAB_ENTRY_DELETE"),getTableViewer());

	}

	private Button createButton(Composite parent, int id, String label, TableViewer table) {
		Button button = ControlFactory.createSingleSelectionTableButton(parent,table);
		button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		button.setText(label);
		button.setFont(JFaceResources.getDialogFont());
		// The id stored on the widget is what the shared listener reads back to choose the action
		// in attrButtonPressed.
		button.setData(new Integer(id));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				attrButtonPressed(((Integer)event.widget.getData()).intValue());
			}
		});
		return button;
	}

	public Table getTable() {
		if(table != null)
			return table.getTable();
		else
			return null;
	}

	public TableViewer getTableViewer() {
		return this.table;
	}

	/**
	 * Maps a button id to its action. An id other than 1 to 4 falls through the switch and does
	 * nothing.
	 */
	private void attrButtonPressed(int value) {
		switch (value) {
		case 1:
			loadKeyTabEntry();
			break;
		case 2:
			exportKeyTabEntry();
			break;
		
		case 3:
			addKeyTabEntry();
			break;
		case 4:
			removeKeyTabEntry();
			break;
		
		}
	}

	private void loadKeyTabEntry() {
		// A null result means the dialog was cancelled, and nothing is loaded.
		String filename = browseFile();
		if(filename != null)
			loadKeytabFile(new File(filename));
	} 

	
	/* 
	 * Load the contents of a selected keytab file for display
	 */
	
	public  void loadKeytabFile(File file) 
	{ 
		if (file != null) {
			try {
				String fileContents = "";
				byte[] fileBytes;
				// The raw file bytes are passed through Encoder.encode before the endpoint stores
				// them. refreshTable then reads the endpoint's contents back, so the table shows
				// what the endpoint now holds. Any failure is only traced, and both the table and
				// the endpoint then stay unchanged.
				fileBytes = FileUtil.loadFile(file);
				fileContents = Encoder.encode(fileBytes);
				
				endpoint.setCurrentKeyContentsDisplay(fileContents);
				refreshTable();
			} catch (Exception e) {
				Trace.error(e);
			}
		}
	}


	public String browseFile() {
		
		String[] extensions = new String[1];
		extensions[0] = "*.keytab";
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setFilterExtensions(extensions);
		dialog.setFilterNames(extensions);
		return dialog.open();
	}

	private void exportKeyTabEntry()
	{
		String filename = saveFile();
		if(filename != null)
		{
			try{
				getManager().preCommand();
				// Writes the endpoint's current contents, not the temporary file, to the chosen
				// path. postCommand sits in finally so that it runs even when the write throws.
				GssEndpoint.flushFile(endpoint.getCurrentKeyContentsDisplay(),new File(filename));
			}catch(IOException e){
				Trace.error(e);
			}finally {
				getManager().postCommand();
			}
		}
	}

	public String saveFile() {
		String[] extensions = new String[1];
		extensions[0] = "*.keytab";
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		dialog.setFilterExtensions(extensions);
		return dialog.open();
	}
 
	private void addKeyTabEntry() {
		Shell shell = getShell();
		KeyTabEntryDialog dialog = new KeyTabEntryDialog(shell, getManager(), endpoint.getCurrentPrincipalESPK(), helpID);
		if (dialog.open() == Dialog.OK) {
			KeyTabEntryItem newEntry = dialog.getKeyTabEntryItem();
			try {
				// A principal name must carry a realm part. Without one, an error is shown and
				// nothing is written.
				String realm = Realm.parseRealmAtSeparator(newEntry.getPrincipalName());
				if (realm == null) {
					MsgBox.showError(___2("KEYTAB_ENTRY_ERROR_NO_REALM"), 
						___2("KEYTAB_ENTRY_ERROR_DIALOG_TITLE"));
					return;
				}
				
				getManager().preCommand();
				keyTabRefresh();
				// Existing entries are read before the file is reopened for writing, because the
				// FileOutputStream below truncates tempKeyTabFile.
				KeyTab keytab = KeyTab.getInstance(tempKeyTabFile);
				KeyTabEntry[] existingEntries = keytab.getEntries();
				char[] psswd = newEntry.getPassword().toCharArray();
				PrincipalName principalName = new PrincipalName(newEntry.getPrincipalName(), newEntry.getPrincipalType());
				// Each key derived from the password and the principal's salt, for an encryption
				// type ticked in the dialog, becomes one table row. A principal added once may
				// therefore show several rows, one per encryption type.
				EncryptionKey[] encKeys = EncryptionKey.acquireSecretKeys(psswd, principalName.getSalt());
				// The array is sized to all derived keys. Slots for encryption types the user did
				// not tick stay null and are skipped when writing. For example, if 3 keys are
				// derived and 2 types are ticked, one slot stays null and 2 entries are written.
				KeyTabEntry[] newEntries = new KeyTabEntry[encKeys.length];
				for (int i = 0; i < encKeys.length; i++) {
					int keyType = encKeys[i].getEType();
					if (!newEntry.etypes.contains(keyType)) continue;
					byte[] keyValue = encKeys[i].getBytes();
					// Every new entry gets the current time as its timestamp and the version
					// number entered in the dialog.
					KeyTabEntry ktEntry = new KeyTabEntry(principalName, principalName.getRealm(), 
						new KerberosTime(System.currentTimeMillis()),
						newEntry.kvno, keyType, keyValue);
					newEntries[i] = ktEntry;
				}

			
				try(KeyTabOutputStream kos = new KeyTabOutputStream(new FileOutputStream(tempKeyTabFile))) {
					// Writes the keytab format version header before any entries.
					kos.writeVersion(0x0502);
					for (int i = 0; i < newEntries.length; i++) {
						if (newEntries[i] != null) kos.writeEntry(newEntries[i]);
					}
					// Every old entry for the same principal is dropped, whatever its encryption
					// type. Adding a principal therefore replaces all of its earlier rows instead
					// of merging with them.
					for (int i = 0; i < existingEntries.length; i++) {
						if (!principalName.equals(existingEntries[i].getService())) {
							kos.writeEntry(existingEntries[i]);
						}
					}
				}

				// Loading the rewritten file pushes its bytes into the endpoint and refreshes the
				// table. Firing a selection event then notifies the table's selection listeners of
				// the changed rows.
				loadKeytabFile(tempKeyTabFile);
				SWTUtil.fireSelectionEvent(table.getControl());
			} catch (IOException e) {
				Trace.error(e);
			} catch (KrbException e) {
				Trace.error(e);
			} finally {
				getManager().postCommand();
			}
		}
	}
 
	 /*
	  *  Removes specific entry from the list of existing keytab entries
	  */
	private void removeKeyTabEntry() {
			KeyTabEntryItem removedEntry = getSelectedKeyTabEntry();
			
			if(removedEntry == null)
				return;
			

			// An entry with an empty or null principal name is never removed. The user must also
			// confirm before anything is changed.
			String name = removedEntry.getPrincipalName();
			if (name != null && name.length() > 0) {
				if (!MsgBox.askQuestion(___3("KEYTAB_ENTRY_CONFIRM_REMOVE", name), ___2("KEYTAB_ENTRY_REMOVE_TITLE"))) {
					return;
				}
			} else {
				return;
			}
			
			try {
				getManager().preCommand();
				
				if(removedEntry == null)
					return;
				
				try {
				    
					keyTabRefresh();
					KeyTab keytab = KeyTab.getInstance(tempKeyTabFile);
					KeyTabEntry[] entries = keytab.getEntries();
					
					try (KeyTabOutputStream kos = new KeyTabOutputStream(new FileOutputStream(tempKeyTabFile))) {
						kos.writeVersion(0x0502);
						int written = 0;
						
						// Entries match on principal name and encryption type only, so the version
						// number is ignored. For example, with rows (a@R, type 17, kvno 1) and
						// (a@R, type 17, kvno 2), removing either row drops both.
						for(int i = 0; i < entries.length; i++) {
							String principal = entries[i].getService().getName();
							int etype = entries[i].getKey().getEType();
							
							if (!principal.equals(removedEntry.getPrincipalName()) || etype != removedEntry.getEType()) {

								kos.writeEntry(entries[i]);
								written++;
							}
						}
						// When no entries remain, the temporary file is reset through
						// initializeTempKeyTabFile.
						if (written == 0) {
							initializeTempKeyTabFile();
						}
					}
				} catch (IOException e) {
					Trace.error(e);
					MsgBox.showError(___2("KEYTAB_ENTRY_ERROR_FAIL_TO_REMOVE"), 
						___2("KEYTAB_ENTRY_ERROR_DIALOG_TITLE"), e);
				}
				
				// Runs after a failed write too, so the endpoint and table take whatever the
				// temporary file now holds.
				loadKeytabFile(tempKeyTabFile);
				
				SWTUtil.fireSelectionEvent(table.getControl());
				
			} finally {
				getManager().postCommand();
			}
	}
	
	/*
	 * Read the keytab file and refresh the contents within the table
	 */
	public void refreshTable() {
		// The endpoint is treated as the source of truth; the temporary file is only rebuilt from
		// it.
		refreshTable(endpoint.getCurrentKeyContentsDisplay());
	}
	
	/*
	 * Read the keytab file and refresh the contents within the table
	 */
	public void refreshTable(byte[] keytabContents) {
		try{
			// When the endpoint has no contents, the temporary file is reset and the table is
			// cleared with an empty Vector.
			if (keytabContents == null){
				initializeTempKeyTabFile();
				refreshTable(new Vector());
				return;
			}
			// The bytes are written to disk first, because KeyTab.getInstance reads from a file.
			GssEndpoint.flushFile(keytabContents,tempKeyTabFile);

			keyTabRefresh();
			KeyTab keytab = KeyTab.getInstance(tempKeyTabFile);
			KeyTabEntry[] entries = keytab.getEntries();

			Vector items = new Vector(); 
			for (int i = 0; i < entries.length; i++) {
				// Each keytab entry becomes one row that carries the principal name and name type,
				// the encryption type and the key version number. The key bytes themselves are not
				// kept in the row.
				KeyTabEntryItem entry = new KeyTabEntryItem(new GssPrincipal(entries[i].getService().getName(),entries[i].getService().getNameType()),
						entries[i].getKey().getEType(), entries[i].getKey().getKeyVersionNumber().intValue());  
				items.add(entry);
			}

			refreshTable(items); 

		}catch (GSSException e) {
			Trace.error(e);
		}catch(IOException e){
			Trace.error(e);
		}
	}	

	public void refreshTable(Vector items) {
		// A null Vector leaves the current rows in place. An empty Vector clears the table.
		if (table != null && items != null) {
			table.setInput(items);
		}
	}

	
	/*
	 * Returns an instance of KeyTabEntryItem instance
	 * encapsulating the details of the selected entry 
	 * in the table.
	 */
	public KeyTabEntryItem getSelectedKeyTabEntry() {
		TableViewer table = getTableViewer();
		if (table == null) 
			return null;
		// The table is built with SWT.SINGLE, so the first element is the whole selection. A
		// non-item element would fail the cast.
		IStructuredSelection sel = (IStructuredSelection)table.getSelection();
		if (sel.isEmpty()) 
			return null;
		Object selected = sel.getFirstElement();
		return (KeyTabEntryItem)selected;
	}	


	/*
	 * Internal class for KeyTabEntry content
	 */
	class KeyTabEntryTableContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object element) { 
			// Only Vector input produces rows. Any other input shows an empty table.
			if (element instanceof Vector) {
				Vector rows = (Vector)element;
				return rows.toArray();
			} else {
				return new Object[0];
			}
		}

		public void dispose() { 
		}

		public void inputChanged(Viewer viewer, Object old_object, Object new_object) {	
		}
	}

	/*
	 * Internal class for KeyTab label
	 */
	class KeyTabEntryTableLabelProvider implements ITableLabelProvider { 

		/**
		 * Returns the principal name, the encryption type's display name and the kvno for columns
		 * 0 to 2. An unknown column or a non-item element gets an empty string.
		 */
		public String getColumnText(Object element, int column_index) { 
			if (column_index == 0) {
				if (element instanceof KeyTabEntryItem) {
					return ((KeyTabEntryItem)element).getPrincipalName();
				}
			} else if (column_index == 1) {
				if (element instanceof KeyTabEntryItem) {
					return ((KeyTabEntryItem)element).getETypeDisplayName();
				}
			} else if (column_index == 2) {
				if (element instanceof KeyTabEntryItem) {
					return new Integer(((KeyTabEntryItem)element).getKvno()).toString();
				}
			} 
			return "";
		}

		public Image getColumnImage(Object element, int column_index) { 

			// The table shows no icons.
			return null;
		}

		public void addListener(ILabelProviderListener ilabelprovider) { 
		}

		public void dispose() { 
		}
		public boolean isLabelProperty(Object obj, String s) { 
			// Returning false means the viewer never re-renders labels because a property changed.
			return false;
		}
		public void removeListener(ILabelProviderListener i) { 
		}
	}

	/*
	 * Sets the export button state
	 */
	public void exportButtonEnabled(boolean flag){	
		// Callers decide when export makes sense, because setEnabled leaves this button untouched.
		exportButton.setEnabled(flag);
	}
	
	// Calls KeyTab.refresh() reflectively, when this JDK provides it
	private void keyTabRefresh() {
	    Method refresh = null;
	    try {
	        // When the running JDK's KeyTab has no public no-argument refresh method, the lookup
	        // fails quietly and the call is skipped.
	        refresh = KeyTab.class.getMethod("refresh");
	    } catch ( NoSuchMethodException x ) {
	    }
	    if ( refresh != null ) {
	        try {
	            // The method is invoked as a static method, with a null receiver. Any failure is
	            // traced, and the caller goes on to read the keytab anyway.
	            refresh.invoke(null);
	        } catch ( Exception x ) {
	        	Trace.error(x);
	        }
	    }
	}

}
