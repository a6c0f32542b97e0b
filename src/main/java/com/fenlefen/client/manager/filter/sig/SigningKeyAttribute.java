/*
 * Builds the SWT editor for how a signature filter gets its signing key: a radio choice between
 * asymmetric and symmetric keys at the top, a tab folder holding an asymmetric panel, a symmetric
 * panel and a key info panel, and an optional read-only description box. Each input widget is
 * registered as a named attribute on the holder, and selection listeners on the radio buttons keep
 * the required and enabled flags of dependent fields in step with the current choice. The
 * constructors build every widget, initialize then loads the entity and its key info format, and
 * validateData checks the attributes, the key info panel and one rule on generated symmetric keys.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.circuit.sig.GenerateSignatureFilter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.SelectCertAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.security.AlgorithmSuite;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Text;

/**
 * This class defines an UI component for signing key. It defines various signing
 * keys such as Symmetric, asymmetric, certificate in persistent cert store, 
 * message attributes.
 *
 */
public class SigningKeyAttribute extends ScreenAttributeHolder {
	/**
	 * Maps, for every registered algorithm suite, getAsymmetricKeyWrap(true) to
	 * getAsymmetricKeyWrap(false); suites sharing a key collapse to one entry, the last one
	 * enumerated winning. The table is shared by all instances and only read when the key wrap
	 * combo is built.
	 */
	private static Hashtable<String,Object> keyWrapAlgorithms = new Hashtable<String,Object>();
	static {
		for(Enumeration<String> e = AlgorithmSuite.getAllAlgorithmSuiteAbbreviation(); e.hasMoreElements(); ) {
			String algAbbr = e.nextElement();
			AlgorithmSuite algSuite = AlgorithmSuite.getAlgorithSuite(algAbbr);
			keyWrapAlgorithms.put(algSuite.getAsymmetricKeyWrap(true), algSuite.getAsymmetricKeyWrap(false));
		}
	}
	
	/**
	 * Store access used for the key info format, the certificate selectors and the message
	 * attribute picker.
	 */
	Manager manager = null;
	Entity entity = null;
	Text keyInfoDescriptionText;
	KeyInfoPanel keyInfoPanel = null;
	/**
	 * The show* flags and privateKeyOnly are read only while the panel is built, so changing them
	 * after construction has no effect on the widgets.
	 */
	boolean showIncludeSymmetricKeyAsOption = true;
	boolean showDerived = true;
	boolean showKeyInfoDescription = true;
	boolean showKeyWrapAlgorithm = false;
	/**
	 * Attribute names under which the asymmetric key choice, the certificate and the message
	 * attribute are bound; the long constructor can rename them so the same panel binds to
	 * differently named fields.
	 */
	String signingKeyTypeAttr = "signingKeyType";
	String signingCertAttr = "signingCert";
	String signingCertAttributeAttr = "signingCertAttribute";
	/**
	 * Text key for the note under the asymmetric group.
	 */
	String signAssymetricNoteLabel = "SIGN_ASYMMETRIC_NOTE_LABEL";
	Label keyTypeLabel;
	Label hmacSymmetricKeyLenLabel;
	/**
	 * Tabs end up as asymmetric at index 0, symmetric at 1 and key info at 2; initialize relies on
	 * those indexes.
	 */
	TabFolder folder;
	/**
	 * True selects a certificate picker that requires a private key and the matching label set.
	 */
	private boolean privateKeyOnly = true;
	
	/**
	 * Uses the field defaults: symmetric include option, derived key and description shown, key
	 * wrap combo hidden, private key required.
	 */
	public SigningKeyAttribute(String name, Manager manager, Entity entity, Composite parent) {
		super(name);
		this.manager = manager;
		this.entity = entity;
		createPanel(parent);
	}
	
	/**
	 * Every field is assigned before createPanel runs, because building the panels reads these
	 * values.
	 */
	public SigningKeyAttribute(String name, Manager manager, Entity entity, Composite parent, boolean showIncludeSymmetricKeyAsOption,
			boolean showDerived, boolean showKeyInfoDescription, boolean showKeyWrapAlgorithm, 
			String signingKeyTypeAttr, String signingCertAttr, String signingCertAttributeAttr, 
			String signAssymetricNoteLabel, boolean privateKeyOnly) {
		super(name);
		this.manager = manager;
		this.entity = entity;
		this.showIncludeSymmetricKeyAsOption = showIncludeSymmetricKeyAsOption;
		this.showDerived = showDerived;
		this.showKeyInfoDescription = showKeyInfoDescription;
		this.signingKeyTypeAttr = signingKeyTypeAttr; 
		this.signingCertAttr = signingCertAttr;
		this.signingCertAttributeAttr = signingCertAttributeAttr;
		this.signAssymetricNoteLabel = signAssymetricNoteLabel;
		this.showKeyWrapAlgorithm = showKeyWrapAlgorithm;
		this.privateKeyOnly = privateKeyOnly;
		createPanel(parent);
	}
	
	/**
	 * Loads attribute values first; if that fails nothing else is touched and false is returned.
	 */
	@Override
	public boolean initialize(Entity entity) {
		if (!super.initialize(entity)) return false;
		try {
			// The KeyInfoFormat entity is looked up as a child of the edited entity and handed to
			// the key info panel.
			EntityStore store = manager.getSelectedEntityStore();
			EntityType keyInfoFormatType = store.getTypeForName("KeyInfoFormat");
			ESPK esPK = entity.getPK();
			Entity keyInfoFormat;
			// A null or ES_NULL_PK key means the entity is not stored yet, so it can have no
			// children and a defaulted KeyInfoFormat is created instead.
			if (esPK != null && !esPK.equals(EntityStore.ES_NULL_PK)) {
				// Get the key info format.
				Collection<ESPK> keyInfoFormats = store.listChildren(esPK, keyInfoFormatType);
				if (keyInfoFormats.size() > 0) {
					// Only the first child is used when more than one KeyInfoFormat exists.
					keyInfoFormat = store.getEntity(keyInfoFormats.iterator().next());
					keyInfoPanel.init(keyInfoFormat);
				}
				else {
					keyInfoFormat = EntityStoreDelegate.createDefaultedEntity(store, keyInfoFormatType);
					keyInfoPanel.init(keyInfoFormat);
				}
			}
			else {
				keyInfoFormat = EntityStoreDelegate.createDefaultedEntity(store, keyInfoFormatType);
				keyInfoPanel.init(keyInfoFormat);
			}
			keyInfoPanel.setKeyNamePanel();
		}
		catch (EntityStoreException exp) {
			// A store failure is only traced; the method goes on to set the tab and still returns
			// true.
			Trace.error(exp);
		}
		// Shows the tab matching the loaded key type: asymmetric opens index 0, anything else,
		// including the hidden none choice, opens index 1, the symmetric tab.
		RadioGroupAttribute keyType = (RadioGroupAttribute)getAttribute("keyType");
		Button assymetricButton = keyType.getButton(GenerateSignatureFilter.KeyType.asymmetric.toString());
		if (assymetricButton.getSelection()) {
			folder.setSelection(0);
		}
		else {
			folder.setSelection(1);
		}
		// Loading the key type above enables its panel again; a panel disabled before its values
		// were loaded (a page whose subject confirmation is not holder-of-key) stays disabled.
		if (!keyTypeLabel.getEnabled()) {
			setEnabled(false);
		}
		return true;
	}
	
	/**
	 * The key type radio group must be created first, since both tab panels fetch the "keyType"
	 * attribute to hook listeners onto its buttons.
	 */
	private Composite createPanel(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		container.setLayoutData(getFillGridData());
		
		getSigningKeyTypePanel(container);
		
		getKeyTypeTabPanel(container);
		
		getKeyInfoDescription(container);
		
		return container;
	}

	/**
	 * The none button is added but hidden; setEnabled(false) selects it so the group still holds a
	 * value while both visible choices are cleared.
	 */
	private void getSigningKeyTypePanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		composite.setLayout(layout);
		composite.setLayoutData(getHorizontalFillGridData());
		keyTypeLabel = new Label(composite, SWT.NONE);
		keyTypeLabel.setText(___2("KEY_TYPE_LABEL"));
		RadioGroupAttribute keyType = new RadioGroupAttribute("keyType", composite, 3, 3);
		Button assymetricButton = keyType.addButton(___2("SIG_ALGORITHM_SUITE_ASYMMETRIC_KEY_LABEL"), 
				GenerateSignatureFilter.KeyType.asymmetric.toString());
		keyType.addButton(___2("SIG_ALGORITHM_SUITE_SYMMETRIC_KEY_LABEL"),
				GenerateSignatureFilter.KeyType.symmetric.toString());
		Button noneButton = keyType.addButton(___2("SIG_ALGORITHM_SUITE_NONE_KEY_LABEL"),
				GenerateSignatureFilter.KeyType.none.toString());
		noneButton.setVisible(false);
		// Selection events are turned on so the listeners added by the tab panels react to the
		// choice.
		keyType.setFireSelectionEvent(true);
		addRequiredAttribute(keyType);
		// Asymmetric is the default until initialize loads a stored value.
		assymetricButton.setSelection(true);
	}

	/**
	 * Each TabItem is inserted at index 0, so the item created last comes first: key info is
	 * pushed to index 2, symmetric to 1, asymmetric stays at 0.
	 */
	private Composite getKeyTypeTabPanel(Composite parent) {
		folder = new TabFolder(parent, SWT.NONE);
		GridData gridData = getFillGridData();
		folder.setLayoutData(gridData);

		keyInfoPanel = new KeyInfoPanel(folder, SWT.NONE, manager);
		TabItem keyInfoItem = new TabItem(folder, SWT.NO_FOCUS, 0);
		keyInfoItem.setControl(keyInfoPanel);
		keyInfoItem.setText(___2("SIG_KEY_INFO_BORDER"));

		// Symmetric signing.
		TabItem symmetricTab = new TabItem(folder, SWT.NO_FOCUS, 0);
		symmetricTab.setControl(getSymmetricSigningKeyPanel(folder));
		symmetricTab.setText(___2("SYMMETRIC_KEY_TAB_LABEL"));

		// Asymmetric signing.
		TabItem asymmetricTab = new TabItem(folder, SWT.NO_FOCUS, 0);
		asymmetricTab.setControl(getAsymmetricSigningKeyPanel(folder));
		asymmetricTab.setText(___2("ASYMMETRIC_KEY_TAB_LABEL"));
		return folder;
	}

	/**
	 * Builds the asymmetric group: a radio choice between a certificate from the store and a key
	 * named by a message attribute, each with its own input field.
	 */
	private Composite getAsymmetricSigningKeyPanel(Composite parent) {
		final Group group = new Group(parent, SWT.NONE);
		group.setText(___2("ASYMMETRIC_SIGNING_KEY_GROUP_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		RadioGroupAttribute signingKeyType = new RadioGroupAttribute(signingKeyTypeAttr, group, 3);
		// This second call replaces the layout data set above, so the group spans three columns.
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));
		signingKeyType.setFireSelectionEvent(true);
		addRequiredAttribute(signingKeyType);

		String fromStoreLabel = null;
		String fromStoreDisplayName = null;
		String fromAttrLabel = null;
		String fromAttrDisplayName = null;;
		// The labels and display names depend on whether a private key is required.
		// fromStoreDisplayName - display name shown in SelectCertAttribute
		// fromStoreLabel - label shown above the certificate selection
		// fromAttrLabel - label shown above the message attribute
		// fromAttrDisplayName - display name for the message attribute
		if(privateKeyOnly){
			fromStoreLabel = "SIGN_SIGNING_KEY_FROM_CERT_STORE";
			fromStoreDisplayName = "SIGN_SIGNING_KEY_FROM_CERT_STORE_DISPLAY_NAME";
			fromAttrLabel = "SIGN_SIGNING_KEY_FROM_MESSAGE_ATTRIBUTE";
			fromAttrDisplayName = "SIGN_SIGNING_KEY_FROM_MESSAGE_ATTRIBUTE_DISPLAY_NAME";; 
		}else{
			fromStoreLabel = "CERTIFICATE_SIGN_SIGNING_KEY_FROM_CERT_STORE";
			fromStoreDisplayName = "CERTIFICATE_SIGN_SIGNING_KEY_FROM_CERT_STORE_DISPLAY_NAME";
			fromAttrLabel = "CERTIFICATE_SIGN_SIGNING_KEY_FROM_MESSAGE_ATTRIBUTE";
			fromAttrDisplayName = "CERTIFICATE_SIGN_SIGNING_KEY_FROM_MESSAGE_ATTRIBUTE_DISPLAY_NAME";;
		}
		
		Button certInStoreButton = signingKeyType.addButton(___2(fromStoreLabel), 
				GenerateSignatureFilter.SigningKeyType.certificateInStore.toString());

		SelectCertAttribute select = null;
		// When a private key is required the picker is the SelectCertWithPrivateKeyAttribute
		// subtype; otherwise a plain SelectCertAttribute.
		if(privateKeyOnly){
			select = new SelectCertWithPrivateKeyAttribute(signingCertAttr, 
					(Composite)signingKeyType.getControl(), manager);
		}else{
			select = new SelectCertAttribute(signingCertAttr, 
					(Composite)signingKeyType.getControl(), manager);
		}
		final SelectCertAttribute selectCert = select;
		
		selectCert.setDisplayName(___2(fromStoreDisplayName));
		addAttribute(selectCert);

		Button keyInMsgAttrButton = signingKeyType.addButton(___2(fromAttrLabel), 
				GenerateSignatureFilter.SigningKeyType.keyInMessageAttribute.toString());
		TextAttribute signingCertSelector = new TextAttribute(signingCertAttributeAttr, 
				(Composite)signingKeyType.getControl());
		signingCertSelector.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		signingCertSelector.setDisplayName(___2(fromAttrDisplayName));
		addAttribute(signingCertSelector);
		signingCertSelector.getControl().setToolTipText(___2("SIGN_SIGNING_KEY_FROM_MESSAGE_ATTRIBUTE_TOOL_TIP"));

		// Label for notes on asymmetric signing using keys In Message or
		// Message Attribute
		Label label = new Label(group, SWT.NONE);
		label.setText(___2(signAssymetricNoteLabel));

		// Runs for either button in the group, so both fields are recomputed on each change; a
		// field is required and enabled only while its button is both enabled and selected.
		signingKeyType.addListenerOnButtons(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectCert.setRequired(certInStoreButton.getEnabled() && certInStoreButton.getSelection());
				selectCert.setEnabled(certInStoreButton.getEnabled() && certInStoreButton.getSelection());
				// Once the picker button is disabled the chosen certificate is reset to
				// ES_NULL_PK, so a hidden selection is not saved.
				if (!selectCert.getButton().getEnabled()) {
					selectCert.setPK(EntityStore.ES_NULL_PK);
				}
				signingCertSelector.setRequired(keyInMsgAttrButton.getEnabled() && keyInMsgAttrButton.getSelection());
				signingCertSelector.setEnabled(keyInMsgAttrButton.getEnabled() && keyInMsgAttrButton.getSelection());
			}
		});
		
		RadioGroupAttribute keyType = (RadioGroupAttribute)getAttribute("keyType");
		final Button assymetricButton = keyType.getButton(GenerateSignatureFilter.KeyType.asymmetric.toString());
        // Switching the top key type enables or disables the whole asymmetric group, then fires
        // the store button so the required flags above are recomputed against the new enabled
        // state.
        assymetricButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	SWTUtil.enableChildren(group.getChildren(), assymetricButton.getSelection(), false);
            	// Fire this event so that the required attributes are updated.
            	Util.fireSelectionEvent(certInStoreButton);
            	setKeyInfoDescription();
            }
        }); 
		return group;
	}

	/**
	 * Builds the symmetric group: a generated key or one read from a message attribute, an
	 * optional include-in-message check box guarding a key encryption group, an optional derived
	 * key check box, the HMAC key length and an optional key wrap combo.
	 */
	private Composite getSymmetricSigningKeyPanel(Composite parent) {
		final Group group = new Group(parent, SWT.NONE);
		group.setText(___2("SYMMETRIC_SIGNING_KEY_GROUP_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(getHorizontalFillGridData());
		RadioGroupAttribute symmetricSigningKeyType = new RadioGroupAttribute(
				"symmetricSigningKeyType", group, 2);
		symmetricSigningKeyType.setFireSelectionEvent(true);
		symmetricSigningKeyType.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		addRequiredAttribute(symmetricSigningKeyType);

		Button generatedButton = symmetricSigningKeyType.addButton(
				___2("SIGN_SYMMETRIC_SIGNING_KEY_GENERATED"),
				GenerateSignatureFilter.SymmetricKeyType.generated.toString());
		generatedButton.setLayoutData(getHorizontalFillGridData());
		final MsgAttrAttribute generatedSymmetricKeyAttribute = new MsgAttrAttribute(
				"generatedSymmetricKeyAttribute", manager, (Composite) symmetricSigningKeyType
						.getControl());
		generatedSymmetricKeyAttribute
				.setDisplayName(___2("GENERATED_SYMMETRIC_KEY_ATTRIBUTE_DISPLAY_NAME"));
		generatedSymmetricKeyAttribute.setLayoutData(getHorizontalFillGridData());
		addAttribute(generatedSymmetricKeyAttribute);

		Button symmetricKeyInMsgAttrButton = symmetricSigningKeyType
				.addButton(
						___2("SIGN_SYMMETRIC_SIGNING_KEY_FROM_MESSAGE_ATTRIBUTE"),
						GenerateSignatureFilter.SymmetricKeyType.keyInMessageAttribute
								.toString());
		final TextAttribute symmetricKeySelector = new TextAttribute(
				"symmetricKeyAttribute", (Composite)symmetricSigningKeyType.getControl());
		symmetricKeySelector.setDisplayName(___2("SYMMETRIC_KEY_ATTRIBUTE_DISPLAY_NAME"));
		symmetricKeySelector.setLayoutData(getHorizontalFillGridData());
		addAttribute(symmetricKeySelector);

		// Same pattern as the asymmetric choice: each input is required and enabled only while its
		// own button is selected and enabled.
		symmetricSigningKeyType.addListenerOnButtons(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				generatedSymmetricKeyAttribute.setRequired(generatedButton
						.getSelection()
						&& generatedButton.getEnabled());
				generatedSymmetricKeyAttribute.setEnabled(generatedButton
						.getSelection()
						&& generatedButton.getEnabled());
				symmetricKeySelector.setRequired(symmetricKeyInMsgAttrButton
						.getSelection()
						&& symmetricKeyInMsgAttrButton.getEnabled());
				symmetricKeySelector.setEnabled(symmetricKeyInMsgAttrButton.getSelection() && 
						symmetricKeyInMsgAttrButton.getEnabled());
			}
		});

		// When the option is hidden a fixed label takes its place and the
		// "includeSymmetricKeyInMessage" attribute is never registered, which later lookups test
		// for with null checks.
		ButtonAttribute includeSymmetricKeyInMessage = null;
		if (showIncludeSymmetricKeyAsOption) {
			includeSymmetricKeyInMessage = new ButtonAttribute("includeSymmetricKeyInMessage", 
					group, SWT.CHECK);
			includeSymmetricKeyInMessage.setText(___2("SIGN_SYMMETRIC_KEY_INCLUDED_IN_MESSAGE_LABEL"));
			includeSymmetricKeyInMessage.setOnOff("1", "0");
			includeSymmetricKeyInMessage.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
			addAttribute(includeSymmetricKeyInMessage);
		}
		else {
			Label label = new Label(group, SWT.NONE);
			label.setText(___2(
					"SUBJECT_CONFIRMATION_SYMMETRIC_KEY_INCLUDED_IN_MESSAGE_LABEL"));
			label.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		}
		Composite certComposite = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 1;
		certComposite.setLayout(layout);
		GridData gridData = SWTUtil.getHorizontalSpanGrid(2);
		gridData.horizontalIndent = 20;
		certComposite.setLayoutData(gridData);
		// The key encryption group inside certComposite starts disabled and follows the include
		// check box.
		if (includeSymmetricKeyInMessage != null) {
			enableComponents((Button)includeSymmetricKeyInMessage.getControl(), 
					certComposite, false);
		}
		// The returned button is fired later to refresh required flags inside the key encryption
		// group.
		Button symmetricKeyEncryptionKeyInMsgAttrButton = addEncryptSymmetricKeyGroup(certComposite);
		
		// When hidden, "useDerivedKey" is not registered, which also turns setHMACKeyLength into a
		// no-op.
		if (showDerived) {
			ButtonAttribute useDerivedKey = new ButtonAttribute("useDerivedKey", 
					group, SWT.CHECK);
			useDerivedKey.setText(___2("SIG_USE_DERIVED_KEY_LABEL"));
			useDerivedKey.setOnOff("1", "0");
			useDerivedKey.setSelected(false);
			useDerivedKey.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
			addAttribute(useDerivedKey);
			useDerivedKey.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					setKeyInfoDescription();
					setHMACKeyLength();
				}
			});
		}

		hmacSymmetricKeyLenLabel = new Label(group, SWT.NONE);
		hmacSymmetricKeyLenLabel.setText(___2("SIG_HMAC_KEY_LEN_LABEL"));
    	SpinAttribute hmacSymmetricKeyLen = new SpinAttribute("hmacSymmetricKeyLen", group);
    	// Allowed HMAC key lengths run from 20 to 512.
    	hmacSymmetricKeyLen.setRange(20,512);
    	hmacSymmetricKeyLen.setDisplayName(___2("SIG_HMAC_KEY_LEN_DISP"));
    	hmacSymmetricKeyLen.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    	addAttribute(hmacSymmetricKeyLen);
    	
		if (includeSymmetricKeyInMessage != null) {
			// The enableComponents listener on this check box was added first, so the key
			// encryption group is re-enabled or disabled before its message attribute button is
			// fired to recompute required flags.
			includeSymmetricKeyInMessage.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					Util.fireSelectionEvent(symmetricKeyEncryptionKeyInMsgAttrButton);
					setKeyInfoDescription();
					setHMACKeyLength();
				}
			});
		}
		RadioGroupAttribute keyType = (RadioGroupAttribute)getAttribute("keyType");
		final Button symmetricButton = keyType.getButton(GenerateSignatureFilter.KeyType.symmetric.toString());
		// Enables the symmetric group to match the selection, then fires each dependent control so
		// nested enabled and required flags are recomputed in order: check box first, then the key
		// source choice, then the key encryption choice.
		symmetricButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	SWTUtil.enableChildren(group.getChildren(), symmetricButton.getSelection(), false);
				// Looked up by name because the outer local may be null; null means the option was
				// not built.
				ButtonAttribute includeSymmetricKeyInMessage = (ButtonAttribute)getAttribute("includeSymmetricKeyInMessage");
				if (includeSymmetricKeyInMessage != null) {
					Util.fireSelectionEvent(includeSymmetricKeyInMessage.getControl());
				}
				Util.fireSelectionEvent(symmetricKeyInMsgAttrButton);
				Util.fireSelectionEvent(symmetricKeyEncryptionKeyInMsgAttrButton);
				setKeyInfoDescription();
				setHMACKeyLength();
            }
        }); 
		
		// Fired once at build time so the key encryption group starts in the state matching the
		// check box.
		if (includeSymmetricKeyInMessage != null) {
			Util.fireSelectionEvent(includeSymmetricKeyInMessage.getControl());
		}
		
		//KeyWrapAlgorithm
		if (showKeyWrapAlgorithm) {
			Label keyWrapAlgorithmLabel = new Label(group, SWT.NONE);
			keyWrapAlgorithmLabel.setText(___2("KEY_WRAP_LABEL"));
			ComboAttribute keyWrapAlgorithm = new ComboAttribute("keyWrapAlgorithm",
					group);
			keyWrapAlgorithm.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
			keyWrapAlgorithm.setDisplayName(___2("KEY_WRAP_DISP_NAME"));
			keyWrapAlgorithm.setItems(keyWrapAlgorithms);
			addRequiredAttribute(keyWrapAlgorithm);
		}		
		return group;
	}
	
	/**
	 * Adds the radio choice of how the symmetric key is encrypted, reusing the signing key type
	 * values certificateInStore and keyInMessageAttribute as choice values; the picker here does
	 * not require a private key.
	 */
	private Button addEncryptSymmetricKeyGroup(Composite parent) {
		
		Group ekg = new Group(parent, SWT.NONE);
		ekg.setText(___2("EK_GROUP"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		ekg.setLayout(layout);
		ekg.setLayoutData(getHorizontalFillGridData());
		RadioGroupAttribute symmetricKeyEncryptionKeyType = new RadioGroupAttribute(
				"symmetricKeyEncryptionKeyType", ekg, 3);
		symmetricKeyEncryptionKeyType.setFireSelectionEvent(true);
		addRequiredAttribute(symmetricKeyEncryptionKeyType);

		Button symmetricKeyEncryptionKeyInStoreButton = symmetricKeyEncryptionKeyType.addButton(
				___2("SYMMETRIC_KEY_ENCRYPTION_KEY_FROM_CERT_STORE"), 
				GenerateSignatureFilter.SigningKeyType.certificateInStore.toString());

		final SelectCertAttribute selectCert = new SelectCertAttribute("symmetricKeyEncryptionCert", 
				(Composite)symmetricKeyEncryptionKeyType.getControl(), manager);
		selectCert.setDisplayName(___2("SYMMETRIC_KEY_ENCRYPTION_KEY_FROM_CERT_STORE_DISPLAY_NAME"));
		addAttribute(selectCert);

		Button symmetricKeyEncryptionKeyInMsgAttrButton = symmetricKeyEncryptionKeyType.addButton(
				___2("SYMMETRIC_KEY_ENCRYPTION_FROM_MESSAGE_ATTRIBUTE"), 
				GenerateSignatureFilter.SigningKeyType.keyInMessageAttribute.toString());
		final TextAttribute symmetricKeyEncryptionCertSelector = new TextAttribute(
				"symmetricKeyEncryptionCertAttribute", 
				(Composite)symmetricKeyEncryptionKeyType.getControl());
		symmetricKeyEncryptionCertSelector.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		symmetricKeyEncryptionCertSelector.
				setDisplayName(___2("SYMMETRIC_KEY_ENCRYPTION_FROM_MESSAGE_ATTRIBUTE_DISPLAY_NAME"));
		addAttribute(symmetricKeyEncryptionCertSelector);

		symmetricKeyEncryptionKeyType.addListenerOnButtons(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectCert.setRequired(symmetricKeyEncryptionKeyInStoreButton.getEnabled() && symmetricKeyEncryptionKeyInStoreButton.getSelection());
				selectCert.setEnabled(symmetricKeyEncryptionKeyInStoreButton.getEnabled() && symmetricKeyEncryptionKeyInStoreButton.getSelection());
				// As with the signing certificate, a disabled picker has its selection reset to
				// ES_NULL_PK.
				if (!selectCert.getButton().getEnabled()) {
					selectCert.setPK(EntityStore.ES_NULL_PK);
				}
				symmetricKeyEncryptionCertSelector.setRequired(symmetricKeyEncryptionKeyInMsgAttrButton.getEnabled() && symmetricKeyEncryptionKeyInMsgAttrButton.getSelection());
				symmetricKeyEncryptionCertSelector.setEnabled(symmetricKeyEncryptionKeyInMsgAttrButton.getEnabled() && symmetricKeyEncryptionKeyInMsgAttrButton.getSelection());
			}
		});		
		return symmetricKeyEncryptionKeyInMsgAttrButton;
	}

	/**
	 * Needs all three attributes; if the include or derived check box was not built, the spin and
	 * its label are left as they are.
	 */
	public void setHMACKeyLength() {
		ButtonAttribute includeSymmetricKeyInMessage = (ButtonAttribute)getAttribute("includeSymmetricKeyInMessage");
		ButtonAttribute useDerivedKey = (ButtonAttribute)getAttribute("useDerivedKey");
		RadioGroupAttribute keyType = (RadioGroupAttribute)getAttribute("keyType");
		if (includeSymmetricKeyInMessage != null && useDerivedKey != null && keyType != null) {
			Button symmetricButton = keyType.getButton(GenerateSignatureFilter.KeyType.symmetric.toString());
			SpinAttribute hmacSymmetricKeyLen = (SpinAttribute)getAttribute("hmacSymmetricKeyLen");
			// Example: include off, derived on and symmetric selected gives true, so the length is
			// enabled and required; with asymmetric selected it is false whatever the check boxes
			// say.
			boolean flag = (includeSymmetricKeyInMessage.isSelected() ||
				useDerivedKey.isSelected()) && symmetricButton.getSelection();
			hmacSymmetricKeyLenLabel.setEnabled(flag);
			hmacSymmetricKeyLen.getControl().setEnabled(flag);
			hmacSymmetricKeyLen.setRequired(flag);
		}
	}
	
	/**
	 * Enables or disables the key type selection and the panels that depend on it.
	 */
	@Override
	public void setEnabled(boolean flag) {
		// The label's enabled state doubles as a marker that initialize reads to reapply a
		// disabled state.
		keyTypeLabel.setEnabled(flag);
		RadioGroupAttribute keyType = (RadioGroupAttribute)getAttribute("keyType");
		keyType.setRequired(flag);
		keyType.setEnabled(flag);
		// Disabling deselects both visible key types, each firing its listener so its group is
		// disabled, then selects the hidden none button.
		if (!flag) {
			setSymmetricEnabled(false);
			setAsymmetricEnabled(false);
			setSymmetricNoneEnabled(true);
		}
		else {
			// Example: after setEnabled(false) the asymmetric button is no longer selected, so a
			// later setEnabled(true) takes the else branch and selects symmetric.
			Button assymetricButton = keyType.getButton(GenerateSignatureFilter.KeyType.asymmetric.toString());
			if (assymetricButton.getSelection()) {
				setSymmetricEnabled(false);
				setAsymmetricEnabled(true);
				setSymmetricNoneEnabled(false);
			}
			else {
				setSymmetricEnabled(true);
				setAsymmetricEnabled(false);
				setSymmetricNoneEnabled(false);
			}
		}
		// The key info panel follows the same flag.
		SWTUtil.enableChildren(keyInfoPanel.getChildren(), flag, false);
		keyInfoPanel.fire(flag);
	}
	
	/**
	 * Setting selection programmatically sends no event, so one is fired to run the listeners that
	 * enable the symmetric group.
	 */
	private void setSymmetricEnabled(boolean flag) {
		RadioGroupAttribute keyType = (RadioGroupAttribute)getAttribute("keyType");
		Button button = keyType.getButton(GenerateSignatureFilter.KeyType.symmetric.toString());
		button.setSelection(flag);
		Util.fireSelectionEvent(button);
	}

	private void setAsymmetricEnabled(boolean flag) {
		RadioGroupAttribute keyType = (RadioGroupAttribute)getAttribute("keyType");
		Button button = keyType.getButton(GenerateSignatureFilter.KeyType.asymmetric.toString());
		button.setSelection(flag);
		Util.fireSelectionEvent(button);
	}

	/**
	 * No event is fired for the hidden none button; no listeners are hooked to it.
	 */
	private void setSymmetricNoneEnabled(boolean flag) {
		RadioGroupAttribute keyType = (RadioGroupAttribute)getAttribute("keyType");
		Button button = keyType.getButton(GenerateSignatureFilter.KeyType.none.toString());
		button.setSelection(flag);
	}
	
	/**
	 * When the description is turned off the text widget stays null, and setKeyInfoDescription
	 * returns at once.
	 */
	private void getKeyInfoDescription(Composite parent) {
		if (!showKeyInfoDescription) {
			return;
		}
		Group group = new Group(parent, SWT.NONE);
		group.setText(___2("KEY_INFO_DESCRIPTON_GROUP_LABEL"));
		group.setLayout(new GridLayout());
		group.setLayoutData(getHorizontalFillGridData());
		keyInfoDescriptionText = new Text(group, SWT.BORDER | SWT.MULTI |
				SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gridData = SWTUtil.getHorizontalSpanGrid(1);
		gridData.heightHint = 50;
		keyInfoDescriptionText.setLayoutData(gridData);
		keyInfoDescriptionText.setEditable(false);
	}

	/**
	 * Picks one of five text keys: one for asymmetric, and for symmetric one per combination of
	 * include and derived; with neither key type selected the text is left unchanged.
	 */
	private void setKeyInfoDescription() {
		if (keyInfoDescriptionText == null) {
			return;
		}
		RadioGroupAttribute keyType = (RadioGroupAttribute)getAttribute("keyType");
		Button assymetricButton = keyType.getButton(GenerateSignatureFilter.KeyType.asymmetric.toString());
		Button symmetricButton = keyType.getButton(GenerateSignatureFilter.KeyType.symmetric.toString());
		boolean includeSymmetricKeyInMessage = false;
		ButtonAttribute includeSymmetricKeyInMessageButton = (ButtonAttribute)getAttribute("includeSymmetricKeyInMessage");
		// A check box that was not built counts as unchecked.
		if (includeSymmetricKeyInMessageButton != null) {
			includeSymmetricKeyInMessage = includeSymmetricKeyInMessageButton.isSelected();
		}
		boolean useDerivedKey = false;
		ButtonAttribute useDerivedKeyButton = (ButtonAttribute)getAttribute("useDerivedKey");
		if (useDerivedKeyButton != null) {
			useDerivedKey = useDerivedKeyButton.isSelected();
		}
		if (assymetricButton.getSelection()) {
			keyInfoDescriptionText.setText(___2("ASYMMETRIC"));
		}
		else if (symmetricButton.getSelection()) {
			if (includeSymmetricKeyInMessage) {
				if (useDerivedKey) {
					keyInfoDescriptionText.setText(___2("SYMMETRIC_INCLUDESYMMETRICKEY_DERIVED"));
				}
				else {
					keyInfoDescriptionText.setText(___2("SYMMETRIC_INCLUDESYMMETRICKEY"));
				}
			}
			else {
				if (useDerivedKey) {
					keyInfoDescriptionText.setText(___2("SYMMETRIC_DERIVED"));
				}
				else {
					keyInfoDescriptionText.setText(___2("SYMMETRIC"));
				}
			}
		}
	}
	
	public KeyInfoPanel getKeyInfoPanel() {
		return keyInfoPanel;
	}

	/**
	 * Enables the children of the given composite only while the given button
	 * is selected and enabled. The children start out disabled.
	 * @param enabled
	 * @param parent
	 * @param clear
	 */
	private void enableComponents(final Button enabled, final Composite parent, final boolean clear) {
		enabled.addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent e) {
	        	SWTUtil.enableChildren(parent.getChildren(),
	        			enabled.getSelection() && enabled.getEnabled(), clear);
	        }
	    });
		SWTUtil.enableChildren(parent.getChildren(), false, clear);		
	}

	/**
	 * Validates the attributes, the key info panel and the symmetric key settings.
	 */
	public boolean validateData() {
		// Checks run in order and stop at the first failure: attributes, then the key info panel,
		// then the symmetric rule.
		if (!validateAttrs()) {
			return false;
		}

		if (!keyInfoPanel.validateData()) {
			return false;
		}

		RadioGroupAttribute keyType = (RadioGroupAttribute) getAttribute("keyType");
		Button symmetricButton = keyType.getButton(GenerateSignatureFilter.KeyType.symmetric
				.toString());
		if (symmetricButton.getSelection()) {
			RadioGroupAttribute symmetricSigningKeyType = (RadioGroupAttribute) getAttribute("symmetricSigningKeyType");
			Button generatedButton = symmetricSigningKeyType
					.getButton(GenerateSignatureFilter.SymmetricKeyType.generated
							.toString());
			// A generated symmetric key needs the include check box ticked; when that option was
			// not built the rule is skipped. The result comes from MsgBox.showError.
			if (generatedButton.getSelection()) {
				ButtonAttribute includeSymmetricKeyInMessage = (ButtonAttribute) getAttribute("includeSymmetricKeyInMessage");
				if (includeSymmetricKeyInMessage != null
						&& !includeSymmetricKeyInMessage.isSelected()) {
					return MsgBox
							.showError(
									___2("SIGN_CONFIGURATION_ERROR_MUST_INCLUDE_SYMMETRIC_KEY"),
									___2("SIGN_CONFIGURATION_ERROR"));
				}
			}
		}
		return true;
	}}
