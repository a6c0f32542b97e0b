package com.fenlefen.rr;

import java.util.ArrayList;
import java.util.List;

/**
 * A document with everything it imports: the URI maps, the primary document's first. A set
 * retrieved from location is a revision of that tracked root resource.
 */
public class ResourceSet implements Versionable {
	public String id;
	/**
	 * Kept in retrieval order, root first; the set ID is derived from this order.
	 */
	public List<String> urimapIDs = new ArrayList<String>();
	public String location;
	public Payload.Type primaryType;
	public boolean locked;

	public ResourceSet(String id, String location, Payload.Type primaryType) {
		this.id = id;
		this.location = location;
		this.primaryType = primaryType;
	}

	public String getID() {
		return id;
	}
}
