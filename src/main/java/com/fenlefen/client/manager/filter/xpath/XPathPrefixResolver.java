/*
 * Implements NamespaceContext from a map of prefixes to URIs. It keeps a forward map for prefix
 * lookups and a reverse map for URI lookups. addNamespacePrefix updates both maps, so a URI bound
 * to several prefixes resolves to the last one added. An unknown prefix or URI gives null.
 */
package com.fenlefen.client.manager.filter.xpath;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.namespace.NamespaceContext;

public class XPathPrefixResolver implements NamespaceContext {

  private WeakHashMap reverse;
  private HashMap forward;

  public XPathPrefixResolver(Map s) {
    this.reverse = new WeakHashMap();
    this.forward = new HashMap();
    for (Iterator e = s.entrySet().iterator(); e.hasNext();) {
      Map.Entry me = (Map.Entry) e.next();
      String prefix = (String) me.getKey();
      String uri = (String) me.getValue();
      addNamespacePrefix(prefix, uri);
    }
  }

  public void addNamespacePrefix(String prefix, String namespace) {
    this.forward.put(prefix, namespace);
    this.reverse.put(namespace,  prefix);
  }
  
  public String getNamespaceURI(String prefix) {
    return (String) this.forward.get(prefix);
  }

  public String getPrefix(String namespace) {
    return (String) this.reverse.get(namespace);
  }

  // Not supported
  public Iterator getPrefixes(String namespaceURI) {
    throw new Error("not implemented");
  } 
}
