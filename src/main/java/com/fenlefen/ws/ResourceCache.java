package com.fenlefen.ws;

import com.fenlefen.rr.ResourceRepository;

/**
 * The resource repository that WSDLs and schemas are read from.
 */
public class ResourceCache {

	/**
	 * Every resource set initialised with this cache reads through it.
	 */
	public final ResourceRepository rm;

	public ResourceCache(ResourceRepository rm) {
		this.rm = rm;
	}
}
