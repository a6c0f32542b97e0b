/*
 * Loads configuration by parsing a subclass-supplied stream as UTF-8 XML and passing the root
 * element to parseDoc. If parsing fails, the error is traced and parseDoc is never called, so the
 * subclass keeps its existing state.
 */
package com.fenlefen.client.manager.tree.declarative;

import com.fenlefen.common.xml.XmlParserCache;
import com.fenlefen.trace.Trace;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class TreeFactory
{
    protected abstract InputStream getDeclarativeTreeNodeConfig();

    protected abstract void parseDoc(Element paramElement);

    protected void loadConfig() {
        InputStream is = getDeclarativeTreeNodeConfig();
        Document doc;
        try {
            doc = XmlParserCache.getDocument(XmlParserCache.getSource(is, "utf-8"));
        } catch (Exception e) {
            Trace.error("Couldn't parse treenodes defn file", e);

            return;
        }
        parseDoc(doc.getDocumentElement());
    }
}
