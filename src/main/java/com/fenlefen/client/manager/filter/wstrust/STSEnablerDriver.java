/*
 * Keeps the enabled state of a WS-Trust request form in step with what the user has picked.
 * Controls handed to addDriver are the selectors: each is stored in a field by attribute name and
 * gets this object as its selection listener. Objects handed to addDriven are the widgets being
 * switched on and off. On every selection, widgetSelected reads the selectors' current text and
 * recomputes all driven state from scratch, with help from the two enableDisable methods and the
 * recursive enableChildren. widgetSelected reads the fields with no null checks, so every selector
 * and driven widget it uses must be bound before the first selection event fires.
 */
package com.fenlefen.client.manager.filter.wstrust;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.Binding;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class STSEnablerDriver extends SelectionAdapter implements Binding {
	private RadioGroupAttribute requestType;
	private ComboAttribute keyType;
	private RadioGroupAttribute entropyType;
	private ComboAttribute identityType;
	private RadioGroupAttribute onBehalfOfType;
	private ComboAttribute onBehalfOfIdentityType;
	private ComboAttribute useKeyFormat;
	
	/**
	 * Every driven Group apart from the two key groups; request type decides which of these have
	 * their descendants enabled.
	 */
	private List<Group> tabGroups = new ArrayList<Group>();
	
	private NumberAttribute keySize;
	/**
	 * Kept apart from tabGroups because key type, not request type, switches these two groups.
	 */
	private Group symmetricKeyGroup;
	private Group publicKeyGroup;
	
	private ComboAttribute binarySecretType;
	private TextAttribute binarySecretMessageAttribute;
	private TextAttribute identityValue;
	private TextAttribute identityKeyInfoMessageAttribute;
	private TextAttribute onBehalfOfMessageAttribute;
	/**
	 * Filled in addDriven with the four on-behalf-of endpoint fields; enableDisableOnBehalfOf
	 * enables or disables them as one set.
	 */
	private List<ScreenAttributeBase> endpointReference = new ArrayList<ScreenAttributeBase>();
	private TextAttribute onBehalfOfIdentityValue;
	private TextAttribute onBehalfOfIdentityKeyInfoMessageAttribute;
	private TextAttribute useKeyMessageAttribute;
	
	/**
	 * Group data keys whose tab groups stay enabled for an Issue request; every other tab group is
	 * disabled. validateEnabled plays the same role for Validate.
	 */
	static List<String> issueEnabled = new ArrayList<String>();
	static List<String> validateEnabled = new ArrayList<String>();
	
	static {
		issueEnabled.add("WS_TRUST_POP_KEY_GROUP");
		issueEnabled.add("WS_TRUST_ON_BEHALF_OF_GROUP");
		issueEnabled.add("ADDRESSING_GROUP_LABEL");
		validateEnabled.add("WS_TRUST_VALIDATE_TARGET_GROUP");
	}
	
	@Override
	public void addDriver(Object o) {
		if (o == null)
			throw new IllegalArgumentException("Driver cannot be null");
		if (o instanceof ScreenAttributeBase) {
			ScreenAttributeBase attr = (ScreenAttributeBase) o;
			if (attr.getName().equals("requestType")) {
				requestType = (RadioGroupAttribute) attr;
				requestType.addSelectionListener(this);
				// The listener goes on the attribute and also on each named radio button, so
				// clicking any of them triggers a recompute.
				requestType.getButton("Issue").addSelectionListener(this);
				requestType.getButton("Validate").addSelectionListener(this);
			} else if (attr.getName().equals("keyType")) {
				keyType = (ComboAttribute) attr;
				keyType.addSelectionListener(this);
			} else if (attr.getName().equals("entropyType")) {
				entropyType = (RadioGroupAttribute) attr;
				entropyType.addSelectionListener(this);
				
				entropyType.getButton("None").addSelectionListener(this);
				entropyType.getButton("BinarySecret").addSelectionListener(this);
				entropyType.getButton("EncryptedKey").addSelectionListener(this);
			} else if (attr.getName().equals("identityType")) {
				identityType = (ComboAttribute) attr;
				identityType.addSelectionListener(this);
			} else if (attr.getName().equals("onBehalfOfContentType")) {
				onBehalfOfType = (RadioGroupAttribute) attr;
				onBehalfOfType.addSelectionListener(this);
				
				onBehalfOfType.getButton("None").addSelectionListener(this);
				onBehalfOfType.getButton("Token").addSelectionListener(this);
				onBehalfOfType.getButton("STR").addSelectionListener(this);
				onBehalfOfType.getButton("EmbeddedSTR").addSelectionListener(this);
				onBehalfOfType.getButton("EndpointReference").addSelectionListener(this);
				
			} else if (attr.getName().equals("onBehalfOfIdentityType")) {
				onBehalfOfIdentityType = (ComboAttribute) attr;
				onBehalfOfIdentityType.addSelectionListener(this);
			} else if (attr.getName().equals("useKeyFormat")) {
				useKeyFormat = (ComboAttribute) attr;
				useKeyFormat.addSelectionListener(this);
			}
		} else
			Trace.error("Tried to bind bad driver type: " + o.getClass());
	}

	@Override
	public void addDriven(Object o) {
		if (o == null) {
			Trace.error("Tried to add a null Driven object");
			return;
		}
		
		if (o instanceof Group) {
			Group g = (Group) o;
			if (g.getData().equals("WS_TRUST_SYMMETRIC_POP_KEY_GROUP"))
				symmetricKeyGroup = (Group) o;
			else if (g.getData().equals("WS_TRUST_PUBLIC_POP_KEY_GROUP"))
				publicKeyGroup = (Group) o;
			else tabGroups.add(g);
		} else if (o instanceof ScreenAttributeBase) {
			ScreenAttributeBase attr = (ScreenAttributeBase) o;
			if (attr.getName().equals("keySize")) {
				keySize = (NumberAttribute) attr;
			} else if (attr.getName().equals("binarySecretType")) {
				binarySecretType = (ComboAttribute) attr;
				binarySecretType.addSelectionListener(this);
			} else if (attr.getName().equals("identityValue")) {
				identityValue = (TextAttribute) attr;
			} else if (attr.getName().equals("identityKeyInfoMessageAttribute")) {
				identityKeyInfoMessageAttribute = (TextAttribute) attr;
			} else if (attr.getName().equals("onBehalfOfMessageAttribute")) {
				onBehalfOfMessageAttribute = (TextAttribute) attr;
			} else if (attr.getName().equals("onBehalfOfEndpointAddress")) {
				endpointReference.add(attr);
			} else if (attr.getName().equals("onBehalfOfIdentityType")) {
				endpointReference.add(attr);
			} else if (attr.getName().equals("onBehalfOfIdentityValue")) {
				// This value also goes into its own field so that enableDisableIdentityType can
				// pair it with the on-behalf-of identity combo.
				endpointReference.add(attr);
				onBehalfOfIdentityValue = (TextAttribute) attr;
			} else if (attr.getName().equals("onBehalfOfIdentityKeyInfoMessageAttribute")) {
				endpointReference.add(attr);
				onBehalfOfIdentityKeyInfoMessageAttribute = (TextAttribute) attr;
			} else if (attr.getName().equals("useKeyMessageAttribute")) {
				useKeyMessageAttribute = (TextAttribute) attr;
			} else if (attr.getName().equals("binarySecretMessageAttribute")) {
				binarySecretMessageAttribute = (TextAttribute) attr;
			}
		} else
			Trace.error("Tried to bind bad driven: " + o.getClass());

	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// The Issue branch recomputes tab groups, key groups, entropy fields, on-behalf-of fields
		// and both identity pairs. The Validate branch touches only tab groups. Any other request
		// text changes nothing.
		if (requestType.getText().equals("Issue")) {
			for (Group g : tabGroups)
				enableChildren(g.getChildren(), issueEnabled.contains(g.getData()));
			
			if (keyType.getText().equals("SymmetricKey")) {
				keySize.setEnabled(true);
				symmetricKeyGroup.setEnabled(true);
				enableChildren(symmetricKeyGroup.getChildren(), true);
				publicKeyGroup.setEnabled(false);
				// Resetting the use-key format to its first entry clears any public-key choice
				// while that group is disabled.
				useKeyFormat.select(0);
				enableChildren(publicKeyGroup.getChildren(), false);
				
				// Example: with SymmetricKey and entropy EncryptedKey, binarySecretType is
				// disabled and reset to its first entry, and the next check disables the message
				// attribute. This branch only ever disables these two fields.
				if (entropyType.getText().equals("None") || entropyType.getText().equals("EncryptedKey")) {
					binarySecretType.setEnabled(false);
					binarySecretType.select(0);
				}
				// With BinarySecret entropy, the message attribute is disabled when the secret
				// type is empty or Nonce; other secret types leave its current state unchanged.
				if (entropyType.getText().equals("BinarySecret") && (binarySecretType.getText().equals("") || binarySecretType.getText().equals("Nonce")))
					binarySecretMessageAttribute.setEnabled(false);
				if (!entropyType.getText().equals("BinarySecret"))
					binarySecretMessageAttribute.setEnabled(false);
					
				
			} else {
				if (keyType.getText().equals("PublicKey")) {
					keySize.setEnabled(true);
					symmetricKeyGroup.setEnabled(false);
					enableChildren(symmetricKeyGroup.getChildren(), false);
					publicKeyGroup.setEnabled(true);
					enableChildren(publicKeyGroup.getChildren(), true);
					// With no use-key format chosen, the use-key message attribute has nothing to
					// apply to, so it is disabled.
					if (useKeyFormat.getText().equals(""))
						useKeyMessageAttribute.setEnabled(false);
				} else if (keyType.getText().equals("Bearer")) {
					keySize.setEnabled(false);
					symmetricKeyGroup.setEnabled(false);
					enableChildren(symmetricKeyGroup.getChildren(), false);
					publicKeyGroup.setEnabled(false);
					useKeyFormat.select(0);
					enableChildren(publicKeyGroup.getChildren(), false);
				} else {
					keySize.setEnabled(false);
					symmetricKeyGroup.setEnabled(false);
					enableChildren(symmetricKeyGroup.getChildren(), false);
					publicKeyGroup.setEnabled(false);
					useKeyFormat.select(0);
					enableChildren(publicKeyGroup.getChildren(), false);
				}
			}

			enableDisableOnBehalfOf();
			enableDisableIdentityType(identityType, identityValue, identityKeyInfoMessageAttribute);
			enableDisableIdentityType(onBehalfOfIdentityType, onBehalfOfIdentityValue, onBehalfOfIdentityKeyInfoMessageAttribute);
		} else if (requestType.getText().equals("Validate")) {
			for (Group g : tabGroups)
				enableChildren(g.getChildren(), validateEnabled.contains(g.getData()));
		}
	}
	
	/**
	 * Chooses which identity field is active from the type combo. Empty disables both fields.
	 * DNSName, ServicePrincipalName and UserPrincipalName enable the value text. Any other type
	 * enables the key-info message attribute instead, so for example a type of X509 leaves the
	 * value field disabled.
	 */
	private void enableDisableIdentityType(ComboAttribute type, TextAttribute value, TextAttribute msgAttr) {
		if (type.getText().equals(""))  {
			value.setEnabled(false);
			msgAttr.setEnabled(false);
		} else if (type.getText().equals("DNSName") || type.getText().equals("ServicePrincipalName") || type.getText().equals("UserPrincipalName")) {
			value.setEnabled(true);
			msgAttr.setEnabled(false);	
		} else {
			value.setEnabled(false);
			msgAttr.setEnabled(true);
		}
	}
	
	/**
	 * Only EndpointReference enables the endpoint fields. None disables both the endpoint fields
	 * and the message attribute. Token, STR and EmbeddedSTR enable the message attribute, disable
	 * the endpoint fields and reset any endpoint combo to its first entry. Text matching none of
	 * these changes nothing.
	 */
	private void enableDisableOnBehalfOf() {
		if (onBehalfOfType.getText().equals("None")) {
			onBehalfOfMessageAttribute.setEnabled(false);
			for (ScreenAttributeBase attr : endpointReference)  {
				attr.setEnabled(false);
				if (attr instanceof ComboAttribute)
					((ComboAttribute) attr).select(0);
			}
		} else if (onBehalfOfType.getText().equals("Token")) {
			onBehalfOfMessageAttribute.setEnabled(true);
			for (ScreenAttributeBase attr : endpointReference)  {
				attr.setEnabled(false);
				if (attr instanceof ComboAttribute)
					((ComboAttribute) attr).select(0);
			}
		} else if (onBehalfOfType.getText().equals("STR")) {
			onBehalfOfMessageAttribute.setEnabled(true);
			for (ScreenAttributeBase attr : endpointReference)  {
				attr.setEnabled(false);
				if (attr instanceof ComboAttribute)
					((ComboAttribute) attr).select(0);
			}
		} else if (onBehalfOfType.getText().equals("EmbeddedSTR")) {
			onBehalfOfMessageAttribute.setEnabled(true);
			for (ScreenAttributeBase attr : endpointReference)  {
				attr.setEnabled(false);
				if (attr instanceof ComboAttribute)
					((ComboAttribute) attr).select(0);
			}
		} else if (onBehalfOfType.getText().equals("EndpointReference")) {
			onBehalfOfMessageAttribute.setEnabled(false);
			for (ScreenAttributeBase attr : endpointReference)  {
				attr.setEnabled(true);
			}
		}
	}

	@Override
	public void setContext(EntityContext ec) {
		
	}
	
	/**
	 * Sets each control, then recurses into composites so that nested widgets follow as well. A
	 * null array is a no-op.
	 */
	private void enableChildren(Control[] kids, boolean enabled) {
		if (kids == null)
			return;
		for (int i=0; i<kids.length; i++) {
			Control child = kids[i];
			child.setEnabled(enabled);
			if (child instanceof Composite) {
				enableChildren(((Composite) child).getChildren(), enabled);
			}
		}
	}
}
