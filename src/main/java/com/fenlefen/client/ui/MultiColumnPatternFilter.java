package com.fenlefen.client.ui;

import com.fenlefen.common.tree.IssuerTreeNode;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Extend the default Pattern filter to enable it to check for matches on multiple
 * columns.  Two columns are used here - one for the pretty label and the other for the 
 * tag. Issuer nodes are matched on the first column only.
 *
 */
public class MultiColumnPatternFilter extends DefaultPatternFilter
{

    public MultiColumnPatternFilter()
    {
        super();
    }
    /**
     * The viewer must be a StructuredViewer whose label provider implements ITableLabelProvider,
     * or the casts below throw ClassCastException.
     */
    protected boolean isLeafMatch(Viewer viewer,Object ele)
    {
        boolean isIssuer = false;
        if(ele instanceof IssuerTreeNode)
        {
            isIssuer = true;
        }
        String cnText = ((ITableLabelProvider)((StructuredViewer)viewer).getLabelProvider()).getColumnText(ele,0);
        String aliasText = ((ITableLabelProvider)((StructuredViewer)viewer).getLabelProvider()).getColumnText(ele,1);
        // Issuer nodes are tested on column 0 only. Other nodes match if column 0 or column 1
        // matches.
        if(isIssuer)
            return wordMatches(cnText);
        if(wordMatches(cnText) || wordMatches(aliasText))
            return true;
        else
            return false;
    }
}
