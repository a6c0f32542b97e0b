/*
 * Exercises ResourceBase bundles found from this test class's package. It covers plain lookups, a
 * branded bundle that overrides and adds keys, argument formatting and a different default file.
 * It also checks that a missing key or a missing bundle throws MissingResourceException.
 */
package com.fenlefen.common.resbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;

import org.junit.Test;

import com.fenlefen.common.ResourceBase;

public class ResourceBaseTest {
    private final ResourceBase rb = new ResourceBase(getClass());

    @Test
    public void readsThePackageBundle() {
        assertEquals("Plain title", rb.getResourceString("TITLE"));
    }

    @Test
    public void brandingOverridesAndKeysAreTheUnion() {
        assertEquals("Branded name", rb.getResourceString("NAME"));
        assertEquals("Only branded", rb.getResourceString("EXTRA"));
        List<String> keys = Collections.list(rb.getKeys());
        // Four keys in all means the branded and plain bundles' keys are merged with no
        // duplicates.
        assertTrue(keys.contains("TITLE") && keys.contains("EXTRA") && keys.size() == 4);
    }

    @Test
    public void formatsArguments() {
        // The arguments fill the pattern's placeholders in order, giving "Bob" and 3.
        assertEquals("Hello Bob, you have 3 items", rb.getResourceString("GREETING", new Object[] { "Bob", 3 }));
    }

    @Test
    public void overriddenDefaultFileNamesAnotherBundle() {
        ResourceBase images = new ResourceBase(getClass()) {
            public String getDefaultFile() {
                // The overridden default file name selects another bundle next to the class, the
                // one that holds the ICON key.
                return ".images";
            }
        };
        assertEquals("icons/a.png", images.getResourceString("ICON"));
    }

    @Test(expected = MissingResourceException.class)
    public void missingKeyThrows() {
        rb.getResourceString("NO_SUCH_KEY");
    }

    @Test
    public void missingBundleFailsOnlyAtLookup() {
        // Object's package has no such bundle, yet construction succeeds and only the lookup
        // throws.
        ResourceBase none = new ResourceBase(Object.class);
        try {
            none.getResourceString("TITLE");
            fail();
        } catch (MissingResourceException expected) {
        }
    }
}
