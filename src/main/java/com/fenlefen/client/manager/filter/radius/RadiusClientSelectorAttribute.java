/*
 * A tree selector attribute whose node factory marks entities of type "RadiusClient" as selectable
 * and "RadiusClients" as searchable. Both constructors end in the ESPKTreeSelectorAttribute
 * constructor. getTreeNodeFactory reads the two getters to build a
 * DefaultSelectionTreeNodeFactory.
 */
package com.fenlefen.client.manager.filter.radius;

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

public class RadiusClientSelectorAttribute extends ESPKTreeSelectorAttribute
{
	/**
	 * With no attach point given, EntityStore.ES_NULL_PK is passed on in its place.
	 */
	public RadiusClientSelectorAttribute( String name, Composite parent, Manager manager )
	{
		this( name, parent, manager, EntityStore.ES_NULL_PK );
	}

	public RadiusClientSelectorAttribute( String name, Composite parent, Manager manager, ESPK attachPoint )
	{
		super( name, parent, manager, attachPoint, true );
	}

	/**
	 * Copies each type array into a HashSet, so with the getters here each set holds exactly one
	 * entry. The getters are called on this, so a subclass that overrides them changes the sets
	 * handed to the factory.
	 */
	public TreeNodeFactory getTreeNodeFactory( Manager manager, TreeViewer treeViewer )
	{
		Set<String> selectables = new HashSet<String>(Arrays.asList( getSelectableTypes() ));
		Set<String> searchables = new HashSet<String>(Arrays.asList( getSearchableTypes() ));
		return new DefaultSelectionTreeNodeFactory( manager, treeViewer, selectables, searchables );
	}

	public String[] getSelectableTypes()
	{
		return new String[] { "RadiusClient" };
	}

	public String[] getSearchableTypes()
	{
		return new String[] { "RadiusClients" };
	}

}
