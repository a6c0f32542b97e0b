/*
 * Maps a policy element's qualified name to a typed Assertion subclass and builds it by reflection
 * through that subclass's three-argument constructor. The map is filled once when the class loads:
 * the WS-SecurityPolicy classes are found by name relative to this package and registered under
 * every SecurityPolicyVersion namespace, and the addressing, MTOM and orasp classes are added one
 * by one. Top-level orasp assertions skip the map and are classed by their local name instead.
 */
package com.fenlefen.policy;

import com.fenlefen.policy.addressing.UsingAddressing;
import com.fenlefen.policy.mtom.OptimizedMimeSerialization;
import com.fenlefen.policy.orasp.OraspAssertion;
import com.fenlefen.policy.orasp.OraspAssertionWithCertificates;
import com.fenlefen.policy.orasp.OraspMsgSecurity;
import com.fenlefen.policy.orasp.OraspSamlToken;
import com.fenlefen.policy.orasp.OraspUsernameToken;
import com.fenlefen.policy.orasp.OraspX509Token;
import com.fenlefen.policy.security.SecurityPolicyVersion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;
import com.sun.xml.ws.policy.sourcemodel.ModelNode;
import com.sun.xml.ws.policy.spi.AssertionCreationException;
import com.sun.xml.ws.policy.spi.PolicyAssertionCreator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the typed assertions of com.fenlefen.policy for the WS-SecurityPolicy 1.1/1.2/1.3,
 * WS-Addressing metadata, MTOM and orasp vocabularies (registered in META-INF/services). Elements
 * of these namespaces without a class of their own are left to the library's default creator.
 */
public class AssertionCreator implements PolicyAssertionCreator {

	/**
	 * Class names relative to this package; each simple name must equal the element's local name,
	 * because that name becomes the lookup key.
	 */
	private static final String[] SP_CLASSES = {
		"security.AsymmetricBinding", "security.SymmetricBinding", "security.TransportBinding", "security.TransportToken",
		"security.AlgorithmSuite", "security.Wss10", "security.Wss11",
		"security.SupportingTokens", "security.SignedSupportingTokens", "security.EndorsingSupportingTokens",
		"security.SignedEndorsingSupportingTokens", "security.EncryptedSupportingTokens", "security.SignedEncryptedSupportingTokens",
		"security.EndorsingEncryptedSupportingTokens", "security.SignedEndorsingEncryptedSupportingTokens",
		"security.SignedParts", "security.EncryptedParts", "security.SignedElements", "security.EncryptedElements",
		"security.token.X509Token", "security.token.SamlToken", "security.token.UsernameToken", "security.token.HttpsToken",
		"security.token.IssuedToken", "security.token.RequestSecurityTokenTemplate"
	};

	/**
	 * Keyed by key(namespace, localName); written only in the static block, then only read.
	 */
	private static final Map<String, Class<? extends Assertion>> classes = new HashMap<String, Class<? extends Assertion>>();

	static {
		for (SecurityPolicyVersion v : SecurityPolicyVersion.ALL) {
			for (String cn : SP_CLASSES) {
				try {
					// Resolves, for example, "security.AlgorithmSuite" to
					// com.fenlefen.policy.security.AlgorithmSuite; asSubclass fails with
					// ClassCastException if the class is not an Assertion.
					Class<? extends Assertion> c = Class.forName(AssertionCreator.class.getPackage().getName() + "." + cn).asSubclass(Assertion.class);
					// The same class goes in once per namespace, so each of the 25 names gets
					// three keys that differ only in namespace.
					classes.put(key(v.nsURI, c.getSimpleName()), c);
				} catch (ClassNotFoundException e) {
					// A missing class aborts class initialization, so the creator cannot be used
					// at all.
					throw new IllegalStateException(e);
				}
			}
		}
		// Three addressing element names, in three namespaces, share the one UsingAddressing
		// class, which then tells the variants apart by namespace.
		classes.put(key(UsingAddressing.NS_WSAW, "UsingAddressing"), UsingAddressing.class);
		classes.put(key(UsingAddressing.NS_WSAM, "Addressing"), UsingAddressing.class);
		classes.put(key(UsingAddressing.NS_WSAP_200408, "UsingAddressing"), UsingAddressing.class);
		classes.put(key(OptimizedMimeSerialization.NS, "OptimizedMimeSerialization"), OptimizedMimeSerialization.class);
		// For the orasp namespace these keys are reached only by non-assertion nodes, because
		// getAssertionClass handles top-level orasp assertions before the map.
		classes.put(key(OraspAssertion.NS, "msg-security"), OraspMsgSecurity.class);
		classes.put(key(OraspAssertion.NS, "x509-token"), OraspX509Token.class);
		classes.put(key(OraspAssertion.NS, "username-token"), OraspUsernameToken.class);
		classes.put(key(OraspAssertion.NS, "saml-token"), OraspSamlToken.class);
	}

	/**
	 * Example: key("urn:a", "B") gives "{urn:a}B".
	 */
	private static String key(String ns, String localName) {
		return "{" + ns + "}" + localName;
	}

	/**
	 * A new array is built on each call. AssertionValidator takes its domain list from here too,
	 * so a namespace added here makes that validator report the namespace's untyped assertions as
	 * UNSUPPORTED.
	 */
	public String[] getSupportedDomainNamespaceURIs() {
		return new String[] {
			SecurityPolicyVersion.SECURITYPOLICY200507.nsURI, SecurityPolicyVersion.SECURITYPOLICY12.nsURI,
			SecurityPolicyVersion.SECURITYPOLICY13.nsURI, UsingAddressing.NS_WSAW, UsingAddressing.NS_WSAM,
			UsingAddressing.NS_WSAP_200408, OptimizedMimeSerialization.NS, OraspAssertion.NS
		};
	}

	public PolicyAssertion createAssertion(AssertionData data, Collection<PolicyAssertion> assertionParameters,
			AssertionSet nestedAlternative, PolicyAssertionCreator defaultCreator) throws AssertionCreationException {
		Class<? extends Assertion> c = getAssertionClass(data);
		// No typed class: the library's default creator builds it, with null as that creator's own
		// fallback.
		if (c == null)
			return defaultCreator.createAssertion(data, assertionParameters, nestedAlternative, null);
		try {
			// getConstructor finds only a public constructor with exactly these erased types; an
			// abstract class or a missing constructor ends in the generic catch.
			Constructor<? extends Assertion> ctor = c.getConstructor(AssertionData.class, Collection.class, AssertionSet.class);
			return ctor.newInstance(data, assertionParameters, nestedAlternative);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so the exception thrown inside the subclass
			// constructor becomes the cause.
			throw new AssertionCreationException(data, e.getCause());
		} catch (Exception e) {
			throw new AssertionCreationException(data, e);
		}
	}

	/**
	 * Top-level orasp assertions: those with message protection (wss10-... / wss11-...) carry
	 * certificates, any other is a plain OraspAssertion. Their child elements are parameters.
	 */
	static Class<? extends Assertion> getAssertionClass(AssertionData data) {
		String ns = data.getName().getNamespaceURI();
		String local = data.getName().getLocalPart();
		// The node type check keeps orasp child elements, which are parameters, out of this
		// branch.
		if (OraspAssertion.NS.equals(ns) && data.getNodeType() == ModelNode.Type.ASSERTION) {
			// Example: "wss11-saml-with-certificates" starts with wss11 and contains
			// "certificates", so it gets the certificates class; "wss10-username-over-ssl"
			// contains neither marker and stays a plain OraspAssertion.
			if ((local.startsWith("wss10") || local.startsWith("wss11")) && (local.contains("certificates") || local.contains("message-protection")))
				return OraspAssertionWithCertificates.class;
			return OraspAssertion.class;
		}
		// Null when the name is not registered, which sends createAssertion to the default
		// creator.
		return classes.get(key(ns, local));
	}
}
