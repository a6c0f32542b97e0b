/*
 * Builds a wizard page that configures a SAML authorization PDP filter: a name panel above a tab
 * folder holding a request tab and a response tab. The request tab has a PDP attribute, a resource
 * field and an evidence group whose radio buttons choose between naming an actor for an existing
 * authentication assertion or creating a new, signed one. A shared StackLayout swaps the two
 * evidence panels through evidenceSelected. createControl must run before initialize or any radio
 * listener, because both rely on the panels it builds. performFinish only checks that an actor is
 * given when the actor option is chosen.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.circuit.sig.GenerateSignatureFilter;
import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SelectCertAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class SamlAuthZPdpPage extends SamlPdpPage
{
	TabFolder folder = null;
	/**
	 * Lays out evidenceContainer so that only its topControl, one of evidencePanels, is visible at
	 * a time.
	 */
	final StackLayout stackLayout = new StackLayout();
	Composite evidenceContainer = null;
	/**
	 * Index 0 holds the actor panel and index 1 the creation panel, the order enableActorEvidence
	 * relies on.
	 */
	Composite[] evidencePanels = null;
	Entity entity = null;
	Button actorBtn  = null;
	ActorAttribute actor = null;
	Button createBtn = null;
	RadioGroupAttribute evidence;
	
	TextAttribute signEvidenceCert;
	RadioGroupAttribute signEvidenceKeyType;

	public SamlAuthZPdpPage() {
		super("samlAuthZPDP");
		setTitle(___2("SAML_AUTHZ_PDP_TITLE"));
		setDescription(___2("SAML_AUTHZ_PDP_DESCRIPTION"));
		setPageComplete(true);
	}

	/**
	 * Needs createControl to have run first, since evidenceSelected reads evidencePanels and
	 * evidenceContainer; a null entity leaves the default actor panel showing.
	 */
	public boolean initialize(Entity entity) {
		super.initialize(entity);
		if (entity != null) {
			int evidenceType = entity.getIntegerValue("evidenceType");
			// The string comparison holds only when the stored integer is 2, the value given to
			// the create-assertion button; any other value keeps the actor panel set up in
			// createEvidencePanel.
			if (new Integer(evidenceType).toString().equals("2"))
			{
				evidenceSelected(2);
			}
			
		}
		return true;
	}

	public boolean performFinish() {

		// The actor is required only when the actor evidence option is chosen; with the create
		// option a blank actor is accepted.
		if (actorBtn.getSelection()) {
			String value = actor.getText();
			// Both null and empty text count as missing; returning false reports that finishing
			// failed, after the error box is shown.
			if (value == null || value.length() <= 0) {
				MsgBox.showError(___2("SAML_PDP_AUTHZ_MISSING_ACTOR"), ___2("SAML_PDP_AUTHZ_ERROR_TITLE"));
				return false;
			}
		}
		return true;
	}	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());

		// Name panel
		createNamePanel(container);
		
		this.folder = new TabFolder(container, SWT.NONE);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		folder.setLayoutData(gridData);

		// Each tab is inserted at index 0, so the request tab, added second, ends up first and
		// setSelection(0) opens on it.
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(createResponsePanel(folder, "SamlAuthZPdpFilter", true));
		tab.setText(___2("SAML_RESPONSE_BORDER"));
		
		tab = new TabItem(this.folder, SWT.NO_FOCUS, 0);
		tab.setControl(createRequestPanel(this.folder));
		tab.setText(___2("SAML_REQUEST_BORDER"));

		folder.setSelection(0);
		setControl(container);
	}

	private Composite createRequestPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		SamlPdpAttribute attr = new SamlPdpAttribute("SamlAuthZPdpFilter", getManager(), container);
		attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(attr);
		
		createResourcePanel(container);
		
		createEvidencePanel(container);
		
		return container;        
    }

	public Composite createResourcePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Two columns put the resource label beside its text field.
		layout.numColumns = 2;
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		container.setLayout(layout);
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("RESOURCE_LABEL"));
		TextAttribute resource = new TextAttribute("resource", container);
		resource.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(resource);
		return container;
	}
	private void createEvidencePanel(Composite parent) {
		Group container = new Group(parent,SWT.NONE);
		container.setText(___2("SAML_EVIDENCE_BORDER"));
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		//Create Evidence section

		evidence = new RadioGroupAttribute("evidenceType", container, 2);
		evidence.setFireSelectionEvent(true);
		addAttribute(evidence);
		// The value "1" is what the evidenceType attribute holds for this choice and "2" for the
		// create button below, matching the check in initialize.
		actorBtn = evidence.addButton(___2("SAML_AUTHN_ASSERTION_MSG"), "1");
		actorBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				evidenceSelected(1);
			}
		});
		// Selected by default to agree with topControl being the actor panel, set at the end of
		// this method.
		actorBtn.setSelection(true);
		actorBtn.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		createBtn = evidence.addButton(___2("CREATE_SAML_AUTHN_ASSERTION"), "2");
		createBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				evidenceSelected(2);
			}
		});
		// Composite for Actor and New Evidence Assertion
		evidenceContainer = createPanel(container);
		evidenceContainer.setLayout(stackLayout);
				
		// Filled in the order enableActorEvidence indexes: 0 actor, 1 create.
		evidencePanels = new Composite[2];
		evidencePanels[0] = getActorEvidencePanel(evidenceContainer);
		evidencePanels[1] = getCreateEvidencePanel(evidenceContainer);
		stackLayout.topControl = evidencePanels[0];   
	}	
	
	private Composite getCreateEvidencePanel(Composite parent) {
		Composite container = new Composite(parent,SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		/*******************************************************************
		 *                Configurations for signing the evidence
		 ******************************************************************/
		Group group = new Group(container, SWT.NULL);
		group.setText(___2("SAML_SIGN_EVIDENCE_SIGNING_KEY_GROUP_LABEL"));
		layout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		signEvidenceKeyType = new RadioGroupAttribute("signEvidenceKeyType", group, 3);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));
		signEvidenceKeyType.setFireSelectionEvent(true);
		addRequiredAttribute(signEvidenceKeyType);				
		
		// signing key as a certificate
		final Button certInStoreButton = signEvidenceKeyType.addButton(___2("SAML_SIGN_EVIDENCE_ASSERTION_CERT_IN_STORE_LABEL"), 
				GenerateSignatureFilter.SigningKeyType.certificateInStore.toString());
		
		// Placed inside the radio group's own control so the certificate picker sits with its
		// radio button.
		final SelectCertAttribute selectCert = new SelectCertWithPrivateKeyAttribute("signEvidenceCert",(Composite)signEvidenceKeyType.getControl(), manager);
		selectCert.setDisplayName(___2("SAML_SIGN_EVIDENCE_ASSERTION_CERT_IN_STORE_DISPLAY_NAME"));		
		addAttribute(selectCert);
		
		// signing key as a message attribute
		final Button keyInMsgAttrButton = signEvidenceKeyType.addButton(___2("SAML_SIGN_EVIDENCE_ASSERTION_ATTR_LABEL"), 
				GenerateSignatureFilter.SigningKeyType.keyInMessageAttribute.toString());
		
		// Holds the message attribute name used when the signing key comes from the message rather
		// than the certificate store.
		final TextAttribute signingCertSelector = new TextAttribute("signEvidenceCertAttribute",(Composite)signEvidenceKeyType.getControl());
		signingCertSelector.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		signingCertSelector.setDisplayName(___2("SAML_SIGN_EVIDENCE_ASSERTION_ATTR_DISPLAY_NAME"));
		
		addAttribute(signingCertSelector);

		signEvidenceKeyType.addListenerOnButtons(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// Each field is required and enabled only while its own radio button is both
				// enabled and selected, so exactly the chosen key source is validated.
				selectCert.setRequired(certInStoreButton.getEnabled() && certInStoreButton.getSelection());
				selectCert.setEnabled(certInStoreButton.getEnabled() && certInStoreButton.getSelection());
				if (!selectCert.getButton().getEnabled())
				{
					// With the picker disabled, its key is reset to the store's null key, so a
					// certificate picked earlier is dropped when the message-attribute option is
					// used.
					selectCert.setPK(EntityStore.ES_NULL_PK);
				}

				signingCertSelector.setRequired(keyInMsgAttrButton.getEnabled() && keyInMsgAttrButton.getSelection());
				signingCertSelector.setEnabled(keyInMsgAttrButton.getEnabled() && keyInMsgAttrButton.getSelection());
			}
		});
		
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("SAML_DRIFT_TIME_LABEL"));
		SpinAttribute driftTime = new SpinAttribute("evidenceDriftTime", container);
		// The drift time spinner accepts values from 0 to 5000 inclusive.
		driftTime.setRange(0, 5000);
		addAttribute(driftTime);
		
		return container;
	}
	
	/**
	 * Any selection other than 1 or 2 changes nothing.
	 */
	private void evidenceSelected(int selection) {
		switch(selection) {
			case 1: 
				enableActorEvidence(true);
				break;
			case 2:
				enableActorEvidence(false);
		}
	}

	/**
	 * For example, enable false sets current to 1, bringing the creation panel to the top; true
	 * keeps index 0, the actor panel.
	 */
	private void enableActorEvidence(boolean enable) {
		int current = 0;
		if (!enable) {
			current = 1;
		}
		this.stackLayout.topControl = evidencePanels[current];
		// Without this relayout the StackLayout would keep showing the previous panel until the
		// next resize.
		this.evidenceContainer.layout();
	}

	private Composite getActorEvidencePanel(Composite parent) {
		Composite container = new Composite(parent,SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("ACTOR_LABEL"));
		// Bound to the evidenceActor attribute; performFinish reads its text when the actor option
		// is selected.
		actor = new ActorAttribute("evidenceActor", "SamlAuthZPdpFilter", getManager(), container, SWT.BORDER);
		actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(actor);
		return container;
	}
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.saml_authz_pdp_page_help";
	}
}
