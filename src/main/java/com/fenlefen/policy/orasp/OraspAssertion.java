/*
 * Base of the orasp assertion classes, with static readers that turn an assertion's attributes
 * into values with defaults. Each reader fetches the attribute through Assertion.getAttribute,
 * namespace-qualified first and then unqualified, and returns the given default when it is absent.
 * Subclasses call these readers in their constructors, so all values are fixed once the object is
 * built.
 */
package com.fenlefen.policy.orasp;

import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * An assertion of the orasp (Oracle Web Services Manager security policy) vocabulary. Its
 * settings are attributes and child elements (parameters), not nested policies.
 */
public class OraspAssertion extends Assertion {

	public static final String NS = "http://schemas.oracle.com/ws/2006/01/securitypolicy";

	public enum WssVersion {
		Wss10, Wss11
	}

	public enum BindingType {
		TransportBinding, SymmetricBinding, AsymmetricBinding
	}

	public OraspAssertion(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	/**
	 * Only "true", in any letter case and after trimming, counts as true. Example: " TRUE " gives
	 * true, "yes" or "1" gives false, and an absent attribute gives def.
	 */
	protected static boolean getBoolean(PolicyAssertion pa, String name, boolean def) {
		String v = getAttribute(pa, name);
		return v == null ? def : "true".equalsIgnoreCase(v.trim());
	}

	/**
	 * A present value is trimmed and returned as is; def applies only when the attribute is
	 * absent.
	 */
	protected static String getString(PolicyAssertion pa, String name, String def) {
		String v = getAttribute(pa, name);
		return v == null ? def : v.trim();
	}

	/**
	 * The key reference names "direct", "thumbprint", "issuerserial", "ski"; def for any other.
	 */
	protected static TokenAssertion.KeyRefMech getKeyRefMech(PolicyAssertion pa, String name, TokenAssertion.KeyRefMech def) {
		// "direct" maps to X509v3. An unrecognized value falls back to def, exactly as an absent
		// one does.
		String v = getAttribute(pa, name);
		if (v == null)
			return def;
		v = v.trim();
		if (v.equalsIgnoreCase("direct"))
			return TokenAssertion.KeyRefMech.X509v3;
		if (v.equalsIgnoreCase("thumbprint"))
			return TokenAssertion.KeyRefMech.THUMBPRINT;
		if (v.equalsIgnoreCase("issuerserial"))
			return TokenAssertion.KeyRefMech.ISSUERSERIAL;
		if (v.equalsIgnoreCase("ski"))
			return TokenAssertion.KeyRefMech.SKI;
		return def;
	}
}
