package com.fenlefen.client.manager.tree;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * A base class that is subclassed to create and return a hierarchy of
 * EntityTreeItems. This class contains some useful methods to be used by
 * child classes.
 *
 */
public abstract class EntityTreeFactory
{
	Manager manager = null;
	TreeViewer tree = null;
	TreeItem root = null;
	/**
	 * Maps an entity type name, or the "ALERT_ITEM" bucket, to the TreeItem class name loaded by
	 * reflection; shared across all factories.
	 */
	public static Hashtable<String,String> clazzes = new Hashtable<String,String>();
	
	/**
	 * Instantiate the EntityTreeFactory.
	 */
	public EntityTreeFactory(final Manager manager, final TreeViewer tree)
	{
		this.manager = manager;
		this.tree = tree;
		// Every factory starts with its own entity-less "Configuration" root.
		this.root = new DefaultTreeItem("Configuration",manager,tree);
	}
	
	/**
	 * Load the hierarchy of EntityTreeItems and return the roots.
	 * @param root The root item to load the hierarchy under.
	 * @param query The query to use to get the hierarchy.
	 * @return The loaded hierarchy.
	 */
	public abstract Object loadHierarchy(TreeItem root, String query);
	
	/**
	 * Loads all children of the given key, of any type.
	 */
	public static void loadChildren(ClassLoader cl, Manager manager, TreeViewer tree, ESPK key, TreeItem parent, EntityFilter f)
	{
		// A null type filter lists children of every type.
		loadChildren(cl,manager,tree,key,parent,null,f);
	}
	
	/**
	 * Load the children of the given ESPK and add them as EntityTreeItems
	 * to the given parent TreeItem.
	 * @param key The parent load the children of. 
	 * @param parent The TreeItem to add the children to.
	 * @param filter The type of children to list, or null for all.
	 * @param f Children matching this filter are not added.
	 */
    public static void loadChildren(ClassLoader cl, Manager manager, TreeViewer tree, final ESPK key, TreeItem parent, EntityType filter, EntityFilter f)
    {
    	try {
    		EntityStore store = manager.getSelectedEntityStore();
			
            //Create the tree items for all children
            Map<ESPK,TreeItem> espksToItems = new HashMap<ESPK,TreeItem>(); 
            for (final ESPK pk: store.listChildren(key,filter)) {
            	TreeItem item = createChild(cl, manager, tree, pk, f);

                // Null means filtered out, unmapped or failed to build; such children are skipped
                // rather than aborting the load.
                if (item != null) {
                	espksToItems.put(pk,item);
                }
            }
            
            //Add the parsed children inorder to the set
            parent.addChildren(espksToItems);
    	} catch (final EntityStoreException exp) {
    		// A store failure drops the whole batch: nothing is added to the parent.
    		Trace.error("There was a problem building the children for the entity: " + key);
    		Trace.debug(exp);
    	}
    }
    
    /**
     * Creates a relevant TreeItem suitable to the type of the entity denoted be
     * the given ESPK. You can provide a filter that will ensure that certain
     * elements will not be added for specific constraints.
     * 
     * Returning a null value means the item was filtered out.
     * @param key The key of the entity that the tree item wraps.
     * @param filter Assert this against the child to determine if the TreeItem should be created.
     * @return the TreeItem created.
     */
    public static EntityTreeItem createChild(ClassLoader cl, Manager manager, TreeViewer tree,final ESPK key, EntityFilter filter)
	{
    	//Create the tree item
		if ((key != null) && (!key.equals(EntityStore.ES_NULL_PK))) {
            if (Trace.isDebugEnabled()) {
        		Trace.debug("Creating the tree item for the child " + key);
        	}
    	
    		try {
    			final EntityStore store = manager.getSelectedEntityStore();
    			final Entity entity = store.getEntity(key);
    			final EntityType type = entity.getType();
    			// The filter excludes rather than selects: a match means no tree item is made.
    			if ((filter != null) && (filter.matches(entity))) {
    				return null;
    			}
    			
    			String lookup = type.getName();
    			
    			//If the type is an AlertSystem we need to put it in the 'ALERT_ITEM' bucket.
    			if ((type.getSuperType() != null) && (type.getSuperType().getName().equals("AlertSystem"))) {
    				lookup = "ALERT_ITEM";
    			}
    			
    			String className = clazzes.get(lookup);
    			
    			// Types with no registered class, or an empty name, get no tree node.
    			if ((className == null) || (className.length() <= 0)) {
    				Trace.debug("Can't create a class for the type: " + type);
    				return null;
    			}
    			// Registered classes must declare a public constructor taking exactly (Entity,
    			// Manager, TreeViewer), or creation fails and null is returned.
    			final Class[] argumentClazzes = new Class[] {Entity.class, Manager.class, TreeViewer.class};
    			final Object[] arguments = new Object[] {entity,manager,tree};
    			
    			//Load the class
    			final Class clazz = Class.forName(className, true, cl);
    			final Constructor constructor = clazz.getConstructor(argumentClazzes);
    			return (EntityTreeItem) constructor.newInstance(arguments);
    		} catch (final Exception exp) {
    			exp.printStackTrace();
    			Trace.error("Error creating the tree item for the key '" + key + "'\n\n" + exp.getMessage());
    			Trace.debug(exp);
    		}
		}
    	return null;
	}
    
    /**
     * Get the Manager instance.
     */
    public Manager getManager() {
        return manager;
    }

    /**
     * Returns the tree that this EntityTreeFactory is attached to.
     * @return The tree that this EntityTreeFactory is attached to.
     */
    public TreeViewer getTree() {
        return tree;
    }
    
    /**
     * The root of the hierarchy of EntityTreeItems returned by this factory.
     * @return The root of the hierarchy of EntityTreeItems returned by this factory.
     */
    public TreeItem getRoot() {
    	return root;
    }
    
    /**
     * A filter that is used to check whether or not a tree node should
     * be created, matching a field value for a given entity type.
     *
     */
    public static class EntityFilter {
    	class NVPair {
    		String fieldName;
    		String fieldValue;
    	}
    	
    	Map<String,NVPair> fieldForType = new HashMap<String,NVPair>();
    	
    	public void addMatch(String type, String fieldName, String fieldValue) {
    		NVPair p = new NVPair();
    		p.fieldName = fieldName;
    		p.fieldValue = fieldValue;
    		fieldForType.put(type, p);
    	}
    	
    	public boolean matches(Entity entity) {
    		NVPair pair = fieldForType.get(entity.getType().getName());
    		
    		if (pair != null) {
    			String val = entity.getStringValue(pair.fieldName);
    			
    			// Comparing from the stored value side means a missing field, null from the
    			// entity, simply does not match.
    			if (pair.fieldValue.equals(val)) {
    				return true;
    			}
    		}
    		return false;
    	}
    }
}
