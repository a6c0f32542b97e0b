package com.fenlefen.rr;

import java.net.URI;

/**
 * A location and the content found there (by blob ID).
 */
public class URIMap implements Versionable {
	/**
	 * For maps made by syncResource, the digest of "location|blobID".
	 */
	public String id;
	public URI location;
	public String blobID;

	public URIMap(String id, URI location, String blobID) {
		this.id = id;
		this.location = location;
		this.blobID = blobID;
	}

	public String getID() {
		return id;
	}
}
