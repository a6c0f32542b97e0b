/*
 * Walks a DOM document depth first and builds a Swing tree model of display nodes under a header
 * root, collecting every namespace declaration along the way. The current field is the parent for
 * new nodes: it moves down into each element's start node and back to its parent afterwards.
 * Adjacent text nodes are buffered and flushed as one text node when an element, comment,
 * processing instruction or element end is reached, so text keeps its document order among its
 * siblings.
 */
package com.fenlefen.client.manager.tree.xml;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * This class is used create a tree object from an existing document. A tree
 * object is used by the XMLTreeViewer to show the document hierarchy.
 */
class XMLTreeBuilder
{
	private TreeNode root;
	private DefaultTreeModel model;
	private Vector namespaces = new Vector();
	private TreeNode current = null;
	private StringBuffer buffer = null;
	private Vector text = null;
	int prefixCount = 0;

	public XMLTreeBuilder(Document dom, String enc)
	{
		root = new HeaderNode(dom, enc);
		model = new DefaultTreeModel(root);
	}

	public DefaultTreeModel getModel() { return model; }
	public TreeNode getRootNode() { return root; }
	public Vector getNamespaces() { return namespaces; }

	public void parse(Document dom)
	{
		// A null document adds nothing under the root.
		if(dom == null) return;
		current = root;
		buffer = null;
		text = null;
		prefixCount = 0;
		parse(dom.getDocumentElement());
	}

	private void parse(Node node)
	{
		if(node == null) return;
		NamedNodeMap attributes = node.getAttributes();
		// In DOM only elements have attributes, so namespaces come from element nodes; every
		// declaration is added, including repeats of the same pair.
		if(attributes != null)
		{
			for(int i=0;i<attributes.getLength();i++)
			{
				String name = attributes.item(i).getNodeName();
				// This test must come before the plain "xmlns" test, because a prefixed
				// declaration also starts with "xmlns"; "xmlns:x" with value "urn:x" gives prefix
				// "x".
				if(name.startsWith("xmlns:"))
				{
					String prefix = name.substring(6);
					String uri = attributes.item(i).getNodeValue();
					namespaces.add(new Namespace(prefix, uri));
				}
				else if(name.startsWith("xmlns"))
				{
					// A default namespace gets a generated prefix such as "fenlefen_0", "fenlefen_1"
					// and so on. The counter advances only for attributes in this branch.
					String prefix = name.substring(5);
					if(prefix == null || prefix.length() <= 0)
						prefix = new StringBuilder("fenlefen_").append(Integer.toString(prefixCount)).toString();
					String uri = attributes.item(i).getNodeValue();
					namespaces.add(new Namespace(prefix, uri));
					prefixCount++;
				}
			}
		}
		if(node instanceof Element)
		{
			completeText();
			Element element = (Element)node;
			StartTagNode open = new StartTagNode(element);
			model.insertNodeInto(open, current, current.getChildCount());
			current = open;
			NodeList children = element.getChildNodes();
			for(int i=0;i<children.getLength();i++)
			{
				parse(children.item(i));
			}
			
			// Text still pending at the end of the element is flushed here, while current still
			// points at the element, so the text stays inside it.
			completeText();			
			current = (TreeNode)open.getParent();
			// The end tag is added after the start node as its sibling, not as its child.
			current.insert(open.getEndTag(), current.getChildCount());
		}
		else if(node instanceof Text)
		{
			if(text == null)
			{
				text = new Vector(); 
				buffer = new StringBuffer();
			}
			buffer.append(node.getNodeValue());
			text.add(node);
		}
		else if(node instanceof ProcessingInstruction)
		{
			completeText();
			PINode text = new PINode((ProcessingInstruction)node);
			model.insertNodeInto(text, current, current.getChildCount());
		}
		else if(node instanceof Comment)
		{
			completeText();
			CommentNode comment = new CommentNode((Comment)node);
			model.insertNodeInto(comment , current, current.getChildCount());
		}
	}
	
	private void completeText()
	{
		if(this.text != null && buffer != null)
		{
			String value = buffer.toString().trim();
			// A run made only of whitespace, such as indentation between tags, produces no node.
			if(value.length() > 0)
			{
				TextNode node = new TextNode(text);
				model.insertNodeInto(node, current, current.getChildCount());
			}
		}
		text = null;
		buffer = null;
	}
}
