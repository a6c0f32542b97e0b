package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.ui.DefaultPatternFilter;

import org.eclipse.jface.viewers.Viewer;

/**
 * Filters the alert systems tree on the names shown in its name column; the tree has column label
 * providers only, so the viewer's own label provider cannot be used.
 */
class AlertsPatternFilter extends DefaultPatternFilter {

    @Override
    protected boolean isLeafMatch(Viewer viewer, Object element) {
        if (element instanceof TreeItem) {
            return wordMatches(((TreeItem) element).getDisplayName());
        }
        // Anything that is not a TreeItem falls back to the default leaf match.
        return super.isLeafMatch(viewer, element);
    }
}
