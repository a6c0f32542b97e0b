/*
 * Lets the user pick one referenced entity from a tree of EntityRefTreeItem nodes, each holding a
 * PortableESPK. The constructor builds a virtual checkbox tree with a label-based text filter and
 * hides the node for filterPK. A check listener keeps user checks to a single node whose type is
 * in selectableTypes. setSelectedPK expands the path to a node and checks it, getSelectedPK reads
 * the single checked node back, and both find nodes through findItem, which walks the model from
 * the viewer's input.
 */
package com.fenlefen.client.manager.softref.tree;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.ui.CheckableTree;
import com.fenlefen.client.ui.DefaultPatternFilter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.xes.PortableESPK;

import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

public class EntityRefTree {

	private CheckboxTreeViewer treeViewer;
	private PortableESPK filterPK;
	private Set<String> selectableTypes;

	public EntityRefTree(Composite parent, PortableESPK filterPK, Set<String> selectableTypes) {
		this.filterPK = filterPK;
		this.selectableTypes = selectableTypes;

		DefaultPatternFilter filter = new DefaultPatternFilter() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see com.fenlefen.client.ui.DefaultPatternFilter#isLeafMatch(org
			 * .eclipse.jface.viewers.Viewer, java.lang.Object)
			 */
			@Override
			protected boolean isLeafMatch(Viewer viewer, Object element) {
				// For tree items the filter text is matched against the label the user sees, taken
				// from the viewer's label provider; other elements fall back to the default match.
				if (viewer instanceof ContentViewer) {
					if (((ContentViewer) viewer).getLabelProvider() instanceof ILabelProvider) {
						if (element instanceof EntityRefTreeItem) {
							ILabelProvider provider = (ILabelProvider) ((ContentViewer) viewer).getLabelProvider();
							return wordMatches(provider.getText(element));
						}
					}
				}
				return super.isLeafMatch(viewer, element);
			}
		};
		// SWT.VIRTUAL has the tree create rows only as they become visible.
		CheckableTree tree = new CheckableTree(parent, SWT.VIRTUAL | SWT.BORDER | SWT.CHECK, filter, true);
		treeViewer = (CheckboxTreeViewer) tree.getViewer();

		EntityRefTreeLabelProvider provider1 = new EntityRefTreeLabelProvider();
		ILabelDecorator labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator("entity.ref.decorator");
		treeViewer.setLabelProvider(new DecoratingLabelProvider(provider1, labelDecorator));

		// hide the referer
		treeViewer.addFilter(new ViewerFilter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface
			 * .viewers.Viewer, java.lang.Object, java.lang.Object)
			 */
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Every element is cast to EntityRefTreeItem, so the input may contain only those;
				// rejecting the filterPK node also hides its whole subtree.
				EntityRefTreeItem item = (EntityRefTreeItem) element;
				PortableESPK pk = item.getPK();
				if (pk.equals(filterPK))
					return false;
				return true;
			}

		});

		// only allow one checked item, and only of a selectable type
		treeViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent ev) {
				// Only new checks are handled; an uncheck by the user passes through unchanged, so
				// having no node checked is allowed.
				if (ev.getChecked()) {
					EntityRefTreeItem item = (EntityRefTreeItem) ev.getElement();
					PortableESPK pk = item.getPK();
					String type = pk.getTypeNameOfReferencedEntity();
					if (selectableTypes.contains(type)) // we can select this item
					{
						// Clearing all checks before checking the item leaves exactly one checked,
						// and the reverse order would clear the new check too. For example, with A
						// checked, a user who checks B of a selectable type ends with only B
						// checked.
						treeViewer.setAllChecked(false);
						treeViewer.setChecked(item, true);
					} else
						// we shouldn't set any checks on this item
						treeViewer.setChecked(item, false);
				}
			}
		});

		// This expands whatever input the viewer holds at this point.
		treeViewer.expandAll();
		Tree t = (Tree) treeViewer.getControl();
		t.setHeaderVisible(false);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		// The tree spans two columns of the parent's grid and asks for about 400 by 450 pixels,
		// growing to fill spare space.
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.widthHint = 400;
		gridData.heightHint = 450;
		tree.setLayoutData(gridData);
	}

	public void setSelectedPK(ESPK selectedPK) {
		// Unlike findItem, this calls equals on selectedPK directly, so it needs a non-null key;
		// ES_NULL_PK leaves the tree unchanged.
		if (!selectedPK.equals(EntityStore.ES_NULL_PK)) {
			EntityRefTreeItem item = findItem(selectedPK);
			if (item != null) {
				setSelectedItem(item, true);
				// setCheckedElements replaces every current check with this one item, and the
				// listener's selectable-type test is not applied here.
				treeViewer.setCheckedElements(new Object[] { item });
				treeViewer.setSelection(new StructuredSelection(item), true);
			}
		}
	}

	private void setSelectedItem(EntityRefTreeItem item, boolean expand) {
		if (item == null) {
			return;
		}
		EntityRefTreeItem root = (EntityRefTreeItem) treeViewer.getInput();
		// The walk moves up from the parent and inserts each ancestor at index 0, so the path runs
		// from top to bottom and stops below the input root. For root > A > B > item, the path is
		// [A, B], and A, B and then item are expanded in that order.
		Vector path = new Vector();
		EntityRefTreeItem parent = (EntityRefTreeItem) item.getParent();
		while (parent != null && !parent.equals(root)) {
			path.insertElementAt(parent, 0);
			parent = (EntityRefTreeItem) parent.getParent();
		}
		if (expand) {
			for (int i = 0; i < path.size(); i++) {
				expand((EntityRefTreeItem) path.get(i));
			}
			expand(item);
		}
	}

	private void expand(EntityRefTreeItem item) {
		// Nodes that are already expanded are left alone, so reveal scrolls only to nodes that
		// this call expands.
		if (!treeViewer.getExpandedState(item)) {
			treeViewer.setExpandedState(item, true);
			treeViewer.reveal(item);
		}
	}

	public ESPK getSelectedPK() {
		Object[] objs = treeViewer.getCheckedElements();
		// Zero or several checked nodes both give ES_NULL_PK.
		if (objs.length == 1) {
			return ((EntityRefTreeItem) objs[0]).getPK();
		}
		return EntityStore.ES_NULL_PK;
	}

	public EntityRefTreeItem findItem(ESPK key) {
		EntityRefTreeItem root = (EntityRefTreeItem) treeViewer.getInput();
		return findItem(root, key);
	}

	public EntityRefTreeItem findItem(EntityRefTreeItem item, ESPK key) {
		if (item == null || key == null || key.equals(EntityStore.ES_NULL_PK)) {
			return null;
		}

		// The search is depth-first: it checks the node itself, including the root, and then each
		// child from left to right, returning the first match.
		ESPK itemKey = item.getPK();
		if (key.equals(itemKey)) {
			return item;
		}

		for (int i = 0; i < item.getChildCount(); i++) {
			EntityRefTreeItem child = (EntityRefTreeItem) item.getChildAt(i);
			EntityRefTreeItem found = findItem(child, key);
			if (found != null) {
				return found;
			}
		}

		return null;
	}

	public CheckboxTreeViewer getTreeViewer() {
		return treeViewer;
	}

}
