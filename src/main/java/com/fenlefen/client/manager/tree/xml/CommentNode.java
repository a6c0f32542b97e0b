/*
 * Turns a DOM comment into a single display line and keeps the DOM node, so the viewer can match
 * the line back to it later.
 */
package com.fenlefen.client.manager.tree.xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.w3c.dom.Comment;

class CommentNode extends TreeNode
{
	public CommentNode(Comment node)
	{
		super("comment", node);
		StringBuffer buf = new StringBuffer();
		buf.append("<!-- ");
		StringReader reader = new StringReader(node.getData());
		BufferedReader breader = new BufferedReader(reader);
		String line = null;
		try
		{
			while((line = breader.readLine()) != null)
			{
				String value = line.trim();
				// Blank lines are dropped and each kept line is followed by one space, so data "
				// a\n\n b " gives "<!-- a b -->" and an empty comment gives "<!-- -->".
				if(value.length() > 0)
				{
					buf.append(value);
					buf.append(' ');
				}
			}
		}
		catch(IOException ex)
		{
		}
		buf.append("-->");
		value = buf.toString();
	}
}
