/*
 * Generates the message-level WS-Security filters for an operation from a security binding
 * assertion, creating or reusing entities through GenerationContext and wiring them into operation
 * circuit chains. processAssertion stores the algorithm suite name on the context, then builds the
 * inbound side (decryption in the before-operation hooks; timestamp marking and signature
 * verification in the after-operation hooks), then the outbound side. On the outbound side it
 * picks the signing and encryption tokens and captures token and binding settings in
 * SignPartsConfig and EncryptPartsConfig. It then calls the signing and encryption builders in the
 * order the binding's protection order sets. Each builder calls getOrCreateEntity and sets fields
 * only when the returned entity has no primary key yet, so an entity that already exists keeps its
 * stored settings. User configuration points for signing, SAML insertion and recipient certificate
 * lookup are appended to the caller's ucpl list.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.circuit.sig.GenerateSignatureFilter;
import com.fenlefen.circuit.sig.IntegrityVerifySignatureFilter;
import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.circuit.xml.LocateNodeProcessor;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.orasp.OraspAssertion;
import com.fenlefen.policy.security.ProtectionOrder;
import com.fenlefen.policy.security.SecurityBinding;
import com.fenlefen.policy.security.SecurityHeaderLayout;
import com.fenlefen.policy.security.TransportBinding;
import com.fenlefen.policy.security.Wss10;
import com.fenlefen.policy.security.Wss11;
import com.fenlefen.policy.security.token.SamlToken;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.fenlefen.policy.security.token.X509Token;
import com.fenlefen.security.AlgorithmSuite;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler that is responsible for building the Message Parts portion of the Message Level Protection.
 */
public class MessageLevelProtectionHandler extends SecurityBindingHandler {
	/**
	 * Both signMessageParts and createSignWithSAMLTokenFilter look up a GenerateSignatureFilter by
	 * this name, so whichever runs first on a chain sets the fields of the shared entity and the
	 * other skips its field block.
	 */
	public static final String SIGNED_PARTS_OUTBOUND_NAME = "Signed Parts Outbound Filter";
	public static final String ENC_PARTS_OUTBOUND_NAME = "Encrypted Parts Outbound Filter";
	public static final String ENC_PARTS_INBOUND_NAME = "Encrypted Parts Inbound Filter";

	public static final String ENC_FILTER_NAME = "XML-Encryption";
	public static final String DEC_FILTER_NAME = "XML-Decryption";

	/**
	 * Used both as the entity name of the SAML insert filter and as the name of its user
	 * configuration point.
	 */
	public static final String SAML_HOK_NAME = "Insert SAML HOK Authentication Assertion";
	public static final String CONF_INSERT_SAML = "Configure Insert SAML Authentication Token Filter";

	public static final String CONF_SIGN_MSG = "Configure Sign Message Filter";
	public static final String SIGN_MSG_PARTS = "Sign Message Parts";
	public static final String VERIFY_SIGNED_PARTS = "Verify Signed Parts";
	/**
	 * These three names label the mark filters that touchSignatureList creates or extends with
	 * element specifiers for the ${nodeList.Signed} list.
	 */
	public static final String MARK_TS_FOR_VERIFY = "Mark Timestamp for Verification";
	public static final String MARK_TS_SC_FOR_VERIFY = "Mark Timestamp and SignatureConfirmation for Verification";
	public static final String MARK_BST_FOR_VERIFY = "Mark BST for Verification";

	/**
	 * Used as the entity name of the FindCertificateFilter and as the name of the configuration
	 * point that exposes it.
	 */
	public static final String FIND_RCPT_CERT = "Find Recipient Certificate for Encryption";
	public static final String CONF_FIND_CERT = "Configure Find Certificate Filter";

	/**
	 * Entry point for one binding assertion; ucpl is the caller's list and only grows here, and pr
	 * is passed on to every getCircuitChain call.
	 */
	public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role pr) throws EntityStoreException, ConfigurationException {
		super.processAssertion(assertion, parent, gc, serverSide, ucpl, pr);


		// The cast throws ClassCastException for any other assertion type; a null assertion casts
		// to null and is caught by the check below.
		SecurityBinding sb = (SecurityBinding) assertion;
		if(sb == null) {
			Trace.debug("No SecurityBinding for Message Level Protection");
			return;
		}

		// Must run before both create calls, because every builder reads the suite back with
		// gc.getAlgorithmSuiteName(); the binding's algorithm suite must be non-null here.
		gc.setAlgoritmSuiteName(sb.getAlgorithmSuite().getAlgSuite().name());

		//Start with the decryption/verification
		createRecipientFilters(gc, serverSide, pr);
		createInitiatorFilters(gc, serverSide, ucpl, pr);
	}
	
	/**
	 * Decryption filters go into the before-operation hooks and verification filters into the
	 * after-operation hooks of one chain; when decryption is needed, the chain fetched for it with
	 * "before" is reused for verification.
	 */
	private void createRecipientFilters(GenerationContext gc, boolean serverSide, PolicyGenerator.Role role)throws EntityStoreException {
		OperationCircuitChain occ = null;
		// The token is picked by side; null means the policy asks for no decryption, and no
		// inbound chain is fetched yet.
		TokenAssertion encTa = getDecryptionToken(gc.getSecurityBinding(), serverSide);
		if(encTa != null) {
			occ = getCircuitChain(gc, serverSide, false, "before", role);
			if(occ != null) {
				createDecryptionFilters(occ, gc, gc.getAlgorithmSuiteName());
			} else {
				Trace.debug("Could not get CircuitChain for Encryption " +
						" Message Level Protection Filters.");
			}
		} else {
			Trace.debug("No Decryption Filters are required by the Policy. ");
		}

		// With no verification token the method stops here, so no mark filters, token protection
		// marking or verification filter are created even if decryption filters were.
		TokenAssertion sigTa = getVerificationToken(gc.getSecurityBinding(), serverSide);
		if(sigTa == null) {
			Trace.debug("No Signature Verification filters could be created because no Signature Token was found.");
			return;
		}

		// A chain is fetched with "after" only when no decryption token led to fetching one above.
		if(occ == null) {
			occ = getCircuitChain(gc, serverSide, false, "after", role);
		}


		Wss10 wss = gc.getWss();
		// With Wss11 signature confirmation on, a client checking a recipient signature token
		// marks Timestamp plus the first two SignatureConfirmation elements, a server checking an
		// initiator token marks only Timestamp, and any other pairing adds no mark filter.
		if(wss != null && wss instanceof Wss11 && ((Wss11) wss).isSignatureConfirmation()) {
			String[] specifiers = null;
			String filterName = null;
			boolean verifySig = false;
			if(!serverSide && sigTa.isRecipientSignatureToken()) {
				specifiers = new String[]{
					"/[ElementSpecifiers]name=Element Specifiers/" +
					"[ElementSpecifier]name=Timestamp,namespace=http://docs.oasis-open.org/wss/2004/01/" +
					"oasis-200401-wss-wssecurity-utility-1.0.xsd", 
					
					"/[ElementSpecifiers]name=Element Specifiers/" +
					"[ElementSpecifier]name=SignatureConfirmation,namespace=http://docs.oasis-open.org/" +
					"wss/oasis-wss-wssecurity-secext-1.1.xsd,index=1",
					
					"/[ElementSpecifiers]name=Element Specifiers/" +
					"[ElementSpecifier]name=SignatureConfirmation,namespace=http://docs.oasis-open.org/" +
					"wss/oasis-wss-wssecurity-secext-1.1.xsd,index=2"};
				filterName = MARK_TS_SC_FOR_VERIFY;
				verifySig = true;
			}else if(serverSide && sigTa.isInitiatorSignatureToken()) {
				specifiers = new String[]{
					"/[ElementSpecifiers]name=Element Specifiers/" +
					"[ElementSpecifier]name=Timestamp,namespace=http://docs.oasis-open.org/wss/2004/01/" +
					"oasis-200401-wss-wssecurity-utility-1.0.xsd"
				};
				filterName = MARK_TS_FOR_VERIFY;
				verifySig = true;
			}
			if(verifySig){
				// Append mode adds these specifiers to the list under the named mark filter
				// instead of replacing it.
				gc.touchSignatureList(occ.afterOperationHooksPK, filterName, specifiers, LocateNodeProcessor.NodeListInsertionType.append);
			}
		} else if(sigTa.isInitiatorSignatureToken()) {
			String[] specifiers = {
					"/[ElementSpecifiers]name=Element Specifiers/" +
					"[ElementSpecifier]name=Timestamp,namespace=http://docs.oasis-open.org/wss/2004/01/" +
					"oasis-200401-wss-wssecurity-utility-1.0.xsd"
			};
			gc.touchSignatureList(occ.afterOperationHooksPK, MARK_TS_FOR_VERIFY, specifiers, LocateNodeProcessor.NodeListInsertionType.append);
		}

		//Validate that a signature token exists before we create this filter
		if(validateSignature(serverSide, sigTa, gc)) {
			if(gc.getSecurityBinding().isTokenProtection()) {
				String[] specifiers = {
						"/[ElementSpecifiers]name=Element Specifiers/" +
						"[ElementSpecifier]name=BinarySecurityToken,namespace=" +
						"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd,index=1" 	
				};
				gc.touchSignatureList(occ.afterOperationHooksPK, MARK_BST_FOR_VERIFY, specifiers, LocateNodeProcessor.NodeListInsertionType.append);

			}
			// Same test as in the Wss11 branch above and as requiresSignatureConfirmation: false
			// when wss is null or not Wss11.
			boolean isSignatureConfirmed = wss != null && wss instanceof Wss11 && ((Wss11) wss).isSignatureConfirmation();
			createSigVerificationFilter(occ, gc, isSignatureConfirmed, gc.getAlgorithmSuiteName());
		}
	}


	/**
	 * Reuses an existing "Verify Signed Parts" entity unchanged when one is found; the wireIn call
	 * at the end runs for both new and existing entities.
	 */
	public void createSigVerificationFilter(OperationCircuitChain occ, GenerationContext gc, boolean isSignatureConfirmed, String algSuite) throws EntityStoreException {
		Entity e = gc.getOrCreateEntity(occ.afterOperationHooksPK, "IntegrityVerifySignatureFilter", VERIFY_SIGNED_PARTS);
		if(e.getPK() == null) {
			e.setStringField("extractNodeListAttributeName", "${nodeList.Signed}");
			// Verifies the node list gathered under ${nodeList.Signed} by the Mark filters.
			// failIfNoSignatures "1" rejects a message with no signature at this filter.
			e.setStringField("extractNodesFromMessageAttribute", "1");
			// A confirmed signature sets the responder type whether this chain is on the client or
			// the server side; otherwise the type is "none".
			if(isSignatureConfirmed) {
				e.setStringField("signatureConfirmationType", IntegrityVerifySignatureFilter.SignatureConfirmationType.responder.toString());
			} else {
				e.setStringField("signatureConfirmationType", "none");
			}
			e.setStringField("actor", "##current##");
			e.setIntegerField("sigPosition", 1);
			e.setStringField("algorithmSuite", algSuite);
			e.setStringField("failIfNoSignatures", "1");
		}
		gc.wireIn(occ.afterOperationHooksPK, e);
	}

	/**
	 * Adds the decryption properties filter and then the XMLDecryptionFilter to the
	 * before-operation hooks, calling wireIn in that order.
	 */
	public void createDecryptionFilters(OperationCircuitChain occ, GenerationContext gc, String algSuite) throws EntityStoreException {

		Entity e = gc.getOrCreateEntity(occ.beforeOperationHooksPK, "SetDecryptionPropertiesFilter", ENC_PARTS_INBOUND_NAME);
		// Only a new entity gets decryptAll on, failIfNoEncryptedData off and the algorithm suite
		// name; an existing one keeps its stored values.
		if(e.getPK() == null) {
			e.setStringField("decryptAll", "1");
			e.setStringField("failIfNoEncryptedData", "0");
			e.setStringField("algorithmSuite", algSuite);
		}
		gc.wireIn(occ.beforeOperationHooksPK, e);

		// The decryption filter gets no fields here, so it keeps the defaults it has when created.
		e = gc.getOrCreateEntity(occ.beforeOperationHooksPK, "XMLDecryptionFilter", DEC_FILTER_NAME);
		gc.wireIn(occ.beforeOperationHooksPK, e);
	}

	/**
	 * Builds the outbound signing and encryption filters; it returns early on a transport binding
	 * with a timestamp, on an unsupported token, or when there is nothing to sign or encrypt.
	 */
	private void createInitiatorFilters(GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role pr) throws EntityStoreException {

		// A transport binding without a timestamp does not return here and goes on through the
		// token path below.
		if(gc.getSecurityBinding() instanceof TransportBinding && gc.getSecurityBinding().isIncludeTimestamp()) {
			//With a transport binding no outbound Signature is created, only a timestamp on the outbound circuit.
			OperationCircuitChain occ = getCircuitChain(gc, serverSide, true, "before", pr);
			createTimestampFilter(gc, occ, ucpl, gc.getSecurityBinding().isIncludeTimestamp(), false, true, serverSide, gc.getSecurityBinding().getLayout());
			return;
		}

		OperationCircuitChain occ;
		// Tokens are chosen by side, so the same binding yields different tokens for client and
		// server chains.
		TokenAssertion signTa = getSigningToken(gc.getSecurityBinding(), serverSide);
		TokenAssertion encTa = getEncryptionToken(gc.getSecurityBinding(), serverSide);

		//Discover if the user specified anything we do not support and report the error.
		if(signTa != null && !(signTa instanceof X509Token) &&  !(signTa instanceof SamlToken)) {
			Trace.error("The following token is not supported as a signing token: " +
					signTa.getName());
			Trace.error("Failed to generate Signature filters successfully.");
			return;
		}
		if(encTa != null && !(encTa instanceof X509Token) && !(encTa instanceof SamlToken)) {
			Trace.error("The following token is not supported for use an encyption token: " +
					encTa.getName());
			Trace.error("Failed to generate Encryption filters successfully.");
			return;
		}


		// With no signing token, the encryption-only path still runs. In that case spc is null
		// and the order checks rely on signMessageWithSaml and signMessage returning false for
		// the null token.
		if(signTa == null) {
			Trace.debug("Could not create Timestamp or Signature Filters because no Initiator Signature Token was set.");

			// encryptMessage is consulted only when an encryption token exists; if either test
			// fails nothing outbound is created.
			if(encTa != null && encryptMessage(serverSide, encTa, gc)) {
				//There is no signing token, so the encryption filters go on the outbound circuit obtained here.
				occ = getCircuitChain(gc, serverSide, true, "after", pr);
			} else {
				Trace.debug("Could not create Encryption Filters because no Initiator Encryption Token was set.");
				return;	
			}
		} else {			
			// With a signing token the chain comes from the overload without a position string,
			// and a timestamp filter is added before any signing or encryption filter.
			occ = getCircuitChain(gc, serverSide, true, pr);
			createTimestampFilter(gc, occ, ucpl, gc.getSecurityBinding().isIncludeTimestamp(), true, false, serverSide, gc.getSecurityBinding().getLayout());
		}

		// Any order other than SignBeforeEncrypting is handled by the else branch as encrypt
		// first.
		ProtectionOrder protectionOrder = gc.getSecurityBinding().getProtectionOrder();
		// signTa may be null on the encryption-only path, in which case spc stays null.
		SignPartsConfig spc = signTa == null ? null : getSignedPartsConfig(signTa, gc, occ.afterOperationHooksPK, serverSide);
		MessageLevelProtectionHandler.EncryptPartsConfig epc = null;
		if( encTa != null) {
			// epc stays null without an encryption token; signature protection is read from the
			// binding here and carried into the config.
			epc = getEncryptPartsConfig(encTa, gc, occ.afterOperationHooksPK, serverSide, gc.getSecurityBinding().isSignatureProtection());
		}

		if(protectionOrder == ProtectionOrder.SignBeforeEncrypting) {
			// A SAML signing token is always routed to the SAML path and never reaches
			// signMessage.
			if(signMessageWithSaml(signTa)) {
				signMessagePartsWithSamlToken(gc, spc, ucpl, serverSide);
			} else if(signMessage(serverSide, signTa, gc)) {
				signMessageParts(gc, spc, ucpl, serverSide);
			}
			// In sign-first order the signing filters are created before the encryption filters on
			// the same after-operation hooks chain.
			if(encryptMessage(serverSide, encTa, gc)){
				encryptMessageParts(gc, epc, ucpl, serverSide);
			}
		} else {//Encrypt Before Signing

			// In encrypt-first order the encryption filters come first, and the symmetric branches
			// of the builders then read the key from ${symmetric.key}.
			if(encryptMessage(serverSide,encTa,gc)){
				encryptMessageParts(gc, epc, ucpl, serverSide);
			}
			if(signMessageWithSaml(signTa)) {
				signMessagePartsWithSamlToken(gc, spc, ucpl, serverSide);
			} else if(signMessage(serverSide, signTa, gc)) {
				signMessageParts(gc, spc, ucpl, serverSide);
			}
		}
	}

	/**
	 * Collects everything the signing filters need from the token and the binding. A SAML token
	 * gets SKI or X509v3 key referencing, depending on whether it requires key identifier
	 * referencing. A Wss11 instance is recorded as Wss11, and any other value, including null,
	 * as Wss10.
	 */
	private SignPartsConfig getSignedPartsConfig(TokenAssertion token, GenerationContext gc, ESPK circuitPK, boolean serverSide) throws EntityStoreException {
		AlgorithmSuite algSuite = AlgorithmSuite.getAlgorithSuite(gc.getAlgorithmSuiteName());
		SecurityHeaderLayout shl = gc.getSecurityBinding().getLayout();
		ProtectionOrder po = gc.getSecurityBinding().getProtectionOrder();
		// The KeyInfo value type is worked out once here and stored on the config;
		// getKeyInfoValueType returns null for token types other than X509 and SAML.
		String valueType = getKeyInfoValueType(token, gc.getWss(), serverSide);
		TokenAssertion.KeyRefMech krm = null;
		TokenAssertion.X509Version x509Version = null;
		SamlToken.Version samlVersion = null;
		boolean isSamlToken = false;
		if(token instanceof X509Token) {
			X509Token xt = (X509Token) token;
			krm = xt.keyReference;
			x509Version = xt.getVersion();
		} else if( token instanceof SamlToken) {
			SamlToken st = (SamlToken) token;
			krm = st.requiresKeyIdentifierReference()? TokenAssertion.KeyRefMech.SKI : TokenAssertion.KeyRefMech.X509v3;
			samlVersion = st.getVersion();
			isSamlToken = true;
		}
		OraspAssertion.WssVersion wssVersion = null;
		if( gc.getWss() instanceof Wss11){
			wssVersion = OraspAssertion.WssVersion.Wss11;
		}else{
			wssVersion = OraspAssertion.WssVersion.Wss10;
		}
		SecurityBinding sb = gc.getSecurityBinding();
		String bindingName = sb.getName().getLocalPart();
		// The same key reference mechanism is passed as both keyRefMech and rcptKeyRefMech, and
		// the binding's local name later decides PartsConfig.bindingType.
		return new SignPartsConfig(circuitPK, algSuite, token.requiresDerivedKeys(),
				requiresSignatureConfirmation(gc.getWss()),
				token.getIncludeToken(), krm, krm, x509Version, samlVersion, shl, po, valueType, isSamlToken,wssVersion,bindingName);
	}

	/**
	 * Builds the same token, layout, order and WSS snapshot as getSignedPartsConfig, but without
	 * signature confirmation and with the signature protection flag added.
	 */
	private EncryptPartsConfig getEncryptPartsConfig(TokenAssertion ta, GenerationContext gc, ESPK circuitPK, boolean serverSide, boolean isSignatureProtected) throws EntityStoreException {
		AlgorithmSuite algSuite = AlgorithmSuite.getAlgorithSuite(gc.getAlgorithmSuiteName());
		SecurityHeaderLayout shl = gc.getSecurityBinding().getLayout();
		ProtectionOrder po = gc.getSecurityBinding().getProtectionOrder();
		String valueType = getKeyInfoValueType(ta, gc.getWss(), serverSide);
		TokenAssertion.KeyRefMech krm = null;
		TokenAssertion.X509Version x509Version = null;
		SamlToken.Version samlVersion = null;
		boolean isSamlToken = false;
		if(ta instanceof X509Token) {
			X509Token xt = (X509Token) ta;
			krm = xt.keyReference;
			x509Version = xt.getVersion();
		} else if( ta instanceof SamlToken) {
			SamlToken st = (SamlToken) ta;
			krm = st.requiresKeyIdentifierReference()? TokenAssertion.KeyRefMech.SKI : TokenAssertion.KeyRefMech.X509v3;
			samlVersion = st.getVersion();
			isSamlToken = true;
		}
		OraspAssertion.WssVersion wssVersion = null;
		if( gc.getWss() instanceof Wss11){
			wssVersion = OraspAssertion.WssVersion.Wss11;
		}else{
			wssVersion = OraspAssertion.WssVersion.Wss10;
		}
		SecurityBinding sb = gc.getSecurityBinding();
		String bindingName = sb.getName().getLocalPart();
		// krm again fills both the key and recipient key reference mechanisms.
		return new EncryptPartsConfig(circuitPK, algSuite, ta.requiresDerivedKeys(),
					ta.getIncludeToken(), krm, krm, x509Version, samlVersion,shl,po,valueType,isSignatureProtected,isSamlToken,wssVersion,bindingName);
	}

	/**
	 * True only for a SamlToken; null and X509 tokens give false, which is what makes the
	 * encryption-only path with a null signing token go on to signMessage.
	 */
	public boolean signMessageWithSaml(TokenAssertion ta){
		if(ta == null) {
			return false;
		}else if( ta instanceof SamlToken ){
			return true;
		}
		return false;
	}

	/**
	 * False for a null wss, for a plain Wss10, and for a Wss11 without signature confirmation.
	 */
	private boolean requiresSignatureConfirmation(Wss10 wss) {
		return wss != null && wss instanceof Wss11 && ((Wss11) wss).isSignatureConfirmation();
	}
	
	/**
	 * Settings the encryption builder reads: key reference mechanisms and whether the signature
	 * elements must be encrypted.
	 */
	public static class EncryptPartsConfig extends MessageLevelProtectionHandler.PartsConfig{
		public TokenAssertion.KeyRefMech keyRefMech = null;
		public TokenAssertion.KeyRefMech rcptKeyRefMech = null;
		public boolean isSignatureProtected;

		public EncryptPartsConfig(ESPK circuitPK, AlgorithmSuite algorithmSuite,
				boolean useDerivedKey, TokenAssertion.IncludeToken includeToken,
				TokenAssertion.KeyRefMech keyRefMech,TokenAssertion.KeyRefMech rcptKeyRefMech, TokenAssertion.X509Version x509Version, SamlToken.Version samlVersion,
				SecurityHeaderLayout shl, ProtectionOrder po, String valueType,
				boolean isSignatureProtected,boolean isSamlToken, OraspAssertion.WssVersion wss, String binding) {
			super(circuitPK, algorithmSuite, useDerivedKey, includeToken, x509Version, samlVersion,shl,po,valueType,isSamlToken,wss,binding);
			this.keyRefMech = keyRefMech;
			this.rcptKeyRefMech = rcptKeyRefMech;
			this.isSignatureProtected = isSignatureProtected;
		}
	}
	
	/**
	 * Settings the signing builders read; confirmSignature reflects the Wss11 signature
	 * confirmation flag at the time the config was built.
	 */
	public static class SignPartsConfig extends MessageLevelProtectionHandler.PartsConfig{
		public boolean confirmSignature;
		public TokenAssertion.KeyRefMech keyRefMech;
		public TokenAssertion.KeyRefMech rcptKeyRefMech;
		
		public SignPartsConfig(ESPK circuitPK,AlgorithmSuite algorithmSuite,
				boolean useDerivedKey, boolean confirmSignature,
				TokenAssertion.IncludeToken includeToken, TokenAssertion.KeyRefMech keyRefMech,TokenAssertion.KeyRefMech rcptKeyRefMech, TokenAssertion.X509Version x509Version, 
				SamlToken.Version samlVersion, SecurityHeaderLayout shl, ProtectionOrder po, String valueType,boolean isSamlToken,OraspAssertion.WssVersion wss, String binding){
			super(circuitPK, algorithmSuite, useDerivedKey, includeToken, x509Version, samlVersion,shl,po, valueType,isSamlToken,wss,binding);
			this.confirmSignature = confirmSignature;
			this.keyRefMech = keyRefMech;
			this.rcptKeyRefMech = rcptKeyRefMech;
		}
	}

	/**
	 * Shared token and binding snapshot; circuitPK is package-private and names the hooks list
	 * every builder adds its entities to.
	 */
	public static class PartsConfig{
		public static enum BindingType {TransportBinding, SymmetricBinding, AsymmetricBinding};
		ESPK circuitPK;
		public AlgorithmSuite algorithmSuite;
		public boolean useDerivedKey;
		public TokenAssertion.IncludeToken includeToken;
		public TokenAssertion.X509Version x509Version;
		public SamlToken.Version samlVersion;
		public boolean isSamlToken;
		public SecurityHeaderLayout shl;
		public ProtectionOrder protectionOrder;
		public String valueType;
		public OraspAssertion.WssVersion wss;
		public BindingType bindingType;
		public PartsConfig( ESPK circuitPK, AlgorithmSuite algorithmSuite, 
				boolean useDerivedKey, TokenAssertion.IncludeToken includeToken,
				TokenAssertion.X509Version x509Version, SamlToken.Version samlVersion,
				SecurityHeaderLayout shl, ProtectionOrder po, String valueType,boolean isSamlToken,
				OraspAssertion.WssVersion wss, String binding) {
			this.circuitPK = circuitPK;
			this.algorithmSuite = algorithmSuite;
			this.useDerivedKey = useDerivedKey;
			this.includeToken = includeToken;
			this.x509Version = x509Version;
			this.samlVersion = samlVersion;
			this.shl = shl;
			this.protectionOrder = po;
			this.valueType = valueType;
			this.isSamlToken = isSamlToken;
			this.wss = wss;
			// binding must be non-null; a name matching none of the three BindingType names leaves
			// bindingType null, and the builders call bindingType.equals, so they need one of
			// these three names.
			if( binding.equals(BindingType.TransportBinding.toString())){
				bindingType = BindingType.TransportBinding;
			}else if(binding.equals(BindingType.SymmetricBinding.toString())){
				bindingType = BindingType.SymmetricBinding;
			}else if(binding.equals(BindingType.AsymmetricBinding.toString())){
				bindingType = BindingType.AsymmetricBinding;
			}
		}
	}
	
	/**
	 * Builds the outbound signature filter for X509 signing; only a new entity is filled, given a
	 * KeyInfoFormat child and wired in, while the configuration point is added on every call.
	 */
	public void signMessageParts(GenerationContext gc, SignPartsConfig spc, List<ConfigPoint> ucpl,boolean serverSide) throws EntityStoreException {
		Entity e = gc.getOrCreateEntity(spc.circuitPK, "GenerateSignatureFilter", SIGNED_PARTS_OUTBOUND_NAME);
		if(e.getPK() == null) {
			// Confirmation type: none unless confirmSignature; then responder on the server side
			// and initiator on the client side.
			IntegrityVerifySignatureFilter.SignatureConfirmationType sigConf = IntegrityVerifySignatureFilter.SignatureConfirmationType.none;
			if(spc.confirmSignature){
				if(serverSide){
					sigConf = IntegrityVerifySignatureFilter.SignatureConfirmationType.responder;
				}else{
					sigConf = IntegrityVerifySignatureFilter.SignatureConfirmationType.initiator;
				}
			}

			// Symmetric binding selects symmetric key type, symmetric signature method, the
			// asymmetric key wrap and the minimum symmetric key length; other bindings take the
			// asymmetric signature, an empty key wrap and the minimum asymmetric key length.
			boolean symbinding = spc.bindingType.equals(PartsConfig.BindingType.SymmetricBinding);
			e.setStringField("keyType",symbinding ? GenerateSignatureFilter.KeyType.symmetric.toString() : GenerateSignatureFilter.KeyType.asymmetric.toString());
			e.setStringField("signatureMethod", symbinding ? spc.algorithmSuite.getSymmetricKeySignature(false) : spc.algorithmSuite.getAsymmetricKeySignature(false));
			e.setStringField("keyWrapAlgorithm", symbinding ? spc.algorithmSuite.getAsymmetricKeyWrap(false) : "");
			e.setIntegerField("hmacSymmetricKeyLen", symbinding ? spc.algorithmSuite.getMinimumSymmetricKeyLength() : spc.algorithmSuite.getMinAsymmetricKeyLength());
			e.setStringField("signingKeyType", GenerateSignatureFilter.SigningKeyType.certificateInStore.toString());	
			e.setStringField("signatureConfirmationType", sigConf.toString());
			e.setStringField("extractNodeListAttributeName", "${nodeList.Signed}");
			e.setStringField("extractNodesFromMessageAttribute", "1");
			e.setStringField("actor", "##current##");
			e.setIntegerField("timestampType", 0);
			e.setStringField("useDerivedKey", spc.useDerivedKey ? "1" : "0");
			e.setStringField("digestAlgorithm", spc.algorithmSuite.getDigest(false));
			e.setStringField("wsuIdHow", "elementSpecification");
			e.setStringField("appendToRootOrSoapHeader", "0");
			e.setStringField("layoutType", spc.shl.toString());

			boolean useEncryptedKeySCTReference = false;
			// Sign-first symmetric: the server signs with the key in ${symmetric.key} while the
			// client generates one, and both include it in the message. Encrypt-first: both sides
			// read ${symmetric.key}, do not include it, and KeyInfo points to the EncryptedKey.
			if(symbinding) {
				if(spc.protectionOrder == ProtectionOrder.SignBeforeEncrypting){
					e.setStringField("symmetricSigningKeyType", 
							serverSide ? GenerateSignatureFilter.SymmetricKeyType.keyInMessageAttribute.toString() : GenerateSignatureFilter.SymmetricKeyType.generated.toString());
					e.setStringField("symmetricKeyAttribute", serverSide ?"${symmetric.key}" : "");
					e.setStringField("includeSymmetricKeyInMessage", "1");
					e.setStringField("symmetricKeyEncryptionKeyType",GenerateSignatureFilter.SigningKeyType.certificateInStore.toString());
				} else {
					e.setStringField("symmetricSigningKeyType", GenerateSignatureFilter.SymmetricKeyType.keyInMessageAttribute.toString());
					e.setStringField("symmetricKeyAttribute", "${symmetric.key}");
					e.setStringField("includeSymmetricKeyInMessage", "0");
					useEncryptedKeySCTReference = true;
				}
				// Writes the same useDerivedKey value already set above for every binding.
				e.setStringField("useDerivedKey", spc.useDerivedKey ? "1" : "0");
			}
			// The stored entity returned by addEntity replaces e so that e.getPK() is set before
			// the KeyInfoFormat child is added beneath it.
			e = gc.addEntity(spc.circuitPK, e);
			Entity ki = EntityStoreDelegate.createDefaultedEntity(gc.es, "KeyInfoFormat");
			ki.setIntegerField("certLocation", 4);//Always include in CertificateInfo Children
			ki.setIntegerField("strType", 1);//Always use str:Reference and embed the BST
			// The EncryptedKey value type applies only to symmetric encrypt-first; otherwise the
			// BST certificate flag follows includeToken and the value type comes from the config.
			if(useEncryptedKeySCTReference){
				ki.setStringField("valueType", "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#EncryptedKey");
			}else{
				if(includeToken(spc.includeToken, true, serverSide)) {
					ki.setStringField("includeCertificateInBST", "1");
				} else {
					ki.setStringField("includeCertificateInBST", "0");
				}
				ki.setStringField("valueType", spc.valueType);
			}

			gc.addEntity(e.getPK(), ki);

			gc.wireIn(spc.circuitPK, e);
		}

		// Reached for new and existing entities alike, so each call adds another configuration
		// point to ucpl.
		ConfigPointImpl ucp = new ConfigPointImpl(SIGN_MSG_PARTS);
		ucp.addTask(CONF_SIGN_MSG, e, true);
		ucpl.add(ucp);	
	}

	/**
	 * Precedence: a SAML token gives SAMLAssertionID when included, else X509v3; for X509, a
	 * thumbprint, issuer serial or key identifier requirement on the token wins, then the token
	 * version if included, then the Wss settings. Example: an included PKCS7 token with no
	 * reference requirement gives the PKCS7 URI.
	 */
	private String getKeyInfoValueType(TokenAssertion token, Wss10 wss, boolean serverSide) throws EntityStoreException {
		//Pick the KeyInfo value type that corresponds to the token type
		if(token instanceof SamlToken){
			if(includeToken(token.getIncludeToken(), true, serverSide )) {
				return "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.0#SAMLAssertionID";
			}
			return "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";
		}else if(token instanceof X509Token){
			X509Token x509Token = (X509Token)token;
			String valueType ="http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";
			boolean setValueType = false;
            if(x509Token.requiresThumbprintReference()){
                valueType = "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#ThumbprintSHA1";
                setValueType = true;
            } else if(x509Token.requiresIssuerSerialReference()){
	            valueType = "http://www.w3.org/2000/09/xmldsig#X509Data";
	            setValueType = true;
            } else if(x509Token.requiresKeyIdentifierReference()){
	            valueType = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier";
	            setValueType = true;
            }
            // Reached only when the token itself asks for no specific reference form.
            if(!setValueType){
	            if(includeToken(x509Token.getIncludeToken(), true, serverSide)) {
	            	
	            	if( x509Token.getVersion() == TokenAssertion.X509Version.WSS_X509_V3_TP10 || x509Token.getVersion() == TokenAssertion.X509Version.WSS_X509_V3_TP11) {
	            		valueType = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";
	            	} else if( x509Token.getVersion() == TokenAssertion.X509Version.WSS_X509_PKCS7_TP10 || x509Token.getVersion() == TokenAssertion.X509Version.WSS_X509_PKCS7_TP11) {
	            		valueType = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#PKCS7";
	            	} else if( x509Token.getVersion() == TokenAssertion.X509Version.WSS_X509_PKI_PATH_V1_TP10 || x509Token.getVersion() == TokenAssertion.X509Version.WSS_X509_PKI_PATH_V1_TP11) {
	            		valueType = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509PKIPathv1";
	            	} else {
	            		//Define the default if no version information is available
	            		valueType = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";
	            	}
	            } else {
	            	// When the token is not included, a null wss or one with none of these flags
	            	// leaves the X509v3 default set above.
	            	if(wss != null) {
	            		if(wss instanceof Wss11 && ((Wss11) wss).isThumbprintReferences()){ 
	            			valueType = "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#ThumbprintSHA1";
	            		} else if(wss.isIssuerSerialReference()) {
	            			valueType ="http://www.w3.org/2000/09/xmldsig#X509Data";
	            		} else if(wss.isKeyIdentifierReference()) {
	            			valueType = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier";
	            		}
	            	}
	            }
            }			
			return valueType;
		}
		// Token types other than SAML and X509 get null.
		return null;
	}
		
	/**
	 * Adds the encryption properties filter, an optional certificate lookup, then the
	 * XMLEncryptionFilter to the config's hooks list; only the properties filter is filled, and
	 * only when new.
	 */
	public void encryptMessageParts(GenerationContext gc, EncryptPartsConfig epc, List<ConfigPoint> ucpl, boolean serverSide) throws EntityStoreException {
		boolean useDerivedKey = epc.useDerivedKey;
		Entity e = gc.getOrCreateEntity(epc.circuitPK, "SetEncryptionPropertiesFilter", ENC_PARTS_OUTBOUND_NAME);
		if(e.getPK() == null) {
			e.setStringField("extractNodeListAttributeName", "${nodeList.Encrypted}");
			e.setStringField("extractNodesFromMessageAttribute", "1");
			//Encrypt the signature elements when signature protection is required.
			if(epc.isSignatureProtected){
				List<String> elements = new ArrayList<String>();
				elements.add("/[ElementSpecifiers]name=Element Specifiers/" +
						"[ElementSpecifier]name=Signature," +
						"namespace=http://www.w3.org/2000/09/xmldsig#,index=1");
				elements.add("/[ElementSpecifiers]name=Element Specifiers/" +
						"[ElementSpecifier]name=Signature," +
						"namespace=http://www.w3.org/2000/09/xmldsig#,index=2");
				e.setField("nodesToEncryptElementSpecifier", gc.getSoftReferences(elements));
			}
			e.setStringField("insertCarriedKeyName", "0");
			e.setStringField("referenceListActor", "##current##");
			e.setStringField("encryptionAlgorithm", epc.algorithmSuite.getEncryption(false));
			e.setStringField("keyWrapAlgorithm", epc.algorithmSuite.getAsymmetricKeyWrap(false));
			e.setStringField("layoutType", epc.shl.toString());
			// Derived keys, or a Strict layout under Wss11, insert a separate ReferenceList;
			// otherwise the references go into the EncryptedKey's list. Example: Lax layout,
			// Wss11, no derived keys takes the else branch.
			if(useDerivedKey||(epc.shl == SecurityHeaderLayout.Strict && epc.wss!=null
					&& epc.wss == OraspAssertion.WssVersion.Wss11)){
				e.setStringField("insertReferenceList","1");
				e.setStringField("referenceListActor","##current##");
				e.setStringField("updateEncKeyReferenceList","0");
			} else {
				e.setStringField("insertReferenceList", "0");
				e.setStringField("updateEncKeyReferenceList", "1");
			}
			// Every generated encryption filter points at the "Default Recipient" entry by soft
			// reference.
			e.setReferenceField("recipient", gc.getSoftReference("/[EncryptionRecipients]name=Encryption Recipients/[EncryptionRecipient]name=Default Recipient"));
			boolean useEncryptedKeyRef = false;
			// Symmetric sign-first reuses the key in ${symmetric.key} without including it and
			// references the EncryptedKey; symmetric encrypt-first and any other binding generate
			// a key and include it.
			if(epc.bindingType.equals(PartsConfig.BindingType.SymmetricBinding)){
				if(epc.protectionOrder == ProtectionOrder.SignBeforeEncrypting){
					e.setStringField("symmetricEncryptionKeyType",GenerateSignatureFilter.SymmetricKeyType.keyInMessageAttribute.toString());
					e.setStringField("symmetricKeyAttribute", "${symmetric.key}");
					e.setStringField("includeSymmetricKeyInMessage", "0");
					useEncryptedKeyRef = true;
				}else{
					e.setStringField("symmetricEncryptionKeyType",GenerateSignatureFilter.SymmetricKeyType.generated.toString());
					e.setStringField("includeSymmetricKeyInMessage", "1");
				}

			} else {
				e.setStringField("symmetricEncryptionKeyType",GenerateSignatureFilter.SymmetricKeyType.generated.toString());
				e.setStringField("includeSymmetricKeyInMessage", "1");
			}
			e.setStringField("symmetricKeyEmbedMethod", "6");//0110
			e.setStringField("useDerivedKey", useDerivedKey ? "1" : "0");	
			Entity ki = EntityStoreDelegate.createDefaultedEntity(gc.es, "KeyInfoFormat");
			ki.setIntegerField("certLocation",4);
			ki.setIntegerField("strType", 1);
			if(useEncryptedKeyRef){
				ki.setStringField("valueType", "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#EncryptedKey");
			}else{
				if(includeToken(epc.includeToken, true, serverSide)) {
					ki.setStringField("includeCertificateInBST", "1");
				}else {
					ki.setStringField("includeCertificateInBST", "0");
				}
				ki.setStringField("valueType", epc.valueType);
			}
			// The entity is stored first so its new PK can parent the KeyInfoFormat child, and
			// only then wired in.
			e = gc.addEntity(epc.circuitPK, e);
			gc.addEntity(e.getPK(), ki);
			gc.wireIn(epc.circuitPK, e);
		}
		// Checked outside the new-entity block, so on each call certLocation is set on the lookup
		// entity, it is wired in, and a configuration point is added, even when the entities
		// already existed.
		if(requireFindCertificateFilter(epc)){
			Entity findCertE = gc.getOrCreateEntity(epc.circuitPK, "FindCertificateFilter", FIND_RCPT_CERT);
			findCertE.setIntegerField("certLocation", 5);
			findCertE = gc.wireIn(epc.circuitPK, findCertE);
			ConfigPointImpl ucp = new ConfigPointImpl(FIND_RCPT_CERT);
			ucp.addTask(CONF_FIND_CERT, findCertE, true);
			ucpl.add(ucp);
		}
		// The XMLEncryptionFilter keeps its created defaults and is wired in on every call after
		// the properties and lookup filters.
		Entity encFilter = gc.getOrCreateEntity(epc.circuitPK, "XMLEncryptionFilter", ENC_FILTER_NAME);
		gc.wireIn(epc.circuitPK, encFilter);
	}

	/**
	 * True for any asymmetric binding, and for a symmetric binding only in encrypt-first order; a
	 * symmetric sign-first or transport binding gives false.
	 */
	private boolean requireFindCertificateFilter(EncryptPartsConfig epc) {
		return (epc.bindingType.equals(PartsConfig.BindingType.SymmetricBinding) && 
				epc.protectionOrder == ProtectionOrder.EncryptBeforeSigning) ||
				epc.bindingType.equals(PartsConfig.BindingType.AsymmetricBinding);
	}
	
	/**
	 * Nothing is created unless the SAML token is to be included for this side, not even the
	 * signature filter; the SAML version defaults to 11 and becomes 10 or 20 for the matching
	 * token profile versions.
	 */
	public void signMessagePartsWithSamlToken(GenerationContext gc, SignPartsConfig spc, 
				List<ConfigPoint> ucpl, boolean serverSide) throws EntityStoreException {
		int samlVersion = 11;
		if(includeToken(spc.includeToken, true, serverSide)){
			SamlToken.Version version = spc.samlVersion;
			if(version == SamlToken.Version.WSS_SAML_V10_TP10 || version == SamlToken.Version.WSS_SAML_V10_TP11){
				samlVersion=10;
			}else if(version == SamlToken.Version.WSS_SAML_V11_TP10 || version == SamlToken.Version.WSS_SAML_V11_TP11){
				samlVersion=11;
			}else if(version == SamlToken.Version.WSS_SAML_V20_TP11){
				samlVersion=20;
			}

			// Only a new insert entity is filled; an existing one keeps its fields but is still
			// wired in and gets a configuration point.
			Entity e = gc.getOrCreateEntity(spc.circuitPK, "SamlAuthNInsertFilter", SAML_HOK_NAME);
			if(e.getPK() == null) {

				boolean symbinding = spc.bindingType.equals(PartsConfig.BindingType.SymmetricBinding);
				e.setStringField("keyType",symbinding ? GenerateSignatureFilter.KeyType.symmetric.toString() : GenerateSignatureFilter.KeyType.asymmetric.toString());
				e.setStringField("actor", "##current##");
				e.setIntegerField("samlVersion", samlVersion);
				e.setIntegerField("securityTokenType", 0);
				e.setStringField("subjectConfirmationMethod", "Holder of Key");
				e.setStringField("layoutType", spc.shl.toString());
				e = gc.addEntity(spc.circuitPK, e);
				// SKI key referencing uses a subject key identifier reference without the
				// certificate in the BST; any other mechanism uses certLocation 2 with
				// publicKeyInfoMask 1.
				Entity ki = EntityStoreDelegate.createDefaultedEntity(gc.es,gc.es.getTypeForName("KeyInfoFormat"));
				if(spc.keyRefMech == TokenAssertion.KeyRefMech.SKI) {
					ki.setIntegerField("certLocation", 4);//Always include the certificate reference
					ki.setIntegerField("strType", 1);//Always use str:Reference and embed the BST
					ki.setStringField("valueType",
							"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier");
					ki.setStringField("includeCertificateInBST", "0");
				}else {
					ki.setIntegerField("certLocation", 2);//Always include the subject info publicKey
					ki.setIntegerField("publicKeyInfoMask", 1);
				}
				gc.addEntity(e.getPK(), ki);
			}
			gc.wireIn(spc.circuitPK, e);

			ConfigPointImpl ucp = new ConfigPointImpl(SAML_HOK_NAME);
			ucp.addTask(CONF_INSERT_SAML, e, true);
			ucpl.add(ucp);

			// The insert filter is wired in before the signature filter is created, and this call
			// adds no configuration point of its own.
			createSignWithSAMLTokenFilter(gc, spc, ucpl);
		}
	}

	/**
	 * Shares the signature filter name with signMessageParts, so it fills fields only if no such
	 * entity exists yet; the confirmation type is initiator on either side when confirmation is
	 * on.
	 */
	public void createSignWithSAMLTokenFilter(GenerationContext gc,
			SignPartsConfig spc, List<ConfigPoint> ucpl) throws EntityStoreException {
		Entity e = gc.getOrCreateEntity(spc.circuitPK, "GenerateSignatureFilter", SIGNED_PARTS_OUTBOUND_NAME);
		if(e.getPK() == null) {
			IntegrityVerifySignatureFilter.SignatureConfirmationType sigConf = IntegrityVerifySignatureFilter.SignatureConfirmationType.none;
			if(spc.confirmSignature){
				sigConf = IntegrityVerifySignatureFilter.SignatureConfirmationType.initiator;
			}

			boolean symbinding = spc.bindingType.equals(PartsConfig.BindingType.SymmetricBinding);
			e.setStringField("keyType",symbinding ? GenerateSignatureFilter.KeyType.symmetric.toString() : GenerateSignatureFilter.KeyType.asymmetric.toString());
			e.setStringField("signatureMethod", symbinding ? spc.algorithmSuite.getSymmetricKeySignature(false) : spc.algorithmSuite.getAsymmetricKeySignature(false));
			e.setStringField("keyWrapAlgorithm", symbinding ? spc.algorithmSuite.getAsymmetricKeyWrap(false) : "");
			e.setIntegerField("hmacSymmetricKeyLen", symbinding ? spc.algorithmSuite.getMinimumSymmetricKeyLength() : spc.algorithmSuite.getMinAsymmetricKeyLength());
			// In both binding types the signing key is read from ${symmetric.key}, and KeyInfo
			// below references the SAML assertion ID.
			e.setStringField("signingKeyType", GenerateSignatureFilter.SigningKeyType.keyInMessageAttribute.toString());	
			e.setStringField("symmetricKeyAttribute", "${symmetric.key}");	
			e.setStringField("includeSymmetricKeyInMessage", "0");	
			e.setStringField("signatureConfirmationType", sigConf.toString());
			e.setStringField("extractNodeListAttributeName", "${nodeList.Signed}");
			e.setStringField("extractNodesFromMessageAttribute", "1");
			e.setStringField("actor", "##current##");
			e.setIntegerField("timestampType", 0);

			e.setStringField("useDerivedKey", spc.useDerivedKey ? "1" : "0");
			e.setStringField("digestAlgorithm", spc.algorithmSuite.getDigest(false));
			e.setStringField("wsuIdHow", "elementSpecification");
			e.setStringField("appendToRootOrSoapHeader", "0");
			e.setStringField("layoutType", spc.shl.toString());

			e.setStringField("symmetricSigningKeyType", GenerateSignatureFilter.SymmetricKeyType.keyInMessageAttribute.toString());
			e.setStringField("includeSymmetricKeyInMessage", "0");

			e.setStringField("useDerivedKey", spc.useDerivedKey ? "1":"0");

			Entity ki = EntityStoreDelegate.createDefaultedEntity(gc.es, "KeyInfoFormat");
			ki.setIntegerField("certLocation", 4);//Always include the certificate reference
			ki.setIntegerField("strType", 1);//Always use str:Reference
			ki.setStringField("valueType", "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.0#SAMLAssertionID");
			// Stored before the KeyInfoFormat child so the child can be added under the new PK;
			// wireIn runs only for a new entity here.
			e = gc.addEntity(spc.circuitPK, e);
			gc.addEntity(e.getPK(), ki);
			gc.wireIn(spc.circuitPK, e);
		}
	}
}
