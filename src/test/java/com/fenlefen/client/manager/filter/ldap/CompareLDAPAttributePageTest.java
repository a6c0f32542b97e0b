/*
 * Fills the LDAP compare page's search base, filter and scope, and expects finishing to be refused
 * until a directory is chosen. The test then stores an LdapDirectory under the root, sets the
 * reference and checks that the scope, base and directory are all kept.
 */
package com.fenlefen.client.manager.filter.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.junit.Rule;
import org.junit.Test;

public class CompareLDAPAttributePageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void directoryIsRequiredAndTheSearchIsStored() throws Exception {
        FenlefenPage page = h.configure("CompareLDAPAttributeFilter", CompareLDAPAttributeGUIFilter.class).get(0);
        ((TextAttribute) page.getAttribute("searchBase")).setText("ou=people,dc=example,dc=com");
        ((TextAttribute) page.getAttribute("searchFilter")).setText("(uid=${authentication.subject.id})");
        ((ComboAttribute) page.getAttribute("searchScope")).setDictionaryValue("ONELEVEL_SCOPE");
        // No directory is chosen yet, so finish returns null and the first message mentions the
        // Directory.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains("Directory"));
        Entity dir = EntityStoreDelegate.createDefaultedEntity(h.es, "LdapDirectory");
        dir.setStringField("name", "People");
        dir = h.es.getEntity(h.es.addEntity(h.es.getRootPK(), dir));
        // The same page is reused: the search fields typed before the refusal survive and are
        // stored on the second finish.
        page.getAttribute("ldapDir").initialize(new Value(dir.getPK()));
        Entity stored = h.finish();
        // The scope is stored as its dictionary value, the same string passed to
        // setDictionaryValue.
        assertEquals(h.messages.toString(), "ONELEVEL_SCOPE", stored.getStringValue("searchScope"));
        assertEquals("ou=people,dc=example,dc=com", stored.getStringValue("searchBase"));
        assertEquals(dir.getPK(), stored.getReferenceValue("ldapDir"));
    }
}
