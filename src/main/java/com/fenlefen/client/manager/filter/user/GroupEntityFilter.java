package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.EntityFilter;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 *	This is the filter that designates that an Entity should be included as a Group
 */
public class GroupEntityFilter implements EntityFilter, UserConstants
{    
	/**
	 * Decides whether an entity passes the filter
	 * @param e The Entity
	 * @return True if the filter passed the entity, false otherwise
	 */
	public boolean addEntity( Entity e )
		throws EntityStoreException
	{
		// Matching is exact and case-sensitive on the type name "Group". Subtypes with other names
		// are rejected.
		if( e.getType().getName().compareTo( "Group" ) == 0 )
        	return true;
		else
			return false;
	}
}
