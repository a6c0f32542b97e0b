/*
 * Merges a run of adjacent DOM text nodes into one display node, whose value has each line trimmed
 * and blank lines removed.
 */
package com.fenlefen.client.manager.tree.xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.w3c.dom.Text;

/**
 * Represents a text node in a tree.
 */
class TextNode extends TreeNode
{
	public TextNode(Vector nodes)
	{
		super("text", null);
		StringBuffer text = new StringBuffer();
		for(int i=0;i<nodes.size();i++)
		{
			Text node = (Text)nodes.elementAt(i);
			text.append(node.getNodeValue());
			// Only the first text node is stored, so containsNode matches the whole run through
			// that node alone.
			if(i == 0) setNode(node);
		}
		
		StringBuffer buf = new StringBuffer();
		StringReader reader = new StringReader(text.toString());
		BufferedReader breader = new BufferedReader(reader);
		String line = null;
		try
		{
			while((line = breader.readLine()) != null)
			{
				String value = line.trim();
				if(value.length() > 0)
				{
					buf.append(value);
					buf.append("\n");
				}
			}
		}
		catch(IOException ex)
		{
		}
		
		value = buf.toString();
		// Example: "  a \n\n  b " gives "a\nb"; the final trim drops the newline added after the
		// last line.
		value = value.trim();
	}	
}
