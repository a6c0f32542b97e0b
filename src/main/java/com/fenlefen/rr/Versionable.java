package com.fenlefen.rr;

/**
 * Something of the repository that is versioned: a resource set or a URI map.
 */
public interface Versionable {
	/**
	 * The ID that tags refer to as their versionable ID.
	 */
	String getID();
}
