/*
 * Generates policy filters for one web service from a WSDL and checks which containers, circuits
 * and filters appear, finding them by shorthand paths into an XML entity store. Each test loads
 * the stock WSDL and takes its first service. It then sets up a policy from the WSDL itself, from
 * a built-in policy or from XML via the policy helper. Finally it calls prepContainers and then
 * configureWSPolicy for the first SOAP port, in an Initiator or Recipient role. The @Before method
 * builds the Stock group and the StockService entity that prepContainers receives.
 */
package com.fenlefen.client.policy.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.XMLEntityStore;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.ws.PolicyItems;
import com.fenlefen.ws.SystemWSPolicies;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelTranslator;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelUnmarshaller;

public class PolicyGeneratorTest {

    /**
     * This is the shorthand path of the container made for StockService in group Stock. Each
     * bracketed step names a type and a name match, and the later paths extend this one.
     */
    private static final String POLICIES = "/[CircuitContainer]name=Generated Policies/[CircuitContainer]name=Stock.StockService";

    private XMLEntityStore es;
    private ShorthandKeyFinder skf;
    /**
     * The web service entity, read back from the store after it is added so that it carries its
     * stored key.
     */
    private Entity ws;

    @Before
    public void webService() throws Exception {
        es = new XMLEntityStore();
        // The store is connected before use, and the lookup below expects it to hold the Web
        // Service Repository entity already.
        es.connect(null, null);
        skf = new ShorthandKeyFinder(es);
        Entity group = EntityStoreDelegate.createDefaultedEntity(es, "WebServiceGroup");
        group.setStringField("name", "Stock");
        // The group is added under the repository and read back, so group.getPK() below is the
        // stored key.
        group = es.getEntity(es.addEntity(skf.getEntity("/[WebServiceRepository]name=Web Service Repository").getPK(), group));
        ws = EntityStoreDelegate.createDefaultedEntity(es, "WebService");
        ws.setStringField("name", "StockService");
        ws = es.getEntity(es.addEntity(group.getPK(), ws));
    }

    @Test
    public void generatesFiltersFromTheWSDLsOwnPolicy() throws Exception {
        WSDLDocument doc = new WSDLDocument(getClass().getResource("/com/fenlefen/wsdl/stock.wsdl").toString());
        Service svc = doc.getWebServices().get(0);
        PolicyGenerator gen = new PolicyGenerator(es);
        // configureWSPolicy receives only the context that prepContainers returns, so
        // prepContainers must run first.
        GenerationContext gc = gen.prepContainers(ws, doc, svc, svc.getOperations(), null);
        gen.configureWSPolicy(gc, svc.getSoapPorts().get(0), PolicyGenerator.Role.Initiator);

        // Initiator endpoint policies sit under WSPolicy, Initiator, Endpoint Policies, in a
        // container looked up as StockEndpointPolicy.
        String endpoint = POLICIES + "/[CircuitContainer]name=WSPolicy/[CircuitContainer]name=Initiator/[CircuitContainer]name=Endpoint Policies/[CircuitContainer]name=StockEndpointPolicy";
        // The signing filter must sit in the request circuit's after-operation hooks, with the
        // signature method and the Strict layout checked below.
        Entity sign = skf.getEntity(endpoint + "/[FilterCircuit]name=Request to Service: After Operation Hooks/[GenerateSignatureFilter]name=Signed Parts Outbound Filter");
        assertEquals("http://www.w3.org/2000/09/xmldsig#rsa-sha1", sign.getStringValue("signatureMethod"));
        assertEquals("Strict", sign.getStringValue("layoutType"));
        // The matching verify filter must sit in the response circuit.
        assertNotNull(skf.getEntity(endpoint + "/[FilterCircuit]name=Response from Service: After Operation Hooks/[IntegrityVerifySignatureFilter]name=Verify Signed Parts"));

        // A message policy gets its own FilterCircuit under Message Policies, and SignBodyPolicy
        // must hold a LocateNodeFilter for the signed parts.
        Entity message = skf.getEntity(POLICIES + "/[CircuitContainer]name=WSPolicy/[CircuitContainer]name=Initiator/[CircuitContainer]name=Message Policies/[FilterCircuit]name=SignBodyPolicy");
        assertNotNull(skf.getEntity(message.getPK(), "[LocateNodeFilter]name=Set Signed Parts"));
        Entity getQuote = skf.getEntity(POLICIES + "/[FilterCircuit]name=StockService/[WSFilter]name=Service Handler for 'StockService'/[OperationCircuitChain]name=Request To Back End"
                + "/[OperationCircuitReference]operationName=GetQuote");
        // circuitPK holds a portable key, so the stored key is converted with toPortableKey before
        // the two are compared.
        assertEquals(PortableESPK.toPortableKey(es, message.getPK()), getQuote.getReferenceValue("circuitPK"));
    }

    @Test
    public void generatesFiltersFromAnAttachedBuiltInPolicy() throws Exception {
        WSDLDocument doc = new WSDLDocument(getClass().getResource("/com/fenlefen/wsdl/stock.wsdl").toString());
        Service svc = doc.getWebServices().get(0);
        SystemWSPolicies builtIn = new SystemWSPolicies();
        // Attaches the built-in https_username_token policy to the service as a recipient policy,
        // and the Recipient role below matches it.
        new PolicyItems(builtIn.getPolicy("https_username_token"), null, null).applyRecipientPolicies(doc, svc);
        PolicyGenerator gen = new PolicyGenerator(es);
        GenerationContext gc = gen.prepContainers(ws, doc, svc, svc.getOperations(), null);
        gen.configureWSPolicy(gc, svc.getSoapPorts().get(0), PolicyGenerator.Role.Recipient);

        // The test expects the endpoint container to carry the built-in policy's name.
        String endpoint = POLICIES + "/[CircuitContainer]name=WSPolicy/[CircuitContainer]name=Recipient/[CircuitContainer]name=Endpoint Policies/[CircuitContainer]name=https_username_token";
        List<String> filters = new ArrayList<String>();
        // Collects the type names of the children of each FilterCircuit directly under the
        // endpoint container.
        for (ESPK c : es.listChildren(skf.getEntity(endpoint).getPK(), es.getTypeForName("FilterCircuit")))
            for (ESPK f : es.listChildren(c, null))
                filters.add(es.getEntity(f).getType().getName());
        assertTrue(filters.toString(), filters.contains("WsUsernameTokenFilter"));
        assertTrue(filters.toString(), filters.contains("InsertTimestampFilter"));
    }

    @Test
    public void encryptionOnlyPolicyGeneratesTheEncryptionFilter() throws Exception {
        WSDLDocument doc = new WSDLDocument(getClass().getResource("/com/fenlefen/wsdl/stock.wsdl").toString());
        Service svc = doc.getWebServices().get(0);
        // The endpoint policy sets an asymmetric binding with an X.509 recipient token and a
        // Basic128 suite, and the body policy only asks for the body to be encrypted.
        Policy endpoint = policy("encryptOnly", "<sp:AsymmetricBinding><wsp:Policy><sp:RecipientToken><wsp:Policy>"
                + "<sp:X509Token sp:IncludeToken='http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200702/IncludeToken/Never'>"
                + "<wsp:Policy><sp:WssX509V3Token10/></wsp:Policy></sp:X509Token></wsp:Policy></sp:RecipientToken>"
                + "<sp:AlgorithmSuite><wsp:Policy><sp:Basic128/></wsp:Policy></sp:AlgorithmSuite></wsp:Policy></sp:AsymmetricBinding>");
        Policy body = policy("encryptBody", "<sp:EncryptedParts><sp:Body/></sp:EncryptedParts>");
        // In both tests that call applyPolicies, the endpoint policy is the second argument and
        // the message-level policy the third.
        doc.applyPolicies(svc, endpoint, body, null);
        PolicyGenerator gen = new PolicyGenerator(es);
        GenerationContext gc = gen.prepContainers(ws, doc, svc, svc.getOperations(), null);
        gen.configureWSPolicy(gc, svc.getSoapPorts().get(0), PolicyGenerator.Role.Initiator);

        List<String> filters = new ArrayList<String>();
        // Searches the whole store from the root, so the test does not depend on where the
        // encryption filter is placed.
        for (ESPK f : EntityStoreDelegate.getDescendantPKs(es, es.getRootPK(), "Filter"))
            filters.add(es.getEntity(f).getType().getName());
        assertTrue(filters.toString(), filters.contains("XMLEncryptionFilter"));
    }

    @Test
    public void signedElementsAreKeptAsXPaths() throws Exception {
        WSDLDocument doc = new WSDLDocument(getClass().getResource("/com/fenlefen/wsdl/stock.wsdl").toString());
        Service svc = doc.getWebServices().get(0);
        Policy elements = policy("elements", "<sp:SignedElements><sp:XPath>//*[local-name()='symbol']</sp:XPath></sp:SignedElements>");
        // The endpoint keeps its existing effective policy, and only the SignedElements policy is
        // added at message level.
        doc.applyPolicies(svc, doc.getEndpointEffectivePolicy(null, svc.getSoapPorts().get(0)), elements, null);
        PolicyGenerator gen = new PolicyGenerator(es);
        GenerationContext gc = gen.prepContainers(ws, doc, svc, svc.getOperations(), null);
        gen.configureWSPolicy(gc, svc.getSoapPorts().get(0), PolicyGenerator.Role.Initiator);

        Entity locate = skf.getEntity(POLICIES + "/[CircuitContainer]name=WSPolicy/[CircuitContainer]name=Initiator/[CircuitContainer]name=Message Policies"
                + "/[FilterCircuit]name=elements/[LocateNodeFilter]name=Set Signed Elements");
        // The xpath field holds references to XPath entities; exactly one must exist, and it must
        // carry the expression unchanged.
        List<ESPK> xpaths = locate.getReferences("xpath");
        assertEquals(1, xpaths.size());
        assertEquals("//*[local-name()='symbol']", es.getEntity(xpaths.get(0)).getStringValue("xpath"));
    }

    /**
     * Wraps the content in a wsp:Policy element with the given wsu:Id and the three namespace
     * declarations, then unmarshals it to a policy model and translates that into a Policy. As the
     * signed-elements test shows, the id becomes the name of the message circuit.
     */
    private static Policy policy(String id, String content) throws Exception {
        return PolicyModelTranslator.getTranslator().translate(PolicyModelUnmarshaller.getXmlUnmarshaller().unmarshalModel(new StringReader(
                "<wsp:Policy wsu:Id='" + id + "' xmlns:wsp='http://www.w3.org/ns/ws-policy' xmlns:sp='http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200702'"
                + " xmlns:wsu='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd'>" + content + "</wsp:Policy>")));
    }
}
