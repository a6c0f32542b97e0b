package com.fenlefen.rr.util;

import com.fenlefen.rr.ResourceResult;

/**
 * Told when a resource has been added to the repository.
 */
public interface IResourceListener {
	/**
	 * result.versionables is null when the repository already held that set.
	 */
	void resourceCreated(ResourceResult result);
}
