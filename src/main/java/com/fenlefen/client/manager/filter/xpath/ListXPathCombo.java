/*
 * Fills a read-only combo with the XPath entities that belong to one XPath group in the selected
 * entity store. getGroupParent walks from the store root to the first XPathGroup child, and then
 * to the single child of the requested type. The EntityType form of setItems passes that entity to
 * the inherited setItems, which lists its "XPath" children by their "name" field. When the walk
 * fails, an error is traced and the combo's items are left unchanged.
 */
package com.fenlefen.client.manager.filter.xpath;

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

public class ListXPathCombo extends ListEntityChildrenCombo {
    public ListXPathCombo(Composite parent, int style) {
        super(parent, style);
    }
    
    public ListXPathCombo(Composite parent, int style, boolean includeBlank) {
        super(parent, style, includeBlank);
    }
    
    /**
     * Resolves the type name in the selected store and passes the result to the EntityType
     * overload.
     */
    public void setItems(Manager manager, String type) 
        throws EntityStoreException 
    {
        EntityType xpathType = 
            manager.getSelectedEntityStore().getTypeForName(type);
        setItems(manager, xpathType);
    }     
    public void setItems(Manager manager, EntityType type) 
        throws EntityStoreException 
    {
        Entity parent = getGroupParent(manager, type);
        // A null parent means the lookup has already traced an error, so the current items are
        // kept.
        if (parent != null) {
            EntityType xpath = 
                manager.getSelectedEntityStore().getTypeForName("XPath");
            setItems(manager, parent, xpath, "name");
        }
    }
    
    /**
     * Returns null in two cases: the root has no XPathGroup child, or the first group has zero or
     * more than one child of xpathType. For example, if the first group has two children of
     * xpathType, the size check fails and null is returned.
     */
    public Entity getGroupParent(Manager manager, EntityType xpathType) 
        throws EntityStoreException 
    {
        EntityStore store = manager.getSelectedEntityStore();
        ESPK rootPK = store.getRootPK();
        EntityType group = store.getTypeForName("XPathGroup");
        Collection<ESPK> groups = store.listChildren(rootPK, group);
        // Only the empty case is rejected here, so several XPathGroup children are accepted.
        if (groups.size() == 0) {
            Trace.error(
                "The entity store is misconfigured for the XPath group " +
                group + " there are " + groups.size() +
                " of this group in the entity store");
            return null;
        }
        // Only the first group returned by the iterator is searched for the requested type.
        groups = store.listChildren(groups.iterator().next(), xpathType);
        if (groups.size() != 1) {
            Trace.error(
                "The entity store is misconfigured for the XPath group " +
                xpathType + " there are " + groups.size() +
                " of this group in the entity store");
            return null;
        }
        return store.getEntity(groups.iterator().next());
    }
}
