/*
 * Presents references as a checkbox tree in which each key is placed under the chain of its parent
 * keys. selectInitial lets the superclass add the present initial keys to ppks, then getInput
 * turns that set into a tree of EntityRefTreeItem nodes under a root item, sets it as input and
 * expands it. Check changes rebuild the inherited selected collection from the keys of all checked
 * items. The base multi flag is always false, and at most one initial key is accepted.
 */
package com.fenlefen.client.manager.softref;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.softref.tree.EntityRefTree;
import com.fenlefen.client.manager.softref.tree.EntityRefTreeItem;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.xes.PortableESPK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;

public class SoftRefTreeSelector extends SoftRefViewSelector
{
    private EntityRefTree tree;

    class PPKContentProvider implements ITreeContentProvider
    {
        /**
         * Copies an item's children into an array in child order; any element that is not an
         * EntityRefTreeItem has no children.
         */
        public Object[] getChildren(Object element)
        {
            if (element instanceof EntityRefTreeItem)
            {
                EntityRefTreeItem item = (EntityRefTreeItem)element;
                Object children[] = new Object[item.getChildCount()];
                for (int i = 0; i < item.getChildCount(); i++)
                {
                    EntityRefTreeItem child = (EntityRefTreeItem)item.getChildAt(i);
                    children[i] = child;
                }
                return children;
            }
            else
                return new Object[0];
        }

        public Object[] getElements(Object element)
        {
            // The top-level rows are the children of the input, so the root item itself is never
            // shown.
            return getChildren(element);
        }

        public boolean hasChildren(Object element)
        {
            // Builds the full child array just to test whether it is empty.
            if (getChildren(element).length > 0)
                return true;
            else
                return false;
        }

        public Object getParent(Object element)
        {
            return null; // unimplemented
        }

        public void dispose()
        {
        }

        public void inputChanged(Viewer viewer, Object old_input, Object new_input)
        {
        }
    }


    public SoftRefTreeSelector(Manager manager, Composite parent, Set<String> selectableTypes)
    {
        super(manager, false);
        tree = new EntityRefTree(parent, null, selectableTypes); 
        final CheckboxTreeViewer checkTree = tree.getTreeViewer();
        checkTree.setContentProvider(new PPKContentProvider());
        checkTree.addCheckStateListener(new ICheckStateListener () {
            public void checkStateChanged(CheckStateChangedEvent ev)
            {
                selected.clear();
                for (Object checked : checkTree.getCheckedElements())
                {
                    // Stores each checked item's key, not the item itself.
                    selected.add(((EntityRefTreeItem)checked).getPK());
                }
            }
        });
        Tree t = checkTree.getTree();
        t.setHeaderVisible(false);
    }

    @Override
    public void selectInitial(Collection<PortableESPK> initial)
    {
        super.selectInitial(initial);
        CheckboxTreeViewer checkTree = tree.getTreeViewer();
        Object root = getInput(ppks);
        checkTree.setInput(root);
        // Expanded so every key is visible without user action.
        checkTree.expandAll();

        if (initial != null)
        {
            // An empty collection leaves nothing selected; more than one key throws
            // IllegalArgumentException after the tree has already been filled.
            if (initial.size() == 0)
                return;
            else if (initial.size() > 1)
                throw new IllegalArgumentException("SoftRefTreeSelector: Can't set more than one reference");
            tree.setSelectedPK((ESPK)initial.iterator().next());
        }
    }

    /**
     * Builds one node per ancestor of each key, merging shared ancestors. Example: key C whose
     * parent is B, whose parent is A with no parent, gives the chain [A, B, C]; A is dropped, then
     * the root gains child B if missing and B gains child C. A second key D under B reuses that B
     * node.
     */
    private Object getInput(Set<PortableESPK> ppks)
    {
        EntityRefTreeItem root = new EntityRefTreeItem(PortableESPK.ROOT_KEY);
        List<PortableESPK> pks = new ArrayList<PortableESPK>();
        for (PortableESPK pk : ppks)
        {
            pks.clear();
            while (pk != null)
            {
                // Inserting at index 0 orders the chain from the topmost ancestor down to the key.
                pks.add(0, pk);
                pk = pk.getParentPK();
            }
            // The topmost ancestor is dropped because the root item built from ROOT_KEY stands in
            // its place; a key with no parent therefore adds no node.
            pks.remove(0);
            EntityRefTreeItem parent = root;
            for (PortableESPK node : pks)
            {
                // Reusing a child found by getChild keeps keys that share ancestors under one
                // branch.
                EntityRefTreeItem child = parent.getChild(node);
                if (child == null)
                {
                    child = new EntityRefTreeItem(node);
                    parent.add(child);
                }
                parent = child;
            }
        }
        return root;
    }

    public CheckboxTreeViewer getTreeViewer()
    {
        return tree.getTreeViewer();
    }

    @Override
    public Control getControl()
    {
        return tree.getTreeViewer().getControl();
    }
}
