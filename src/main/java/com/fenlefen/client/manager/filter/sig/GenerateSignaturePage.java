/*
 * Builds the wizard page that configures a signature-generation filter, with tabs for the signing
 * key, the nodes to sign, where the signature goes, and advanced options. Static tables map
 * display names to algorithm URIs and feed the combo attributes. createControl must run first,
 * because initialize uses the suite combo and the signing key attribute that it builds. initialize
 * picks the signature-method list from the entity's keyType, and for a new entity it selects a
 * default suite and fires that combo's listener. That listener then sets the digest, signature and
 * key-wrap choices. Radio-button listeners keep the actor, XPath, timestamp and key-info controls
 * consistent, performFinish validates, and getCommand adds key-info child commands to the base
 * page command.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.circuit.sig.GenerateSignatureFilter;
import com.fenlefen.circuit.sig.IntegrityVerifySignatureFilter;
import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.BitMaskAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ConstantAttribute;
import com.fenlefen.client.manager.attr.LifeTimeAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.contentfiltering.WsSecurityPolicyLayoutAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.security.AlgorithmSuite;
import com.fenlefen.trace.Trace;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class GenerateSignaturePage extends FenlefenPage implements SigConstants {

	private static Hashtable<String, Object> sigMethods = new Hashtable<String, Object>();
	
	/**
	 * Display name to signature-method URI for each key type; initialize and the key-type
	 * listeners pick which table backs the signatureMethod combo.
	 */
	private static Hashtable<String, Object> defaultAsymmetricSigAlgorithms = new Hashtable<String, Object>();
	private static Hashtable<String, Object> defaultSymmetricSigAlgorithms= new Hashtable<String, Object>();
	
	/**
	 * Display name to digest URI for the digestAlgorithm combo, whose entry is later chosen by the
	 * suite listener through the suite's digest name.
	 */
	private static Hashtable<String, Object> defaultDigestMethods = new Hashtable<String, Object>();

	/**
	 * Transform choices for the attachment combo, which is enabled only while the attachment
	 * checkbox of the additional-items mask is ticked.
	 */
	private static Hashtable<String, Object> attachmentTransformMethods = new Hashtable<String, Object>();
	
	/**
	 * Filled in the static block from every algorithm suite, so the entries depend on what
	 * AlgorithmSuite reports at class load.
	 */
	private static Hashtable<String, Object> symmetricKeyWrapAlgorithms = new Hashtable<String, Object>();
	private static Hashtable<String, Object> asymmetricKeyWrapAlgorithms= new Hashtable<String, Object>();

	/**
	 * Id-attribute names offered for the nodes to sign; most map to themselves, but the last maps
	 * a descriptive label to the stored value internal_no_id.
	 */
	private static Hashtable<String, Object> defaultNodeToSignIds = new Hashtable<String, Object>();

	/**
	 * Taken from signingKeyAttr in getSigGenTabPanels; the placement handlers and
	 * getKeyInfoFormatCmd call it, so they rely on the tabs having been built.
	 */
	KeyInfoPanel keyInfoPanel = null;

	/**
	 * Built as its own tab in getSigGenTabPanels; initialize, performFinish and the suite listener
	 * all reach through it, including to its keyType and hmacSymmetricKeyLen attributes.
	 */
	SigningKeyAttribute signingKeyAttr;
	/**
	 * Created in signNodesPanel and checked by performFinish before the signing key is validated.
	 */
	NodeLocatorMechanismsAttribute nodeLocatorMechanismsAttribute;
	
	Button wsuButton = null;
	Button plainIdButton = null;
	Button xpathTransformButton = null;
	
	Button xpathButton = null;
	Button locatorButton = null;
	ConstantAttribute wsuIdHow = new ConstantAttribute("wsuIdHow");

	/**
	 * Enabled and disabled together with the lifetime attribute by timestampNoneSelected.
	 */
	Label labelLifetime;
	
	Button xpathSigLocationButton;
	
	/**
	 * Read-only combo of suite abbreviations; its selection listener pushes the suite's digest,
	 * signature, key wrap and key-length range into the other controls.
	 */
	Combo suite;
	/**
	 * Toggled together with the keyWrapAlgorithm combo by the third key-type listener, so the
	 * label greys out whenever that combo does.
	 */
	Label keyWrapAlgorithmLabel;
	NodeLocationAttribute wsuIdElementSpecification = null;
	XPathAttribute wsuIdXPath = null;
	XPathAttribute xpathPredicateWhatSign = null;

	/* additional elements that may be signed */
	String sigElementLabels[] = {GenerateSignaturePage.this.getString("SIG_INCLUDE_CERT_LABEL"),
			GenerateSignaturePage.this.getString("SIG_INCLUDE_TIMESTAMP_LABEL"),
			GenerateSignaturePage.this.getString("SIG_INCLUDE_ATTACH_LABEL")};
	
	/**
	 * Bit values passed to the BitMaskAttribute; each one pairs by index with the label at the
	 * same position in sigElementLabels, so both arrays must keep the same order and length.
	 */
	int sigElements[] = {4,
			8,
			16};

	/**
	 * The page name passed to super is the filter name, and the page starts out complete, so it is
	 * not blocked before performFinish validates.
	 */
	public GenerateSignaturePage() {
		super("GenerateSignatureFilter");
		setTitle(getString("GENERATE_SIGNATURE_TITLE"));
		setDescription(getString("GENERATE_SIGNATURE_DESCRIPTION"));
		setPageComplete(true);
	}

	static {
		/* Default asymmetric algorithms.*/ 	
		defaultAsymmetricSigAlgorithms.put("RsaSha1", "http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		defaultAsymmetricSigAlgorithms.put("RsaSha224", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha224");
		defaultAsymmetricSigAlgorithms.put("RsaSha256", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");
		defaultAsymmetricSigAlgorithms.put("RsaSha384", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384");
		defaultAsymmetricSigAlgorithms.put("RsaSha512", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512");
		defaultAsymmetricSigAlgorithms.put("DsaSha1", "http://www.w3.org/2000/09/xmldsig#dsa-sha1");
		/* ECDSA algorithms*/ 	
		defaultAsymmetricSigAlgorithms.put("EcdsaSha1", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1");
		defaultAsymmetricSigAlgorithms.put("EcdsaSha224", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224");
		defaultAsymmetricSigAlgorithms.put("EcdsaSha256", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256");
		defaultAsymmetricSigAlgorithms.put("EcdsaSha384", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384");
		defaultAsymmetricSigAlgorithms.put("EcdsaSha512", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512");
				
		/* Default symmetric algorithms.*/ 	
		defaultSymmetricSigAlgorithms.put("HmacSha1", "http://www.w3.org/2000/09/xmldsig#hmac-sha1");
		defaultSymmetricSigAlgorithms.put("HmacSha244", "http://www.w3.org/2001/04/xmldsig-more#hmac-sha224");
		defaultSymmetricSigAlgorithms.put("HmacSha256", "http://www.w3.org/2001/04/xmldsig-more#hmac-sha256");
		defaultSymmetricSigAlgorithms.put("HmacSha384", "http://www.w3.org/2001/04/xmldsig-more#hmac-sha384");
		defaultSymmetricSigAlgorithms.put("HmacSha512", "http://www.w3.org/2001/04/xmldsig-more#hmac-sha512");

		defaultDigestMethods.put("Sha1", "http://www.w3.org/2000/09/xmldsig#sha1");
		defaultDigestMethods.put("Sha224", "http://www.w3.org/2001/04/xmldsig-more#sha224");
		defaultDigestMethods.put("Sha256", "http://www.w3.org/2001/04/xmlenc#sha256");
		defaultDigestMethods.put("Sha384", "http://www.w3.org/2001/04/xmldsig-more#sha384");
		defaultDigestMethods.put("Sha512", "http://www.w3.org/2001/04/xmlenc#sha512");
		
		attachmentTransformMethods.put("", "");
		attachmentTransformMethods.put("Attachment-Complete-Signature-Transform", "http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Complete-Signature-Transform");
		attachmentTransformMethods.put("Attachment-Content-Signature-Transform", "http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Content-Signature-Transform");
		attachmentTransformMethods.put("DRAFT - Attachment-Complete-Transform", "http://docs.oasis-open.org/wss/2004/XX/oasis-2004XX-wss-swa-profile-1.0#Attachment-Complete-Transform");
		attachmentTransformMethods.put("DRAFT - Attachment-Content-Only-Transform", "http://docs.oasis-open.org/wss/2004/XX/oasis-2004XX-wss-swa-profile-1.0#Attachment-Content-Only-Transform");

		// For each suite, the entry is keyed by the value returned with true and mapped to the
		// value returned with false; suites that share a key-wrap key collapse into one entry,
		// because Hashtable.put overwrites.
		Enumeration<String> suites = AlgorithmSuite.getAllAlgorithmSuiteAbbreviation();
		while (suites.hasMoreElements()) {
			String suiteName = suites.nextElement();
			AlgorithmSuite suite = AlgorithmSuite.getAlgorithSuite(suiteName);
			symmetricKeyWrapAlgorithms.put(suite.getSymmetricKeyWrap(true), suite.getSymmetricKeyWrap(false));
			asymmetricKeyWrapAlgorithms.put(suite.getAsymmetricKeyWrap(true), suite.getAsymmetricKeyWrap(false));
		}
		
		defaultNodeToSignIds.put("wsu:Id", "wsu:Id");
		defaultNodeToSignIds.put("Id", "Id");
		defaultNodeToSignIds.put("ID", "ID");
		defaultNodeToSignIds.put("xml:id", "xml:id");
		defaultNodeToSignIds.put("No id (use with enveloped signature and XPath 'The Entire Document')", "internal_no_id");
	}
	
	/**
	 * Relies on createControl having run, since it uses signatureMethod, signingKeyAttr and suite;
	 * returns false only when the base initialization fails.
	 */
	@Override
	public boolean initialize(Entity entity) {

		/* set the signature method items for the key type*/
		ComboAttribute signatureMethod = (ComboAttribute)getAttribute("signatureMethod");
		
		// KeyType.valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException for a null keyType, so the stored value must match an enum constant
		// exactly.
		String keyTypeStr = entity.getStringValue("keyType");
		GenerateSignatureFilter.KeyType keyType = GenerateSignatureFilter.KeyType.valueOf(keyTypeStr);
		
		// The list is replaced before super.initialize, so the combo already holds the list for
		// the stored key type when the base initialization runs; any other key type leaves the
		// list as built.
		if (keyType == GenerateSignatureFilter.KeyType.asymmetric) {
			signatureMethod.setItems(defaultAsymmetricSigAlgorithms);
		}
		else if (keyType == GenerateSignatureFilter.KeyType.symmetric) {
			signatureMethod.setItems(defaultSymmetricSigAlgorithms);
		}
		
		if (! super.initialize(entity))
			return false;
		
		// The signing key attribute is initialized separately from the base attributes.
		signingKeyAttr.initialize(entity);
		
		//for a brand new instance, select the default algorithm suite
		ESPK key = entity.getPK();

		// Only a new entity, with no key or the null key, gets the default suite; editing an
		// existing entity keeps its stored algorithms. If Basic256 is not among the suites,
		// indexOf gives -1 and nothing is selected. Firing the event runs the suite listener,
		// which is what fills the digest, signature and key-wrap choices, because select alone
		// does not notify listeners.
		if ((key == null) || key.equals(EntityStore.ES_NULL_PK)) {		
			int index = suite.indexOf("Basic256");
			if (index != -1) {
				suite.select(index);
				Util.fireSelectionEvent(suite);
			}
		}
		
		return true;
	}

	/**
	 * Checks in order and stops at the first failure: an actor is needed only if its radio button
	 * is selected, then the node locators, then the signing key.
	 */
	@Override
	public boolean performFinish() {
		
		ActorAttribute attr = (ActorAttribute) getAttribute("actor");
		
		Button actorBtn = null;
		
		if (attr != null) {
			actorBtn = attr.getActorButton();
		}

		// The actor may be empty when its radio button is not selected; errorMsg reports the
		// attribute and its return value becomes the result.
		if ((actorBtn != null) && 
				actorBtn.getSelection() &&
				attr != null && ! attr.hasValue()) {
			return errorMsg(attr);
		}
		
		if (!nodeLocatorMechanismsAttribute.validateData())
			return false;
		
		if (!signingKeyAttr.validateData())
			return false;
			
		return true;
	}

	/**
	 * The name panel sits above the tab folder in a one-column grid.
	 */
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		container.setLayoutData(getFillGridData());

		createNamePanel(container);
		getSigGenTabPanels(container);

		setControl(container);
	}

	/**
	 * Each tab is inserted at index 0, so the last one added comes first; the final order is
	 * signing key, sign content, signature placement, then advanced, and setSelection(0) opens the
	 * signing-key tab.
	 */
	private void getSigGenTabPanels(Composite parent) {
		
		TabFolder folder = new TabFolder(parent, SWT.NULL);
		folder.setLayoutData(getFillGridData());
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(addAdvancedPanel(folder));
		tab.setText(getString("ADVANCED_DESCRIPTION_BORDER"));
		
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(whereToPlaceSignaturePanel(folder));
		tab.setText(getString("SIG_WHERE_TO_PUT_SIG_BORDER"));

		
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(signNodesPanel(folder));
		tab.setText(getString("SIGN_CONTENT_BORDER"));
		
		// The signing key attribute creates its own control inside the folder, and its key-info
		// panel is captured here for later use by the placement handlers and the command builders.
		signingKeyAttr = new SigningKeyAttribute("SigningKeyAttribute", getManager(), getEntity(), folder);
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(signingKeyAttr.getControl());
		tab.setText(getString("SIGNING_KEY_BORDER"));
		addAttribute(signingKeyAttr);
		keyInfoPanel = signingKeyAttr.getKeyInfoPanel();

		// Must follow the creation of signingKeyAttr, because the listeners are attached to that
		// attribute's keyType radio buttons.
		addKeyTypeListeners(signingKeyAttr);
		folder.setSelection(0);
	}

	private Composite signNodesPanel(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();

		container.setLayout(layout);
		container.setLayoutData(getFillGridData());

		Group idContainer = new Group(container, SWT.NULL);
		idContainer.setText(getString("SIG_ID_BORDER"));
		layout = new GridLayout();
		layout.numColumns = 1;
		idContainer.setLayout(layout);
		idContainer.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		Composite idAttrNameContainer = new Composite(idContainer, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		idAttrNameContainer.setLayout(layout);
		idAttrNameContainer.setLayoutData(getFillGridData());

		Label label = new Label(idAttrNameContainer, SWT.NULL);
		label.setText(getString("SIG_ID_ATTR_NAME"));
		
		// Required attribute; the combo lists the id-attribute names, and the stored value comes
		// from the table entry rather than the label, so the no-id choice is saved as
		// internal_no_id.
		ComboAttribute nodesToSignIdAttrName = new ComboAttribute("nodesToSignIdAttrName", idAttrNameContainer, SWT.SINGLE);
		nodesToSignIdAttrName.setLayoutData(SWTUtil.getFillSpanGrid(1));
		nodesToSignIdAttrName.setDisplayName(getString("SIG_ID_ATTR_NAME_DISP_NAME"));
		nodesToSignIdAttrName.setItems(defaultNodeToSignIds);
		addRequiredAttribute(nodesToSignIdAttrName);
		
		ButtonAttribute useSamlId = new ButtonAttribute("useSamlId", idContainer, SWT.CHECK);
		useSamlId.setText(getString("SIGN_USE_SAML_IDS"));
		useSamlId.setOnOff("1", "0");
		useSamlId.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(useSamlId);
		
		ButtonAttribute strForSaml = new ButtonAttribute("strForSaml", idContainer, SWT.CHECK);
		strForSaml.setText(getString("SIGN_STR_FOR_SAML"));
		strForSaml.setOnOff("1", "0");
		strForSaml.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(strForSaml);
		
		// Enables the STR-for-SAML checkbox only while use-SAML-ids is ticked; a default selection
		// is treated the same as a normal one.
		SelectionListener l = new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			@Override
			public void widgetSelected(SelectionEvent arg) {
				Button b = (Button) arg.widget;
			
				strForSaml.setEnabled(b.getSelection());
			}
		};
		
		useSamlId.addSelectionListener(l);
		
		// Placed in the same container, below the id group, and validated by performFinish.
		nodeLocatorMechanismsAttribute = new NodeLocatorMechanismsAttribute("NodeLocatorMechanismsAttribute", getManager(), getEntity(), container);
		addAttribute(nodeLocatorMechanismsAttribute);
		nodeLocatorMechanismsAttribute.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		return container;
	}
	
	/**
	 * Adds listeners that update the algorithm controls when the key type changes
	 * @param signingKeyAttr
	 */
	private void addKeyTypeListeners(SigningKeyAttribute signingKeyAttr) {
		// Looks the buttons up by the enum constant names, so the radio group's values must equal
		// those names.
		RadioGroupAttribute keyType = (RadioGroupAttribute)signingKeyAttr.getAttribute("keyType");
		final Button asymmetricButton = keyType.getButton(GenerateSignatureFilter.KeyType.asymmetric.toString());
		final Button symmetricButton = keyType.getButton(GenerateSignatureFilter.KeyType.symmetric.toString());

		symmetricButton.addSelectionListener(
				new SelectionAdapter() {
					
					@Override
					public void widgetSelected(SelectionEvent event) {
						// SWT also sends a selection event to the radio button being deselected,
						// so each handler checks getSelection and acts only for the button that is
						// now on.
						if (symmetricButton.getSelection()) {
							Hashtable<String, Object> sigMethods = new Hashtable<String, Object>();
							sigMethods.putAll(defaultSymmetricSigAlgorithms);
							
							// The list is rebuilt on every switch from the symmetric defaults plus
							// each suite's symmetric signature entry, and the suite entries
							// overwrite any default with the same key.
							Enumeration<String> suites = AlgorithmSuite.getAllAlgorithmSuiteAbbreviation();
							while (suites.hasMoreElements()) {
								String suiteName = suites.nextElement();
								AlgorithmSuite suite = AlgorithmSuite.getAlgorithSuite(suiteName);
								sigMethods.put(suite.getSymmetricKeySignature(true), 
										suite.getSymmetricKeySignature(false));
							}

							ComboAttribute signatureMethod = (ComboAttribute)getAttribute("signatureMethod");
							// The current display text is kept if the new list contains it,
							// otherwise HmacSha1 is chosen; firing the suite event afterwards then
							// replaces it with the suite's signature whenever a suite is selected.
							String current = signatureMethod.getDisplayText();
							signatureMethod.setItems(sigMethods);
							if (current != null && sigMethods.containsKey(current))
								signatureMethod.select(current);
							else
								signatureMethod.select("HmacSha1");
							Util.fireSelectionEvent(suite);
						}
					}
		});
		
		// Mirror of the symmetric handler, using the asymmetric defaults, each suite's asymmetric
		// signature, and RsaSha1 as the fallback choice.
		asymmetricButton.addSelectionListener(
				new SelectionAdapter() {
					
					@Override
					public void widgetSelected(SelectionEvent event) {
						if (asymmetricButton.getSelection()) {
							Hashtable<String, Object> sigMethods = new Hashtable<String, Object>();
							sigMethods.putAll(defaultAsymmetricSigAlgorithms);
							
							Enumeration<String> suites = AlgorithmSuite.getAllAlgorithmSuiteAbbreviation();
							while (suites.hasMoreElements()) {
								String suiteName = suites.nextElement();
								AlgorithmSuite suite = AlgorithmSuite.getAlgorithSuite(suiteName);
								sigMethods.put(suite.getAsymmetricKeySignature(true), 
										suite.getAsymmetricKeySignature(false));
							}

							ComboAttribute signatureMethod = (ComboAttribute)getAttribute("signatureMethod");
							String current = signatureMethod.getDisplayText();
							signatureMethod.setItems(sigMethods);
							if (current != null && sigMethods.containsKey(current))
								signatureMethod.select(current);
							else
								signatureMethod.select("RsaSha1");
							Util.fireSelectionEvent(suite);
						}
					}
		});
		
		// Runs for both selection and deselection of the symmetric radio, so the key-wrap combo
		// and its label are enabled and required only while symmetric is on.
		symmetricButton.addSelectionListener(
				new SelectionAdapter() {
					
					@Override
					public void widgetSelected(SelectionEvent event) {
						ComboAttribute keyWrapAlgorithm = (ComboAttribute)getAttribute("keyWrapAlgorithm");
						keyWrapAlgorithm.getControl().setEnabled(symmetricButton.getSelection());
						keyWrapAlgorithm.setRequired(symmetricButton.getSelection());
						keyWrapAlgorithmLabel.setEnabled(symmetricButton.getSelection());
						
					}
		});
	}

	/**
	 * Tabs are again inserted at index 0, giving the order additional items, algorithm suite,
	 * options, with the additional items tab shown first.
	 */
	private Composite addAdvancedPanel(Composite parent) {

		TabFolder folder = new TabFolder(parent, SWT.NULL);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalAlignment = SWT.FILL;
		gridData.verticalAlignment = SWT.FILL;
		gridData.verticalIndent = 20;
		gridData.horizontalIndent = 20;
		folder.setLayoutData(gridData);
		
		// The options tab is added first, so after the two later inserts at index 0 it ends up
		// last.
		TabItem	tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(getAdvancedOptionsPanel(folder));
		tab.setText(getString("OPTIONS_LABEL"));
		
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(getAlgorithmSuite(folder));
		tab.setText(getString("SIG_ALGORITHM_SUITE_TAB_LABEL"));
		
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(getAdvancedSigningPanel(folder));
		tab.setText(getString("ADDITIONAL_LABEL"));
		
		folder.setSelection(0);
		
		return folder;

	}
		
	/**
	 * Holds the additional-items mask and the timestamp group, stacked in one column.
	 */
	private Composite getAdvancedSigningPanel(Composite parent) {
	
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(getFillGridData());
		getAdditionalItems(container);
		getTimestampOptions(container);
				
		return container;
	}

	/**
	 * Holds the WS-Security group, with its layout attribute, followed by the format checkboxes.
	 */
	private Composite getAdvancedOptionsPanel(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(getFillGridData());
		getWsSecurityOptions(container);
		getFormatOptions(container);
		 
		return container;
	}

	/** Builds the additional items to sign options
	 * @param container
	 */
	private void getAdditionalItems(Composite container) {

		/* Additional items to sign */
		Group additional = new Group(container, SWT.NULL);
		additional.setText(getString("SIG_ADDITIONAL_BORDER"));
		additional.setLayout(new GridLayout(1, false));
		additional.setLayoutData(getHorizontalFillGridData());

		// One checkbox per label, with the selected bit values combined into the
		// additionalItemsToSign attribute.
		BitMaskAttribute elements = new BitMaskAttribute(additional, "additionalItemsToSign", sigElements, sigElementLabels);
		elements.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(elements);

		// The checkbox is found by its label text, so this lookup must use the same string
		// resource as the third entry of sigElementLabels.
		Button attachSignCheckBox = elements.getCheckBoxForName(getString("SIG_INCLUDE_ATTACH_LABEL"));
		attachmentTransformPanel(attachSignCheckBox, additional);

		elements.setFireSelectionEvent(true);

	}

	/**
	 * The transform combo's container starts disabled and follows the given checkbox.
	 */
	public void attachmentTransformPanel(final Button enabled, Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 30;
		container.setLayout(layout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.verticalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		container.setLayoutData(gridData);

		Label label = new Label(container, SWT.NULL);
		label.setText(getString("ATTACHMENT_TRANSFORM_LABEL"));

		ComboAttribute attachmentTransform = new ComboAttribute("attachmentTransform", container);
		attachmentTransform.setLayoutData(SWTUtil.getFillSpanGrid(1));
		attachmentTransform.setItems(attachmentTransformMethods);
		addAttribute(attachmentTransform);
		
		// The true flag is passed through to SWTUtil.enableChildren each time the children are
		// toggled.
		enableComponents(enabled, container, true);
	}

	/**
	 * Registers the listener first and then disables all children, so the panel opens disabled
	 * until the button is selected.
	 */
	private void enableComponents(final Button enabled, final Composite parent, final boolean clear) {
		enabled.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Children are enabled only when the button is both selected and itself enabled,
				// so a disabled but ticked checkbox still leaves them off.
				SWTUtil.enableChildren(parent.getChildren(), enabled.getSelection() && enabled.getEnabled(), clear);
			}
		});		
		SWTUtil.enableChildren(parent.getChildren(), false, clear);
	}

		
	/**
	 * Builds the suite combo and the signature, key-wrap and digest combos that the suite listener
	 * drives; the key-wrap list starts from the asymmetric table.
	 */
	private Composite getAlgorithmSuite(Composite parent) {
		Group container = new Group(parent, SWT.NULL);
		container.setText(getString("SIG_ALGORITHM_SUITE_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(getFillGridData());
		
		Label label = new Label(container, SWT.NULL);
		label.setText(getString("SIG_ALGORITHM_SUITE_LABEL"));
		this.suite = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
		suite.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		// Suites are listed in the order that AlgorithmSuite's enumeration returns them.
		Enumeration<String> suites = AlgorithmSuite.getAllAlgorithmSuiteAbbreviation();
		while (suites.hasMoreElements()) {
			String suiteName = suites.nextElement();
			suite.add(suiteName);
		}
		
		Group algorithmContainer = new Group(container, SWT.NULL);
		algorithmContainer.setText(getString("SIG_ALGORITHMS_AND_KEY_LENGTH_LABEL"));		
		layout = new GridLayout();
		layout.numColumns = 2;
		algorithmContainer.setLayout(layout);
		algorithmContainer.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		label = new Label(algorithmContainer, SWT.NULL);
		label.setText(getString("SIGN_SIGNATURE_METHOD_LABEL"));
		
		final ComboAttribute signatureMethod = new ComboAttribute("signatureMethod", algorithmContainer);
		signatureMethod.setLayoutData(SWTUtil.getFillSpanGrid(1));
		signatureMethod.setDisplayName(getString("SIGN_SIGNATURE_METHOD_DISP_NAME"));
		addRequiredAttribute(signatureMethod);
		
		keyWrapAlgorithmLabel = new Label(algorithmContainer, SWT.NULL);
		keyWrapAlgorithmLabel.setText(getString("SIGN_KEY_WRAP_LABEL"));
		
		final ComboAttribute keyWrapAlgorithm = new ComboAttribute("keyWrapAlgorithm", algorithmContainer);
		keyWrapAlgorithm.setLayoutData(SWTUtil.getFillSpanGrid(1));
		keyWrapAlgorithm.setDisplayName(getString("SIGN_KEY_WRAP_DISP_NAME"));
		keyWrapAlgorithm.setItems(asymmetricKeyWrapAlgorithms);
		addRequiredAttribute(keyWrapAlgorithm);

		label = new Label(algorithmContainer, SWT.NULL);
		label.setText(getString("SIGN_DIGEST_ALGORITHM_LABEL"));
		
		final ComboAttribute digestAlgorithm = new ComboAttribute("digestAlgorithm", algorithmContainer);
		digestAlgorithm.setLayoutData(SWTUtil.getFillSpanGrid(1));
		digestAlgorithm.setDisplayName(getString("SIGN_DIGEST_ALGORITHM_DISP_NAME"));
		digestAlgorithm.setItems(defaultDigestMethods);
		addRequiredAttribute(digestAlgorithm);
		
		// An empty suite text does nothing. For example, with the asymmetric radio on, the suite's
		// asymmetric signature is selected; with it off, the symmetric one is used. The key wrap
		// always comes from the suite's asymmetric entry.
		suite.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				String selected = suite.getText();
				if (selected != null && selected.length() > 0) {
					AlgorithmSuite suite = AlgorithmSuite.getAlgorithSuite(selected);
					String digest = suite.getDigest(true);
					digestAlgorithm.select(digest);
					
					String signature = suite.getSymmetricKeySignature(true);
					RadioGroupAttribute keyType = (RadioGroupAttribute)signingKeyAttr.getAttribute("keyType");
					Button asymmetricButton = keyType.getButton("asymmetric");
					if (asymmetricButton.getSelection()) {
						signature = suite.getAsymmetricKeySignature(true);
					}
					signatureMethod.select(signature);
					
					keyWrapAlgorithm.select(suite.getAsymmetricKeyWrap(true));
					// Keeps the HMAC key length inside the suite's range, resetting it to the
					// minimum when it lies outside. For example, with a range of 128 to 256, a
					// value of 64 or of 512 becomes 128, while 192 stays.
					int min = suite.getMinimumSymmetricKeyLength();
					int max = suite.getMaxSymmetricKeyLength();
					SpinAttribute hmacSymmetricKeyLen = (SpinAttribute)signingKeyAttr.getAttribute("hmacSymmetricKeyLen");
					int value = hmacSymmetricKeyLen.getInt();
					if (value < min || value > max) {
						hmacSymmetricKeyLen.setInt(min);
					}
				}
			}
		});
		// Starts with the asymmetric defaults; initialize and the key-type listeners later replace
		// this list.
		signatureMethod.setItems(defaultAsymmetricSigAlgorithms);
		
		return container;
	}
	
	/**
	 * Signature format options
	 * 
	 * @param parent
	 */
	private void getFormatOptions(Composite parent) {
		// Each checkbox stores "1" when ticked and "0" otherwise under its own attribute name;
		// none of them is required.
		Group container = new Group(parent, SWT.NULL);
		container.setText(getString("SIG_ADVANCED_OPTIONS_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(getHorizontalFillGridData());
				
		/* Fail if no nodes*/
		ButtonAttribute button = new ButtonAttribute("failIfNoNodes", container, SWT.CHECK);
		button.setText(getString("SIG_FAIL_IF_NO_NODES_LABEL"));
		button.setOnOff("1", "0");
		addAttribute(button);
		button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		ButtonAttribute inclusive = new ButtonAttribute("specifyInclusiveNamespaces", container, SWT.CHECK);
		inclusive.setText(getString("SIG_INCLUSIVE_NAMESPACES_LABEL"));
		inclusive.setOnOff("1", "0");
		inclusive.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		addAttribute(inclusive);
		
		/* Indent output*/
		ButtonAttribute indent = new ButtonAttribute("readableFormat", container, SWT.CHECK);
		indent.setText(getString("SIG_INDENT_LABEL"));
		indent.setOnOff("1", "0");
		indent.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		addAttribute(indent);

		/* Enveloped Signature */
		ButtonAttribute envelopedSig = new ButtonAttribute("envelopedSignature", container, SWT.CHECK);
		envelopedSig.setOnOff("1", "0");
		envelopedSig.setText(getString("SIG_ENVELOPED_SIG_LABEL"));
		envelopedSig.setLayoutData(SWTUtil.getFillSpanGrid(2));
		addAttribute(envelopedSig);
		
		/* Insert carried key name */
		ButtonAttribute insertCarriedKeyName = new ButtonAttribute("insertCarriedKeyName", container, SWT.CHECK);
		insertCarriedKeyName.setOnOff("1", "0");
		insertCarriedKeyName.setText(getString("SIG_INSERT_CARRIED_KEY_NAME"));
		insertCarriedKeyName.setLayoutData(SWTUtil.getFillSpanGrid(2));
		addAttribute(insertCarriedKeyName);

		/* Insert transforms */
		ButtonAttribute includeTransforms = new ButtonAttribute("includeTransforms", container, SWT.CHECK);
		includeTransforms.setOnOff("1", "0");
		includeTransforms.setText(getString("SIG_INCLUDE_TRANSFORMS"));
		includeTransforms.setLayoutData(SWTUtil.getFillSpanGrid(2));
		addAttribute(includeTransforms);

	}

	/**
	 * Timestamp options for signing,
	 * such as the timestamp type and lifetime
	 * @param parent
	 */
	private void getTimestampOptions(Composite parent) {

		// The timestamp type radio group stores "0", "1" or "2", and only the "0" button gets a
		// listener, which greys out the timestamp-related controls.
		Group container = new Group(parent, SWT.NULL);
		container.setText(getString("SIG_TIMESTAMP_OPTIONS_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(getHorizontalFillGridData());

		// Required; setFireSelectionEvent is turned on for this group.
		final RadioGroupAttribute timestampType = new RadioGroupAttribute("timestampType", container, 3, 2);
		timestampType.setDisplayName(getString("SIGN_TIMESTAMP_TYPE_DISP_NAME"));
		addRequiredAttribute(timestampType);
		timestampType.setFireSelectionEvent(true);
				
		// The "0" button's handler also runs when the button is deselected, which re-enables the
		// timestamp controls, because SWT notifies a radio button that loses its selection.
		Button none = timestampType.addButton(getString("SIGN_TIMESTAMP_TYPE_NONE"), "0", 1);
		none.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				timestampNoneSelected((Button)event.getSource());
			}
		});

		timestampType.addButton(getString("SIGN_TIMESTAMP_TYPE_WSSE"), "1", 1);
		timestampType.addButton(getString("SIGN_TIMESTAMP_TYPE_SIG_PROP"), "2", 1);
		
		labelLifetime = new Label(container, SWT.NONE);
		labelLifetime.setText(getString("SIGN_TIMESTAMP_LIFETIME"));
		
		/* Timestamp lifetime */
		LifeTimeAttribute expire = new LifeTimeAttribute("timestampLifeTimeSecs", container);
		expire.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(expire);
	}

	/** Builds WsSecurity options
	 * @param parent
	 */
	private void getWsSecurityOptions(Composite parent) {

		// The confirmation radio values are the enum constant names of SignatureConfirmationType.
		Group container = new Group(parent, SWT.NULL);
		container.setText(getString("SIG_WS_SECURITY_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(getHorizontalFillGridData());
				
		/* initiator / responder */
		Label label = new Label(container, SWT.NULL);
		label.setText(getString("SIGNATURE_CONFIRMATION_LABEL"));

		final RadioGroupAttribute signatureConfirmationType = new RadioGroupAttribute("signatureConfirmationType", container, 3, 1);
		addRequiredAttribute(signatureConfirmationType);
		
		signatureConfirmationType.addButton(getString("SIGNATURE_CONFIRMATION_TYPE_NONE"), IntegrityVerifySignatureFilter.SignatureConfirmationType.none.toString());
		signatureConfirmationType.addButton(getString("SIGNATURE_CONFIRMATION_TYPE_INITIATOR"), IntegrityVerifySignatureFilter.SignatureConfirmationType.initiator.toString());
		signatureConfirmationType.addButton(getString("SIGNATURE_CONFIRMATION_TYPE_RESPONDER"), IntegrityVerifySignatureFilter.SignatureConfirmationType.responder.toString());
		
		// Added to the outer parent rather than the group, so it lays out below the WS-Security
		// group.
		WsSecurityPolicyLayoutAttribute layoutType = new WsSecurityPolicyLayoutAttribute("layoutType", parent);
		addAttribute(layoutType);
	}

	/**
	 * Where to place signature options
	 * @param parent
	 */
	private Composite whereToPlaceSignaturePanel(Composite parent) {

		// The three radio buttons share this container, which makes SWT treat them as one mutually
		// exclusive set; each one's handler acts only when it becomes selected.
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(getFillGridData());

		/* append to root or soap header ?	*/
		final Button headerSigBtn = new Button(container, SWT.RADIO);
		headerSigBtn.setText(getString("SIG_APPEND_TO_ROOT_OR_HEADER_LABEL"));
		headerSigBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				if (headerSigBtn.getSelection()) {
					headerSigButtonSelected();
				}
			}
		});
		headerSigBtn.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		/* attribute save of selected or not.*/
		final ButtonAttribute appendSigToHeader = new ButtonAttribute("appendToRootOrSoapHeader", headerSigBtn);
		// Persists the header radio button as "1" or "0" under appendToRootOrSoapHeader.
		appendSigToHeader.setOnOff("1", "0");
		appendSigToHeader.setDisplayName(getString("SIG_LOCATION_DISPLAY_NAME"));
		addAttribute(appendSigToHeader);
		
		/* wssec header and actor */
		final Button actorBtn = new Button(container, SWT.RADIO);
		actorBtn.setText(getString("SIG_ACTOR_LABEL"));
		getActorPanel(container, actorBtn);			
		// The actor panel sits beside this button in the two-column grid, and getActorPanel adds
		// its own listener that enables or clears the actor.
		actorBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				if (actorBtn.getSelection())
					wsseSigButtonSelected();
			}
		});

		// Aligned to the top so that it lines up with the first row of the taller XPath panel
		// beside it.
		xpathSigLocationButton = new Button(container, SWT.RADIO);
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.BEGINNING;
		xpathSigLocationButton.setLayoutData(gridData);
		xpathSigLocationButton.setText(getString("SIG_XPATH_LOCATION_LABEL"));
		getXPathLocationPanel(container, xpathSigLocationButton);

		addAttribute(appendSigToHeader);
		
		xpathSigLocationButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				if (xpathSigLocationButton.getSelection())
					xpathSigButtonSelected();
			}
		});
		
		return container;
	}
	
	
	/** Builds the actor panel
	 * @param parent
	 * @param actorBtn The button that enables the actor.
	 */
	private void getActorPanel(Composite parent, final Button actorBtn) {

		// The actor field follows the radio button: it is cleared when the button is deselected
		// and enabled only while it is selected.
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// setActorButton links the field to its radio, which performFinish later reads through
		// getActorButton to decide whether an actor is required.
		final ActorAttribute actor = new ActorAttribute("actor", "GenerateSignatureFilter", getManager(), container, SWT.BORDER);
		actor.setActorButton(actorBtn);
		actor.setDisplayName(getString("SIG_ACTOR_DISPLAY_NAME"));
		addAttribute(actor);
		actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		actorBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				if (!actorBtn.getSelection())
					actor.clear();
				actor.setEnabled(actorBtn.getSelection());
			}
		});
	}

	private void getXPathLocationPanel(Composite parent, final Button xpathButton) {
		
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());

		GridData gridData = SWTUtil.getHorizontalSpanGrid(1);
		gridData.horizontalAlignment = GridData.BEGINNING;
		container.setLayoutData(gridData);

		// The XPath attribute is given the radio button and the group name
		// XPathSignatureInsertionLocationGroup.
		final XPathAttribute xpath = new XPathAttribute("sigLocationXPath", container, xpathButton, getManager(), "XPathSignatureInsertionLocationGroup", null, false);
		addAttribute(xpath);
		xpath.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// The location type stores "1" for the append label or "2" for the before label.
		final RadioGroupAttribute sigLocationType = new RadioGroupAttribute("sigLocationType", container, 2); 
		sigLocationType.addButton(getString("SIG_XPATH_LOCATION_APPEND"), "1");
		sigLocationType.addButton(getString("SIG_XPATH_LOCATION_BEFORE"), "2");
		sigLocationType.setFireSelectionEvent(true);
		sigLocationType.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(3));
		addAttribute(sigLocationType);

		// Deselecting the XPath radio clears the XPath, and the XPath and location type are
		// enabled only while the radio is selected.
		xpathButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				if (!xpathButton.getSelection())
					xpath.clear();
				xpath.setEnabled(xpathButton.getSelection());
				sigLocationType.setEnabled(xpathButton.getSelection());
			}
		});

		// Choosing an XPath value marks the XPath radio as selected.
		xpath.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				if (xpath.hasValue())
					xpathButton.setSelection(true);
			}
		});
		
		// Starts cleared and disabled, matching an unselected XPath radio.
		xpath.clear();
		xpath.setEnabled(false);
		sigLocationType.setEnabled(false);
	}

	/**
	 * Driven by the none timestamp button: when none is selected, the timestamp checkbox in the
	 * additional items, the lifetime field and its label are disabled, and they are re-enabled
	 * when it is deselected.
	 */
	private void timestampNoneSelected(Button button) {
				
		boolean selected = button.getSelection();
		BitMaskAttribute elementsToSign = (BitMaskAttribute)getAttribute("additionalItemsToSign");

		// Both lookups are null-checked, but labelLifetime is used directly, so
		// getTimestampOptions must have run.
		if (elementsToSign != null)
			elementsToSign.setEnabled(getString("SIG_INCLUDE_TIMESTAMP_LABEL"), !selected);
		
		LifeTimeAttribute expire = (LifeTimeAttribute) getAttribute("timestampLifeTimeSecs");
		if (expire != null)
			expire.setEnabled(!selected);
		
		labelLifetime.setEnabled(!selected);
		
	}
	
	/**
	 * Placing the signature in the root or SOAP header clears and disables the actor and tells the
	 * key-info panel.
	 */
	private void headerSigButtonSelected() {

		ActorAttribute actor = (ActorAttribute) getAttribute("actor");
		if (actor != null) {
			actor.setEnabled(false);
			actor.clear();
		}
		keyInfoPanel.sigInHeaderSelected();

		RadioGroupAttribute timestampType = (RadioGroupAttribute) getAttribute("timestampType");

		Button noneTsTypeButton = timestampType.getButtonByName(getString("SIGN_TIMESTAMP_TYPE_NONE"));
		Button wsseTsTypeButton = timestampType.getButtonByName(getString("SIGN_TIMESTAMP_TYPE_WSSE"));
		Button sigPropTsTypeButton = timestampType.getButtonByName(getString("SIGN_TIMESTAMP_TYPE_SIG_PROP"));
		
		// The WSSE timestamp is disabled and unticked here; if the signature-property type is not
		// selected, none is forced and its event fired so that timestampNoneSelected runs. For
		// example, a prior WSSE choice becomes none.
		wsseTsTypeButton.setEnabled(false);
		wsseTsTypeButton.setSelection(false);
		
		if (!sigPropTsTypeButton.getSelection()) {
			noneTsTypeButton.setSelection(true);
			Util.fireSelectionEvent(noneTsTypeButton);
		}
	}

	/**
	 * Re-enables the actor and the WSSE timestamp choice but does not restore an earlier timestamp
	 * selection.
	 */
	private void wsseSigButtonSelected() {
		
		ActorAttribute actor = (ActorAttribute) getAttribute("actor");
		if (actor != null) {
			actor.setEnabled(true);
		}
		keyInfoPanel.sigInWsseSelected();
		RadioGroupAttribute timestampType = (RadioGroupAttribute) getAttribute("timestampType");
		Button wsseTsTypeButton = timestampType.getButtonByName(getString("SIGN_TIMESTAMP_TYPE_WSSE"));
		wsseTsTypeButton.setEnabled(true);
	}
	
	/**
	 * Clears and disables the actor like the header case, yet tells the key-info panel the same
	 * thing as the WSSE case and re-enables the WSSE timestamp choice.
	 */
	private void xpathSigButtonSelected() {
		
		ActorAttribute actor = (ActorAttribute) getAttribute("actor");
		if (actor != null) {
			actor.setEnabled(false);
			actor.clear();
		}
		
		keyInfoPanel.sigInWsseSelected();
		RadioGroupAttribute timestampType = (RadioGroupAttribute) getAttribute("timestampType");
		Button wsseTsTypeButton = timestampType.getButtonByName(getString("SIGN_TIMESTAMP_TYPE_WSSE"));
		wsseTsTypeButton.setEnabled(true);
	}

	/**
	 * Combines the base page command with the key-info commands for the same holder, in that
	 * order.
	 */
	@Override
	public Command getCommand(KeyHolder keyHolder) {
		Trace.debug("GenerateSignaturePage, getCommand");
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		command.add(super.getCommand(keyHolder));
		command.add(getKeyInfoFormatCmd(keyHolder));
		return command;
	}

	@Override
	public Command getCommand(Entity entity) {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		command.add(super.getCommand(entity));
		// Wraps the entity in an EntityKeyHolder so the key-info commands can use the same path as
		// the KeyHolder overload.
		KeyHolder holder = new EntityKeyHolder(entity);
		command.add(getKeyInfoFormatCmd(holder));

		return command;
	}

	/**
	 * For a holder with a primary key, existing children are deleted first so the key-info panel's
	 * add command replaces them instead of adding to them. A null holder, or one without a key,
	 * only gets the add command.
	 */
	public FenlefenCompoundCommand getKeyInfoFormatCmd(KeyHolder holder) {
		
		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();

		if (holder != null && holder.getPK() != null) {
			/* delete subs children*/
			commands.add(new DeleteAllChildrenCommand(holder));
		}
		
		/* add pages command.*/
		Command cmd = keyInfoPanel.getAddCommand(holder);
		// The panel may return no add command, in which case only the delete step, if any, is
		// kept.
		if (cmd != null)
			commands.add(cmd);
		
		return commands;
	}

	/**
	 * Returns a fixed help context id for this page.
	 */
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.sign_message_page_help";
	}
}
