/*
 * Tree node showing the XML declaration with the given encoding as a blue HTML label.
 */
package com.fenlefen.common.tree;

import org.w3c.dom.Document;

class HeaderNode extends TreeNode 
{
  public HeaderNode(Document dom, String encoding) 
  {
    // This form keeps the Document as the node's DOM link; the other constructor builds the same
    // label with no link.
    super("root", dom);
    StringBuffer buf = new StringBuffer();
    buf.append("<html><font size='-1' color='blue'>");
    buf.append("&lt;?xml version=\"1.0\" encoding=\"");
    // The encoding is inserted unchanged, so a null encoding shows as the text "null".
    buf.append(encoding);
    buf.append("\"?&gt;</font></html>");
    this.value = buf.toString();
  }

  public HeaderNode(String encoding)
  {
    super("root", null);

    StringBuffer buf = new StringBuffer();
    buf.append("<html><font size='-1' color='blue'>");
    buf.append("&lt;?xml version=\"1.0\" encoding=\"");
    buf.append(encoding);
    buf.append("\"?&gt;</font></html>");
    this.value = buf.toString();	
  }
}
