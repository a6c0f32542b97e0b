package com.fenlefen.client.manager.filter.authn;

import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.security.auth.repository.RepositoryFactory;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.junit.Rule;
import org.junit.Test;

public class RepositoryComboTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void aRepositoryAddedToAnEarlierGroupIsListed() throws Exception {
        RepositoryCombo combo = new RepositoryCombo("HttpBasicFilter", h.manager, h.shell, SWT.READ_ONLY, true);
        // Items are filled before the repository exists, so the assert shows the combo picks up
        // later additions without another setItems call.
        combo.setItems();
        ESPK ldapGroup = null;
        // If several LDAP groups are allowed, the last one wins; if none, ldapGroup stays null.
        for (ESPK pk : RepositoryFactory.getAllowedRepositories(h.es, "HttpBasicFilter")) {
            if (h.es.getEntity(pk).getType().getName().equals("AuthnRepositoryLdapGroup")) {
                ldapGroup = pk;
            }
        }
        Entity ldap = EntityStoreDelegate.createDefaultedEntity(h.es, "AuthnRepositoryLdap");
        ldap.setStringField("name", "Corporate LDAP");
        h.es.addEntity(ldapGroup, ldap);
        String[] items = combo.getCombo().getItems();
        assertTrue(Arrays.toString(items), Arrays.asList(items).contains("Corporate LDAP"));
    }
}
