package com.fenlefen.common.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * An XPath expression with the namespace prefixes it uses. {@link #write(Writer)} gives the text
 * form that {@link XPathExecutor} reads: one <code>xmlns[:prefix]=uri</code> line per mapping, an
 * empty line, then the expression.
 */
public class XPath implements NamespaceContext {
    static final String XMLNS = "xmlns";

    private final String expression;
    private final Map<String, String> namespaces = new LinkedHashMap<String, String>();

    public XPath(String expression) {
        this.expression = expression;
    }

    /**
     * Mappings with no URI are ignored; a null prefix stands for the default namespace.
     */
    public void addNamespaceMapping(String prefix, String uri) {
        if (uri == null || uri.length() == 0)
            return;
        namespaces.put(prefix == null ? XMLConstants.DEFAULT_NS_PREFIX : prefix, uri);
    }

    public void write(Writer out) throws IOException {
        for (Map.Entry<String, String> e : namespaces.entrySet()) {
            out.write(XMLNS);
            if (e.getKey().length() > 0)
                out.write(":" + e.getKey());
            out.write("=" + e.getValue() + "\n");
        }
        out.write("\n");
        out.write(expression);
        out.flush();
    }

    public String getNamespaceURI(String prefix) {
        if (prefix == null)
            throw new IllegalArgumentException("null prefix");
        if (XMLConstants.XML_NS_PREFIX.equals(prefix))
            return XMLConstants.XML_NS_URI;
        if (XMLConstants.XMLNS_ATTRIBUTE.equals(prefix))
            return XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
        String uri = namespaces.get(prefix);
        return uri != null ? uri : XMLConstants.NULL_NS_URI;
    }

    public String getPrefix(String uri) {
        Iterator<String> it = getPrefixes(uri);
        return it.hasNext() ? it.next() : null;
    }

    public Iterator<String> getPrefixes(String uri) {
        List<String> prefixes = new ArrayList<String>();
        for (Map.Entry<String, String> e : namespaces.entrySet())
            if (e.getValue().equals(uri))
                prefixes.add(e.getKey());
        return prefixes.iterator();
    }
}
