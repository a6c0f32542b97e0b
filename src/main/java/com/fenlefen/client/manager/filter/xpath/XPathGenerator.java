/*
 * Builds an XPath string for a DOM node by recursing up through its parents, and resolves
 * namespace prefixes from a sorted set of Namespace objects filled by setNamespaces or
 * addNamespaces. An element directly under the document becomes an absolute /name step. An element
 * with an id attribute becomes //name[@id='value'], which drops its ancestors. Any other element
 * appends /name to its parent's path, with a 1-based position when same-named siblings exist.
 * Attributes append /@name and text nodes append /text() to the path of their owner. generateXPath
 * stores each result in the xpath field, including each parent's path during recursion, so only
 * the outermost call leaves the field holding the full path.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.tree.xml.Namespace;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPathGenerator {
	private String xpath = "";
	/**
	 * Holds Namespace values, which TreeSet needs to be comparable with one another.
	 */
	private final SortedSet namespaces = new TreeSet();

	public void setNamespaces(Vector v) {
		namespaces.clear();
		for(int i=0; i<v.size(); i++) {
			namespaces.add(v.get(i));
		}
	}

	public void addNamespaces(Vector v) {
		for(int i=0; i<v.size(); i++) {
			namespaces.add(v.get(i));
		}
	}

	/**
	 * A name that already has a prefix is kept as it is. Otherwise the prefix registered for the
	 * node's namespace URI is added; for example, a URI mapped to "soap" turns Body into
	 * soap:Body.
	 */
	private String getNodeName(Node node, SortedSet namespaces) {
		String name = node.getNodeName();
		int index = name.indexOf(":");
		if(index != -1) {
			return name;
		} 

		String ns = node.getNamespaceURI();
		String prefix = getPrefix(ns, namespaces);
		if(prefix != null && prefix.length() > 0) {
			name = prefix + ":" + name;
		}	
		return name;
	}


	private String getPrefix(String ns, SortedSet namespaces) {
		Iterator iter = namespaces.iterator();
		while(iter.hasNext()) {
			Namespace data = (Namespace)iter.next();
			// When several prefixes share a URI, the first one in sorted order wins.
			if(data != null && data.getURI().equals(ns)) {
				return data.getPrefix();
			}
		}
		return null;
	}

	private String getIDValue(Node node) {
		NamedNodeMap attrs = node.getAttributes();
		if (attrs == null)
			return null;
		for (int i = 0; i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			String name = attr.getNodeName();
			// The attribute name is matched ignoring case, so ID or Id also count. getID returns
			// the name with its actual case, so the predicate uses the spelling found in the
			// document.
			if (name.compareToIgnoreCase("id") == 0) {
				return attr.getNodeValue();
			}
		}
		return null;
	}

	private String getID(Node node) {
		NamedNodeMap attrs = node.getAttributes();
		if (attrs == null)
			return null;
		for (int i = 0; i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			String name = attr.getNodeName();
			if (name.compareToIgnoreCase("id") == 0) {
				return name;
			}
		}
		return "id";
	}

	private List getChildrenWithName(Node node, String name) {
		NodeList nodes = node.getChildNodes();
		List ret = new ArrayList();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);
			if (child != null) {
				String childName = child.getNodeName();
				if (childName != null && childName.equals(name)) {
					ret.add(child);
				}
			}
		}
		return ret;
	}

	/**
	 * @return Returns the namespaces.
	 */
	public Set getNameSpaces() {
		return namespaces;
	}

	/**
	 * @return Returns the xpath.
	 */
	public String getXPath() {
		return xpath;
	}

	/**
	 * @param xpath The xpath to set.
	 */
	public void setXPath(String xpath) {
		this.xpath = xpath;
	}

	public String generateXPath(Node node)
	{
		xpath = generate(node);
		return xpath;
	}

	public String generate(Node node) {		
		try {

			Node parent = null;
			String path = null;
			parent = node.getParentNode();

			switch (node.getNodeType()) {

			case Node.ATTRIBUTE_NODE: {
				parent = ((Attr)node).getOwnerElement();
				return generateXPath(parent)+"/@"+node.getNodeName();
			}
			case Node.TEXT_NODE: {
				String nodeValue = node.getNodeValue();
				return generateXPath(parent)+"/text()";

			}
			default: {
				if (parent == null || parent.getNodeType() == Node.DOCUMENT_NODE) {
					return "/" + getNodeName(node, namespaces);
				}
				String id = getIDValue(node);
				if (id != null) {
					path = "//" + node.getNodeName() + "[@" + getID(node) + "='" + id + "']";
				} else { // id == null
					path = generateXPath(parent) + '/' + getNodeName(node, namespaces);
					List siblings = getChildrenWithName(parent, node.getNodeName());
					// Example: the second of three item children yields item[2]. The position
					// comes from indexOf over the parent's children in document order, and a lone
					// child gets no predicate.
					if (siblings.size() > 1) // here we only want to know if there is more than one sibling with that name
					{
						int indx = siblings.indexOf(node) + 1;
						path += "[" + indx + "]";
					}
				}
			}} // switch default

			return path;
		} catch (Exception exp) {
			// Any exception during generation is traced, and this call returns an empty string.
			Trace.error("Problem when generating XPath from node:" + exp);
			Trace.debug(exp);
		}		 		
		return "";
	}

	public String getNamespaceForPrefix(String prefix) {
		Set namespaces = getNameSpaces();
		Iterator it = namespaces.iterator();
		while (it.hasNext()) {
			Namespace ns = (Namespace)it.next();
			// The prefix is matched ignoring case, unlike the exact URI match in getPrefix.
			if ((prefix.compareToIgnoreCase(ns.getPrefix())) == 0)
				return ns.getURI();
		}
		return null;
	}

	public boolean isNumber(String value) {
		try {
			// Only values within the int range count; "123" gives true, while "1.5" or "" give
			// false.
			Integer.parseInt(value);
			return true;
		} catch (Exception exp) {
			return false;
		}		
	}		

}
