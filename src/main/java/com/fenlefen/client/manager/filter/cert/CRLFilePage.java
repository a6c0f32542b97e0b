/*
 * Lets the user name a CRL configuration, load a CRL file, and see its update times and revoked
 * entries. The load button's handler reads the chosen file and passes its bytes to loadCRL(byte[],
 * boolean), which parses them and fills the read-only fields and the table. The bytes are stored
 * base64-encoded in the crl constant attribute only after that parse succeeds. initialize does the
 * reverse: it decodes the stored value and parses it again without the CA warning. createControl
 * has to run before either path, because loadCRL writes to the widgets it creates.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.attr.ConstantAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.common.base64.Decoder;
import com.fenlefen.common.base64.Encoder;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.security.CertFactories;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The configuration page for making the <code>CRLFile</code>
 */
public class CRLFilePage extends FenlefenPage {
	private static final String CRL_FILE_PAGE_TITLE = "CRL_FILE_PAGE_TITLE";
	private static final String CRL_FILE_PAGE_DESCRIPTION = "CRL_FILE_PAGE_DESCRIPTION";
	private static final String CRL_FILE_VALIDATION_NAME_LABEL   = "CRL_FILE_VALIDATION_NAME_LABEL";
	private static final String CRL_FILE_CRL_CRL_SET_DISP_NAME = "CRL_FILE_CRL_CRL_SET_DISP_NAME";
	
	private static final String CRL_FILE_VALIDATION_LAST_UPDATE_LABEL = "CRL_FILE_VALIDATION_LAST_UPDATE_LABEL";
	private static final String CRL_FILE_VALIDATION_NEXT_UPDATE_LABEL = "CRL_FILE_VALIDATION_NEXT_UPDATE_LABEL";
	private static final String CRL_FILE_REVOKED_CERTS_LABEL                = "CRL_FILE_REVOKED_CERTS_LABEL";
	private static final String CRL_FILE_VALIDATION_SERIAL_NUM_COLUMN  = 
		"CRL_FILE_VALIDATION_SERIAL_NUM_COLUMN";
	
	private static final String CRL_FILE_VALIDATION_REVOKE_DATE_COLUMN  = "CRL_FILE_VALIDATION_REVOKE_DATE_COLUMN";	
	
	private static final String CRL_FILE_VALIDATION_FILE_LABEL = "CRL_FILE_VALIDATION_FILE_LABEL";
	private static final String CRL_FILE_VALIDATION_SELECT_CRL_TITLE = "CRL_FILE_VALIDATION_SELECT_CRL_TITLE";
	private static final String CRL_FILE_VALIDATION_ERROR_TITLE = "CRL_FILE_VALIDATION_ERROR_TITLE";
	private static final String CRL_FILE_VALIDATION_ERROR_LOADING_CRL = 
		"CRL_FILE_VALIDATION_ERROR_LOADING_CRL";
	
	private static final String CRL_FILE_IMPORT_CA_TITLE = "CRL_FILE_IMPORT_CA_TITLE";
	private static final String CRL_FILE_IMPORT_CA = "CRL_FILE_IMPORT_CA";		
	
	/**
	 * Holds base64 text rather than raw bytes; Encoder converts on the way in and Decoder on the
	 * way out.
	 */
	ConstantAttribute constantAttr	= null;	
	/**
	 * Read-only displays and the table, all filled by loadCRL; they stay null until createControl
	 * runs.
	 */
	Text lastUpdate									= null;
	Text nextUpdate                      = null;
	TableViewer tableViewer                 = null;	
	
  /**
   * The page starts complete, so it can be finished before any CRL file is loaded.
   */
  public CRLFilePage() {        
      super("crlFilePage");
      setTitle(___2(CRL_FILE_PAGE_TITLE));
      setDescription(___2(CRL_FILE_PAGE_DESCRIPTION));    
      setPageComplete(true);
  }
  
  public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.file_cert_validation_dialog_help";
	}
  
  public void createControl(Composite parent) {
  	Composite container = new Composite(parent, SWT.NONE);
  	
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Setting numColumns after setLayout still applies, since GridLayout reads its fields when
		// the container is laid out; each label and widget pair then fills one row.
		layout.numColumns = 2;     

		Label label = new Label(container, SWT.NONE); 
		label.setText(___2(CRL_FILE_VALIDATION_NAME_LABEL));
		Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
		TextAttribute attr = new TextAttribute("name", text);
		attr.setEnvironmentalizable(false);		
		addRequiredAttribute(attr);
		
		// a constant attribute for the CRL itself, read in initialize and 
		// set when a CRL file is loaded
		constantAttr = new ConstantAttribute("crl");
		constantAttr.setDisplayName(___2(CRL_FILE_CRL_CRL_SET_DISP_NAME));
		addRequiredAttribute(constantAttr);
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);   
		text.setLayoutData(gd);                
		
		// last update
		label = new Label(container, SWT.NONE); 
		label.setText(___2(CRL_FILE_VALIDATION_LAST_UPDATE_LABEL));   
		lastUpdate = new Text(container, SWT.SINGLE | SWT.BORDER);
		// Not editable because the update times come only from the parsed CRL.
		lastUpdate.setEditable(false);
		gd = new GridData(GridData.FILL_HORIZONTAL);   
		lastUpdate.setLayoutData(gd);
		
		// and next update
		label = new Label(container, SWT.NONE); 
		label.setText(___2(CRL_FILE_VALIDATION_NEXT_UPDATE_LABEL));   
		nextUpdate = new Text(container, SWT.SINGLE | SWT.BORDER);
		nextUpdate.setEditable(false);
		gd = new GridData(GridData.FILL_HORIZONTAL);   
		nextUpdate.setLayoutData(gd);		
		
		// label for the revoked certificates table
		label = new Label(container, SWT.NONE); 
		label.setText(___2(CRL_FILE_REVOKED_CERTS_LABEL));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		// Spans both columns so this label, and the table after it, each take a full row.
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);		
		
		// need list, and two columns
		tableViewer = new TableViewer(container, SWT.MULTI |
      SWT.FULL_SELECTION | SWT.BORDER);
		
		// These column properties use different keys from the header texts; the visible headers
		// come from the TableColumn setText calls below.
		String[] columns = new String[]{___2("CRL_FILE_SERIAL_NUMBER_COLUMN"), 
				___2("CRL_FILE_REVOKE_COLUMN")};
		tableViewer.setColumnProperties(columns);

		TableColumn col = new TableColumn(tableViewer.getTable(), SWT.LEFT);
    col.setText(___2(CRL_FILE_VALIDATION_SERIAL_NUM_COLUMN));
    col.setWidth(200);

    col = new TableColumn(tableViewer.getTable(), SWT.LEFT);
    col.setText(___2(CRL_FILE_VALIDATION_REVOKE_DATE_COLUMN));
    col.setWidth(200);

    tableViewer.getTable().setHeaderVisible(true);
    tableViewer.getTable().setLinesVisible(true);
		
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;	
		// Asks for 300 pixels of table height, while FILL_BOTH and the grab flags let the table
		// grow with the page.
		gd.heightHint = 300;
		tableViewer.getTable().setLayoutData(gd);		
		
		// load a file
		Button load = new Button(container, SWT.PUSH);
		load.setText(___2(CRL_FILE_VALIDATION_FILE_LABEL));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		gd.horizontalSpan = 2;
		load.setLayoutData(gd);
		
		load.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				// Only *.crl names are offered; dialog.open returns null when the user cancels,
				// which skips loading.
				dialog.setFilterExtensions(new String[] {"*.crl"});
				dialog.setFilterNames(new String [] {"*.crl"});			
				dialog.setText(___2(CRL_FILE_VALIDATION_SELECT_CRL_TITLE));
				String fileName = dialog.open();
				Trace.debug("Selected the file: " + fileName);
				if (fileName != null) {
					try {
						loadCRL(fileName);
					} catch (Exception exp) {
						// Any exception from reading or parsing ends up here as an error box
						// carrying the exception message. generateCRL throws before any widget is
						// touched, so a file that fails to parse leaves the fields, the table and
						// the stored crl value unchanged.
						Trace.error(exp);
						showError(___3(
								CRL_FILE_VALIDATION_ERROR_LOADING_CRL, exp.getMessage()),
								___2(CRL_FILE_VALIDATION_ERROR_TITLE));
					}
				}
			}
		});
  	
  	setControl(container);
  }  
  
  public boolean initialize(Entity entity) {
  	// The superclass must accept the entity first. After that this method returns true even when
  	// the stored CRL can't be decoded or parsed, so the page still opens and the problem is only
  	// traced.
  	if (!super.initialize(entity)) { return false; }
		 
		// load the CRL from the constant
		try {
			Value value = constantAttr.getCurrentValue();
			if (value != null) {
				String data = value.getData();
				// A missing or empty value means no CRL has been loaded yet, so nothing is parsed.
				if (data != null && data.length() > 0) {
					byte[] decoded = Decoder.decode(data);
					// Passing false suppresses the CA warning, so reopening a saved configuration
					// doesn't prompt the user again.
					loadCRL(decoded, false);
				}
			}
		} catch (Exception exp) {
			Trace.error("There was a problem loading the CRL from the entitystore: " + 
					exp.getMessage());
			Trace.debug(exp);
		}
		return true;
  }  

  private void loadCRL(String fileName) throws Exception {
  	FileInputStream fio = new FileInputStream(fileName);
  	byte[] crlData;
  	try {
  		// The buffer is sized from available() and filled by a single read; the finally block
  		// closes the stream even if reading throws.
  		crlData = new byte[fio.available()];
  		fio.read(crlData);
  	} finally {
  		fio.close();
  	}
  	// Parsing comes before encoding, so bytes that aren't a valid CRL throw here and constantAttr
  	// keeps its old value.
  	loadCRL(crlData, true);
  	
  	// if we got it ok, save the base64 encoded value now
  	String encoded = Encoder.encode(crlData);
  	constantAttr.setValue(encoded);
  }
  
  private void loadCRL(byte[] crlData, boolean showWarning) throws Exception {  	
  	ByteArrayInputStream data = new ByteArrayInputStream(crlData);
  	// generateCRL reads one CRL from the stream, and the cast requires it to be an X.509 CRL.
  	CertificateFactory certificatefactory = CertFactories.defaultCRLFactory;
  	X509CRL x509crl = (X509CRL)certificatefactory.generateCRL(data);
  	
  	// field entries
  	StringBuffer out = new StringBuffer();
  	// Builds a text dump of the CRL that is written only to the debug trace.
  	out.append("---CRL---\n");
		out.append("\ntype = " + x509crl.getType());
		out.append("\nversion = " + x509crl.getVersion());
		out.append("\nissuer = " + x509crl.getIssuerDN().getName());
		out.append("\nsigning algorithm = " + x509crl.getSigAlgName());
		out.append("\nsigning OID = " + x509crl.getSigAlgOID());		
		out.append("\nthis update = " + x509crl.getThisUpdate());
		out.append("\nnext update = " + x509crl.getNextUpdate());
		
		// getNextUpdate can return null because nextUpdate is optional in X.509 CRLs; a missing
		// time shows as an empty string.
		lastUpdate.setText(x509crl.getThisUpdate() != null ? 
				x509crl.getThisUpdate().toString() : "");
		nextUpdate.setText(x509crl.getNextUpdate() != null ? 
				x509crl.getNextUpdate().toString() : "");
		
		out.append("\n\n---Entries---");
		// Cleared before rows are added, so loading a second file replaces the first file's
		// entries instead of appending to them.
		tableViewer.getTable().removeAll();
		
		// getRevokedCertificates returns null when the CRL lists no entries, and in that case the
		// table stays empty.
		Set setEntries = x509crl.getRevokedCertificates();
		if (setEntries != null && !setEntries.isEmpty()) {
			Iterator iterator = setEntries.iterator();
			while(iterator.hasNext()) {
				X509CRLEntry x509crlentry = (X509CRLEntry)iterator.next();
				out.append("\nserial number = " + x509crlentry.getSerialNumber());
				out.append("\nrevocation date = " + x509crlentry.getRevocationDate());
				
				// add to the table
		    TableItem item = new TableItem(tableViewer.getTable(), SWT.NONE);
		    // Each revoked entry becomes one row: the serial number as a decimal BigInteger string
		    // and the revocation Date's toString.
		    item.setText(new String[]{x509crlentry.getSerialNumber().toString(), 
		    		x509crlentry.getRevocationDate().toString()});		    
				
				out.append("\nextensions = " + x509crlentry.hasExtensions() + "\n");				
			}
		}
		
		// trace out to the log
		Trace.debug(out.toString());	 
		
		// check that the CA is in the CA certs store
		String normalizedDName = x509crl.getIssuerDN().toString();		
		// The issuer DN's toString form is what gets compared with the stored dname values. Only a
		// file load asks for the warning, and it only informs: the CRL is already shown, and
		// loadCRL(String) goes on to store it.
		if (showWarning && !certstoreContainsDName(normalizedDName)) {
			showWarning(___3(CRL_FILE_IMPORT_CA, normalizedDName), 
					___2(CRL_FILE_IMPORT_CA_TITLE));
		}
  }
  
  /**
   * Looks for a Certificate entity whose dname equals dName, ignoring case. For example, CN=Test
   * CA,O=Example matches cn=test ca,o=example but not CN=Test CA, O=Example with a space after the
   * comma, since no DN normalization is done.
   */
  private boolean certstoreContainsDName(String dName) {  	
  	try {
  		// A null DN returns false here, before reaching the no-match trace below.
  		if (dName == null) { return false; }
  		EntityStore store = getManager().getSelectedEntityStore();
  		ESPK rootPK = store.getRootPK();
  		
  		EntityType group = store.getTypeForName("Certificates");
  		Collection<ESPK> groups = store.listChildren(rootPK, group);
  		// Exactly one Certificates group must exist under the root; zero or several are traced as
  		// a misconfiguration and treated as no match.
  		if (groups.size() > 1 || groups.size() == 0) { 
  			Trace.error("The entity store is misconfigured for CA certificates group, " +
  					"there are " + groups.size() + " of this group in the " +
  					"entity store");
  			return false;
  		}
  		
  		EntityType certType = store.getTypeForName("Certificate");
  		// we have the one and only possible certificates group
  		for (ESPK certs : store.listChildren(groups.iterator().next(), certType)) {
  			Entity caCertEntity = store.getEntity(certs);
  			
				String caDName = caCertEntity.getStringValue("dname");			
				// The first match returns true at once, and the remaining certificates aren't
				// fetched.
				if (dName.equalsIgnoreCase(caDName)) {
					return true;
				}					
  		}
  	} catch (EntityStoreException exp) {
  		// A store error is traced and then falls through to the no-match trace and false, so a
  		// file load still shows the import warning.
  		Trace.error("Problem loading the CA store: " + exp.getMessage());
  		Trace.debug(exp);
  	}
  	Trace.error("There is no match for the following DName in the cert store: " + 
  			dName);
  	return false;
  }

  /**
   * Finishing always succeeds; this page adds no work at finish time.
   */
  public boolean performFinish() {  	
  	return true;
  }
}
