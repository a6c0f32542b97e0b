/*
 * A RefFinder whose field values are compared in steps of three, so entries at other positions
 * never count as references.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;

import java.util.Set;

public class SchemaRefFinder extends RefFinder
{
	public SchemaRefFinder(ManagerEntityStore es, String url, 
	        String field, String... patterns) throws EntityStoreException 
	{
		super (es, url, field, patterns);
	}

	// Only every third value of the field holds a reference.
	boolean containsRef(Field f, Set<String> rsIDs)
	{
		Value[] values = f.getValues();
		// For six values, only indices 0 and 3 are checked; with no values the loop does not run
		// and the result is false.
		for (int cpt=0; cpt<values.length; cpt+=3) {
			if (rsIDs.contains(values[cpt].getData())) {
				return true;
			}
		}
		return false;
	}
}
