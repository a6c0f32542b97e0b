package com.fenlefen.common.tree;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * Shows an XML document as a tree: the XML declaration as root, each element as a start tag
 * holding the element's content, followed by its end tag.
 */
public class XMLTree extends JTree
{
  private static final long serialVersionUID = 1L;

  protected TreeNode root;

  public XMLTree()
  {
    super(new DefaultTreeModel(null));
    setCellRenderer(new TreeNodeRenderer());
  }

  /**
   * Replaces the tree with the nodes of the document.
   */
  public void populate(Document dom, String encoding)
  {
    root = new HeaderNode(dom, encoding);
    addChildren(root, dom);
    setModel(new DefaultTreeModel(root));
  }

  /**
   * Expands the tree down to the node and scrolls it into view.
   * @return false when the node is null
   */
  public boolean expandPathTo(TreeNode node)
  {
    if (node == null)
    {
      return false;
    }
    TreePath path = new TreePath(node.getPath());
    expandPath(path);
    scrollPathToVisible(path);
    return true;
  }

  /**
   * Adjacent text nodes become one label; text that is only white space is left out.
   */
  private void addChildren(TreeNode parent, Node node)
  {
    Vector<Text> texts = new Vector<Text>();
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child instanceof Text)
      {
        texts.add((Text) child);
        continue;
      }
      addText(parent, texts);
      if (child instanceof Element)
      {
        StartTagNode start = new StartTagNode((Element) child);
        parent.add(start);
        addChildren(start, child);
        parent.add(start.getEndTag());
      }
      else if (child instanceof Comment)
      {
        parent.add(new CommentNode((Comment) child));
      }
      else if (child instanceof ProcessingInstruction)
      {
        parent.add(new PINode((ProcessingInstruction) child));
      }
    }
    addText(parent, texts);
  }

  private void addText(TreeNode parent, Vector<Text> texts)
  {
    if (texts.isEmpty())
    {
      return;
    }
    for (Text t : texts)
    {
      if (t.getNodeValue().trim().length() > 0)
      {
        parent.add(new TextNode(texts));
        break;
      }
    }
    texts.clear();
  }
}
