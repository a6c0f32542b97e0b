/*
 * Creates an API key provider under a profiles group, then configures an AuthenticateAPIKeyFilter
 * through its first page. It sets the provider reference, the query-string key extractor and the
 * key name, presses Finish and checks that all three are stored.
 */
package com.fenlefen.client.manager.filter.apikeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fenlefen.circuit.apikeys.APIKeyProcessorRegistry;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.eclipse.swt.widgets.Combo;
import org.junit.Rule;
import org.junit.Test;

public class AuthenticateAPIKeyPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void providerExtractorAndKeyNameChosenOnThePageAreStored() throws Exception {
        Entity profiles = EntityStoreDelegate.createDefaultedEntity(h.es, "ApiKeyProfiles");
        profiles.setStringField("name", "API keys");
        Entity provider = EntityStoreDelegate.createDefaultedEntity(h.es, "ApiKeyProviderProfile");
        provider.setStringField("name", "Partners");
        // The inner add puts the profiles group under the root; pk is the provider's key beneath
        // it.
        ESPK pk = h.es.addEntity(h.es.addEntity(h.es.getRootPK(), profiles), provider);

        // All three fields are read from the first page.
        FenlefenPage page = h.configure("AuthenticateAPIKeyFilter", AuthenticateAPIKeyGUIFilter.class).get(0);
        ((ESPKReferenceSummaryAttribute) page.getAttribute("apiKeyProvider")).initialize(new Value(pk));
        // The combo shows the extractor's description, but the stored value is the class's
        // canonical name.
        String extractor = APIKeyProcessorRegistry.QueryStringKey.class.getCanonicalName();
        Combo extractors = (Combo) page.getAttribute("keyExtractor").getControl();
        extractors.select(extractors.indexOf(new APIKeyProcessorRegistry.QueryStringKey().getDescription()));
        ((TextAttribute) page.getAttribute("keyName")).setText("api_key");
        Entity stored = h.finish();
        // finish gives null when the pages refused; the message texts then explain why.
        assertNotNull(h.messages.toString(), stored);
        assertEquals(h.messages.toString(), pk, stored.getReferenceValue("apiKeyProvider"));
        assertEquals(extractor, stored.getStringValue("keyExtractor"));
        assertEquals("api_key", stored.getStringValue("keyName"));
    }
}
