/*
 * A combo that lists, by name, the RegularExpression entities in the library group for a given
 * type. The blank first entry is optional and included by default. getGroupParent finds that
 * group: it takes the first RegularExpressionGroup under the store root and then needs exactly one
 * child of the given type beneath it. setItems and the library dialog opener both depend on this
 * lookup and do nothing when it returns null.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;

public class RegularExpressionLibraryCombo extends ListEntityChildrenCombo
{
	public RegularExpressionLibraryCombo(Composite parent, int style) {
		this(parent,style,true);
	}
	
	public RegularExpressionLibraryCombo(Composite parent, int style, boolean includeBlank) {
		super(parent, style, includeBlank);
	}

	/**
	 * Resolves the type name in the currently selected store before delegating.
	 */
	public void setItems(Manager manager, String type) throws EntityStoreException {
		EntityType expressionType = manager.getSelectedEntityStore().getTypeForName(type);
		setItems(manager, expressionType);
	}
	
	public void setItems(Manager manager, EntityType type) throws EntityStoreException {
		Entity parent = getGroupParent(manager, type);
		// A null parent leaves the combo's items unchanged; the reason has already been traced.
		if (parent != null) {
			EntityType expressionType = manager.getSelectedEntityStore().getTypeForName("RegularExpression");
			setItems(manager, parent, expressionType, "name");
		}
	}

	/**
	 * When the root holds several groups, only the first one returned is used. For example, zero
	 * or two children of expressionType under it each trace an error and return null.
	 */
	public static Entity getGroupParent(Manager manager, EntityType expressionType) throws EntityStoreException {
		EntityStore store = manager.getSelectedEntityStore();
		ESPK rootPK = store.getRootPK();
		EntityType group = store.getTypeForName("RegularExpressionGroup");
		Collection<ESPK> groups = store.listChildren(rootPK,group);
        if (groups.size() == 0) {
        	Trace.error("The entity store is misconfigured for the Regular Expression group " + group + " there are " + groups.size() + " of this group in the entity store");
        	return null;
		}
        groups = store.listChildren(groups.iterator().next(), expressionType);
        if ((groups.size() > 1) || (groups.size() == 0))  {
        	Trace.error("The entity store is misconfigured for the Regular Expression group " + expressionType + " there are " + groups.size() + " of this group in the entity store");
        	return null;
        }       
        return store.getEntity(groups.iterator().next());
	}
}
