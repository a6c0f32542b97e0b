package com.fenlefen.client.manager.filter.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.junit.Rule;
import org.junit.Test;

public class CacheAttributePageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void keyAttributeIsStoredOnceACacheIsChosen() throws Exception {
        FenlefenPage page = h.configure("CacheAttributeFilter", CacheAttributeGUIFilter.class).get(0);
        ((TextAttribute) page.getAttribute("keyAttributeName")).setText("request.key");
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).toLowerCase().contains("cache"));
        Entity manager = h.es.getEntity(EntityStoreDelegate.getDescendantPKs(h.es, h.es.getRootPK(), "CacheManager").iterator().next());
        Entity cache = EntityStoreDelegate.createDefaultedEntity(h.es, "Cache");
        cache.setStringField("name", "Responses");
        cache = h.es.getEntity(h.es.addEntity(manager.getPK(), cache));
        page.getAttribute("cacheToUse").initialize(new Value(cache.getPK()));
        Entity stored = h.finish();
        assertEquals(h.messages.toString(), "request.key", stored.getStringValue("keyAttributeName"));
        assertEquals("/[CacheManager]name=Cache Manager/[Cache]name=Responses", String.valueOf(stored.getReferenceValue("cacheToUse")));
    }
}
