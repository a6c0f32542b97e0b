/*
 * Builds a web service entity in an XMLEntityStore and writes the operations of stock.wsdl into
 * its operations field with OperationList.toStore. It then applies the stock.wsdl-to-stock2.wsdl
 * differences with OperationList.syncOps and checks the field after each step; each value reads
 * {namespace}Name(binding).
 */
package com.fenlefen.ws;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.XMLEntityStore;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

public class OperationListTest {

    private static Service service(String name) throws Exception {
        return new WSDLDocument(OperationListTest.class.getResource("/com/fenlefen/wsdl/" + name).toString()).getWebServices().get(0);
    }

    @Test
    public void keepsTheExposedOperationsInStepWithTheWSDL() throws Exception {
        XMLEntityStore es = new XMLEntityStore();
        es.connect(null, null);
        Entity group = EntityStoreDelegate.createDefaultedEntity(es, "WebServiceGroup");
        group.setStringField("name", "Stock");
        // The group goes under the entity found by the shorthand /[WebServiceRepository]. It is
        // read back by the key addEntity returns, so group.getPK() is the stored key the service
        // is added under.
        group = es.getEntity(es.addEntity(new ShorthandKeyFinder(es).getEntity("/[WebServiceRepository]").getPK(), group));
        Entity ws = EntityStoreDelegate.createDefaultedEntity(es, "WebService");
        ws.setStringField("name", "StockService");
        ws = es.getEntity(es.addEntity(group.getPK(), ws));
        Service old = service("stock.wsdl");

        OperationList.toStore(es, ws.getPK(), old, old.getOperations());
        assertEquals("[{http://example.org/stock}GetQuote(SOAP 1.1), {http://example.org/stock}Buy(SOAP 1.1)]",
                es.getEntity(ws.getPK()).getStringValues("operations").toString());

        // GetQuote keeps first place because only its SOAP action changed, which the stored string
        // does not show; Buy is dropped and Sell is added after it.
        OperationList.syncOps(es, ws.getPK(), new OpDiffs(old, service("stock2.wsdl")));
        assertEquals("[{http://example.org/stock}GetQuote(SOAP 1.1), {http://example.org/stock}Sell(SOAP 1.1)]",
                es.getEntity(ws.getPK()).getStringValues("operations").toString());
    }
}
