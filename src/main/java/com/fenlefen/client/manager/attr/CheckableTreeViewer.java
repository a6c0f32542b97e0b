/*
 * Builds a checkbox tree viewer inside a filterable tree widget and offers ways to select or check
 * items so they end up visible. createTreeViewer must run first, because it sets the shared
 * treeViewer field that every other method reads. selectit, checkit and checkthem all first call
 * setSelectedItem, which walks an item's parent chain up to the viewer input and expands those
 * ancestors top-down. Only after that do they set check state and selection, revealing the result.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.tree.TreeItemContentProvider;
import com.fenlefen.client.manager.tree.TreeItemLabelProvider;
import com.fenlefen.client.ui.CheckableTree;
import com.fenlefen.client.ui.DefaultPatternFilter;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

public abstract class CheckableTreeViewer {

    protected CheckboxTreeViewer treeViewer;

    /**
     * SWT.VIRTUAL is always set, and SWT.MULTI is added only when supportMultipleItems is true.
     * The layout data spans two columns of the parent's grid and asks for a preferred size of 400
     * by 450.
     */
    protected CheckboxTreeViewer createTreeViewer(Composite parent, boolean supportMultipleItems) {
        int style = SWT.CHECK | SWT.BORDER | SWT.VIRTUAL;
        if (supportMultipleItems)
            style |= SWT.MULTI;
        CheckableTree tree = new CheckableTree(parent, style, new DefaultPatternFilter(), false);
        treeViewer = (CheckboxTreeViewer) tree.getViewer();
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        gd.widthHint = 400;
        gd.heightHint = 450;
        tree.setLayoutData(gd);
        
        Tree t = (Tree) treeViewer.getControl();
        t.setHeaderVisible(false);

        treeViewer.setContentProvider(new TreeItemContentProvider());
        TreeItemLabelProvider labelProvider = new TreeItemLabelProvider();
        // The decorator is looked up by id from the workbench decorator manager and wrapped
        // together with the plain label provider, so labels get both item text and decoration.
        ILabelDecorator decorator = PlatformUI.getWorkbench().getDecoratorManager()
                .getLabelDecorator("entity.ref.decorator");
        treeViewer.setLabelProvider(new DecoratingLabelProvider(labelProvider, decorator));

        return treeViewer;
    }

    public CheckboxTreeViewer getTreeViewer() {
        return treeViewer;
    }

    /**
     * Expands the item's ancestors and the item itself, then selects and reveals it without
     * touching check state.
     */
    public void selectit(TreeItem item) {
        if (item != null) {
            setSelectedItem(item, true);
            treeViewer.setSelection(new StructuredSelection(item), true);
        }
    }

    /**
     * setCheckedElements replaces the whole checked set, so afterwards this item is the only
     * checked one.
     */
    public void checkit(TreeItem item) {
        if (item != null) {
            setSelectedItem(item, true);
            treeViewer.setCheckedElements(new Object[] { item });
            treeViewer.setSelection(new StructuredSelection(item), true);
        }
    }

    /**
     * A null list is ignored. An empty list unchecks everything and clears the selection.
     * Otherwise every item in the list becomes checked and selected, and nothing else stays
     * checked.
     */
    public void checkthem(List<TreeItem> items) {
        if (items != null) {
            for (TreeItem item : items)
                setSelectedItem(item, true);
            treeViewer.setCheckedElements(items.toArray(new Object[items.size()]));
            treeViewer.setSelection(new StructuredSelection(items), true);
        }
    }

    /**
     * The loop stops at the viewer input or at a null parent, and inserting at index 0 keeps the
     * list root-first. Example: for C under B under A under the input, v becomes [A, B], and A, B,
     * then C are expanded in that order.
     */
    private void setSelectedItem(TreeItem item, boolean expand) {
        if (item == null)
            return;
        TreeItem model = (TreeItem) treeViewer.getInput();
        Vector<TreeItem> v = new Vector<TreeItem>();
        TreeItem parent = (TreeItem) item.getParent();
        while (parent != null && !parent.equals(model)) {
            v.insertElementAt(parent, 0);
            parent = (TreeItem) parent.getParent();
        }
        if (expand) {
            for (int i = 0; i < v.size(); i++)
                expand(v.get(i));
            expand(item);
        }
    }

    /**
     * Only a collapsed item is expanded and revealed, so ancestors that are already open are left
     * alone.
     */
    private void expand(TreeItem item) {
        if (treeViewer.getExpandedState(item) == false) {
            treeViewer.setExpandedState(item, true);
            treeViewer.reveal(item);
        }
    }
}
