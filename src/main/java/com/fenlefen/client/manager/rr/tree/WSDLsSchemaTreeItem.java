/*
 * WSDL tree variant that shows, under each version node, the XML Schema elements embedded in its
 * WSDL payloads. After the inherited payload nodes are built, each wsdl payload is parsed to a
 * DOM. Each xs:schema element then becomes a child labelled by its target namespace, sorted by
 * label.
 */
package com.fenlefen.client.manager.rr.tree;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.rr.XMLPayloadParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.viewers.TreeViewer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WSDLsSchemaTreeItem extends WSDLsTreeItem {

	private static final long serialVersionUID = 1L;

	public WSDLsSchemaTreeItem(Manager manager, TreeViewer tree) {
		super(manager, tree);
	}

	@Override
	protected void buildChildren(RRTreeItem parent, ResourceSet rs) {
		super.buildChildren(parent, rs);
		// add a node for each schema embedded in a wsdl; wsdls without
		// embedded schemas are removed
		Set<RRTreeItem> items = new TreeSet<RRTreeItem>(new Comparator<RRTreeItem>() {
			@Override
			public int compare(RRTreeItem o1, RRTreeItem o2) {
				// Because items are compared by label, embedded schemas with the same target
				// namespace label keep only the first.
				return o1.toString().compareTo(o2.toString());
			}
		});
		ArrayList<RRTreeItem> removals = new ArrayList<RRTreeItem>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			items.clear();

			RRTreeItem item = (RRTreeItem) parent.getChildAt(i);
			RRMemento rrm = (RRMemento) item.getUserObject();
			Payload p = rrm.getPayload();
			if (p.type == Payload.Type.wsdl) {
				Document doc = XMLPayloadParser.toDocument(p.data, p.encoding);
				NodeList l = doc.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "schema");
				int size = l.getLength();
				if (size > 0) {
					for (int j = 0; j < size; j++) {
						Element e = (Element) l.item(j);
						// getAttribute returns an empty string for a missing attribute, which is
						// why an empty tns gets the "<No targetNamespace>" label.
						String tns = e.getAttribute("targetNamespace");
						RRMemento mm = new RRMemento(
								"rr_editor_id",
								new String[][] {
										{ "label",	(tns.length() == 0) ? "<No targetNamespace>" : "{" + tns + "}" },
										{ "icon", "xsd" },
										{"targetNamespace", tns} },
								rs, p, rrm.getMap(),
								null);
						items.add(new RRTreeItem(mm, manager, getTreeViewer()));
					}
				} else {
					// Items are only collected here, because removing a child now would shift the
					// indexes the loop is walking.
					removals.add(item);
				}
			}
			for (RRTreeItem newNode : items) {
				item.add(newNode);
			}
		}
		/*
		 * remove nodes from the TreeModel after iterating over the children
		 */
		for (RRTreeItem ti : removals) {
			ti.removeFromParent();
		}
	}
}
