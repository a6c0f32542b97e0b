/*
 * Shows certificates grouped under issuer nodes in a checkable, filterable three-column tree, and
 * finds or pre-selects entries by entity key. The constructor builds the widget, the columns, the
 * decorated label provider and the viewer filters. Callers then set the viewer's input, which is
 * cast to an IssuerTreeNode whose children are issuers holding certificate nodes; findItem and
 * setSelectedPK search that input. The entity matching filterPK is always hidden, and with
 * keysOnly every certificate that is not a key is hidden too.
 */
package com.fenlefen.client.manager.softref.tree;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.ui.CheckableTree;
import com.fenlefen.client.ui.MultiColumnPatternFilter;
import com.fenlefen.common.tree.CertTreeNode;
import com.fenlefen.common.tree.IssuerLabelProvider;
import com.fenlefen.common.tree.IssuerTreeNode;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.xes.PortableESPK;

import java.util.Enumeration;
import java.util.Set;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;

public class CertRefTree {
	private TreeViewer treeViewer;
	private PortableESPK filterPK;
	private Set<String> selectableTypes;

	public CertRefTree(Composite parent, PortableESPK filterPK, Set<String> selectableTypes, boolean multi, boolean keysOnly) {
		this.filterPK = filterPK;
		this.selectableTypes = selectableTypes;

		CheckableTree filteredTree = null;
		if (multi) {
			// multi adds SWT.MULTI so several rows can be selected at once; both variants keep
			// SWT.CHECK, so each row has a checkbox either way.
			filteredTree = new CheckableTree(parent, SWT.CHECK | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER, new MultiColumnPatternFilter(), true);
		} else {
			filteredTree = new CheckableTree(parent, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER, new MultiColumnPatternFilter(), true);
		}
		treeViewer = filteredTree.getViewer();
		// With hash lookup the viewer maps elements to widget items through equals and hashCode,
		// so nodes must keep those stable while they are shown.
		treeViewer.setUseHashlookup(true); // improve algorithm
		treeViewer.getTree().setLinesVisible(true);
		treeViewer.getTree().setHeaderVisible(true);

		// Column index follows creation order, so the label provider's column 0 fills Alias, 1
		// fills Certificate Name and 2 fills Expiry.
		TreeColumn column = new TreeColumn(treeViewer.getTree(), SWT.NONE);
		column.setText("Alias");
		column.setWidth(250);
		column.setResizable(true);
		column.setMoveable(true);

		column = new TreeColumn(treeViewer.getTree(), SWT.NONE);
		column.setText("Certificate Name");
		column.setWidth(150);
		column.setResizable(true);
		column.setMoveable(true);

		column = new TreeColumn(treeViewer.getTree(), SWT.NONE);
		column.setText("Expiry");
		column.setWidth(100);
		column.setResizable(true);
		column.setMoveable(true);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 500;
		gridData.horizontalSpan = 1;
		treeViewer.getTree().setLayoutData(gridData);

		ITableLabelProvider labelProvider = new IssuerLabelProvider();
		ILabelDecorator labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator("entity.ref.decorator");
		treeViewer.setLabelProvider(new DecoratingLabelProvider(labelProvider, labelDecorator));

		// Hide the referring entity itself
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
				// Only certificate nodes are compared with filterPK; issuer nodes always pass this
				// filter, even when their only child is the hidden one.
				if (element instanceof CertTreeNode) {
					CertTreeNode item = (CertTreeNode) element;
					PortableESPK pk = item.getPortableKey();
					if (pk.equals(filterPK))
						return false;
				}

				return true;
			}

		});

		// An element shows only if every filter added to the viewer selects it, so this filter
		// narrows what the filterPK filter already allows.
		if (keysOnly) {
			treeViewer.addFilter(new ViewerFilter() {
				/*
				 * (non-Javadoc)
				 * 
				 * @see
				 * org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse
				 * .jface.viewers.Viewer, java.lang.Object, java.lang.Object)
				 */
				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					// An issuer stays visible only if at least one direct child is a key; for
					// example, an issuer holding two certificates and no key is hidden whole.
					// Every child of an issuer is cast to CertTreeNode.
					if (element instanceof IssuerTreeNode) {
						IssuerTreeNode issuer = (IssuerTreeNode) element;
						boolean hasEntries = false;
						for (int i = 0; i < issuer.getChildCount(); i++) {
							CertTreeNode child = (CertTreeNode) issuer.getChildAt(i);
							if (child.isKey()) {
								hasEntries = true;
								break;
							}
						}
						if (!hasEntries)
							return false;
					} else if (element instanceof CertTreeNode) {
						CertTreeNode child = (CertTreeNode) element;
						if (!child.isKey())
							return false;
					}

					return true;
				}

			});
		}

	}

	public void setSelectedPK(ESPK selectedPK) {
		// A null key and ES_NULL_PK both mean there is nothing to select, so the call does
		// nothing.
		if (selectedPK != null && !selectedPK.equals(EntityStore.ES_NULL_PK)) {
			CertTreeNode item = findItem(selectedPK);
			if (item != null) {

				// See if node needs expanding first
				if (!treeViewer.getExpandedState(item)) {
					// This branch runs only when the found node is collapsed, and a node that is
					// already expanded is left unchecked and unselected. The parent is expanded
					// first so the node has a visible row before it is checked.
					treeViewer.setExpandedState(item.getParent(), true);
					((CheckboxTreeViewer) treeViewer).setChecked(item, true);
					// The true argument makes the viewer scroll the selected row into view.
					treeViewer.setSelection(new StructuredSelection(item), true);
				}
			}
		}
	}

	public CertTreeNode findItem(ESPK key) {
		// The input is cast to IssuerTreeNode; a null input makes the search return null.
		IssuerTreeNode rootItem = (IssuerTreeNode) treeViewer.getInput();
		return findItem(rootItem, key);
	}

	public CertTreeNode findItem(IssuerTreeNode item, ESPK key) {
		if (item == null || key == null || key.equals(EntityStore.ES_NULL_PK)) {
			return null;
		}

		// The search covers exactly two levels: each child of the root is treated as an issuer and
		// its children as certificates. The root itself and any deeper nodes are never compared,
		// and the first match in child order is returned.
		Enumeration rootsChildren = item.children();
		while (rootsChildren.hasMoreElements()) {
			IssuerTreeNode issuerNode = (IssuerTreeNode) rootsChildren.nextElement();
			for(int i = 0; i < issuerNode.getChildCount(); i++) {
				CertTreeNode child = (CertTreeNode) issuerNode.getChildAt(i);
				if (child.getPortableKey().equals(key))
					return child;
			}
		}

		return null; // can't find node
	}

	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

}
