package com.fenlefen.common.xml;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Namespace context with the prefixes that XPath expressions over SOAP and WS-Security messages
 * use by convention.
 */
public class XPathNamespaceContext implements NamespaceContext {
    private static final Map<String, String> PREFIXES = new HashMap<String, String>();
    static {
        PREFIXES.put("soap", "http://schemas.xmlsoap.org/soap/envelope/");
        PREFIXES.put("soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
        PREFIXES.put("s11", "http://schemas.xmlsoap.org/soap/envelope/");
        PREFIXES.put("soap12", "http://www.w3.org/2003/05/soap-envelope");
        PREFIXES.put("s12", "http://www.w3.org/2003/05/soap-envelope");
        PREFIXES.put("wsse", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");
        PREFIXES.put("wsu", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
        PREFIXES.put("wsse11", "http://docs.oasis-open.org/wss/oasis-wss-wssecurity-secext-1.1.xsd");
        PREFIXES.put("ds", "http://www.w3.org/2000/09/xmldsig#");
        PREFIXES.put("xenc", "http://www.w3.org/2001/04/xmlenc#");
        PREFIXES.put("wsa", "http://www.w3.org/2005/08/addressing");
        PREFIXES.put("saml", "urn:oasis:names:tc:SAML:1.0:assertion");
        PREFIXES.put("saml2", "urn:oasis:names:tc:SAML:2.0:assertion");
        PREFIXES.put(XMLConstants.XML_NS_PREFIX, XMLConstants.XML_NS_URI);
    }

    public String getNamespaceURI(String prefix) {
        if (prefix == null)
            throw new IllegalArgumentException("null prefix");
        String uri = PREFIXES.get(prefix);
        return uri != null ? uri : XMLConstants.NULL_NS_URI;
    }

    public String getPrefix(String uri) {
        for (Map.Entry<String, String> e : PREFIXES.entrySet())
            if (e.getValue().equals(uri))
                return e.getKey();
        return null;
    }

    public Iterator<String> getPrefixes(String uri) {
        String prefix = getPrefix(uri);
        return prefix == null ? Collections.<String>emptyIterator() : Collections.singleton(prefix).iterator();
    }
}
