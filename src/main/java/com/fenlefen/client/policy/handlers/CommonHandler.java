/*
 * Generates gateway filter configuration in an entity store from a WS-SecurityPolicy security
 * binding, as a shared base for assertion handlers. Boolean checks decide whether each side must
 * sign, verify, encrypt or decrypt, based on the binding type, the binding's nested assertions and
 * the per-direction circuit maps held in gc.t. Token selectors pick the binding's token for a
 * purpose and side and set role flags on it. Builders get or create filters in circuits held by
 * the GenerationContext, then wire them in. getCircuitChain must fill an OperationCircuitChain's
 * hook keys before createTimestampFilter or createTSCheckCircuit uses them.
 */
package com.fenlefen.client.policy.handlers;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.NestedPolicy;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.fenlefen.circuit.ws.OperationChain;
import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.circuit.xml.LocateNodeProcessor;
import com.fenlefen.client.policy.AssertionHandler;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.generator.ConfWriter;
import com.fenlefen.client.policy.generator.FilterTracker;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityBranch;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.AsymmetricBinding;
import com.fenlefen.policy.security.SecurityBinding;
import com.fenlefen.policy.security.SecurityHeaderLayout;
import com.fenlefen.policy.security.SecurityPolicyVersion;
import com.fenlefen.policy.security.SignedEncryptedSupportingTokens;
import com.fenlefen.policy.security.SignedEndorsingEncryptedSupportingTokens;
import com.fenlefen.policy.security.SignedEndorsingSupportingTokens;
import com.fenlefen.policy.security.SignedParts;
import com.fenlefen.policy.security.SignedSupportingTokens;
import com.fenlefen.policy.security.SymmetricBinding;
import com.fenlefen.policy.security.TransportBinding;
import com.fenlefen.policy.security.TransportToken;
import com.fenlefen.policy.security.Util;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Abstract, so concrete handlers supply the rest of AssertionHandler and inherit these helpers;
 * only static constants live here, so all mutable state travels in the GenerationContext passed to
 * each call.
 */
public abstract class CommonHandler implements AssertionHandler {

	/**
	 * Field names that getCircuitChain writes on the operation chain entity, holding soft
	 * references to the before and after hook circuits.
	 */
	public static final String BEFORE_OP = "beforeOperationHooks";
	public static final String AFTER_OP = "afterOperationHooks";

	/**
	 * Entity-store lookup paths of the form [Type]field=value; the two FilterCircuit paths name
	 * the library circuits createTSCheckCircuit chooses between, depending on whether a timestamp
	 * is expected.
	 */
	public static final String TS_ABSENT = "[FilterCircuit]name=Test Timestamp is Absent";
	public static final String TS_PRESENT = "[FilterCircuit]name=Test Timestamp is Present and Valid";
	/**
	 * TS_CREATED and TS_EXPIRES locate the two timestamp validation filters inside the chosen
	 * circuit, whose drift settings are exposed as configuration tasks.
	 */
	public static final String TS_CREATED = 
		"[ValidateTimeStampFilter]timestampAttributeName=${wss.timestamp.Created}";
	public static final String TS_EXPIRES = 
		"[ValidateTimeStampFilter]timestampAttributeName=${wss.timestamp.Expires}";
	/**
	 * EXTRACT_WSS and CD_VAL_TS find existing filters inside a hook circuit, so a rerun reuses
	 * them rather than adding duplicates.
	 */
	public static final String EXTRACT_WSS = 
		"[ExtractWssHeaderBlockFilter]name=Extract WSS Header Block";
	public static final String CD_VAL_TS = "[CircuitDelegateFilter]name=Validate Timestamp";
	/**
	 * Set as the name of a newly created extract filter, which makes the EXTRACT_WSS lookup match
	 * it on the next run.
	 */
	public static final String EXTRACT_WSS_NAME = "Extract WSS Header Block";


	/**
	 * Server side reads outputMessagePolicyCircuitPKs and client side reads
	 * inputMessagePolicyCircuitPKs, the reverse of validateSignature. The result is true when
	 * either map has a 'sign_body' or 'sign_encrypt_body' entry, the binding includes a timestamp,
	 * or a signed supporting token assertion is present. Example: an asymmetric binding with empty
	 * maps and includeTimestamp set returns true at the timestamp check.
	 */
	public boolean signMessage(boolean serverSide, 
			TokenAssertion ta, GenerationContext gc) {

		// Without a token there is nothing to sign with, so the answer is false before the binding
		// is examined.
		if (ta == null) {
			return false;
		}
		
		SecurityBinding sb = gc.getSecurityBinding();
		// A transport binding is protected by its transport token, so no message-level signature
		// is generated.
		if (sb instanceof TransportBinding) {
			return false;
		}


		// check are there any explicit signatures.
		if(serverSide) {
			if(gc.t.outputMessagePolicyCircuitPKs.get("sign_body") != null
					||
					gc.t.outputMessagePolicyCircuitPKs.get("sign_encrypt_body") != null) {
				return true;
			}
		} else {
			if(gc.t.inputMessagePolicyCircuitPKs.get("sign_body") != null
					||
					gc.t.inputMessagePolicyCircuitPKs.get("sign_encrypt_body") != null) {
				return true;
			}
		}

		// In a non-transport binding a timestamp is marked for signing by createTimestampFilter,
		// so its presence alone calls for a signature.
		if (sb.isIncludeTimestamp()) {
			return true;
		}
		// Passing true also counts plain signed and signed endorsing supporting tokens, not only
		// the encrypted kinds.
		if (checkForSupportingToken(sb, true)) {
			return true;
		}

		return false;
	}

	/**
	 * Receiving-direction mirror of signMessage: server side reads inputMessagePolicyCircuitPKs
	 * and client side reads outputMessagePolicyCircuitPKs. The timestamp and signed supporting
	 * token fallbacks are the same.
	 */
	public boolean validateSignature(boolean serverSide, 
			TokenAssertion ta, 
			GenerationContext gc) {

		SecurityBinding sb = gc.getSecurityBinding();
		if (sb instanceof TransportBinding) {
			return false;
		}

		// check are there any explicit signatures.
		if(serverSide) {
			if(gc.t.inputMessagePolicyCircuitPKs.get("sign_body") != null
					||
					gc.t.inputMessagePolicyCircuitPKs.get("sign_encrypt_body") != null) {
				return true;
			}
		} else {
			if(gc.t.outputMessagePolicyCircuitPKs.get("sign_body") != null
					||
					gc.t.outputMessagePolicyCircuitPKs.get("sign_encrypt_body") != null) {
				return true;
			}
		}
		
		if (sb.isIncludeTimestamp()) {
			return true;
		}
		if (checkForSupportingToken(sb, true)) {
			return true;
		}

		return false;
	}

	/**
	 * Server side looks for 'encrypt_body' or 'sign_encrypt_body' in outputMessagePolicyCircuitPKs
	 * and client side looks in inputMessagePolicyCircuitPKs; token protection and encrypted
	 * supporting tokens are checked afterwards.
	 */
	public boolean encryptMessage(boolean serverSide, 
			TokenAssertion ta, GenerationContext gc) {

		if (ta == null) {
			return false;
		}
		
		SecurityBinding sb = gc.getSecurityBinding();
		if (sb instanceof TransportBinding) {
			return false;
		}

		// check are there any explicit encryptions.
		if(serverSide) {
			if(gc.t.outputMessagePolicyCircuitPKs.get("encrypt_body") != null
					||
					gc.t.outputMessagePolicyCircuitPKs.get("sign_encrypt_body") != null) {
				return true;
			}
		} else {
			if(gc.t.inputMessagePolicyCircuitPKs.get("encrypt_body") != null
					||
					gc.t.inputMessagePolicyCircuitPKs.get("sign_encrypt_body") != null) {
				return true;
			}
		}

		if (sb.isTokenProtection()) {
			return true;
		}
		if (checkForSupportingToken(sb, false)) {
			return true;
		}
		
		return true;
	}

	/**
	 * Receiving-direction mirror of encryptMessage: server side reads inputMessagePolicyCircuitPKs
	 * and client side reads outputMessagePolicyCircuitPKs for the same two keys.
	 */
	public boolean decryptMessage(boolean serverSide, 
			TokenAssertion ta, 
			GenerationContext gc) {

		if (ta == null) {
			return false;
		}

		SecurityBinding sb = gc.getSecurityBinding();
		if (sb instanceof TransportBinding) {
			return false;
		}
		
		// check are there any explicit encryptions.
		if(serverSide) {
			if(gc.t.inputMessagePolicyCircuitPKs.get("encrypt_body") != null
					||
					gc.t.inputMessagePolicyCircuitPKs.get("sign_encrypt_body") != null) {
				return true;
			}
		} else {
			if(gc.t.outputMessagePolicyCircuitPKs.get("encrypt_body") != null
					||
					gc.t.outputMessagePolicyCircuitPKs.get("sign_encrypt_body") != null) {
				return true;
			}
		}


		
		if (sb.isTokenProtection()) {
			return true;
		}
		if (checkForSupportingToken(sb, false)) {
			return true;
		}

		return true;
	}

	/**
	 * Scans the assertions directly inside the binding's nested policy and returns at the first
	 * match. Both signed encrypted kinds match for either purpose. SignedSupportingTokens and
	 * SignedEndorsingSupportingTokens match only when forSigning is true, and
	 * EncryptedSupportingTokens only when it is false. Example: a policy holding only
	 * EncryptedSupportingTokens gives false for signing and true for encryption.
	 */
	public boolean checkForSupportingToken(SecurityBinding sb, boolean forSigning) {

		// The version comes from the namespace of the binding element's own name, so assertions
		// written in a different policy version namespace are not matched.
		SecurityPolicyVersion spv = Util.getSecurityPolicyVersion(sb.getName().getNamespaceURI());
		NestedPolicy np = null;

		np = sb.getNestedPolicy();
		AssertionSet assertions = np.getAssertionSet();
		for (PolicyAssertion assertion : assertions) {

			if (com.fenlefen.policy.Util.isSPAssertion(assertion, 
					spv.nsURI, "SignedEncryptedSupportingTokens")) {
				return true;
			} else if (com.fenlefen.policy.Util.isSPAssertion(assertion, 
					spv.nsURI, "SignedEndorsingEncryptedSupportingTokens")) {
				return true;
			}

			if (forSigning) {
				if (com.fenlefen.policy.Util.isSPAssertion(assertion, 
						spv.nsURI, "SignedSupportingTokens")) {
					return true;
				} else if (com.fenlefen.policy.Util.isSPAssertion(assertion, 
						spv.nsURI, "SignedEndorsingSupportingTokens")) {
					return true;
				}
			} else {
				if (com.fenlefen.policy.Util.isSPAssertion(assertion, 
						spv.nsURI, "EncryptedSupportingTokens")) {
					return true;
				} 
			}
		}

		return false;
	}

	/**
	 * Gets or creates a LocateNodeFilter named "Set <name> Parts" in the message policy circuit
	 * for this policy, side and role. The filter lists the parts to protect and appends the
	 * located nodes to the message attribute "nodeList.<name>". Example: name "Signed" gives the
	 * filter "Set Signed Parts" writing "nodeList.Signed".
	 */
	public void
	configureProtectedParts(Set<SignedParts.Header> headers,
			String name,
			String ioSuffix,
			boolean isEntireBodyProtected,
			boolean serverSide,
			GenerationContext gc,
			PolicyGenerator.Role role) throws EntityStoreException {

		String policyID = gc.getPolicy().getId();
		// The suffix keeps separate circuits per direction under one policy; for example, id "P1"
		// with suffix "out" becomes "P1_out".
		if (ioSuffix != null) {
			policyID = policyID+"_"+ioSuffix;
		}
		ESPK circuitPK = gc.getOrCreateMessagePolicyCircuit(policyID,
				serverSide,
				role);		
		String filterName = "Set "+name+" Parts";
		Entity e = gc.getOrCreateEntity(circuitPK, "LocateNodeFilter", filterName);
		// A null key means getOrCreateEntity returned a fresh, unsaved entity; an existing filter
		// keeps its stored configuration and is only wired in again below.
		if (e.getPK() == null) {
			List<String> elements = new ArrayList<String>();
			if (isEntireBodyProtected) {
				// Both envelope namespaces are listed so the filter finds the Body in SOAP 1.1 and
				// SOAP 1.2 messages alike.
				elements.add("/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Body,namespace=http://schemas.xmlsoap.org/soap/envelope/");
				elements.add("/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Body,namespace=http://www.w3.org/2003/05/soap-envelope");
			}
			// headers must not be null; an empty set contributes no specifiers, leaving only the
			// Body entries, if any.
			if (headers.size() > 0) {
				for (SignedParts.Header header : headers) {
					String headerElement = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name="+header.getName()+",namespace="+header.getNamespace();
					elements.add(headerElement);
				}
			}
			e.setField("elementSpecifier", 
					gc.getSoftReferences(elements));
			// Append mode adds the located nodes to whatever earlier filters already put in the
			// attribute, rather than replacing them.
			e.setStringField("nodeListInsertionType", "append");                        
			e.setStringField("nodeListAttributeName", "nodeList."+name);
			// The stored entity returned by addEntity replaces the unsaved one, so wireIn receives
			// an entity that has a key.
			e = gc.addEntity(circuitPK, e);
		}
		// Runs for both new and reused filters, so the filter is placed in the circuit's flow
		// either way.
		gc.wireIn(circuitPK, e);
	}

	/**
	 * Shorthand that fills both the before and the after hook circuits.
	 */
	public OperationCircuitChain
	getCircuitChain(GenerationContext gc, 
			boolean serverSide,
			boolean initiator,
			PolicyGenerator.Role role) throws EntityStoreException {

		return getCircuitChain(gc, serverSide, initiator, "both", role);
	}

	/**
	 * Selects one of four operation chains from the two flags. Server side as initiator gives the
	 * front response chain, client side as initiator the back request chain, server side as
	 * non-initiator the front request chain, and client side as non-initiator the back response
	 * chain. It then gets or creates the hook circuits that 'where' asks for and records their
	 * keys on the chain entity.
	 */
	public OperationCircuitChain
	getCircuitChain(GenerationContext gc, 
			boolean serverSide,
			boolean initiator,
			String where,
			PolicyGenerator.Role role) throws EntityStoreException {
		OperationCircuitChain occ = null;

		// Writer over the context's entity store, used at the end to store the hook references on
		// the chain entity.
		ConfWriter cr = new ConfWriter(gc.es);

		String policyID = gc.getPolicy().getId();
		if (serverSide && initiator) {
			occ = gc.t.wsFilter.getChain(OperationChain.RSP_CHAIN_FRONT);
			// 'where' must not be null; any value other than "both", "before" or "after" creates
			// no hook circuits.
			if (where.equals("both") || where.equals("before")) {
				occ.beforeOperationHooksPK = gc.getOrCreateEndpointPolicyCircuit(policyID, 
						"Response to Client: Before Operation Hooks",
						role);
			}
			if (where.equals("both") || where.equals("after")) {
				occ.afterOperationHooksPK = gc.getOrCreateEndpointPolicyCircuit(policyID, 
						"Response to Client: After Operation Hooks", 
						role);
			}
		} else if (!serverSide && initiator) {
			occ = gc.t.wsFilter.getChain(OperationChain.REQ_CHAIN_BACK);
			if (where.equals("both") || where.equals("before")) {
				occ.beforeOperationHooksPK = gc.getOrCreateEndpointPolicyCircuit(policyID, 
						"Request to Service: Before Operation Hooks", 
						role);
			}
			if (where.equals("both") || where.equals("after")) {
				occ.afterOperationHooksPK = gc.getOrCreateEndpointPolicyCircuit(policyID, 
						"Request to Service: After Operation Hooks",
						role);
			}
		} else if (serverSide && !initiator) {
			occ = gc.t.wsFilter.getChain(OperationChain.REQ_CHAIN_FRONT);
			if (where.equals("both") || where.equals("before")) {
				occ.beforeOperationHooksPK = gc.getOrCreateEndpointPolicyCircuit(policyID, 
						"Request from Client: Before Operation Hooks",
						role);
			}
			if (where.equals("both") || where.equals("after")) {
				occ.afterOperationHooksPK = gc.getOrCreateEndpointPolicyCircuit(policyID, 
						"Request from Client: After Operation Hooks", 
						role);
			}
		} else if (!serverSide && !initiator) {
			occ = gc.t.wsFilter.getChain(OperationChain.RSP_CHAIN_BACK);
			if (where.equals("both") || where.equals("before")) {
				occ.beforeOperationHooksPK = gc.getOrCreateEndpointPolicyCircuit(policyID, 
						"Response from Service: Before Operation Hooks",
						role);
			}
			if (where.equals("both") || where.equals("after")) {
				occ.afterOperationHooksPK = gc.getOrCreateEndpointPolicyCircuit(policyID, 
						"Response from Service: After Operation Hooks",
						role);
			}
		}

		// Both fields are written whatever 'where' was, so a hook not set in this call is written
		// from the key the chain object already holds.
		cr.setField(occ.getEntity(), 
				BEFORE_OP, 
				gc.getSoftReference(occ.beforeOperationHooksPK));
		cr.setField(occ.getEntity(), 
				AFTER_OP, 
				gc.getSoftReference(occ.afterOperationHooksPK));

		return occ;
	}


	/**
	 * True only for ALWAYS and ALWAYS_TO_RECIPIENT; ONCE and the other inclusion values give
	 * false.
	 */
	public boolean includeToken(TokenAssertion ta) {
		TokenAssertion.IncludeToken it = ta.getIncludeToken();
		return (it == TokenAssertion.IncludeToken.ALWAYS || it == TokenAssertion.IncludeToken.ALWAYS_TO_RECIPIENT);
	}

	/**
	 * ALWAYS and ONCE always include the token; ALWAYS_TO_RECIPIENT does only for the initiator
	 * and ALWAYS_TO_INITIATOR only for the non-initiator.
	 */
	public boolean includeToken(TokenAssertion.IncludeToken it,
			boolean initiator) {

		if (it == TokenAssertion.IncludeToken.ALWAYS || it == TokenAssertion.IncludeToken.ONCE) {
			return true;
		} else {
			if (initiator && it == TokenAssertion.IncludeToken.ALWAYS_TO_RECIPIENT) {
				return true;
			} else if (!initiator && it == TokenAssertion.IncludeToken.ALWAYS_TO_INITIATOR) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Direction comes from whether initiator differs from serverSide. Example: initiator true and
	 * serverSide false is recipient-bound, so ALWAYS_TO_RECIPIENT gives true and
	 * ALWAYS_TO_INITIATOR false; initiator true and serverSide true reverses this.
	 */
	public boolean includeToken(TokenAssertion.IncludeToken it,
			boolean initiator,
			boolean serverSide) {

		if (it == TokenAssertion.IncludeToken.ALWAYS || it == TokenAssertion.IncludeToken.ONCE) {
			return true;
		} else {
			// The two conditions are complements, so exactly one branch is tested for the
			// non-global inclusion values.
			if ((initiator && !serverSide) ||
					(!initiator && serverSide)) {
				if (it == TokenAssertion.IncludeToken.ALWAYS_TO_RECIPIENT) {
					return true;
				}
			} else if ((initiator && serverSide) ||
					(!initiator && !serverSide)) {
				if (it == TokenAssertion.IncludeToken.ALWAYS_TO_INITIATOR) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The answer depends only on the binding: true when it provides an encryption token for this
	 * side and is not a transport binding. The lookup also sets encryption role flags on the token
	 * it finds.
	 */
	public boolean isTokenForEncrypting(Assertion parent,
			SecurityBinding sb,
			boolean serverSide) {

		if (getProtectionToken(sb, false, serverSide) == null) {
			Trace.debug("No encryption token set to encrypt the token.");
			return false;
		} else if (sb instanceof TransportBinding) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True when the binding has a signing token for this side and either the parent is one of the
	 * four signed supporting token types or the binding requires token protection. Example: a
	 * SignedSupportingTokens parent under an asymmetric binding that has an initiator signature
	 * token, called with serverSide false, gives true.
	 */
	public boolean isTokenForSigning(Assertion parent,
			SecurityBinding sb,
			boolean serverSide) {
		// Returning here, before the token lookup, means no role flags are set on tokens for null
		// or transport bindings.
		if (sb == null || (sb instanceof TransportBinding)) {
			return false;
		}

		if (getProtectionToken(sb, true, serverSide) == null) {
			Trace.debug("No Signing Token set to sign the token.");
			return false;
		}

		boolean signToken = parent instanceof SignedEndorsingSupportingTokens
		|| parent instanceof SignedSupportingTokens
		|| parent instanceof SignedEncryptedSupportingTokens
		|| parent instanceof SignedEndorsingEncryptedSupportingTokens
		|| sb.isTokenProtection();

		return signToken;
	}

	/**
	 * Picks the token by binding type, purpose and side, and marks the role it plays on the token
	 * itself, which mutates the policy model. Under an asymmetric binding the client signs with
	 * the initiator signature token and encrypts with the recipient encryption token, while the
	 * server uses the recipient signature and initiator encryption tokens. A symmetric binding's
	 * token serves both sides, so both flags are set. Any other binding type, or null, gives null.
	 */
	public TokenAssertion getProtectionToken(SecurityBinding sb,
			boolean signToken,
			boolean serverSide) {
		TokenAssertion ta = null;
		if (sb instanceof SymmetricBinding) {
			SymmetricBinding symBinding = (SymmetricBinding)sb;
			if (signToken) {
				ta = symBinding.getSignatureToken();
				if (ta != null) {
					ta.setInitiatorSignatureToken(true);
					ta.setRecipientSignatureToken(true);
				} else {
					Trace.debug("No Signature Token for SymmetricBinding");
				}
			} else {
				ta = symBinding.getEncryptionToken();
				if (ta != null) {
					ta.setInitiatorEncryptionToken(true);
					ta.setRecipientEncryptionToken(true);
				} else {
					Trace.debug("No Encryption Token for SymmetricBinding");
				}
			}
		} else if (sb instanceof AsymmetricBinding) {
			AsymmetricBinding asymBinding = (AsymmetricBinding)sb;
			if (signToken && !serverSide) {
				ta = asymBinding.getInitiatorSignatureToken();
				if (ta != null) {
					ta.setInitiatorSignatureToken(true);
				} else {
					Trace.debug("No Initiator Signature Token found");
				}
			} else if (signToken && serverSide) {
				ta = asymBinding.getRecipientSignatureToken();
				if (ta != null) {
					ta.setRecipientSignatureToken(true);
				} else {
					Trace.debug("No Recipient Signature Token found");
				}
			} else if (!signToken && !serverSide) {
				ta = asymBinding.getRecipientEncryptionToken();
				if (ta != null) {
					ta.setRecipientEncryptionToken(true);
				} else {
					Trace.debug("No Recipient Encryption Token found");
				}
			} else if (!signToken && serverSide) {
				ta = asymBinding.getInitiatorEncryptionToken();
				if (ta != null) {
					ta.setInitiatorEncryptionToken(true);
				} else {
					Trace.debug("No Initiator Encryption Token found");
				}
			}
		} else if (sb instanceof TransportBinding) {
			TransportBinding tb = (TransportBinding)sb;
			TransportToken tt = tb.getTransportToken();
			ta = tt.getHttpsToken();
		}
		return ta;
	}

	/**
	 * Same as the symmetric signing branch of getProtectionToken, kept separate for the
	 * purpose-specific selectors below.
	 */
	public TokenAssertion getSymmetricSignatureToken(SymmetricBinding sb) {
		TokenAssertion ta = sb.getSignatureToken();
		//TODO: need to set initiator and recipient here?
		if (ta != null) {
			ta.setInitiatorSignatureToken(true);
			ta.setRecipientSignatureToken(true);
		} else {
			Trace.debug("No Signature Token for SymmetricBinding");
		}
		return ta;
	}

	public TokenAssertion getSymmetricEncryptionToken(SymmetricBinding sb) {
		TokenAssertion ta = sb.getEncryptionToken();
		//TODO: need to set initiator and recipient here?
		if (ta != null) {
			ta.setInitiatorEncryptionToken(true);
			ta.setRecipientEncryptionToken(true);
		} else {
			Trace.debug("No Encryption Token for SymmetricBinding");
		}
		return ta;
	}

	/**
	 * Returns the HTTPS token inside the binding's transport token; the transport token must not
	 * be null.
	 */
	public TokenAssertion getTransportToken(TransportBinding tb) {
		TransportToken tt = tb.getTransportToken();
		return tt.getHttpsToken();
	}


	/**
	 * Same selection as getProtectionToken with signToken true: client uses the initiator
	 * signature token and server the recipient signature token.
	 */
	public TokenAssertion getSigningToken(SecurityBinding sb, boolean serverSide) {
		TokenAssertion ta = null;
		if (sb instanceof SymmetricBinding) {
			ta = getSymmetricSignatureToken((SymmetricBinding)sb);
		} else if (sb instanceof AsymmetricBinding) {
			AsymmetricBinding asymBinding = (AsymmetricBinding)sb;
			if (!serverSide) {
				ta = asymBinding.getInitiatorSignatureToken();
				if (ta != null) {
					ta.setInitiatorSignatureToken(true);
				} else {
					Trace.debug("No Initiator Signature Token found");
				}
			} else {
				ta = asymBinding.getRecipientSignatureToken();
				if (ta != null) {
					ta.setRecipientSignatureToken(true);
				} else {
					Trace.debug("No Recipient Signature Token found");
				}
			}
		} else if (sb instanceof TransportBinding) {
			ta = getTransportToken((TransportBinding)sb);
		}
		return ta;
	}

	/**
	 * Picks the token the other side signed with: the client verifies with the recipient signature
	 * token and the server with the initiator signature token. Symmetric and transport bindings
	 * share one token for both sides.
	 */
	public TokenAssertion getVerificationToken(SecurityBinding sb, boolean serverSide) {
		TokenAssertion ta = null;
		if (sb instanceof SymmetricBinding) {
			ta = getSymmetricSignatureToken((SymmetricBinding)sb);
		} else if (sb instanceof AsymmetricBinding) {
			AsymmetricBinding asymBinding = (AsymmetricBinding)sb;
			if (!serverSide) {
				ta = asymBinding.getRecipientSignatureToken();
				if (ta != null) {
					ta.setRecipientSignatureToken(true);
				} else {
					Trace.debug("No Initiator Signature Token found");
				}
			} else {
				ta = asymBinding.getInitiatorSignatureToken();
				if (ta != null) {
					ta.setInitiatorSignatureToken(true);
				} else {
					Trace.debug("No Recipient Signature Token found");
				}
			}
		} else if (sb instanceof TransportBinding) {
			ta = getTransportToken((TransportBinding)sb);
		}
		return ta;
	}

	/**
	 * Same selection as getProtectionToken with signToken false: the client encrypts for the
	 * recipient and the server for the initiator.
	 */
	public TokenAssertion getEncryptionToken(SecurityBinding sb, boolean serverSide) {
		TokenAssertion ta = null;
		if (sb instanceof SymmetricBinding) {
			ta = getSymmetricEncryptionToken((SymmetricBinding)sb);
		} else if (sb instanceof AsymmetricBinding) {
			AsymmetricBinding asymBinding = (AsymmetricBinding)sb;
			if (!serverSide) {
				ta = asymBinding.getRecipientEncryptionToken();
				if (ta != null) {
					ta.setRecipientEncryptionToken(true);
				} else {
					Trace.debug("No Initiator Encryption Token found");
				}
			} else {
				ta = asymBinding.getInitiatorEncryptionToken();
				if (ta != null) {
					ta.setInitiatorEncryptionToken(true);
				} else {
					Trace.debug("No Recipient Encryption Token found");
				}
			}
		} else if (sb instanceof TransportBinding) {
			ta = getTransportToken((TransportBinding)sb);
		}
		return ta;
	}

	/**
	 * Opposite of getEncryptionToken for asymmetric bindings: the client decrypts with the
	 * initiator encryption token and the server with the recipient encryption token.
	 */
	public TokenAssertion getDecryptionToken(SecurityBinding sb, boolean serverSide) {
		TokenAssertion ta = null;
		if (sb instanceof SymmetricBinding) {
			ta = getSymmetricEncryptionToken((SymmetricBinding)sb);
		} else if (sb instanceof AsymmetricBinding) {
			AsymmetricBinding asymBinding = (AsymmetricBinding)sb;
			if (!serverSide) {
				ta = asymBinding.getInitiatorEncryptionToken();
				if (ta != null) {
					ta.setInitiatorEncryptionToken(true);
				} else {
					Trace.debug("No Initiator Decryption Token found");
				}
			} else {
				ta = asymBinding.getRecipientEncryptionToken();
				if (ta != null) {
					ta.setRecipientEncryptionToken(true);
				} else {
					Trace.debug("No Recipient Decryption Token found");
				}
			}
		} else if (sb instanceof TransportBinding) {
			ta = getTransportToken((TransportBinding)sb);
		}
		return ta;
	}

	/**
	 * In the after-hooks circuit of the selected chain, ensures an extract header filter and a
	 * "Validate Timestamp" delegate exist. The delegate is pointed at the library circuit for an
	 * absent or a present timestamp, and both filters are wired in, extract first. The tasks are
	 * collected into one configuration point added to ucpl.
	 */
	public void createTSCheckCircuit(GenerationContext gc,
			List<ConfigPoint> ucpl,
			boolean includeTimestamp,
			boolean serverSide,
			boolean initiator,
			PolicyGenerator.Role role) throws EntityStoreException {
		EntityStore es = gc.es;
		Entity e;
		EntityBranch b;
		// "after" leaves the before-hooks key on the chain as it already was.
		OperationCircuitChain occ = getCircuitChain(gc, serverSide, initiator, "after", role);

		if (occ == null) {
			Trace.debug("Could not get Circuit Chain for Timestamp check.");
			return;
		}

		// we need to get or create all the entities with have the 
		// same name, but are not necessarily at the same level.
		// to do the TS check right.

		ESPK circuitPK = occ.afterOperationHooksPK; 

		// The tracker for this circuit records wiring order, so the extract filter runs before the
		// delegate.
		FilterTracker ft = gc.getFilterTracker(circuitPK);

		// If the container is missing, the method returns before any filter is created or wired.
		Entity c = EntityStoreDelegate.getEntity(es, "/[CircuitContainer]name=Policy Library/"+
				"[CircuitContainer]name=WS-Policy");

		if (c == null) {
			Trace.debug("Could not find the 'Policy Library' container");
			return;
		}

		ESPK containerPK = c.getPK();

		Entity wse = EntityStoreDelegate.getEntity(es, circuitPK, EXTRACT_WSS);

		if (wse == null) {
			wse = EntityStoreDelegate.createDefaultedEntity(es, 
					es.getTypeForName("ExtractWssHeaderBlockFilter"));
			wse.setStringField("name", EXTRACT_WSS_NAME);
			// addEntity returns only the new key, so the stored entity is read back to get a keyed
			// instance.
			wse = es.getEntity(es.addEntity(circuitPK, wse));
		}

		ConfigPointImpl ucp = new ConfigPointImpl("Security Binding Assertion");
		ucp.addTask("Extract WSS Header Block", wse);
		ft.wireIn(wse);

		Entity cde = EntityStoreDelegate.getEntity(es, circuitPK, CD_VAL_TS);

		if (cde == null) {
			cde = EntityStoreDelegate.createDefaultedEntity(es, es.getTypeForName("CircuitDelegateFilter"));
			cde.setStringField("name", "Validate Timestamp");
			cde = es.getEntity(es.addEntity(circuitPK, cde));
		} 

		Entity cts = null;

		// The boolean chooses which library circuit the delegate runs: one for a timestamp that
		// must be absent, one for a timestamp that must be present and valid.
		if (!includeTimestamp) {
			cts = EntityStoreDelegate.getEntity(es, containerPK, TS_ABSENT);
			if (cts == null) {
				Entity te = EntityStoreDelegate.getEntity(es, "/[CircuitContainer]name=Policy Library/"+
						"[CircuitContainer]name=WS-Policy/"+
						TS_ABSENT);
				// Grafts the branch rooted at the template entity under the container and reads
				// back the entity at the returned key.
				b = new EntityBranch(es, te.getPK());
				cts = es.getEntity(b.graftTo(es, containerPK, null, null));
			}
		} else {
			cts = EntityStoreDelegate.getEntity(es, containerPK, TS_PRESENT);
			if (cts == null) {
				Entity te = EntityStoreDelegate.getEntity(es, "/[CircuitContainer]name=Policy Library/"+
						"[CircuitContainer]name=WS-Policy/"+
						TS_PRESENT);
				b = new EntityBranch(es, te.getPK());
				cts = es.getEntity(b.graftTo(es, containerPK, null, null));
			}

			// expose the drift settings of the timestamp validation filters
			e = EntityStoreDelegate.getEntity(es, cts.getPK(), TS_CREATED);
			ucp.addTask("Set Drift for Created Time", e);

			e = EntityStoreDelegate.getEntity(es, cts.getPK(), TS_EXPIRES);
			ucp.addTask("Set Drift for Expires Time", e);
		}

		// Updated on every run, even for a reused delegate, so changing includeTimestamp retargets
		// the existing delegate.
		cde.setReferenceField("circuitPK", gc.asSoftRef(cts.getPK()));
		es.updateEntity(cde);
		ft.wireIn(cde);        
		ucpl.add(ucp);
	}

	/**
	 * Runs only when includeTimestamp is true, and needs occ.beforeOperationHooksPK already set,
	 * for example by getCircuitChain with "both" or "before". It gets or creates an
	 * InsertTimestampFilter in that circuit, wires it, adds a configuration point and, for
	 * message-level signing, marks the Timestamp element for signing.
	 */
	public void createTimestampFilter(GenerationContext gc,
			OperationCircuitChain occ,
			List<ConfigPoint> ucpl,
			boolean includeTimestamp,
			boolean signMessage,
			boolean transportBinding,
			boolean serverSide,
			SecurityHeaderLayout shl) throws EntityStoreException {

		Entity e;
		if (includeTimestamp) {
			String name = "Insert Timestamp Filter";
			e = gc.getOrCreateEntity(occ.beforeOperationHooksPK, 
					"InsertTimestampFilter",
					name);
			if (e != null && e.getPK() == null) {
				// Only create the entity if it does not already exist.
				e.setStringField("name", name);
				e.setStringField("actor", "##current##");

				// A null or unlisted layout leaves layoutType at the entity's default value.
				if (shl == SecurityHeaderLayout.Strict) {
					e.setStringField("layoutType", "Strict");
				} else if (shl == SecurityHeaderLayout.Lax) {
					e.setStringField("layoutType", "Lax");
				} else if (shl == SecurityHeaderLayout.LaxTsFirst) {
					e.setStringField("layoutType", "LaxTsFirst");
				} else if (shl == SecurityHeaderLayout.LaxTsLast) {
					e.setStringField("layoutType", "LaxTsLast");
				}
				e = gc.addEntity(occ.beforeOperationHooksPK, e);
			}
			gc.wireIn(occ.beforeOperationHooksPK, e);
			ConfigPointImpl ucp = new ConfigPointImpl("Insert Message Timestamp");
			ucp.addTask("Configure Insert Timestamp Filter", e, true);
			ucpl.add(ucp);
			// With a transport binding there is no message signature to cover the timestamp, so
			// nothing is marked.
			if (!transportBinding && signMessage) {
				// The specifier targets the Timestamp element in the WS-Security utility namespace
				// and appends it to the existing signature node list.
				gc.touchSignatureList(occ.beforeOperationHooksPK, 
						"Mark Timestamp for Signing", 
						new String[] {"/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Timestamp,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd"}, 
						LocateNodeProcessor.NodeListInsertionType.append);
			}
		}
	}
	
	/**
	 * For both intermediary circuits referenced by the WS filter entity, adds reset filters for
	 * the signature and encryption node lists. They carry no element specifiers and use the reset
	 * insertion type.
	 */
	public void resetNodeLists(GenerationContext gc) throws EntityStoreException {
		ESPK reqChainIntermediaryPK = gc.t.wsFilter.getEntity().getReferenceValue("reqChainIntermediary");
		ESPK rspChainIntermediaryPK = gc.t.wsFilter.getEntity().getReferenceValue("rspChainIntermediary");
		for(ESPK circuitPK:new ESPK[] {reqChainIntermediaryPK, rspChainIntermediaryPK}) {
			gc.touchSignatureList(circuitPK, 
					"Reset Signature Node List", 
					new String[0],
					LocateNodeProcessor.NodeListInsertionType.reset);
			gc.touchEncryptionList(circuitPK, 
					"Reset Encryption Node List", 
					new String[0],
					LocateNodeProcessor.NodeListInsertionType.reset);
		}
	}
	
	
	/**
	 * Same two reset filters, placed in the given circuit only.
	 */
	public void resetNodeLists(GenerationContext gc, ESPK circuitPK) throws EntityStoreException {
		gc.touchSignatureList(circuitPK, 
				"Reset Signature Node List", 
				new String[0],
				LocateNodeProcessor.NodeListInsertionType.reset);
		gc.touchEncryptionList(circuitPK, 
				"Reset Encryption Node List", 
				new String[0],
				LocateNodeProcessor.NodeListInsertionType.reset);
		
	}
}
