/*
 * Connects a new XMLEntityStore to a file that does not yet exist in a temporary folder. It then
 * checks that the store's first XPathGroup under the root holds exactly one child group of each of
 * fourteen XPath group types.
 */
package com.fenlefen.es;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShippedTypesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The XPath pickers take the one group of their type below the XPathGroup; a group type that
     * extended another would be counted with it.
     */
    @Test
    public void newStoreHoldsOneGroupOfEachXPathGroupType() throws Exception {
        XMLEntityStore es = new XMLEntityStore();
        // The file is new, and null is passed for the properties.
        es.connect(new File(tmp.getRoot(), "store.xml").getPath(), null);
        // Only the first XPathGroup is examined; if none exists, next() throws and the test fails.
        ESPK xpaths = es.listChildren(es.getRootPK(), es.getTypeForName("XPathGroup")).iterator().next();
        String[] groups = { "XPathSignGroup", "XPathPredicateSignGroup", "XPathAddNodeLocationGroup",
            "XPathAttributeLocationGroup", "XPathContentCheckGroup", "XPathDecryptionGroup", "XPathGSSTokenLocationGroup",
            "XPathMTOMIncludeGroup", "XPathRemoveNodeLocationGroup", "XPathSchemaValidationGroup",
            "XPathSignatureInsertionLocationGroup", "XPathSignatureLocationGroup", "XPathAssertionLocationGroup",
            "XPathTokenInsertionLocationGroup" };
        for (String g : groups) {
            // The type name is the assertion message, so a failure names the group whose count was
            // wrong.
            assertEquals(g, 1, es.listChildren(xpaths, es.getTypeForName(g)).size());
        }
    }
}
