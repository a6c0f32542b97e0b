package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.EntityFilter;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

public class UserEntityFilter implements EntityFilter, UserConstants
{
	
	/**
	 * Accepts only entities whose type name is exactly "User"; the comparison is case-sensitive.
	 */
	public boolean addEntity(Entity e) throws EntityStoreException
	{
		//in this case we just wish to display it.
		if (e.getType().getName().compareTo("User") == 0)
		{
			return true;
		}
		return false;
	} 

}
