package com.fenlefen.common.tree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Swing cell renderer that shows each TreeNode's HTML label with no icon, a gray selection color
 * and a yellow background for marked nodes.
 */
class TreeNodeRenderer extends DefaultTreeCellRenderer
{
  private static final Color MARKED = Color.YELLOW;
  private static final Color SELECTED = new Color(200, 200, 200);
	
  public TreeNodeRenderer()
  {
    setBackgroundSelectionColor(SELECTED);
  }
	
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus) 
  {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
		
    // One renderer component is reused for every row, so the icon and colors are reset on each
    // call to keep them from carrying over from the previous row.
    setIcon(null);
    if (value instanceof TreeNode) 
    {
      TreeNode node = (TreeNode) value;
      setText(node.getValue());
      boolean marked = node.isMarked();
      if (marked) 
      {
        // Only the non-selection color changes, so a selected marked row still shows the gray
        // selection.
        setBackgroundNonSelectionColor(MARKED);
      }
      else 
      {
        setBackgroundSelectionColor(SELECTED);
	setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
      }
    }
		
    return this;
  }
}
