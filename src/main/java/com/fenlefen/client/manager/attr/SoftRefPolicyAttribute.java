/*
 * Soft reference attribute for picking a filter circuit from a tree. A static set makes only
 * FilterCircuit nodes selectable, and two search paths, one below circuit containers and one at
 * the top level, fill the tree selector. The selector is built in the given container, installed,
 * and initialized before decoration is added to the control.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.softref.SoftRefTreeSelector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;

public class SoftRefPolicyAttribute extends SoftRefTreeAttribute
{
	private SoftRefTreeSelector treeSelector;

    /**
     * These are shared by all instances and filled once in the static block below.
     */
    private static final Set<String> selectableTypes = new HashSet<String>();
    private static final List<String> searches;
    static
    {
        selectableTypes.add("FilterCircuit");
        searches = new ArrayList<String>();
        searches.add("/[CircuitContainer]**/[FilterCircuit]");
        searches.add("/[FilterCircuit]");
    }

	public SoftRefPolicyAttribute(Manager manager, Composite container, String fieldName)
	{	
		super(fieldName);
		treeSelector = new SoftRefTreeSelector(manager, container, selectableTypes);
		this.setSelector(treeSelector);
		// The null second argument means the searches are run without a filter.
		treeSelector.initialize(searches, null);
		setDisplayName(___2("POLICY_SHORTCUT_DISPLAY_NAME"));
		
        addEnvironmentalizationSupport(getControl());
	}
	
	public SoftRefTreeSelector getTreeSelector()
	{
		return this.treeSelector;
	}
}
