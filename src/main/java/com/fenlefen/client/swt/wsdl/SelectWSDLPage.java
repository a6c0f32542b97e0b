/*
 * Wizard page that lets the user pick a WSDL from one of three sources: a local file, a URL with
 * optional HTTP basic credentials, or a value returned by a lookup service. Each source is a radio
 * button row in one shared group. The three setters must run before createControl, which reads the
 * remembered strings once to decide which radio starts selected and which fields start enabled.
 * Modify listeners on each text field set or clear the page error and completeness.
 * canFlipToNextPage and getWSDL then use the selected radio to decide which field counts, and
 * callers read the result through getWSDL, getSelectedResourceURI and the credential getters.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.swt.BasicWizardPage;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class SelectWSDLPage extends BasicWizardPage implements IResourceLocator {

	/**
	 * Both constructors pass this to the base class, so every instance carries the same page name.
	 */
	public static String PAGE_NAME		= "SelectWSDLPage";
	
	/**
	 * Used only by browseUDDI to find the lookup service; it stays null when the page is built
	 * with the title/description constructor, and the lookup button then does nothing.
	 */
	Manager manager;
	
	Text fileField = null;
	Button fromFile = null;
	
	Button urlWSDL = null;
	Text urlField = null;
	
	Label userLabel = null;
	Text userText = null;
	Label passwordLabel = null;
	Text passwordText = null;
	Button authnChk = null;
	ExpandableComposite expandable = null;
	
	Button fromUDDI = null;
	Text uddiField = null;
	Label label = null;
	
	/**
	 * Remembered source values applied by createControl; an empty string means that source is not
	 * preselected, and for the URL and lookup sources null is treated the same as empty.
	 */
	private String fileWSDLStr = "";
	private String urlWSDLStr = "";
	private String uddiWSDLStr = "";
	
    /**
     * When hasWarning is true a warning is shown in the page header; the page starts incomplete
     * until createControl re-evaluates it from the prefilled values.
     */
    public SelectWSDLPage(Manager manager, boolean hasWarning) {
    	super(PAGE_NAME);
    	this.manager = manager;
        setTitle(getString("WSDL_SELECTION_TITLE"));
        setDescription(getString("WSDL_SELECTION_DESCRIPTION"));
        setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
        setPageComplete(false);
        
        if( hasWarning ) setMessage(getString("WSDL_OLD_FORMAT_WARNING"), DialogPage.WARNING);
    }

	/**
	 * Leaves manager null, so browseUDDI returns at once for pages built this way.
	 */
	public SelectWSDLPage(String title, String description, ImageDescriptor imageDescriptor) {
    	super(PAGE_NAME);
        setTitle(title);
        setDescription(description);
        setImageDescriptor(imageDescriptor);
        setPageComplete(false);
	}
	
    public String getHelpID() { 
    	return "load.wsdl.from.file.page.help"; 
    }

    public void createControl(Composite parent) {
		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("RESOURCE_IMPORT_BORDER_LABEL"));
		container.setLayoutData(getHorizontalFillGridData());
		
		GridLayout layout = new GridLayout();
		// Three columns: the radio button, its text field, and a trailing button or filler, so
		// each source occupies one row.
		layout.numColumns = 3;
        container.setLayout(layout);

		/////////////////////////////////////////////////////////////////////////// 
		// path selection
		fromFile = new Button(container, SWT.RADIO);
		fromFile.setText(getString("WSDL_LOAD_FROM_FILE_LABEL"));
		// File is the default source; the URL and lookup blocks below clear this selection when
		// their remembered strings are non-empty.
		fromFile.setSelection(true);
		
		fileField = new Text(container, SWT.BORDER | SWT.SINGLE);
		fileField.setText(fileWSDLStr);
		fileField.setLayoutData (getHorizontalFillGridData());
		
		final Button fileBrowse = new Button(container, SWT.NONE);
		fileBrowse.setText(getString("WSDL_LOAD_FROM_FILE_BROWSE_BUTTON"));
		fileBrowse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectWSDL(fileField);
			}
		});
		
		// SWT sends selection events both to the radio being selected and to the one being
		// deselected, so this listener disables the file row when another source is picked.
		fromFile.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				fileField.setEnabled(fromFile.getSelection());
				fileBrowse.setEnabled(fromFile.getSelection());
			}
		});
		
		// Error and completeness are decided from this field's text alone; canFlipToNextPage later
		// rechecks against whichever radio is selected.
		fileField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isTextNonEmpty(fileField)) {
					setErrorMessage(getString("WSDL_LOAD_SELECT_FILE_WARNING"));
					setPageComplete(false);
				} else {
					setErrorMessage(null);
					setPageComplete(true);
				}
				
				updateButtons();
			}
		});

		/////////////////////////////////////////////////////////////////////////// 
		// URL selection
		urlWSDL = new Button(container, SWT.RADIO);
		urlWSDL.setText(getString("WSDL_LOAD_FROM_URL_LABEL"));
		
		urlField = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gridData = getHorizontalFillGridData();
		// The URL row has no browse button, so the field spans the last two columns.
		gridData.horizontalSpan = 2;
		urlField.setLayoutData (gridData);

		// the empty label so the URL radio button and rightmost components of URL field are aligned
		new Label(container, SWT.NONE);
		
		// Collapsible section for the credential controls, placed under the URL field in columns
		// two and three after the filler label.
		expandable = new ExpandableComposite(container, ExpandableComposite.TREE_NODE | ExpandableComposite.CLIENT_INDENT);
		expandable.setText(getString("WSDL_LOAD_FROM_URL_AUTHN"));
		gridData = getHorizontalFillGridData();
		gridData.horizontalSpan = 2;
		expandable.setLayoutData(gridData);

		layout = new GridLayout();
		layout.numColumns = 2;
        expandable.setLayout(layout);
		
    	// Re-lays out the whole group on expand or collapse so the rows below move to make room
    	// for the credential rows.
    	expandable.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				container.layout();
			}
		});

    	Composite detailsComp = new Composite(expandable, SWT.NONE);
    	GridLayout detailsCompLayout = new GridLayout();
    	detailsCompLayout.verticalSpacing = 1;
    	detailsCompLayout.marginHeight = 1;
    	detailsComp.setLayout(detailsCompLayout);
    	detailsComp.setLayoutData (getHorizontalFillGridData());
    	
		// Two columns so each credential row is a label followed by its text field.
		layout = new GridLayout();
		layout.numColumns = 2;
        detailsComp.setLayout(layout);

        authnChk = new Button(detailsComp, SWT.CHECK);
		authnChk.setText(getString("WSDL_LOAD_FROM_URL_AUTHN_CHK"));
		// Credentials start off; the user and password fields are enabled only while both this box
		// and the URL radio are selected.
		authnChk.setSelection(false);
		gridData = getHorizontalFillGridData();
		gridData.horizontalSpan = 2;
		authnChk.setLayoutData(gridData);

        userLabel = new Label(detailsComp, SWT.NONE);
        userLabel.setText(getString("WSDL_LOAD_FROM_URL_AUTHN_USERNAME"));
        gridData = new GridData();
        gridData.horizontalSpan = 1;
        userLabel.setLayoutData(gridData);

        userText = new Text(detailsComp, SWT.BORDER | SWT.SINGLE);
        gridData = getHorizontalFillGridData();
        gridData.horizontalSpan = 1;
        userText.setLayoutData(gridData);

        passwordLabel = new Label(detailsComp, SWT.NONE);
        passwordLabel.setText(getString("WSDL_LOAD_FROM_URL_AUTHN_PASSWORD"));

        passwordText = new Text(detailsComp, SWT.BORDER | SWT.SINGLE);
        // Masks the typed password on screen; getHTTPBasicPassword still returns the real text.
        passwordText.setEchoChar('*');
        gridData = getHorizontalFillGridData();
        gridData.horizontalSpan = 1;
        passwordText.setLayoutData(gridData);

        expandable.setClient(detailsComp);
        
        //URL radio button not selected
        if( urlWSDLStr == null || urlWSDLStr.equals("") ) {
            urlField.setEnabled(false);
		    expandable.setEnabled(false);
		    userText.setEnabled(false);
		    passwordText.setEnabled(false);
		    authnChk.setEnabled(false);
        } else {		// Selected, remember the WSDL
        	// A remembered URL moves the selection from the file radio to the URL radio and
        	// disables the file field.
        	urlField.setText(urlWSDLStr);
        	urlWSDL.setSelection(true);
        	fromFile.setSelection(false);
        	fileField.setEnabled(false);
        }
        
		urlWSDL.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				urlField.setEnabled(urlWSDL.getSelection());
				expandable.setEnabled(urlWSDL.getSelection());
				userLabel.setEnabled(urlWSDL.getSelection());
				passwordLabel.setEnabled(urlWSDL.getSelection());
				// For example, with the URL radio selected but the box unchecked, both credential
				// fields stay disabled.
				userText.setEnabled(urlWSDL.getSelection() && authnChk.getSelection());
				passwordText.setEnabled(urlWSDL.getSelection() && authnChk.getSelection());
				authnChk.setEnabled(urlWSDL.getSelection());
				updateButtons();
			}			
		});
		
		authnChk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				userText.setEnabled(urlWSDL.getSelection() && authnChk.getSelection());
				passwordText.setEnabled(urlWSDL.getSelection() && authnChk.getSelection());
				updateButtons();
			}			
		});
		
    	// Same pattern as the file field, with a URL-specific message.
    	urlField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isTextNonEmpty(urlField)) {
					setErrorMessage(getString("WSDL_LOAD_SELECT_URL_WARNING"));
					setPageComplete(false);
				} else {
					setErrorMessage(null);
					setPageComplete(true);
				}
				
				updateButtons();
			}
		});

		/////////////////////////////////////////////////////////////////////////// 
		// UDDI selection
		fromUDDI = new Button(container, SWT.RADIO);
		fromUDDI.setText(getString("WSDL_LOAD_FROM_UDDI_LABEL"));

		uddiField = new Text(container, SWT.BORDER | SWT.SINGLE);        
        //UDDI radio button not selected
        if( uddiWSDLStr == null || uddiWSDLStr.equals("") ) {
            uddiField.setEnabled(false);
        } else {		//Selected, set WSDL and enable it
        	// This block runs after the URL block and clears both other radios, so a remembered
        	// lookup value wins over a remembered URL.
        	uddiField.setText(uddiWSDLStr);
        	fromUDDI.setSelection(true);
        	fromFile.setSelection(false);
        	urlWSDL.setSelection(false);
        	fileField.setEnabled(false);
        }
		uddiField.setLayoutData(getHorizontalFillGridData());

		final Button uddiWizard = new Button(container, SWT.NONE);
		uddiWizard.setText(getString("WSDL_LOAD_FROM_UDDI_BROWSE_UDDI"));
        // Starts disabled and is enabled only through the lookup radio's selection listener below.
        uddiWizard.setEnabled(false);
		uddiWizard.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseUDDI(uddiField);
			}
		});

		fromUDDI.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				uddiField.setEnabled(fromUDDI.getSelection());
				uddiWizard.setEnabled(fromUDDI.getSelection());
				updateButtons();
			}
		});
		
		uddiField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isTextNonEmpty(uddiField)) {
					setErrorMessage(getString("WSDL_LOAD_SELECT_UDDI_WARNING"));
					setPageComplete(false);
				} else {
					setErrorMessage(null);
					setPageComplete(true);
				}
				
				updateButtons();
			}
		});

		Composite composite = new Composite(container, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 3;
        composite.setLayout(layout);

		setControl(container);
		setPageComplete(hasWSDLConfigured());
    }
    
	/**
	 * Opens a file dialog filtered to .wsdl, .asmx and .xml files; a cancelled dialog returns null
	 * and leaves the field unchanged, while a chosen path fires the field's modify listener, which
	 * updates completeness.
	 */
	private void selectWSDL(Text fileField) {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setFilterExtensions(new String [] {"*.wsdl", "*.asmx", "*.xml"});
		dialog.setFilterNames(new String [] {"*.wsdl", "*.asmx", "*.xml"});
		dialog.setText(getString("WSDL_FILE_SELECT_FILE"));
		String fileName = dialog.open();
		Trace.debug("Selected the WSDL file: " + fileName);
		if( fileName != null ) fileField.setText(fileName);
	}
	
    /**
     * Looks up the service by the interface's canonical name; if the manager, the service or the
     * returned URL is null, the field is left unchanged.
     */
    private void browseUDDI(Text uddiField) {
        // Find WSDL from UDDI Repository
    	if( manager == null ) return;
    	Object serviceObj = manager.getServiceObject(WSDLActionLookupService.class.getCanonicalName());
    	if( serviceObj != null ) {
    		WSDLActionLookupService service = (WSDLActionLookupService)serviceObj;
    		String wsdl = service.getWSDLUrlFromRepo();
    		if( wsdl != null ) {
    			uddiField.setText(wsdl);
    		}
    	}
    }
    
    /**
     * Blocks advancing while an error message is shown or when the selected source's field is blank, before
     * deferring to the base class checks.
     */
    public boolean canFlipToNextPage() {
		if( getErrorMessage() != null ) {
			return false;
		}
		
		// The field checked belongs to the first selected radio, in the order file, URL, lookup;
		// with no radio selected the whole expression is false and advancing is blocked.
		if( !(fromFile.getSelection() ? isTextNonEmpty(fileField) : urlWSDL.getSelection() ? isTextNonEmpty(urlField) : fromUDDI.getSelection() && isTextNonEmpty(uddiField)) ) {
			return false;
		}
		
		return super.canFlipToNextPage();
	}

    /**
     * A file path is turned into a URI string by FileUtil, while URL and lookup text is returned
     * as typed; the result is trimmed, and it is null when no radio is selected.
     */
    public String getWSDL() {
    	String wsdl = fromFile.getSelection() ? 
    			FileUtil.getURIStringFromSystemPath(fileField.getText()) : urlWSDL.getSelection() ? urlField.getText() : fromUDDI.getSelection() ? uddiField.getText() : null;
    			return wsdl != null ? wsdl.trim() : wsdl;
    }
    
    public String getSelectedResourceURI() {
    	return getWSDL();
    }
    
    /**
     * Reads the checkbox alone, so it can return true while the file source is selected; the
     * credential getters return null in that case.
     */
    public boolean isAuthnProtected() {
    	return authnChk.getSelection();
    }
    
    /**
     * Returns the trimmed user name only while the URL radio is selected, whatever the checkbox
     * state.
     */
    public String getHTTPBasicUsername() {
    	String username = urlWSDL.getSelection() ? userText.getText() : null;
    	return username != null ? username.trim() : username;
    }
    
    public String getHTTPBasicPassword() {
    	String password = urlWSDL.getSelection() ? passwordText.getText() : null;
    	return password != null ? password.trim() : password;
    }
    
    /**
     * For the URL source, a field holding only spaces trims to empty and gives false.
     */
    public boolean hasWSDLConfigured() {
    	String wsdl = getWSDL();
	    if( wsdl != null && wsdl.length() > 0 ) {
	        return true;
	    }
        return false;
    }
    
    /**
     * These setters only affect createControl, so calling them after the controls exist does not
     * change the displayed fields.
     */
    public void setFileWSDL(String wsdl) {
    	fileWSDLStr = wsdl;
    }
    public void setUrlWSDL(String wsdl) {
       	urlWSDLStr = wsdl;
    }
    public void setUddiWSDL(String wsdl) {
       	uddiWSDLStr = wsdl;
    }
}
