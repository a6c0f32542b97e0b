package com.fenlefen.client.manager.filter.aws.sqs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class SQSPollerDialogTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /**
     * Adds a named entity under the root and returns it as stored; credentials also get an access
     * key id.
     */
    private Entity add(String type, String name) throws Exception {
        Entity e = EntityStoreDelegate.createDefaultedEntity(h.es, type);
        e.setStringField("name", name);
        if (type.equals("AWSCredential")) {
            e.setStringField("awsAccessKeyId", "AKIDEXAMPLE");
        }
        return h.es.getEntity(h.es.addEntity(h.es.getRootPK(), e));
    }

    @Test
    public void batchSizeAboveTenIsRefusedAndThePollerStored() throws Exception {
        Entity credential = add("AWSCredential", "ops");
        Entity policy = add("FilterCircuit", "Orders in");
        SQSPollerDialog d = h.open(new SQSPollerDialog(h.shell, h.manager, h.es.getTypeForName("SQSPoller"), h.es.getRootPK()));
        ((TextAttribute) d.getAttribute("name")).setText("Orders");
        ((TextAttribute) d.getAttribute("queueName")).setText("orders");
        d.getAttribute("awsCredential").initialize(new Value(credential.getPK()));
        d.getAttribute("policy").initialize(new Value(policy.getPK()));
        ((TextAttribute) d.getAttribute("maxMessages")).setText("11");
        assertEquals(1, h.ok(d).size());
        ((TextAttribute) d.getAttribute("maxMessages")).setText("5");
        assertTrue(h.ok(d).isEmpty());
        List<ESPK> added = new ArrayList<ESPK>(h.es.findChildren(h.es.getRootPK(), null, h.es.getTypeForName("SQSPoller")));
        Entity stored = h.es.getEntity(added.get(0));
        assertEquals("orders", stored.getStringValue("queueName"));
        assertEquals("5", stored.getStringValue("maxMessages"));
        // region is not set in the dialog, so "us-east-1" is the stored default.
        assertEquals("us-east-1", stored.getStringValue("region"));
        // The policy reference prints as a path of type and name, not as the PK it was initialized
        // with.
        assertEquals("/[FilterCircuit]name=Orders in", String.valueOf(stored.getReferenceValue("policy")));
    }
}
