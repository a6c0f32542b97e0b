/*
 * Sets up a tree selector in which only FilterCircuit entities can be picked, while circuit
 * container nodes are searched to reach them. getTreeNodeFactory hands both type lists to
 * DefaultSelectionTreeNodeFactory.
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

/** A subclass of ESPKTreeSelectorAttribute that is specific to Policies - it
 * knows how to create a policy selection tree, and how to store the value. 
 */
public class PolicySelectorAttribute extends ESPKTreeSelectorAttribute {

    public PolicySelectorAttribute(final String name, final Composite txtField, final Manager manager)
    {
        // Without a given key, the selector is built with EntityStore.ES_NULL_PK.
        this(name, txtField, manager, EntityStore.ES_NULL_PK);
    }

    public PolicySelectorAttribute(final String name, final Composite txtField, final Manager manager,
                                  final ESPK filterPK)
    {
        super(name, txtField, manager, filterPK);
    }

    public TreeNodeFactory getTreeNodeFactory(Manager manager,
                                              TreeViewer selectionTree)
    {
        // Selectable types are the entities of type FilterCircuit
        Set<String> selectableTypes =
            new HashSet<String>(Arrays.asList(getSelectableTypes()));
        //  Searchable types are the circuit containers
        Set<String> searchableTypes =
            new HashSet<String>(Arrays.asList(getSearchableTypes()));
        
        // The sets are rebuilt on each call from getSelectableTypes and getSearchableTypes, so
        // overriding those two methods changes what the tree offers.
        return new DefaultSelectionTreeNodeFactory(manager,
                                                   selectionTree,
                                                   selectableTypes,
                                                   searchableTypes);
    }

    public String[] getSelectableTypes()
    {
        return new String[] { "FilterCircuit" };
    }

    /**
     * Two container types are searched: the root circuit container and CircuitContainer entries.
     */
    public String[] getSearchableTypes()
    {

	String[] ret = new String[2];
	ret[0] = "ROOT_CIRCUIT_CONTAINER";
	ret[1] = "CircuitContainer";
	return ret;
    }
}
