/*
 * Compares the first service of stock.wsdl with that of stock2.wsdl through OpDiffs and checks
 * that Buy is reported deleted, Sell created, and exactly one operation changed in its SOAP
 * action.
 */
package com.fenlefen.ws;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

public class OpDiffsTest {

    /**
     * Class.getResource returns null for a missing file, so a wrong name fails here with a
     * NullPointerException rather than a parse error.
     */
    private static Service service(String name) throws Exception {
        return new WSDLDocument(OpDiffsTest.class.getResource("/com/fenlefen/wsdl/" + name).toString()).getWebServices().get(0);
    }

    private static List<String> names(Collection<Operation> ops) {
        List<String> l = new ArrayList<String>();
        for (Operation op : ops)
            l.add(op.getOperationName());
        return l;
    }

    @Test
    public void findsDeletedCreatedAndChangedOperations() throws Exception {
        OpDiffs od = new OpDiffs(service("stock.wsdl"), service("stock2.wsdl"));

        assertEquals("[Buy]", names(od.deletedOps).toString());
        assertEquals("[Sell]", names(od.createdOps).toString());
        assertEquals(1, od.updatedOps.size());
        // WSDLDocumentTest shows that the operations of stock.wsdl carry the actions .../GetQuote
        // and .../Buy. The value here is therefore the stock.wsdl operation, and the key, with
        // .../Quote, comes from stock2.wsdl.
        Map.Entry<Operation, Operation> e = od.updatedOps.entrySet().iterator().next();
        assertEquals("http://example.org/stock/Quote", e.getKey().soapAction);
        assertEquals("http://example.org/stock/GetQuote", e.getValue().soapAction);
    }
}
