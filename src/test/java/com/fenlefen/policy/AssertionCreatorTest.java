/*
 * Parses WS-Policy XML with the JAX-WS policy library and checks that assertions in the
 * security-policy namespaces come out as this project's typed classes, with settings read from
 * elements and attributes. parse wraps the content in a wsp:Policy that declares the sp prefix
 * with the namespace chosen per call (SP11 or SP12) and the orasp prefix. It then translates the
 * result and flattens the top-level assertions of every alternative into one list. Tests cast list
 * entries by position, so they depend on the order the translator yields assertions. The last test
 * checks the server-side fitness that the validation processor reports.
 */
package com.fenlefen.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.fenlefen.policy.orasp.OraspAssertionWithCertificates;
import com.fenlefen.policy.orasp.OraspSamlToken;
import com.fenlefen.policy.security.SignedElements;
import com.fenlefen.policy.security.SignedParts;
import com.fenlefen.policy.security.SignedSupportingTokens;
import com.fenlefen.policy.security.SupportingTokens;
import com.fenlefen.policy.security.SymmetricBinding;
import com.fenlefen.policy.security.TransportBinding;
import com.fenlefen.policy.security.token.HttpsToken;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.fenlefen.policy.security.token.UsernameToken;
import com.fenlefen.policy.security.token.X509Token;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.AssertionValidationProcessor;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelTranslator;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelUnmarshaller;
import com.sun.xml.ws.policy.spi.PolicyAssertionValidator.Fitness;

public class AssertionCreatorTest {

    private static final String SP11 = "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy";
    private static final String SP12 = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200702";

    /**
     * Only the top-level assertions of each alternative are collected; nested policies are reached
     * through the typed getters.
     */
    private static List<PolicyAssertion> parse(String ns, String content) throws Exception {
        String xml = "<wsp:Policy xmlns:wsp='http://www.w3.org/ns/ws-policy' xmlns:sp='" + ns + "'"
                + " xmlns:orasp='http://schemas.oracle.com/ws/2006/01/securitypolicy'>" + content + "</wsp:Policy>";
        // The XML is first unmarshalled into a source model, then translated into a normalized
        // Policy made of assertion sets.
        Policy p = PolicyModelTranslator.getTranslator().translate(PolicyModelUnmarshaller.getXmlUnmarshaller().unmarshalModel(new StringReader(xml)));
        List<PolicyAssertion> l = new ArrayList<PolicyAssertion>();
        for (AssertionSet as : p)
            for (PolicyAssertion pa : as)
                l.add(pa);
        return l;
    }

    @Test
    public void bindingsFindTheirTokens() throws Exception {
        SymmetricBinding sym = (SymmetricBinding) parse(SP12, "<sp:SymmetricBinding><wsp:Policy>"
                + "<sp:ProtectionToken><wsp:Policy><sp:X509Token><wsp:Policy><sp:RequireIssuerSerialReference/></wsp:Policy></sp:X509Token></wsp:Policy></sp:ProtectionToken>"
                + "<sp:EncryptBeforeSigning/><sp:EncryptSignature/></wsp:Policy></sp:SymmetricBinding>").get(0);
        // A single ProtectionToken serves for both signing and encryption, so both getters return
        // the same object.
        X509Token token = (X509Token) sym.getSignatureToken();
        assertSame(token, sym.getEncryptionToken());
        // RequireIssuerSerialReference selects the ISSUERSERIAL key reference mechanism.
        assertEquals(TokenAssertion.KeyRefMech.ISSUERSERIAL, token.keyReference);
        // No IncludeToken attribute is given; the expected default is ALWAYS.
        assertEquals(TokenAssertion.IncludeToken.ALWAYS, token.getIncludeToken());
        // EncryptSignature turns signature protection on.
        assertTrue(sym.isSignatureProtection());
        assertEquals("EncryptBeforeSigning", sym.getProtectionOrder().name());
        // No Layout element is given; the expected default is Lax.
        assertEquals("Lax", sym.getLayout().name());

        // This binding uses the older SP11 namespace, and its attribute is in the sp namespace.
        TransportBinding tb = (TransportBinding) parse(SP11, "<sp:TransportBinding><wsp:Policy><sp:TransportToken><wsp:Policy>"
                + "<sp:HttpsToken sp:RequireClientCertificate='true'/></wsp:Policy></sp:TransportToken></wsp:Policy></sp:TransportBinding>").get(0);
        HttpsToken https = tb.getTransportToken().getHttpsToken();
        assertTrue(https.requiresClientCert());
        // Only a client certificate is requested, so HTTP Basic reads false.
        assertFalse(https.requiresHTTPBasic());
    }

    @Test
    public void partsElementsAndSupportingTokens() throws Exception {
        List<PolicyAssertion> l = parse(SP12, "<sp:SignedParts><sp:Header Name='To' Namespace='urn:a'/></sp:SignedParts>"
                + "<sp:SignedElements><sp:XPath>/a/b</sp:XPath></sp:SignedElements>"
                + "<sp:SignedSupportingTokens><wsp:Policy><sp:UsernameToken><wsp:Policy><sp:HashPassword/><sp:WssUsernameToken11/></wsp:Policy></sp:UsernameToken></wsp:Policy></sp:SignedSupportingTokens>");
        // The expected positions put SignedElements before SignedParts, although the XML lists
        // SignedParts first.
        SignedElements elements = (SignedElements) l.get(0);
        SignedParts parts = (SignedParts) l.get(1);
        SupportingTokens tokens = (SupportingTokens) l.get(2);

        // Body is not listed among the parts, so the whole body is not protected.
        assertFalse(parts.isEntireBodyProtected());
        SignedParts.Header h = parts.getHeaders().iterator().next();
        // The header is checked in {namespace}name form.
        assertEquals("{urn:a}To", "{" + h.getNamespace() + "}" + h.getName());
        assertEquals("[/a/b]", elements.getXPaths().toString());
        // The element SignedSupportingTokens yields the SignedSupportingTokens subtype of
        // SupportingTokens.
        assertTrue(tokens instanceof SignedSupportingTokens);
        UsernameToken ut = (UsernameToken) tokens.getTokenAssertions().iterator().next();
        // WssUsernameToken11 selects WSS_UTP_11, and HashPassword turns useHashPassword on.
        assertEquals(UsernameToken.Profile.WSS_UTP_11, ut.getProfile());
        assertTrue(ut.useHashPassword());
    }

    @Test
    public void oraspAssertionsCarryTheirSettings() throws Exception {
        OraspAssertionWithCertificates a = (OraspAssertionWithCertificates) parse(SP12, "<orasp:wss10-saml-token-with-message-protection>"
                + "<orasp:x509-token orasp:sign-key-ref-mech='ski' orasp:enc-key-ref-mech='thumbprint'/>"
                + "<orasp:saml-token orasp:confirmation-type='holder-of-key' orasp:version='2.0' orasp:is-signed='true'/>"
                + "<orasp:msg-security orasp:algorithm-suite='Basic256' orasp:confirm-signature='true'>"
                + "<orasp:request><orasp:signed-parts><orasp:body/><orasp:header orasp:name='To' orasp:namespace='urn:a'/></orasp:signed-parts></orasp:request>"
                + "</orasp:msg-security></orasp:wss10-saml-token-with-message-protection>").get(0);
        // The test expects this protection assertion to be typed as AsymmetricBinding.
        assertEquals("AsymmetricBinding", a.bindingType.toString());
        // The values "ski" and "thumbprint" map to enum constants; the enc-key-ref-mech attribute
        // lands in rcptEncKeyRefMech.
        assertEquals(TokenAssertion.KeyRefMech.SKI, a.x509Token.signKeyRefMech);
        assertEquals(TokenAssertion.KeyRefMech.THUMBPRINT, a.x509Token.rcptEncKeyRefMech);
        assertEquals("Basic256", a.msgSecurity.algorithmSuite);
        assertTrue(a.msgSecurity.confirmSignature);
        assertTrue(a.msgSecurity.request.signedParts.body);
        assertEquals(1, a.msgSecurity.request.signedParts.headers.size());
        // The XML has no response section, yet response.encryptedParts is present and its body
        // flag is false.
        assertFalse(a.msgSecurity.response.encryptedParts.body);

        OraspSamlToken saml = null;
        // The SAML token is found among the assertion's nested parameters; the loop keeps the last
        // match.
        java.util.Iterator<PolicyAssertion> it = a.getParametersIterator();
        while (it.hasNext()) {
            PolicyAssertion p = it.next();
            if (p instanceof OraspSamlToken)
                saml = (OraspSamlToken) p;
        }
        // "holder-of-key" reads as "Holder of Key", and version "2.0" is split into major "2" and
        // minor "0".
        assertEquals("Holder of Key", saml.confirmationType);
        assertEquals("2", saml.majorVersion);
        assertEquals("0", saml.minorVersion);
        assertTrue(saml.isSigned);
    }

    @Test
    public void validatorSupportsTypedAssertionsOnly() throws Exception {
        // Wss10 and Trust13 are in the SP12 namespace, and Bar is in an unrelated namespace.
        List<PolicyAssertion> l = parse(SP12, "<sp:Wss10/><sp:Trust13/><foo:Bar xmlns:foo='urn:foo'/>");
        AssertionValidationProcessor v = AssertionValidationProcessor.getInstance();
        Fitness[] f = new Fitness[l.size()];
        for (PolicyAssertion pa : l) {
            String n = pa.getName().getLocalPart();
            // The slot is chosen by local name, so the result does not depend on list order: Wss10
            // goes to 0, Trust13 to 1, anything else to 2.
            f[n.equals("Wss10") ? 0 : n.equals("Trust13") ? 1 : 2] = v.validateServerSide(pa);
        }
        assertEquals(Fitness.SUPPORTED, f[0]);
        // Trust13 is known to the validators but not supported on the server side, while Bar is
        // not known at all.
        assertEquals(Fitness.UNSUPPORTED, f[1]);
        assertEquals(Fitness.UNKNOWN, f[2]);
    }
}
