/*
 * Builds and checks the SWT form for choosing how signing key information is written: not at all,
 * as embedded public key details, as an attachment, or as a security token reference. The
 * constructor builds every control once through createUI and registers each as a named attribute
 * on the GlobalPanel; every later method finds controls again by those names. Selection listeners
 * chain together: each location radio button enables its own sub-panel and then re-fires the
 * value-type combo listener, which recomputes which token-reference options apply. validateData
 * checks only the fields of the chosen location, and getAddCommand copies the attribute values
 * into an entity for an AddEntityCommand.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.BitMaskAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.dlg.GlobalPanel;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.Value;
import com.fenlefen.security.finder.ValueTypes;
import com.fenlefen.security.sig.KeyInfoFormat;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class KeyInfoPanel extends GlobalPanel
{
	/**
	 * Maps the label for each token reference type to its URI; it is static, so all panels share
	 * one table, and createUI passes it to the value-type combo.
	 */
	private static Hashtable tokenReferenceTypes = new Hashtable();
	 
	static 
	{
		tokenReferenceTypes.put("X509v3", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3");
		tokenReferenceTypes.put("X509PKIPathv1", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509PKIPathv1");
		tokenReferenceTypes.put("PKCS7", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#PKCS7");
		tokenReferenceTypes.put("ThumbprintSHA1", "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#ThumbprintSHA1");
		tokenReferenceTypes.put("Issuer Dname and Serial Number (X509Data)", "http://www.w3.org/2000/09/xmldsig#X509Data");
		tokenReferenceTypes.put("X509SubjectKeyIdentifier", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier");
		tokenReferenceTypes.put("Kerberosv5APREQSHA1", "http://docs.oasis-open.org/wss/oasis-wss-kerberos-token-profile-1.1#Kerberosv5APREQSHA1");
		tokenReferenceTypes.put("GSS_Kerberosv5_AP_REQ", "http://docs.oasis-open.org/wss/oasis-wss-kerberos-token-profile-1.1#GSS_Kerberosv5_AP_REQ");
		tokenReferenceTypes.put("SecurityContextToken (sct)", "http://schemas.xmlsoap.org/ws/2005/02/sc/sct");
		tokenReferenceTypes.put("EncryptedKeySHA1", "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#EncryptedKeySHA1");
		tokenReferenceTypes.put("SAMLAssertionID", "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.0#SAMLAssertionID");
		tokenReferenceTypes.put("SAMLID", "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLID");
		tokenReferenceTypes.put("EncryptedKey", "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#EncryptedKey");
		tokenReferenceTypes.put("X509v1", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v1");
		tokenReferenceTypes.put("KeyIdentifier with x509v3", "KeyIdentifier:http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3");
	}

	 
	/**
	 * Paired by index with publicKeyInfoMask, so the certificate option is bit 1, expanded public
	 * key 8, distinguished name 2 and key name 4; reordering one array without the other mislabels
	 * the bits.
	 */
	String[] publicKeyInfoMaskLabels = { 
		getString("KEY_INFO_INCLUDE_CERT_LABEL"), getString("KEY_INFO_INCLUDE_EXPANDED_PUBLIC_KEY_LABEL"), getString("KEY_INFO_INCLUDE_DNAME_LABEL"), getString("KEY_INFO_INCLUDE_KEYNAME_LABEL")
	};
	int[] publicKeyInfoMask = new int[]{ 1 , 8, 2, 4 }; 

	/**
	 * Set by publicKeyPanel to the key-name checkbox and then handed to keyNamePanel as the button
	 * that enables it, so publicKeyPanel must run first.
	 */
	Button keyName;

	public KeyInfoPanel(Composite parent, int style, Manager mgr)
	{
		super(parent, style, mgr);
		// All named attributes exist only after this call, so getAttribute lookups in the other
		// methods depend on it.
		createUI();
	}

	public String getType()
	{
		return "KeyInfoFormat";
	}

	/**
	 * Returns null when there are no field values, so callers must handle having no command.
	 */
	public Command getAddCommand(KeyHolder parent)
	{
		Entity entity = getEntity();	
		
		ESPK key = entity.getPK();
		// An entity that already has a real key (neither null nor ES_NULL_PK) is replaced by
		// cloneEntityFields before the fields are set, and the command adds that copy under the
		// given parent.
		if (key != null && key != EntityStore.ES_NULL_PK)
			entity = entity.cloneEntityFields();
	
		Vector values = getFieldValues();
		if ((values == null) || (values.size() <= 0)) return null;
		for (int i = 0; i < values.size(); i++)
		{
			Field field = (Field) values.get(i);
			entity.setField(field);
		}

		return new AddEntityCommand(parent, entity);
	}

	public boolean validateData()
	{
		// Base checks run first; the checks below look only at the fields that belong to the
		// chosen certificate location, and location "1" (do not include) needs nothing more.
		if (!super.validateData())
			return false;

		RadioGroupAttribute certLocation = (RadioGroupAttribute)getAttribute("certLocation");
		Value value = certLocation.getCurrentValue();
		if (value.getData().equals("2"))
		{
			BitMaskAttribute publicKeyMask = (BitMaskAttribute)getAttribute("publicKeyInfoMask");
			int intVal = publicKeyMask.getIntValue();
			// Embedding public key info with no box ticked gives a mask of 0, which is rejected.
			if (intVal == 0)
			{
				// The result of showError is returned as the validation result; the same pattern
				// is used for each failed check below.
				return MsgBox.showError(getString("KEY_INFO_ENTER_PUBLIC_KEY") , getString("KEY_INFO_ERROR_TITLE"));
			}
			
			// Bit 4 is the key-name option: for example certificate plus key name gives 1 | 4 = 5,
			// and 5 & 4 == 4, so a key name value and a key name type are then required.
			if ( ((publicKeyMask.getIntValue() & 4) == 4 ) )
			{
				TextAttribute keyNameValue = (TextAttribute)getAttribute("keyNameValue");
				String keyValue = keyNameValue.getText();
				if ( ( keyValue == null ) || (keyValue.length() <= 0 ))
				{
					return MsgBox.showError(getString("KEY_INFO_ENTER_KEYNAME_VALUE") , getString("KEY_INFO_ERROR_TITLE"));
				}
				RadioGroupAttribute keyNameType = (RadioGroupAttribute)getAttribute("keyNameType");
				if ( keyNameType.anyButtonChecked() == false )
				{
					return MsgBox.showError(getString("KEY_INFO_ENTER_KEYNAME_VALUE_TYPE") , getString("KEY_INFO_ERROR_TITLE"));
				}
			}
		}
		else if (value.getData().equals("3") )
		{
			TextAttribute attachmentId = (TextAttribute)getAttribute("certAttachmentId");
			String attachName = attachmentId.getText();
			if ( ( attachName == null ) || (attachName.length() <= 0 ) )
			{
				return MsgBox.showError(getString("KEY_INFO_ENTER_ATTACHMENT_NAME") , getString("KEY_INFO_ERROR_TITLE"));
			}
		}
		else if ( value.getData().equals("4"))
		{
			// The token reference location needs both a value type from the combo and a
			// refer-or-embed choice in strType.
			ComboAttribute valueType = (ComboAttribute)getAttribute("valueType");
			String selectedValue = valueType.getText();

			if ( (selectedValue == null ) || (selectedValue.length() <=0 ) )
			{
				return MsgBox.showError(getString("KEY_INFO_ENTER_TOKEN_REFERENCE_TYPE") , getString("KEY_INFO_ERROR_TITLE"));
			}
			RadioGroupAttribute strType= (RadioGroupAttribute)getAttribute("strType");
			if ( strType.anyButtonChecked() == false )
			{
				return MsgBox.showError(getString("KEY_INFO_SELECT_TOKEN_REFERENCE_TYPE"), getString("KEY_INFO_ERROR_TITLE"));
			}
		}

		return true;
	}

	/**
	 * Lets outside code react to value-type changes as well; the combo exists once the constructor
	 * has run createUI.
	 */
	public void setValueTypeListener(SelectionListener listener)
	{
		ComboAttribute valueType = (ComboAttribute)getAttribute("valueType");	
		valueType.addSelectionListener(listener);
	}

   /**
    * Only the token reference location can waive the signing key, and then only when ValueTypes
    * says the chosen value type needs no public/private key pair; every other location returns
    * true.
    */
   public boolean requireSigningKey()
   {
      RadioGroupAttribute certLocation = (RadioGroupAttribute)getAttribute("certLocation");
      Value value = certLocation.getCurrentValue();
      if (value.getData().equals("4"))
      {
         ComboAttribute valueType= (ComboAttribute)getAttribute("valueType");
         String selectedValue = valueType.getText();
         return ValueTypes.requirePublicPrivateKeys(selectedValue);
      }

      return true;
   }

	private void createUI() 
	{
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		setLayout(layout);

		Group container = new Group(this, SWT.NONE);
		container.setText(getString("KEY_INFO_BORDER_LABEL"));
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		container.setLayoutData(gridData);

		layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);

		// Sub-panels and extra controls are created inside this radio group's own composite so
		// that they sit between its buttons in the same grid.
		RadioGroupAttribute certLocation = new RadioGroupAttribute("certLocation", container, 2, 2);
		certLocation.setFireSelectionEvent(true);
		certLocation.setDisplayName(getString("CERT_LOCATION_DISPLAY_NAME"));
		addRequiredAttribute(certLocation);
		Composite btnComposite = (Composite)certLocation.getControl();
	
		// Construct a button which says don't include key info 	
		Button doNotIncludeKeyInfoButton = certLocation.addButton(getString("CERT_LOCATION_DO_NOT_INCLUDE"), "1", 1); 
		doNotIncludeKeyInfoButton.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		// Construct a button to show the panel for public key info	
		Button publicKey = certLocation.addButton(getString("CERT_LOCATION_EMBED_PUBLIC_KEY"), "2", 1); 
		publicKey.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		//init and enable a panel for public key info.
		publicKeyPanel(publicKey, btnComposite);

		// Construct a panel with the components to set keyname value and keyname type value 
		keyNamePanel(keyName, btnComposite);

		// Construct a button to show the panel for cert attachment 
		Button attach = certLocation.addButton(getString("CERT_LOCATION_ATTACHMENT"), "3", 1); 
		// The attachment button and its text field each span one column, so they share a row.
		attach.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		final TextAttribute attachmentId = new TextAttribute("certAttachmentId", btnComposite);
		attachmentId.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(attachmentId);

		// construct a button to show the panel for security token reference
		Button tokenRef = certLocation.addButton(getString("CERT_LOCATION_SECURITY_TOKEN_REF"), "4", 1); 
		final ComboAttribute valueType = new ComboAttribute("valueType", btnComposite);
		valueType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		valueType.setItems(tokenReferenceTypes);
		addAttribute(valueType);

		//The attachment button
		attach.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// The listener runs after selection changes, so the text field is enabled only
				// while this button is chosen; re-firing the combo listener updates the
				// token-reference options as well.
				attachmentId.setEnabled(attach.getSelection());
				valueType.fireSelectionEvent(valueType.getControl());
			}
		});
		//The token reference button
		tokenRef.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// Enables the value-type combo only while the token reference option is selected,
				// then re-runs the combo listener so the options that depend on it follow.
				valueType.setEnabled(tokenRef.getSelection());
				valueType.fireSelectionEvent(valueType.getControl());
			}
		});
		// Empty label fills the cell before the token reference panel in the shared grid.
		new Label(btnComposite, SWT.NONE);
		// the panel for security token reference
		tokenReferencePanel(tokenRef, btnComposite);

		valueType.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Looks the controls up by name rather than capturing locals, so the listener
				// always reads their current state.
				RadioGroupAttribute certLocation = (RadioGroupAttribute)getAttribute("certLocation");Button tokenRef = certLocation.getButton("4");
				RadioGroupAttribute sctType = (RadioGroupAttribute)getAttribute("sctType");
				RadioGroupAttribute strType = (RadioGroupAttribute)getAttribute("strType");
				Button embedStr = strType.getButtonByName(getString("KEY_INFO_TOKEN_REFERENCE_EMBED_LABEL"));
				ComboAttribute valueType = (ComboAttribute)getAttribute("valueType");
				String value = valueType.getText();
				// The SCT type is only enabled and required when the combo text equals the
				// security context token URI and the token reference option is selected.
				boolean useSCT = value.equals("http://schemas.xmlsoap.org/ws/2005/02/sc/sct");
				sctType.setEnabled((useSCT) && (tokenRef.getSelection()));
				sctType.setRequired((useSCT) && (tokenRef.getSelection()));
				// Embedding the reference is allowed only for value types ValueTypes treats as
				// binary security token types.
				embedStr.setEnabled((ValueTypes.isBSTValueType(value)) && (tokenRef.getSelection()));
				boolean isCertRefValueType = ValueTypes.isCertRefValueType(value);
				ButtonAttribute includeCertificateInBST = (ButtonAttribute)getAttribute("includeCertificateInBST");
				includeCertificateInBST.setEnabled(isCertRefValueType);
				// When the value type is not a certificate reference, the checkbox is also
				// cleared, so a disabled box can never stay ticked.
				if (!isCertRefValueType)
					includeCertificateInBST.setSelected(false);
			}
		});
		// Fired once all listeners are registered, to set the starting enabled state of the
		// dependent controls.
		valueType.fireSelectionEvent(valueType.getControl());
	}

	public void publicKeyPanel(Button enabled, Composite parent)
	{
		final Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 30;
		container.setLayout(layout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = 2;
		container.setLayoutData(gridData);
		// The mask attribute stores the OR of the bits of the ticked boxes.
		BitMaskAttribute mask = new BitMaskAttribute(container, "publicKeyInfoMask", publicKeyInfoMask, 
										publicKeyInfoMaskLabels, 3);
		addAttribute(mask);	
	
		keyName = mask.getCheckBoxForName(getString("KEY_INFO_INCLUDE_KEYNAME_LABEL"));
		// The public key options are enabled only while the embed-public-key radio button is
		// selected.
		enableComponents(enabled, container);
	}

	public void tokenReferencePanel(Button enabled, Composite parent)
	{
		final Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		container.setLayout(layout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		container.setLayoutData(gridData);
		// strType holds "1" to refer to the token and "2" to embed it; the embed button is the one
		// the combo listener finds by label.
		RadioGroupAttribute strType = new RadioGroupAttribute("strType", container, 2, 1);
		strType.setFireSelectionEvent(true);
		strType.addButton(getString("KEY_INFO_TOKEN_REFERENCE_REFER_LABEL"), "1", 1);
		strType.addButton(getString("KEY_INFO_TOKEN_REFERENCE_EMBED_LABEL"), "2", 1);
		addAttribute(strType );
		// At this point the container holds only strType, so the initial disable covers just it;
		// the controls added below follow the button's listener, which reads the children when it
		// fires, and the combo listener.
		enableComponents(enabled, container);

		RadioGroupAttribute sctType = new RadioGroupAttribute("sctType", container, 2, 1);
		sctType.setDisplayName(getString("KEY_INFO_SCT_TYPE_DISPLAY_NAME"));
		sctType.setFireSelectionEvent(true);
		// The SCT values are the names of the KeyInfoFormat.SctType constants.
		sctType.addButton(getString("KEY_INFO_SCT_ATTACHED_LABEL"), KeyInfoFormat.SctType.attached.toString(), 1);
		sctType.addButton(getString("KEY_INFO_SCT_UNATTACHED_LABEL"), KeyInfoFormat.SctType.unattached.toString(), 1);
		addAttribute(sctType);

		ButtonAttribute includeTokenType = new ButtonAttribute("includeTokenType", container, SWT.CHECK);
		includeTokenType.setText(getString("KEY_INFO_INCLUDE_TOKEN_TYPE_LABEL"));
		// Checked stores "1" and unchecked stores "0"; the same holds for the certificate-in-BST
		// checkbox.
		includeTokenType.setOnOff("1", "0");
		includeTokenType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(includeTokenType);

		ButtonAttribute includeCertificateInBST = new ButtonAttribute("includeCertificateInBST", container, SWT.CHECK);
		includeCertificateInBST.setText(getString("KEY_INFO_INCLUDE_CERT_IN_BST_LABEL"));
		includeCertificateInBST.setOnOff("1", "0");
		includeCertificateInBST.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(includeCertificateInBST);
	}

	/**
	 * Driven by the key-name checkbox rather than a radio button, so these fields enable only
	 * while that box is ticked.
	 */
	public void keyNamePanel(Button enabled, Composite parent)
	{
		final Composite container =  new Composite(parent, SWT.NONE); 
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 30;
		container.setLayout(layout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = 2;
		container.setLayoutData(gridData);
		Label label = new Label(container, SWT.NONE);
		label.setText(getString("KEY_INFO_KEY_NAME_LABEL"));
		TextAttribute keyNameValue = new TextAttribute("keyNameValue", container);
		keyNameValue.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(keyNameValue);

		// Empty label keeps the key name type radio group in the second column, under the text
		// field.
		label = new Label(container, SWT.NONE);

		RadioGroupAttribute keyNameType = new RadioGroupAttribute("keyNameType", container, 2, 1);
		keyNameType.setFireSelectionEvent(true);
		// Key name type "1" is plain text and "2" is a distinguished name; validateData needs one
		// of them when the key-name bit is set.
		keyNameType.addButton(getString("KEY_INFO_KEY_NAME_TYPE_TEXT_LABEL"), "1", 1); 
		keyNameType.addButton(getString("KEY_INFO_KEY_NAME_TYPE_DNAME_LABEL"), "2", 1); 
		addAttribute(keyNameType );
		enableComponents(enabled, container);
	}

	private void enableComponents(Button enabled, final Composite parent)
	{
		// Enables or disables every child of the panel to match the button whenever it is clicked
		// or a selection event is fired on it.
		enabled.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				SWTUtil.enableChildren(parent.getChildren(), enabled.getSelection() );
				ComboAttribute valueType= (ComboAttribute)getAttribute("valueType");
				// The combo listener is re-run only when the combo is enabled, so options
				// depending on the token reference type refresh without running while that option
				// is off.
				if (valueType.getEnabled())
					valueType.fireSelectionEvent(valueType.getControl());
			}
		});
		// Panels start disabled until their button is selected or an event is fired for it.
		SWTUtil.enableChildren(parent.getChildren(), false);
	}
	
	/**
	 * When the signature goes in the header, the attachment and token reference options are
	 * unselected and disabled; firing their events runs their listeners so their dependent
	 * controls follow.
	 */
	public void sigInHeaderSelected()
	{
		RadioGroupAttribute certLocation = (RadioGroupAttribute)getAttribute("certLocation");
		Button attach = certLocation.getButtonByName(getString("CERT_LOCATION_ATTACHMENT"));
		Button tokenRef = certLocation.getButtonByName(getString("CERT_LOCATION_SECURITY_TOKEN_REF"));
		attach.setSelection(false);
		attach.setEnabled(false);
		Util.fireSelectionEvent(attach);
		tokenRef.setSelection(false);
		tokenRef.setEnabled(false);
		Util.fireSelectionEvent(tokenRef);
		// With no location chosen, this defaults to embedding the public key with the certificate
		// included and the key name off, firing each change so the panels update.
		if (certLocation.hasValue() == false)
		{
			Button publicKey = certLocation.getButtonByName(getString("CERT_LOCATION_EMBED_PUBLIC_KEY"));
			publicKey.setSelection(true);
			Util.fireSelectionEvent(publicKey);
   
			BitMaskAttribute mask = (BitMaskAttribute)getAttribute("publicKeyInfoMask");
			Button includeCert = mask.getCheckBoxForName(getString("KEY_INFO_INCLUDE_CERT_LABEL"));
			includeCert.setSelection(true);
			Util.fireSelectionEvent(includeCert);
			Button keyName = mask.getCheckBoxForName(getString("KEY_INFO_INCLUDE_KEYNAME_LABEL"));
			keyName.setSelection(false);
			Util.fireSelectionEvent(keyName);
   	}
	}

	/**
	 * Only re-enables the two options; it leaves their selection and the panels under them
	 * unchanged.
	 */
	public void sigInWsseSelected()
	{
		RadioGroupAttribute certLocation = (RadioGroupAttribute)getAttribute("certLocation");
		Button attach = certLocation.getButtonByName(getString("CERT_LOCATION_ATTACHMENT"));
		Button tokenRef = certLocation.getButtonByName(getString("CERT_LOCATION_SECURITY_TOKEN_REF"));
		attach.setEnabled(true);
		tokenRef.setEnabled(true);
	}

	/**
	 * Fires the key-name checkbox event so its panel's enabled state matches the current tick.
	 */
	public void setKeyNamePanel()
	{
		BitMaskAttribute mask = (BitMaskAttribute)getAttribute("publicKeyInfoMask");
		Button keyName = mask.getCheckBoxForName(getString("KEY_INFO_INCLUDE_KEYNAME_LABEL"));
		Util.fireSelectionEvent(keyName);
	}
	
	/**
	 * Ticks the include-certificate box, then fires every location button and the key-name
	 * checkbox so each panel's enabled state is brought back in line with the current selections.
	 */
	public void fire(boolean enabled)
	{
		RadioGroupAttribute certLocation = (RadioGroupAttribute)getAttribute("certLocation");
		Button doNotIncludeKeyInfoButton = certLocation.getButtonByName(getString("CERT_LOCATION_DO_NOT_INCLUDE"));
		Button publicKey = certLocation.getButton("2");
		Button attach = certLocation.getButton("3");
		Button tokenRef = certLocation.getButton("4");
		BitMaskAttribute mask = (BitMaskAttribute)getAttribute("publicKeyInfoMask");
		Button includeCert = mask.getCheckBoxForName(getString("KEY_INFO_INCLUDE_CERT_LABEL"));
		includeCert.setSelection(true);
		Util.fireSelectionEvent(includeCert);
		Button keyName = mask.getCheckBoxForName(getString("KEY_INFO_INCLUDE_KEYNAME_LABEL"));
		Util.fireSelectionEvent(doNotIncludeKeyInfoButton);
		Util.fireSelectionEvent(publicKey);
		Util.fireSelectionEvent(attach);
		Util.fireSelectionEvent(tokenRef);
		Util.fireSelectionEvent(keyName);
	}
}
