/*
 * Declares a service that keeps content-assist tree nodes keyed by context ID and adds insertion
 * or standard items to a text widget's context menu.
 */
package com.fenlefen.client.manager.ui;

import java.util.Map;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

public interface ContentAssistService {
	public Map<String, ContentAssistTreeNode> getTreeNodes();

	public void putTreeNode(String contextID, ContentAssistTreeNode treeNode);
	
	public void removeTreeNode(String contextID);
	
	public void createInsertionMenuItem(Text textWidget, Menu contextMenu, ContentAssistTreeNode assistNode);
	
	public void createStandardMenuItems(Text textWidget, Menu contextMenu);

	public void removeAll();
}
