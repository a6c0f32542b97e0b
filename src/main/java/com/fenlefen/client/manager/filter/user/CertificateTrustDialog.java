/*
 * Asks whether to trust a chain of X509 certificates, with one detail panel per certificate
 * stacked in a StackLayout and back and forward buttons paging through them. createDialogArea
 * builds the panels and sets the first one on top, and createNavigationPanel sets the initial
 * button states. navigate then moves the shared current index and swaps the top panel. The Yes and
 * No buttons record the answer in trustCert and close the dialog, after which callers read
 * isCertToBeTrusted.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.filter.cert.CertDetailsPanel;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.trace.Trace;

import java.security.cert.X509Certificate;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 *  This Dialog asks the user whether to trust the given certificates<br>
 */
class CertificateTrustDialog extends FenlefenDialog implements UserConstants 
{
	private static final String CERTIFICATE_TRUST_DIALOG_TITLE = "CERTIFICATE_TRUST_DIALOG_TITLE";
	private static final String CERTIFICATE_TRUST_DIALOG_LABEL = "CERTIFICATE_TRUST_DIALOG_LABEL";
	private static final String CERTIFICATE_TRUST_DIALOG_BORDER_LABEL = "CERTIFICATE_TRUST_DIALOG_BORDER_LABEL";
	
	/**
	 * Only topControl is visible; navigate swaps it to page between certificates.
	 */
	final StackLayout stackLayout = new StackLayout();
	Composite certsContainer = null;
	
	/**
	 * Index of the visible panel; it starts at 0 to match the first panel made top in
	 * createDialogArea.
	 */
	int current = 0;
	Composite[] certPanels = null;
	/**
	 * Holds certs.length, or 0 when certs is null, and decides which navigation buttons are
	 * enabled.
	 */
	int noPanels=0;
	
	Manager manager = null;
	X509Certificate[] certs = null;
	
	/**
	 * Stays false unless Yes is pressed.
	 */
	boolean trustCert = false;
	
	Button forwardBtn = null;
	Button backBtn = null;
	
	public CertificateTrustDialog(Shell parentShell, Manager manager, X509Certificate[] certs) {
		// The title key and a null manager go to the superclass; the manager is kept only in this
		// class's own field.
		super(parentShell, CERTIFICATE_TRUST_DIALOG_TITLE, null);
		this.manager = manager;
		this.certs = certs;
		if (certs != null) {
			this.noPanels = certs.length;
		}
	}
	
	public String getHelpID() 
	{
		return "trust_certificate_dialog.help";
	}	
	
    /**
     * Creates dialog area.  
     */
    protected Control createDialogArea(Composite parent) 
    {
        Composite composite = (Composite) super.createDialogArea(parent);            

        GridLayout layout = new GridLayout();
        layout.numColumns = 1; 
        composite.setLayout(layout);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = 420;
        composite.setLayoutData(gridData);
        
        Label textLbl = new Label(composite, SWT.NONE);
        textLbl.setText(_(CERTIFICATE_TRUST_DIALOG_LABEL));
        
        Group certsPanel = new Group(composite, SWT.NONE);
        certsPanel.setText(_(CERTIFICATE_TRUST_DIALOG_BORDER_LABEL));
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.heightHint = 315;
        certsPanel.setLayoutData(gridData);
        layout = new GridLayout();
        layout.numColumns = 1;
        certsPanel.setLayout(layout);        
        certsContainer = createPanel(certsPanel);
        certsContainer.setLayout(stackLayout);

        // With a null or empty array no panels or navigation buttons are made, so the stack stays
        // empty and navigate can never be triggered.
        if (certs != null && certs.length > 0) {
        	//array storing composites corresponding to each cert.
        	certPanels = new Composite[certs.length];
    		
    		for (int i =0; i < certs.length; i++) {
    			certPanels[i] = getCertPanel(certsContainer, certs[i]);    			
    		}
    		
    		stackLayout.topControl = certPanels[0];
    		   		
    		createNavigationPanel(certsPanel);
        }
    	
        return composite;        
    }
    
    private void createNavigationPanel(Composite parent) 
    {
    	final Composite composite = new Composite(parent, SWT.NONE);  
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        composite.setFont(parent.getFont());

        // Back starts disabled because the first panel is shown; forward is enabled only when
        // there are two or more certificates, so with 3 certificates it starts on.
        backBtn = createButton(composite, "backward");
        backBtn.setEnabled(false);
        forwardBtn = createButton(composite, "forward");
        if (this.noPanels <= 1) {
        	forwardBtn.setEnabled(false);
        } else {
        	forwardBtn.setEnabled(true);
        }
    }
    
    /**
     * Overloads the inherited four-argument createButton; the id stored as widget data is read
     * back by the listener and passed to navigate as "forward" or "backward".
     */
    private Button createButton(Composite parent, String id)
	{
		Button b = ControlFactory.createIconButton(parent, id);
		GridData data;
        data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        b.setLayoutData(data);
		b.setData(id);
		b.setFont(JFaceResources.getDialogFont());
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				navigate((String)event.widget.getData());
			}
		});
		return b;
	}
    
    /**
     * Steps the index, then sets the buttons: at 0 only forward is on, at noPanels-1 only back is
     * on, otherwise both are on. With 3 certificates, pressing forward from 0 gives 1 with both
     * on, and pressing it again gives 2 with forward off.
     */
    private void navigate(String option) 
    {
    	if (option.equals("forward")) {
    		current++;
    	} else {
    		current--;
    	}
    	if (current <= 0) {
    		backBtn.setEnabled(false);
    		forwardBtn.setEnabled(true);
    	} else if (current >= noPanels-1) {
    		forwardBtn.setEnabled(false);
    		backBtn.setEnabled(true);    		
    	} else {
    		backBtn.setEnabled(true);
    		forwardBtn.setEnabled(true);
    	}
    	
    	if (certPanels == null) return;
    	
		// layout() is needed for the StackLayout to show the new top panel.
		stackLayout.topControl = certPanels[current];
		certsContainer.layout();    	
    }
    
    private Composite getCertPanel(Composite container, X509Certificate cert) 
    {
    	// The details panel is always created, but it is filled only for a non-null certificate,
    	// so a null array entry gives an unfilled panel.
    	CertDetailsPanel details = new CertDetailsPanel(container);
    	if (cert != null) {
    		details.refresh(cert);
    	}
    	return details.getCertPanel();
    }
    
	@Override
	protected void createButtonsForButtonBar(Composite parent) 
	{
		//				parent, 	id,   label,   defaultButton		
		createButton(parent, IDialogConstants.YES_ID, 	IDialogConstants.YES_LABEL,     	true);	
		// The Help button is stored in the inherited helpButton field.
		createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, 		true);
		helpButton = createButton(parent, IDialogConstants.HELP_ID, 	IDialogConstants.HELP_LABEL,    	false);
	}
	
	@Override
	protected void buttonPressed(int buttonId) 
	{
		// Yes and No are handled here; any other id, such as Help, goes to the superclass.
		if (buttonId == IDialogConstants.YES_ID) {
			yesPressed(buttonId);
		} else if (buttonId == IDialogConstants.NO_ID) {
			noPressed(buttonId);
		} else {
			super.buttonPressed(buttonId);
		}
	}	

	/**
	 * Both answers go through the superclass's handling of OK_ID, so the answer itself is carried
	 * only by trustCert.
	 */
	protected void yesPressed(int buttonId) 
	{		
		trustCert = true;		
		Trace.debug("User has decided to trust certificate");
		super.buttonPressed(IDialogConstants.OK_ID);		
	}

	protected void noPressed(int buttonId) 
	{
		trustCert = false;		
		Trace.debug("User has decided NOT to trust certificate");
		super.buttonPressed(IDialogConstants.OK_ID);
	}
	
	public boolean isCertToBeTrusted()
	{
		return trustCert;
	}
}
