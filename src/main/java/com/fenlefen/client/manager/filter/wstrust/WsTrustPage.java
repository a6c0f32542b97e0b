/*
 * Abstract base for WS-Trust wizard pages that builds on the cache page. It adds a panel for
 * choosing authenticator contents as a bit mask, plus a method that enables or disables that panel
 * from a checkbox attribute. It also holds static lookup tables of accepted values for subclasses,
 * and each table maps a value to itself. createAuthenticatorContentsPanel must run before
 * enableAuthenticatorSettings, because the second method reads the group that the first one
 * assigns.
 */
package com.fenlefen.client.manager.filter.wstrust;

import com.fenlefen.circuit.wstrust.ConsumeWsTrustFilter;
import com.fenlefen.client.manager.attr.BitMaskAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.filter.cache.CachePage;
import com.fenlefen.client.manager.util.SWTUtil;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public abstract class WsTrustPage extends CachePage {

	public WsTrustPage(String pageName) {
		super(pageName);
	}

	/**
	 * Parallel to authenticatorContentsMask: the label at index i describes the bit at the same
	 * index, so the two arrays must keep the same length and order.
	 */
	protected String[] authenticatorContentsMaskLabels = {
			___2("AUTHENTICATOR_CONTENTS_GENERATED_RST_LABEL"),
			___2("AUTHENTICATOR_CONTENTS_GENERATED_RSTR_LABEL"),
			___2("AUTHENTICATOR_CONTENTS_GENERATED_RSTRC_LABEL"),
			___2("AUTHENTICATOR_CONTENTS_CONSUMED_RST_LABEL"),
			___2("AUTHENTICATOR_CONTENTS_CONSUMED_RSTR_LABEL"),
			___2("AUTHENTICATOR_CONTENTS_CONSUMED_RSTRC_LABEL")
	};
	
	/**
	 * Each entry is a separate bit, so several selections combine without overlap. For example,
	 * generated RST plus consumed RSTR is 1 | 16 = 17.
	 */
	protected int[] authenticatorContentsMask = {
			1, 2, 4, 8, 16, 32
	};
	
	/**
	 * Assigned by createAuthenticatorContentsPanel; stays null until that method has run.
	 */
	protected Group authenticatorContentsGroup;
	
	/**
	 * Builds a two-column group that spans two grid cells and returns it. The first column holds
	 * the generated and consumed captions; the bit-mask attribute follows them in the same group.
	 */
	public Composite createAuthenticatorContentsPanel(Composite parent, String groupLabel) {
		authenticatorContentsGroup = new Group(parent, SWT.NONE);
		authenticatorContentsGroup.setText(groupLabel);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		authenticatorContentsGroup.setLayout(layout);
		authenticatorContentsGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		Composite authenticatorLabelGroup= new Composite(authenticatorContentsGroup, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 1;
		authenticatorLabelGroup.setLayout(layout);
		authenticatorLabelGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		Label generatedLabel = new Label(authenticatorLabelGroup, SWT.NONE);
		generatedLabel.setText(___2("CONSUME_WS_TRUST_AUTHENTICATOR_CONTENTS_GENERATED_LABEL"));
		Label consumedLabel = new Label(authenticatorLabelGroup, SWT.NONE);
		consumedLabel.setText(___2("CONSUME_WS_TRUST_AUTHENTICATOR_CONTENTS_CONSUMED_LABEL"));
		
		// The attribute is named authenticatorDigestContents and registered through addAttribute,
		// so the page manages it alongside its other attributes.
		BitMaskAttribute mask = new BitMaskAttribute(authenticatorContentsGroup, "authenticatorDigestContents", authenticatorContentsMask, authenticatorContentsMaskLabels, 3);
		addAttribute(mask);
		
		return authenticatorContentsGroup;
	}
	
	/**
	 * fieldName must name a ButtonAttribute; any other attribute type makes the cast throw. The
	 * group and all of its descendants follow that button's selected state.
	 */
	protected void enableAuthenticatorSettings(String fieldName) {
		ButtonAttribute extractAuthenticator = (ButtonAttribute) getAttribute(fieldName);
		authenticatorContentsGroup.setEnabled(extractAuthenticator.isSelected());
		SWTUtil.enableChildren(authenticatorContentsGroup.getChildren(), extractAuthenticator.isSelected(), false);
	}
	
	/**
	 * Each table in this class maps a value to itself. The key and value must be kept identical
	 * when entries are added.
	 */
	protected static Hashtable<String, Object> binaryExchangeValueTypes = new Hashtable<String, Object>();
	static {
		binaryExchangeValueTypes.put("http://schemas.xmlsoap.org/ws/2005/02/trust/spnego", "http://schemas.xmlsoap.org/ws/2005/02/trust/spnego");
	}
	
	protected static Hashtable<String, Object> binarySecretTypes = new Hashtable<String, Object>();
	static {
		binarySecretTypes.put("http://schemas.xmlsoap.org/ws/2005/02/trust/Nonce", "http://schemas.xmlsoap.org/ws/2005/02/trust/Nonce");
		// Both the older and the newer WS-Trust namespace forms are listed, so either Nonce form
		// is accepted. keyTypes and computedKeyAlgorithms follow the same pattern.
		binarySecretTypes.put("http://docs.oasis-open.org/ws-sx/ws-trust/200512/Nonce", "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Nonce");
		binarySecretTypes.put("http://schemas.xmlsoap.org/ws/2005/02/trust/SymmetricKey", "http://schemas.xmlsoap.org/ws/2005/02/trust/SymmetricKey");
		binarySecretTypes.put("http://docs.oasis-open.org/ws-sx/ws-trust/200512/SymmetricKey", "http://docs.oasis-open.org/ws-sx/ws-trust/200512/SymmetricKey");
	}
	
	protected static Hashtable<String, Object> keyTypes = new Hashtable<String, Object>();
	static {
		keyTypes.put("http://schemas.xmlsoap.org/ws/2005/02/trust/SymmetricKey", "http://schemas.xmlsoap.org/ws/2005/02/trust/SymmetricKey");
		keyTypes.put("http://schemas.xmlsoap.org/ws/2005/02/trust/PublicKey", "http://schemas.xmlsoap.org/ws/2005/02/trust/PublicKey");
		keyTypes.put("http://schemas.xmlsoap.org/ws/2005/02/trust/Bearer", "http://schemas.xmlsoap.org/ws/2005/02/trust/Bearer");
		keyTypes.put("http://docs.oasis-open.org/ws-sx/ws-trust/200512/SymmetricKey", "http://docs.oasis-open.org/ws-sx/ws-trust/200512/SymmetricKey");
		keyTypes.put("http://docs.oasis-open.org/ws-sx/ws-trust/200512/PublicKey", "http://docs.oasis-open.org/ws-sx/ws-trust/200512/PublicKey");
		keyTypes.put("http://docs.oasis-open.org/ws-sx/ws-trust/200512/Bearer", "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Bearer");
	}
	
	protected static Hashtable<String, Object> computedKeyAlgorithms = new Hashtable<String, Object>();
	static {
		computedKeyAlgorithms.put("http://schemas.xmlsoap.org/ws/2005/02/trust/CK/PSHA1", "http://schemas.xmlsoap.org/ws/2005/02/trust/CK/PSHA1");
		computedKeyAlgorithms.put("http://docs.oasis-open.org/ws-sx/ws-trust/200512/CK/PSHA1", "http://docs.oasis-open.org/ws-sx/ws-trust/200512/CK/PSHA1");
	}

	protected static Hashtable<String, Object> tokenTypes = new Hashtable<String, Object>();
	static {
		tokenTypes.put("http://schemas.xmlsoap.org/ws/2005/02/sc/sct", "http://schemas.xmlsoap.org/ws/2005/02/sc/sct");
		tokenTypes.put("urn:oasis:names:tc:SAML:1.0:assertion", "urn:oasis:names:tc:SAML:1.0:assertion");
		tokenTypes.put("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1", "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1");
	}
	
	protected static Hashtable<String, Object> requestedProofTokenTypes = new Hashtable<String, Object>();
	static {
		// Built from the filter's enum toString values, so these entries stay in step with those
		// constants.
		requestedProofTokenTypes.put(ConsumeWsTrustFilter.RequestedProofTokenType.computedKey.toString(), ConsumeWsTrustFilter.RequestedProofTokenType.computedKey.toString());
		requestedProofTokenTypes.put(ConsumeWsTrustFilter.RequestedProofTokenType.encryptedKey.toString(), ConsumeWsTrustFilter.RequestedProofTokenType.encryptedKey.toString());
	}
	
	protected static Hashtable<String, Object> requestTypes = new Hashtable<String, Object>();
	static {
		// Holds three entries: Issue in both namespace forms, and Cancel in the older form only.
		requestTypes.put("http://schemas.xmlsoap.org/ws/2005/02/trust/Issue", "http://schemas.xmlsoap.org/ws/2005/02/trust/Issue");
		requestTypes.put("http://schemas.xmlsoap.org/ws/2005/02/trust/Cancel", "http://schemas.xmlsoap.org/ws/2005/02/trust/Cancel");
		requestTypes.put("http://docs.oasis-open.org/ws-sx/ws-trust/200512/Issue", "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Issue");
	}
	
	
	protected static Hashtable<String, Object> contentTypes = new Hashtable<String, Object>();
	static {
		// Two content types are listed, with text/xml alongside application/soap+xml.
		contentTypes.put("text/xml", "text/xml");
		contentTypes.put("application/soap+xml", "application/soap+xml");
	}
	
	protected static Hashtable<String, Object> wsAddressingNamespaces = new Hashtable<String, Object>();
	static {
		// Both WS-Addressing namespaces are listed, so either one can be chosen.
		wsAddressingNamespaces.put("http://www.w3.org/2005/08/addressing", "http://www.w3.org/2005/08/addressing");
		wsAddressingNamespaces.put("http://schemas.xmlsoap.org/ws/2004/08/addressing", "http://schemas.xmlsoap.org/ws/2004/08/addressing");
	}
	
	protected static Hashtable<String, Object> wsTrustNamespaces = new Hashtable<String, Object>();
	static {
		wsTrustNamespaces.put("http://schemas.xmlsoap.org/ws/2005/02/trust", "http://schemas.xmlsoap.org/ws/2005/02/trust");
		wsTrustNamespaces.put("http://docs.oasis-open.org/ws-sx/ws-trust/200512", "http://docs.oasis-open.org/ws-sx/ws-trust/200512");
	}
	
	protected static Hashtable<String, Object> wsPolicyNamespaces = new Hashtable<String, Object>();
	static {
		// Contains a single policy namespace entry.
		wsPolicyNamespaces.put("http://schemas.xmlsoap.org/ws/2004/09/policy", "http://schemas.xmlsoap.org/ws/2004/09/policy");
	}
}
