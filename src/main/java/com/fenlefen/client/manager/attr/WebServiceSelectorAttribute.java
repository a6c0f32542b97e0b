/*
 * Tree selector attribute limited to web services: only "WebService" entities can be selected,
 * while repositories and groups are the types searched through to reach them. getTreeNodeFactory
 * passes both type lists to a DefaultSelectionTreeNodeFactory.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.client.manager.tree.selection.DefaultSelectionTreeNodeFactory;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 *         Create a Selector Attribute that has Selection of WebServices
 */
public class WebServiceSelectorAttribute extends ESPKTreeSelectorAttribute{

	public WebServiceSelectorAttribute(String name, Composite parent, Manager manager) {
		// The shorter form passes ES_NULL_PK as the parent key.
		this(name, parent, manager,EntityStore.ES_NULL_PK);
	}

	public WebServiceSelectorAttribute(String name, Composite parent, Manager manager, ESPK parentPK){
		super(name,parent,manager,parentPK);
	}
	
	@Override
	public TreeNodeFactory getTreeNodeFactory(Manager manager, TreeViewer treeViewer) {
	    // The type arrays are copied into sets, and a new factory is built on every call.
	    Set<String> selectables = new HashSet<>(Arrays.asList(getSelectableTypes()));
	    Set<String> searchables = new HashSet<>(Arrays.asList(getSearchableTypes()));
		return new DefaultSelectionTreeNodeFactory(manager, treeViewer, selectables, searchables);
	}

    /**
     * Returns the 'Types' that may be selected from this selector
     */
    @Override
	public String[]getSelectableTypes(){
        // A new array is built on each call, so a caller that changes the result does not affect
        // later calls.
        final String[] selectableService=
        {"WebService"};
        return selectableService;
	}

    /**
     * Returns the 'Types' that may be searched within this selector
     */
    @Override
	public String[] getSearchableTypes()
    {
        // Repositories and groups can be searched but not selected, since only the selectable list
        // names "WebService".
        final String[] searchableService=
        {"WebServiceRepository","WebServiceGroup"};
        return searchableService;
    }
}
