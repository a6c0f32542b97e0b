package com.fenlefen.rr;

import java.util.List;

/**
 * The outcome of retrieving a resource: where it is, what kind it is, the resource set holding it
 * and its imports, and what is new (null when the repository already holds exactly this set).
 */
public class ResourceResult {
	public String primaryLocation;
	public Payload.Type primaryResourceType;
	public ResourceSet resourceSet;
	/**
	 * Null when the set was already committed; otherwise the new set first, then the new URI maps.
	 */
	public List<Versionable> versionables;

	public ResourceResult() {
	}
}
