/*
 * Builds a wizard page for setting up a certificate lookup. It has an attribute-name panel and a
 * location group of six radio options; each option is paired with a text field, except the
 * certificate-store option, which is paired with a certificate selector. Choosing a radio runs a
 * listener that passes that radio and its input to enable. enable walks every child of the
 * location group, keeps labels, radios and the listed inputs enabled, and clears and disables the
 * other text and combo inputs. The shared TextAttribute field is rebound to whichever text field
 * was chosen, so one stored value follows the selected option, and performFinish checks that the
 * selected option's input is not empty.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SelectCertAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class FindCertificatePage extends FenlefenPage implements CertConstants {
	Text name;
	/**
	 * Holds the attribute name to look for; enableChildren always enables its control, whichever
	 * location is chosen.
	 */
	MsgAttrAttribute attributeName;
	
	Button certStore;
	/**
	 * Certificate picker for the store option; enableChildren never disables its button, and
	 * resets its reference to ES_NULL_PK instead of clearing its text.
	 */
	SelectCertAttribute selectCert;
	
	Button msgAttr;
	Text msgAttrText;

    Button httpHeader;
    Text httpHeaderText;
    
    Button attachment;
    Text attachmentText;
    
    Button wildcard;
    Text wildcardText;
    
    Button alias;
    Text aliasText;
    
    //sort of hack, we don't really want this editable but it needs to be somehow, 
    //so we would "set" it depending on which text field above is chosen.
    TextAttribute attribute;
    
	/**
	 * The page is marked complete from the start, so Finish is available at once and all checking
	 * is left to performFinish.
	 */
	public FindCertificatePage() {  
		super("FindCertificateFilter"); 
		setTitle ( ___2("FIND_CERTIFICATE_TITLE"));
		setDescription (___2("FIND_CERTIFICATE_DESCRIPTION") );
		setPageComplete(true); 
	}
	
	//overridden initialize to select the wildcard option when the stored location is '4'
	public boolean initialize (Entity entity) {

		// Returns false before touching any control if the base class fails to initialize from the
		// entity.
		if (!super.initialize(entity))
			return false;
		
		String value = entity.getStringValue("certLocation");
		
    	// Value "4" is the one given to the wildcard radio in createLocationPanel; here that radio
    	// is selected and its text field enabled, and no other stored location gets this handling.
    	// The null check keeps an entity without certLocation from failing.
    	if (value != null && value.equals("4")) {
    		wildcard.setSelection(true);
    		wildcardText.setEnabled(true);
    	}
				
		return true;
	}
	
	/**
	 * Checks only the input of the selected location radio. For example, with HTTP header selected
	 * and its field empty, the header error is shown and MsgBox.showError's result is returned,
	 * without looking at the other fields. It returns true when the selected input is non-empty or
	 * no radio is selected.
	 */
	public boolean performFinish(){

		if (certStore.getSelection()) {
	        if (!selectCert.hasValue()) {
	            return MsgBox.showError(___2("FIND_CERT_STORE_CERT_ERROR"), ___2("FIND_CERT_ERROR_TITLE"));
	        }
	   } else if (msgAttr.getSelection()) {
		   String value = msgAttrText.getText();
		   if (value == null || value.length() <= 0) {
			   return MsgBox.showError(___2("FIND_CERT_MSG_ATTR_CERT_ERROR"), ___2("FIND_CERT_ERROR_TITLE"));
		   }
	   } else if (httpHeader.getSelection()) {
		   String value = httpHeaderText.getText();
		   if (value == null || value.length() <= 0) {
			   return MsgBox.showError(___2("FIND_CERT_HTTP_HEADER_CERT_ERROR"), ___2("FIND_CERT_ERROR_TITLE"));
		   }
	   } else if (attachment.getSelection()) {
		   String value = attachmentText.getText();
		   if (value == null || value.length() <= 0) {
			   return MsgBox.showError(___2("FIND_CERT_ATTTACHMENT_CERT_ERROR"), ___2("FIND_CERT_ERROR_TITLE"));
		   }
	   } else if (wildcard.getSelection()) {
		   String value = wildcardText.getText();
		   if (value == null || value.length() <= 0) {
			   return MsgBox.showError(___2("FIND_CERT_WILDCARD_CERT_ERROR"), ___2("FIND_CERT_ERROR_TITLE"));
		   }
	   } else if (alias.getSelection()) {
		   String value = aliasText.getText();
		   if (value == null || value.length() <= 0) {
			   return MsgBox.showError(___2("FIND_CERT_WILDCARD_ALIAS_ERROR"), ___2("FIND_CERT_ERROR_TITLE"));
		   }
	   }
		
		return true;
	}
	
	/**
	 * Recursive walk over a control tree. The name text and attribute-name control are enabled, as
	 * are every Label and every Button except the certificate selector's button; any other control
	 * is enabled if it is in components, otherwise a Combo or Text is cleared and disabled.
	 */
	private void enableChildren (Control[] kids, Vector components) {
		if (kids == null) return;
		
		for (int i = 0; i < kids.length; i++) {
			Control child = kids[i];
			if (
					child.equals(name) || 
					child.equals(attributeName.getControl())
					) {
				child.setEnabled(true);
			} else if ( (child instanceof Button && !child.equals(selectCert.getButton())) 
				|| child instanceof Label) {
				child.setEnabled(true);
			} else {
				// A control that is not listed and is neither Combo nor Text, such as the
				// selector's button, keeps its current enabled state.
				if (components.contains(child))
					child.setEnabled(true);
				else {
					//clear values along the way
					if (child instanceof Combo) {
						((Combo)child).setText("");
						child.setEnabled(false);
					} else if (child instanceof Text) {
						// The selector's reference text is neither cleared nor disabled; the
						// selected certificate is reset to ES_NULL_PK instead.
						if (child.equals(selectCert.getRefText())) {
							selectCert.setPK(EntityStore.ES_NULL_PK);
						} else {
							((Text)child).setText("");
							child.setEnabled(false);
						}
					}
				}
			}
			// Runs after the child's own handling, so the children of a Composite are visited with
			// the same list whatever happened to the Composite itself.
			if (child instanceof Composite) {
				Composite c = (Composite)child;
				enableChildren(c.getChildren(), components);
			}
		}
	}
	
	//sets enabled on in use children, clears out those disabled
	private void enable (Composite composite, Vector components) {
		
		enableChildren(composite.getChildren(), components);
		
		// The walk has just enabled every radio, so for a presentation id containing "soapbox" the
		// wildcard radio is disabled again after each walk; the null check covers a call before
		// the location panel exists.
		if (Manager.getInstance().getPresentationId().indexOf("soapbox") > -1
				&& wildcard != null) {
			wildcard.setEnabled(false);
		}
		
	}
	
	/**
	 * Panels stack top to bottom in call order in a single column, and setControl hands the
	 * container to the wizard as this page's control.
	 */
	public void createControl(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gl_container = new GridLayout();
		gl_container.numColumns = 1; 
		container.setLayout(gl_container);

		createNamePanel(container);
		
		createAttributePanel(container);
		
		createLocationPanel(container);
		
		setControl(container);
		setPageComplete(true);
	}
	
	/**
	* Creates the attribute name panel
	* @param parent The parent of the panel
	*/
	public void createAttributePanel(Composite parent)
	{
	    // Two-column group: a label in the first column and the attribute-name input in the
	    // second, registered with addAttribute.
	    Group composite = new Group(parent, SWT.NONE);
	    composite.setText(___2("FIND_CERT_ATTRIBUTE_NAME_GROUP"));
	    composite.setLayoutData(SWTUtil.getFillSpanGrid(1));
	
	    GridLayout grid = new GridLayout();
	    grid.numColumns = 2;
	    grid.marginRight = 7;
	    composite.setLayout(grid);
	
	    Label l = new Label(composite, SWT.NONE);
	    l.setText(___2("FIND_CERT_ATTRIBUTE_NAME_LABEL"));
	    attributeName = new MsgAttrAttribute("attributeName", getManager(), composite);
	    attributeName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    attributeName.setDisplayName(___2("FIND_CERT_ATTRIBUTE_NAME_LABEL"));
	    addAttribute(attributeName);
	}
	
	/**
	 * Each row holds three columns: a radio, then its input spanning the other two.
	 */
	public void createLocationPanel(final Composite parent) {
		
		Group composite = new Group(parent, SWT.NONE);
		composite.setText(___2("FIND_CERT_CERTIFICATE_LOCATION_GROUP"));
		composite.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		GridLayout grid = new GridLayout();
		grid.numColumns = 3;
	    grid.marginRight = 7;
	    composite.setLayout(grid);
		
	    
	    // Each radio added to this group carries the value stored in certLocation: "5" store, "4"
	    // wildcard, "1" message attribute, "2" HTTP header, "3" attachment, "6" alias.
	    RadioGroupAttribute certLocation = new RadioGroupAttribute("certLocation", composite);
		certLocation.setFireSelectionEvent(true);
		addRequiredAttribute(certLocation);
	    
		//certificate store
		certStore = certLocation.addButton(___2("FIND_CERT_FENLEFEN_CERT_STORE_ATTR_LABEL"),"5");
		
	    	
        selectCert = new SelectCertAttribute("certFromStore", composite, getManager(), ___2("CERT_BUTTON_LABEL"), 1);
        selectCert.setDisplayName(___2("FIND_CERT_FENLEFEN_CERT_STORE_ATTR_LABEL"));
        addAttribute(selectCert);
        
        // The store option lists only its radio and the selector's button, so every location text
        // field is cleared and disabled; attribute is not rebound here.
        certStore.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				if (certStore.getSelection()) {
					Vector components = new Vector();
					components.add(certStore);
					Button b = selectCert.getButton();
					components.add(b);
					
					enable(composite, components);
				}
			}
		});
	    
        //wildcard
        wildcard = certLocation.addButton(___2("FIND_CERT_WILDCARD_USER_LABEL"),"4");
        wildcardText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	        GridData gridData = new GridData();
	        gridData.horizontalAlignment = GridData.FILL;
	        gridData.grabExcessHorizontalSpace = true;
	        wildcardText.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
        // attribute is assigned a few lines below, before any click can reach this listener.
        wildcard.addSelectionListener(new SelectionAdapter(){
		
		public void widgetSelected(SelectionEvent e) {
			
			if (wildcard.getSelection()) {
				Vector components = new Vector();
				components.add(wildcard);
				components.add(wildcardText);
				enable(composite, components);
				// Rebinding moves the single certDetails value onto the wildcard field; each
				// text-backed listener below does the same for its own field.
				attribute.setText(wildcardText);
			}
		}
	});
        
        //message attribute
        msgAttr = certLocation.addButton(___2("FIND_CERT_MESSAGE_ATTR_LABEL"),"1");
	    msgAttrText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	    // attribute starts bound to the message-attribute field until a listener rebinds it.
	    attribute = new TextAttribute("certDetails", msgAttrText);
	    addAttribute(attribute);
	    
		gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
	    msgAttrText.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
	    msgAttr.addSelectionListener(new SelectionAdapter(){
			
			public void widgetSelected(SelectionEvent e) {
				if (msgAttr.getSelection()) {
					Vector components = new Vector();
					components.add(msgAttr);
					components.add(msgAttrText);
					enable(composite, components);
					attribute.setText(msgAttrText);
					
				}
			}
		});
	    
	    //http header
        httpHeader = certLocation.addButton(___2("FIND_CERT_HTTP_HEADER_LABEL"),"2");
	    // HTTP header field, enabled and bound to attribute only while its radio is selected.
	    httpHeaderText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	    gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
	    httpHeaderText.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
        httpHeader.addSelectionListener(new SelectionAdapter(){
			
			public void widgetSelected(SelectionEvent e) {
				if (httpHeader.getSelection()) {
					Vector components = new Vector();
					components.add(httpHeader);
					components.add(httpHeaderText);
					enable(composite, components);
					attribute.setText(httpHeaderText);
				}
			}
		});
        
	    //attachment
        attachment = certLocation.addButton(___2("FIND_CERT_ATTACHMENT_LABEL"),"3");
	    // Attachment field, handled by its listener in the same way as the header field.
	    attachmentText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	    gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
	    attachmentText.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
	    
        attachment.addSelectionListener(new SelectionAdapter(){
			
			public void widgetSelected(SelectionEvent e) {
				if (attachment.getSelection()) {
					Vector components = new Vector();
					components.add(attachment);
					components.add(attachmentText);
					enable(composite, components);
					attribute.setText(attachmentText);
				}
			}
		});
        
        //alias
        alias = certLocation.addButton(___2("FIND_CERT_WILDCARD_ALIAS_LABEL"),"6");
	    // Alias field; performFinish rejects it when empty while the alias radio is selected.
	    aliasText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	    gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
	    aliasText.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
	    
        alias.addSelectionListener(new SelectionAdapter(){
			
			public void widgetSelected(SelectionEvent e) {
				if (alias.getSelection()) {
					Vector components = new Vector();
					components.add(alias);
					components.add(aliasText);
					enable(composite, components);
					attribute.setText(aliasText);
				}
			}
		});
	    
		
	}
	
	/**
	 * Help context id for this page.
	 */
	public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.certificate_finder_page_help";
    }
}
