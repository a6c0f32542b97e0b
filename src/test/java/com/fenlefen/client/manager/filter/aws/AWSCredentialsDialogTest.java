package com.fenlefen.client.manager.filter.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;

public class AWSCredentialsDialogTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void secretKeyIsStoredEncrypted() throws Exception {
        // The credential is added under the first AWSCredentials group in the store.
        Entity group = h.es.getEntity(EntityStoreDelegate.getDescendantPKs(h.es, h.es.getRootPK(), "AWSCredentials").iterator().next());
        AWSCredentialsDialog d = h.open(new AWSCredentialsDialog(h.shell, h.manager, h.es.getTypeForName("AWSCredential"), group.getPK()));
        ((TextAttribute) d.getAttribute("name")).setText("ops");
        ((TextAttribute) d.getAttribute("awsAccessKeyId")).setText("AKIDEXAMPLE");
        ((Text) d.getAttribute("secretAccessKey").getControl()).setText("wJalrXUtnFEMI");
        assertTrue(h.ok(d).isEmpty());
        List<ESPK> added = new ArrayList<ESPK>(h.es.findChildren(group.getPK(), null, h.es.getTypeForName("AWSCredential")));
        Entity stored = h.es.getEntity(added.get(0));
        assertEquals("AKIDEXAMPLE", stored.getStringValue("awsAccessKeyId"));
        String secret = stored.getStringValue("secretAccessKey");
        // The stored secret must be non-empty and must not contain the typed secret: it is written
        // encrypted, not dropped.
        assertFalse(secret.isEmpty());
        assertFalse(secret.contains("wJalrXUtnFEMI"));
    }
}
