package com.fenlefen.client.manager.filter.aws.s3;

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

public class SendToS3BucketPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void bucketIsStoredOnceTheCredentialIsChosen() throws Exception {
        FenlefenPage page = h.configure("SendToS3BucketFilter", SendToS3BucketGUIFilter.class).get(0);
        ((TextAttribute) page.getAttribute("bucket")).setText("archive");
        // With the bucket filled but no credential chosen, the page refuses with a message naming
        // the credential.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains("Credential"));

        Entity credential = EntityStoreDelegate.createDefaultedEntity(h.es, "AWSCredential");
        credential.setStringField("name", "ops");
        credential.setStringField("awsAccessKeyId", "AKIDEXAMPLE");
        // Re-read from the store so that credential carries its stored PK.
        credential = h.es.getEntity(h.es.addEntity(h.es.getRootPK(), credential));
        page.getAttribute("awsCredential").initialize(new Value(credential.getPK()));
        Entity stored = h.finish();
        assertEquals(h.messages.toString(), "archive", stored.getStringValue("bucket"));
        assertEquals(credential.getPK(), stored.getReferenceValue("awsCredential"));
        // storageClass is never set on the page, so "STANDARD" is its default.
        assertEquals("STANDARD", stored.getStringValue("storageClass"));
    }
}
