/*
 * Finds entities that refer to the resource stored at a URL. The constructor collects the
 * versionable IDs of the URL's root revisions. For each pattern it fetches matching entities and
 * keeps those whose named field holds one of those IDs. All the searching happens at construction,
 * so hasRefs and getNames only report that fixed result. containsRef is package-private so a
 * subclass can change which field values are compared.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.rr.VersionInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class RefFinder
{
	private Set<Entity> dependencies = new HashSet<Entity>();

	public RefFinder(ManagerEntityStore es, String url, 
	        String field, String... patterns) throws EntityStoreException
	{
		Set<String> rsIDs = new HashSet<String>();
		for (VersionInfo v : es.rc.rm.getRootRevisions(url)){
			rsIDs.add(v.getVersionableID());
		}
		for (String pattern : patterns) {
			Collection<Entity> wses = es.skf.getEntities(pattern);
			for(Entity e : wses){
				Field f = e.getField(field);
				// Entities that lack the named field are skipped rather than treated as
				// non-matching errors.
				if (f == null) continue;
				if (containsRef(f, rsIDs)){
					dependencies.add(e);
				}
			}
		}
	}

	boolean containsRef(Field f, Set<String> rsIDs) 
	{
		Value[] values = f.getValues();
		boolean result = false;
		// A field with no values can never hold a reference.
		if (values.length == 0)
			return result;
		for (Value value: values) {
			if (rsIDs.contains(value.getData())) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public boolean hasRefs()
	{
		if (dependencies.size() > 0) 
			return true;
		return false;
	}
	
	public String getNames(EntityStore es)
	{
		StringBuffer b = new StringBuffer();
		for (Entity e : dependencies){
			// Each name is indented four spaces and ends with a newline, so with no dependencies
			// the result is the empty string.
			b.append("    ");
			b.append(PortableESPK.toPortableKey(es, e.getPK()).terse());
			b.append('\n');
		}
		return b.toString();
	}
}
