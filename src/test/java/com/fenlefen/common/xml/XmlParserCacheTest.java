/*
 * Checks that XmlParserCache builds namespace-aware documents from a stream with a named charset,
 * and that malformed markup fails with a SAXException.
 */
package com.fenlefen.common.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XmlParserCacheTest {
    @Test
    public void parsesNamespaceAware() throws Exception {
        byte[] xml = "<ui:page xmlns:ui='urn:ui'><ui:text/></ui:page>".getBytes("utf-8");
        Element root = XmlParserCache.getDocument(XmlParserCache.getSource(new ByteArrayInputStream(xml), "utf-8"))
                .getDocumentElement();
        assertEquals("page", root.getLocalName());
        assertEquals("urn:ui", root.getNamespaceURI());
        // The first child is the ui:text element because the markup has no whitespace between its
        // tags.
        assertEquals("text", root.getFirstChild().getLocalName());
    }

    @Test(expected = SAXException.class)
    public void malformedXmlFails() throws Exception {
        XmlParserCache.getDocument(XmlParserCache.getSource("<a><b></a>"));
    }
}
