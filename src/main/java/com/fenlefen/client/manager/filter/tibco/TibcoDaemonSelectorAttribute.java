/*
 * Offers a tree selector limited to RendezvousDaemon entities and searched through
 * RendezvousDaemonGroup entities. getTreeNodeFactory builds its selectable and searchable sets
 * from the two type getters, so overriding either getter changes what the tree offers.
 */
package com.fenlefen.client.manager.filter.tibco;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ESPKTreeSelectorAttribute;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.client.manager.tree.selection.DefaultSelectionTreeNodeFactory;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

public class TibcoDaemonSelectorAttribute extends ESPKTreeSelectorAttribute {

	public TibcoDaemonSelectorAttribute(String name, Composite composite, Manager mgr) {
		// Without a parent key, the selector starts from EntityStore.ES_NULL_PK.
		this(name, composite, mgr, EntityStore.ES_NULL_PK);
	}

	public TibcoDaemonSelectorAttribute(String name, Composite composite, Manager mgr, ESPK parentPK) {
		super(name, composite, mgr, parentPK);
	}

	@Override
	public TreeNodeFactory getTreeNodeFactory(Manager manager, TreeViewer treeViewer) {
		// Each call builds new sets from new arrays, so each factory owns its own copies of the
		// type names.
		Set<String> selectables = new HashSet<String>(Arrays.asList(getSelectableTypes()));
		Set<String> searchables = new HashSet<String>(Arrays.asList(getSearchableTypes()));
		return new DefaultSelectionTreeNodeFactory(manager, treeViewer, selectables, searchables);
	}
	
	@Override
	public String[] getSelectableTypes() {
		return new String[] { "RendezvousDaemon" };
	}

	@Override
	public String[] getSearchableTypes() {
		return new String[] { "RendezvousDaemonGroup" }; 
	}

}
