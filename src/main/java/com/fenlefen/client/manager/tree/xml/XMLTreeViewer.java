/*
 * Shows XML as a tree: each setter parses the input through one shared loader, makes the loader's
 * root the viewer input and reveals the top items. A later call replaces the loader's document,
 * root and namespaces, and the getters read whatever was loaded last. markNodes maps DOM nodes
 * back to tree items by matching each item's display node against the given nodes, then selects
 * the matches and reveals them.
 */
package com.fenlefen.client.manager.tree.xml;

import com.fenlefen.common.FenlefenException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This class is used to load an XML document (from a file or string) and view
 * the contents of the document.
 */
public class XMLTreeViewer extends TreeViewer
{
	XMLLoader loader = new XMLLoader();

	public XMLTreeViewer(Composite parent)
	{
		super(parent);
		setContentProvider(new XMLTreeContentProvider());
		setLabelProvider(new XMLTreeLabelProvider());
	}
	
	public XMLTreeViewer(Composite parent, int flags)
	{
		super(parent, flags);
		setContentProvider(new XMLTreeContentProvider());
		setLabelProvider(new XMLTreeLabelProvider());
	}
	
	public XMLTreeViewer(Tree tree)
	{
		super(tree);
		setContentProvider(new XMLTreeContentProvider());
		setLabelProvider(new XMLTreeLabelProvider());
	}	
	
	public Vector getNamespaces()
	{
		return loader.getNamespaces();
	}	
	
	/**
	 * Sets the xml file to view.
	 */
	public void setXML(File xml) throws FenlefenException, 
		FileNotFoundException, IOException, SAXException, ParserConfigurationException
	{
		loader.populate(xml);
		setInput(loader.getRoot());
		showRoot();
	}

	/**
	 * Sets the xml content to view.
	 */
	public void setXML(String xml) throws FenlefenException, 
		FileNotFoundException, IOException, SAXException, ParserConfigurationException
	{
		// The string is encoded as UTF-8 before parsing, and that encoding name is passed on to
		// the header root.
		loader.populate(xml, "utf-8");
		setInput(loader.getRoot());
		showRoot();
	}	
	
	private void showRoot()
	{
		TreeItem[] roots = getTree().getItems();
		for(int i=0;i<roots.length;i++) showItem(roots[i]);
	}

	public XMLLoader getLoader()
	{
		return loader;
	}

	public Document getDocument()
	{
		return loader.getDocument();
	}	
	
	public void clearMarked()
	{
		getTree().deselectAll();
	}

	/**
	 * Every element of nodes must be a DOM Node, since isMatch casts each one; an empty or null
	 * vector simply clears the selection.
	 */
	public void markNodes(Vector nodes)
	{
		getTree().deselectAll();
		Vector selection = new Vector();
		TreeItem[] roots = getTree().getItems();
		for(int i=0;i<roots.length;i++)
		{
			markNode(roots[i], nodes, selection);
		}
		// The collected items are applied both through the viewer and directly on the SWT tree,
		// and the tree then scrolls to show the selection.
		setSelection(new StructuredSelection(selection), true);
		TreeItem[] sel = (TreeItem[])selection.toArray(new TreeItem[selection.size()]);
		getTree().setSelection(sel);
		getTree().showSelection();
	}

	private void markNode(TreeItem item, Vector nodes, Vector selection)
	{
		if(isMatch(item, nodes)) selection.add(item);
		TreeItem[] children = item.getItems();
		for(int i=0;i<children.length;i++)
		{
			TreeItem child = children[i];
			if(isMatch(child, nodes)) selection.add(child);
			markNode(child, nodes, selection);
		}
	}

	private boolean isMatch(TreeItem item, Vector nodes)
	{
		if(item == null) return false;
		if(nodes == null || nodes.size() <= 0) return false;
		Object data = item.getData();
		// Items whose data is not a display node, including items with no data, never match.
		if(!(data instanceof TreeNode))
			return false;
		TreeNode node = (TreeNode)data;
		for(int i=0;i<nodes.size();i++)
		{
			Node child = (Node)nodes.elementAt(i);
			// A text run matches only through its first DOM text node, because TextNode stores
			// only that one.
			if(node.containsNode(child)) return true;
		}
		return false;
	}
}
