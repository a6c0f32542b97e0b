package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.security.auth.repository.RepositoryFactory;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

public class RepositoryCombo extends ListEntityChildrenCombo implements AuthNConstants    {

	Hashtable groups = new Hashtable();

	String authnType = null;
	Manager manager = null;
	boolean collecting = false;
	/**
	 * Constructor for Repository Combo.
	 */
	public RepositoryCombo( String name, Manager manager, Composite parent, int style )    {
		super( parent, style );

		authnType = name;
		this.manager = manager;
	}

	/**
	 * Constructor for Repository Combo, optionally including a blank item.
	 */
	public RepositoryCombo( String name, Manager manager, Composite parent, int style, boolean includeBlankItem ){
		super( parent, style, includeBlankItem );

		authnType = name;
		this.manager = manager;
	}

	/**
	 * Returns the manager.
	 * @return Manager
	 */
	private Manager getManager()    {
		return manager;
	}

	public String getAuthType(){
		return this.authnType;
	}

	/**
	 * Changing the type reloads items at once; a store error is logged and the old items remain.
	 */
	public void setAuthType( String track ){
		this.authnType = track;

		try    {
            setItems();
        }
        catch( EntityStoreException exp ){
            Trace.error( exp );
        }
	}

	/**
	 * Lists the items in the combo
	 * @throws EntityStoreException
	 */
	public void setItems() throws EntityStoreException    {
		// Results from every allowed repository are merged into one table keyed by display name,
		// so a name repeated under two repositories keeps only the last key found.
		Hashtable children = new Hashtable();

	    EntityStore store = getManager().getSelectedEntityStore();

	    removeAllListeners( getManager() );
	    collecting = true;
	    // now get all of the various directories which match
	    try    {
		for( ESPK key : RepositoryFactory.getAllowedRepositories( store, getAuthType() ) ){
			// Null keys from the factory are skipped rather than failing the lookup.
			if( key == null ){
				continue;
			}

			Entity entity = store.getEntity( key );
			EntityType type = entity.getType();
			Map<String, Object> componentTypes = type.getDeclaredComponentTypes();

			// get the name of the single child relationship
			Iterator it = componentTypes.keySet().iterator();
			String childName = null;
			// Only the first declared component type is used; a type that declares none adds
			// nothing to the list.
			if( it.hasNext() ){
				childName = (String) it.next();
			}
			if( childName == null ){
				continue;
			}
			EntityType childType = store.getTypeForName(childName);

			children.putAll( collectItems(manager, entity , childType , "name" ));
		}
	    }
	    finally    {
	        collecting = false;
	    }

		setItems( children );
	}

	/**
	 * Returns the group the selected item belongs to
	 * @return
	 */
	@SuppressWarnings("cast")
    public String getGroup()    {
		String selected = getDisplayValue();
		return (String)groups.get( selected );
	}

	public void addSelectionListener( SelectionListener listener ){
		this.getCombo().addSelectionListener( listener );
	}

    public Hashtable collectItems(Manager manager, Entity attributeObject, EntityType exType, String attrName) throws EntityStoreException    {

        // Clears listeners left by earlier loads so each refresh does not stack up duplicate
        // listeners. While setItems loads several repositories, it clears them once beforehand.
        if( !collecting ){
            removeAllListeners(manager);
        }

        Hashtable repositoriesByName = new Hashtable();

        // the parent entity could be null
        if (attributeObject != null)    {
            EntityStore selectedStore = manager.getSelectedEntityStore();

            String entityName = attributeObject.getType().getName();

            addListener(manager,attributeObject.getPK(),attributeObject,exType,new String[] { attrName } );

            String[] sortBy = { "name" };

            // get all of the child entities, sorted by name
            SortedSet certs =   EntityStoreDelegate.getSortedChildEntities( selectedStore, attributeObject.getPK(), exType, sortBy );

            for (Iterator iterator = certs.iterator(); iterator.hasNext();)    {
                Entity item = (Entity) iterator.next();

                String name = item.getStringValue( attrName );
                // Names act as keys, so two children with the same name keep only the later one.
                repositoriesByName.put( name, item.getPK() );
                // Groups are never cleared, so names from earlier loads stay mapped; getGroup
                // looks up the display name here.
                groups.put( name, entityName);
                addChildListener(manager,item.getPK(),attributeObject, exType, new String[] { attrName });
            }

            return repositoriesByName;
        }
        else    {
            return repositoriesByName;
        }
    }
}
