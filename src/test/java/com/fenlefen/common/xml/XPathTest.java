/*
 * Checks that an XPath with namespace mappings writes a text form that Selector reads back as an
 * XPathExecutor selector. It also checks that the XPath compiles and evaluates with its prefixes,
 * and that a malformed mapping line is rejected.
 */
package com.fenlefen.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;
import org.w3c.dom.Document;

import com.fenlefen.common.util.XPathWrapper;
import com.fenlefen.el.Selector;

public class XPathTest {
    /**
     * Builds an XPath with prefix s mapped to urn:s and returns the text it writes.
     */
    private static String written(String expression) throws Exception {
        XPath xp = new XPath(expression);
        xp.addNamespaceMapping("s", "urn:s");
        StringWriter sw = new StringWriter();
        xp.write(sw);
        return sw.toString();
    }

    @Test
    public void writtenFormIsReadAsSelectorOfXPathExecutor() throws Exception {
        assertFalse(new Selector<XPathExecutor>(written("/s:a"), XPathExecutor.class).containsWildcards());
        // A ${id} placeholder in the expression makes the selector report wildcards, while the
        // plain path does not.
        assertTrue(new Selector<XPathExecutor>(written("/s:a[@id='${id}']"), XPathExecutor.class).containsWildcards());
    }

    @Test
    public void compilesWithItsPrefixes() throws Exception {
        XPath xp = new XPath("/s:a/s:b");
        xp.addNamespaceMapping("s", "urn:s");
        // The document uses prefix x for the same namespace, so the match rests on the namespace
        // URI and not on the prefix.
        Document doc = XmlParserCache.getDocument(XmlParserCache.getSource("<x:a xmlns:x='urn:s'><x:b>v</x:b></x:a>"));
        assertEquals("v", XPathWrapper.compile("/s:a/s:b", null, xp, null).evaluate(doc));
    }

    @Test(expected = RuntimeException.class)
    public void badMappingLineFails() {
        // The mapping line gives no URI, and constructing the selector must throw.
        new Selector<XPathExecutor>("xmlns:s\n\n/s:a", XPathExecutor.class);
    }
}
