/*
 * Checks that a WSDL and the schema it uses can still be read from a ResourceRepository after the
 * files themselves are gone. quote.wsdl and quote.xsd are copied to a temporary folder, the WSDL
 * is synced into the repository by its file URI, and then the files are deleted. A
 * WSResourceSetCache built on the repository and the synced resource set then yields the document,
 * and the sample SOAP 1.2 request for its first operation is built and compared.
 */
package com.fenlefen.ws;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenlefen.rr.ResourceRepository;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.WSDLDocument;
import com.fenlefen.xsd.generate.OperationInfo;
import com.fenlefen.xsd.generate.WSDLComponentBuilder;

public class WSResourceSetCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File copy(String name) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.copy(getClass().getResourceAsStream("/com/fenlefen/wsdl/" + name), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    @Test
    public void readsTheWSDLAndItsSchemasFromTheRepository() throws Exception {
        File wsdl = copy("quote.wsdl");
        File xsd = copy("quote.xsd");
        ResourceRepository rm = new ResourceRepository();
        ResourceResult res = rm.syncResource(wsdl.toURI().toString());
        // once retrieved, the originals are no longer needed
        wsdl.delete();
        xsd.delete();

        // With both files deleted, any read of the WSDL or its schema from here on can only be
        // served from what the repository stored.
        WSResourceSetCache rsc = new WSResourceSetCache();
        rsc.init(new ResourceCache(rm), res.resourceSet);
        WSDLDocument doc = rsc.getWSDLDocument();

        Operation op = doc.getAllOperations().get(0);
        assertEquals("{http://example.org/quote/types}Quote(SOAP 1.2)", op.toString());
        OperationInfo info = new WSDLComponentBuilder(doc).createSOAPMessages(new Operation[] { op }).get(0).getOperations().next();
        assertEquals("1.2", info.getSoapVersion());
        // All whitespace is stripped so layout does not matter, which is why attributes run
        // straight onto element names in the expected string.
        String msg = info.getMessageAsString().replaceAll("\\s+", "");
        assertEquals("<soap:Envelopexmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                + "<ns1:Quotexmlns:ns1=\"http://example.org/quote/types\"><ns1:symbol>?</ns1:symbol></ns1:Quote></soap:Body></soap:Envelope>", msg);
    }
}
