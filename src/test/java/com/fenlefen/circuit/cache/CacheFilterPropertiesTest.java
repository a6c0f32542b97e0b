/*
 * Checks that configuring the message-key filter from a store entity turns each listed attribute
 * name into a required property and adds one generated property, "message.key".
 */
package com.fenlefen.circuit.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.XMLEntityStore;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheFilterPropertiesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void messageKeyIsBuiltFromTheListedAttributesIntoTheOutputOne() throws Exception {
        EntityStore es = new XMLEntityStore();
        // A fresh XML store in the rule's temporary folder gives each run an empty file to create
        // the defaulted entity in.
        es.connect(new File(tmp.getRoot(), "store.xml").getPath(), new Properties());
        Entity e = EntityStoreDelegate.createDefaultedEntity(es, "CreateMessageKeyFilter");
        e.setMVStringField("uniqueAttributeName", new String[] { "http.request.uri", "http.request.verb" });
        CreateMessageKeyFilter f = new CreateMessageKeyFilter();
        // No config context is passed, so the result comes only from the entity's multi-valued
        // "uniqueAttributeName" field.
        f.configure(null, e);
        // There are two listed attributes, so two required properties are expected, one for each
        // name.
        assertEquals(2, f.getReqProps().size());
        assertTrue(f.getReqProps().contains(new PropDef("http.request.verb", null)));
        assertEquals(1, f.getGenProps().size());
        assertTrue(f.getGenProps().contains(new PropDef("message.key", null)));
    }
}
