/*
 * Exercises WSDLDocument on WSDL files next to this class: the services, operations and endpoint
 * address of stock.wsdl, and the WS-Policy attached to its port and to one message. It also covers
 * the replacement of those policies by applyPolicies, and how parse errors and schema errors are
 * reported. The schema test sets a system property and clears it in a finally block, because
 * system properties are shared by the whole JVM.
 */
package com.fenlefen.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.WSDLException;

import org.junit.Test;

import com.fenlefen.policy.security.AsymmetricBinding;
import com.fenlefen.policy.security.SecurityHeaderLayout;
import com.fenlefen.policy.security.SignedParts;
import com.fenlefen.policy.security.Wss10;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.fenlefen.policy.security.token.X509Token;
import com.fenlefen.xsd.SchemaLoadException;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.PolicyAssertion;

public class WSDLDocumentTest {

    /**
     * A name without a leading slash resolves against this class's package, com.fenlefen.wsdl.
     */
    private static String uri(String name) {
        return WSDLDocumentTest.class.getResource(name).toString();
    }

    /**
     * Flattens every alternative of the policy into one list in iteration order; for a policy with
     * one alternative this is simply its assertions.
     */
    private static List<PolicyAssertion> assertions(Policy p) {
        List<PolicyAssertion> l = new ArrayList<PolicyAssertion>();
        for (AssertionSet as : p)
            for (PolicyAssertion pa : as)
                l.add(pa);
        return l;
    }

    @Test
    public void readsServicesOperationsAndAttachedPolicies() throws Exception {
        WSDLDocument doc = new WSDLDocument(uri("stock.wsdl"));

        assertEquals(1, doc.getWebServices().size());
        Service svc = doc.getWebServices().get(0);
        assertEquals("StockService", svc.getServiceName());
        List<String> ops = new ArrayList<String>();
        for (Operation op : svc.getOperations())
            ops.add(op.getOperationName() + " " + op.getMessageBinding() + " " + op.soapAction);
        assertEquals("[GetQuote SOAP 1.1 http://example.org/stock/GetQuote, Buy SOAP 1.1 http://example.org/stock/Buy]", ops.toString());
        // The address is looked up in the definitions by the binding of the first operation.
        assertEquals("http://localhost:8080/stock", Operation.getEndpointsForBinding(doc.getDefinitions(), svc.getOperations().get(0).getBinding()));

        assertTrue(doc.containsWSPolicy());
        Policy endpoint = doc.getEndpointEffectivePolicy(null, svc.getSoapPorts().get(0));
        assertEquals("StockEndpointPolicy", endpoint.getId());
        List<PolicyAssertion> top = assertions(endpoint);
        assertEquals(2, top.size());
        AsymmetricBinding binding = (AsymmetricBinding) top.get(0);
        assertTrue(top.get(1) instanceof Wss10);
        assertEquals(SecurityHeaderLayout.Strict, binding.getLayout());
        assertEquals("Basic128", binding.getAlgorithmSuite().getAlgSuite().name());
        assertTrue(binding.isIncludeTimestamp());
        X509Token initiator = (X509Token) binding.getInitiatorSignatureToken();
        assertEquals(TokenAssertion.IncludeToken.ALWAYS_TO_RECIPIENT, initiator.getIncludeToken());
        assertEquals(TokenAssertion.KeyRefMech.X509v3, initiator.keyReference);
        X509Token recipient = (X509Token) binding.getRecipientEncryptionToken();
        assertEquals(TokenAssertion.IncludeToken.NEVER, recipient.getIncludeToken());
        assertEquals(TokenAssertion.KeyRefMech.THUMBPRINT, recipient.keyReference);
        assertEquals(TokenAssertion.X509Version.WSS_X509_V3_TP10, recipient.getVersion());

        Operation getQuote = svc.getOperations().get(0);
        Policy in = doc.getMessageEffectivePolicy(svc, getQuote, true);
        assertEquals("SignBodyPolicy", in.getId());
        SignedParts parts = (SignedParts) assertions(in).get(0);
        assertTrue(parts.isEntireBodyProtected());
        // Of the two operations, only GetQuote has a message policy, and only with the flag true.
        assertNull(doc.getMessageEffectivePolicy(svc, getQuote, false));
        assertNull(doc.getMessageEffectivePolicy(svc, svc.getOperations().get(1), true));
    }

    @Test
    public void appliedPoliciesReplaceTheWSDLsOwn() throws Exception {
        WSDLDocument doc = new WSDLDocument(uri("stock.wsdl"));
        Service svc = doc.getWebServices().get(0);
        Policy in = doc.getMessageEffectivePolicy(svc, svc.getOperations().get(0), true);

        // The endpoint policy and the fourth argument are both SignBodyPolicy, and the third is
        // null. The asserts below show the port taking SignBodyPolicy, GetQuote's flag-true
        // message losing its own policy, and Buy's flag-false message gaining it. The WSDL's
        // attached policies are therefore replaced rather than merged.
        doc.applyPolicies(svc, in, null, in);

        assertEquals("SignBodyPolicy", doc.getEndpointEffectivePolicy(null, svc.getSoapPorts().get(0)).getId());
        assertNull(doc.getMessageEffectivePolicy(svc, svc.getOperations().get(0), true));
        assertEquals("SignBodyPolicy", doc.getMessageEffectivePolicy(svc, svc.getOperations().get(1), false).getId());
    }

    @Test(expected = WSDLException.class)
    public void aWSDLThatDoesNotParseIsReported() throws Exception {
        // The constructor itself must fail on broken.wsdl, before any accessor is called.
        new WSDLDocument(uri("broken.wsdl"));
    }

    @Test
    public void schemaErrorsFailTheLoadUnlessSuppressed() throws Exception {
        try {
            new WSDLDocument(uri("badschema.wsdl"));
            fail();
        } catch (WSDLException e) {
            // The schema failure arrives wrapped: WSDLException carries the SchemaLoadException as
            // its target exception.
            assertTrue(e.getTargetException() instanceof SchemaLoadException);
        }
        System.setProperty("wsdlImport.suppressSchemaValidationErrors", "true");
        try {
            WSDLDocument doc = new WSDLDocument(uri("badschema.wsdl"));
            // With the property set the same file loads, and the errors that would have failed it
            // are kept on the document instead.
            assertFalse(doc.getSuppressedSchemaErrors().isEmpty());
        } finally {
            System.clearProperty("wsdlImport.suppressSchemaValidationErrors");
        }
    }
}
