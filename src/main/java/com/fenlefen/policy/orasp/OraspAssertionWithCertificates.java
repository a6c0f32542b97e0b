package com.fenlefen.policy.orasp;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

import javax.xml.namespace.QName;

/**
 * An orasp assertion with message protection (wss10-... / wss11-...-with-certificates or
 * -with-message-protection): it carries orasp:x509-token and orasp:msg-security. WSS 1.0 policies
 * use an asymmetric binding, WSS 1.1 ones a symmetric binding, the over-SSL ones the transport.
 */
public class OraspAssertionWithCertificates extends OraspAssertion {

	public OraspMsgSecurity msgSecurity;
	public OraspX509Token x509Token;
	public WssVersion wssVersion;
	public BindingType bindingType;

	public OraspAssertionWithCertificates(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
		// When a parameter of one kind appears more than once, the last one wins.
		for (PolicyAssertion p : getParameters(null)) {
			if (p instanceof OraspMsgSecurity)
				msgSecurity = (OraspMsgSecurity) p;
			else if (p instanceof OraspX509Token)
				x509Token = (OraspX509Token) p;
		}
		// A default x509-token without attributes keeps x509Token non-null, while msgSecurity may
		// still be null.
		if (x509Token == null)
			x509Token = new OraspX509Token(AssertionData.createAssertionParameterData(new QName(NS, "x509-token")), null, null);
		String name = getName().getLocalPart();
		// Any name that does not start with wss10 counts as WSS 1.1.
		wssVersion = name.startsWith("wss10") ? WssVersion.Wss10 : WssVersion.Wss11;
		// Transport is checked first, so a wss10 over-SSL policy gets the transport binding rather
		// than the asymmetric one.
		if (name.contains("over-ssl") || name.startsWith("https"))
			bindingType = BindingType.TransportBinding;
		else if (wssVersion == WssVersion.Wss10)
			bindingType = BindingType.AsymmetricBinding;
		else
			bindingType = BindingType.SymmetricBinding;
	}
}
