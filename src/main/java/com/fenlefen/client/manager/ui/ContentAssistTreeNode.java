/*
 * A tree node for the content assist dialog. Its display name is stored as the Swing user object,
 * its value becomes "${value}" when picked, and its SWT type marks whether it is a group
 * (CASCADE). getImage returns "cog" for NONE and "cogs" for any other type.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.Images;

import javax.swing.tree.DefaultMutableTreeNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

public class ContentAssistTreeNode
    extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;
    
	String value;
	int type = SWT.NONE; 

	public ContentAssistTreeNode(String name, String value, int type) 
	{
		super(name);
		this.value = value;
		this.type = type;
	}

	public String getName()
	{
	    return getUserObject().toString();
	}

    public String getValue()
	{
        return value;
	}
    
	public int getType() 
	{
		return type;
	}
	
	public Image getImage()
	{
	    if (type == SWT.NONE)
	        return Images.getImageRegistry().get("cog");
	    else
	        return Images.getImageRegistry().get("cogs");
	}
}
