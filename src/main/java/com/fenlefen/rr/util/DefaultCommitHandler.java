package com.fenlefen.rr.util;

import com.fenlefen.rr.VersionInfo;
import com.fenlefen.rr.Versionable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each new versionable of a retrieval the tag that getCommitInfo makes.
 */
public class DefaultCommitHandler {
	/**
	 * @return the tag for one versionable: by the current user, now
	 */
	public VersionInfo getCommitInfo() {
		return new VersionInfo(System.getProperty("user.name"), "", "", System.currentTimeMillis());
	}

	/**
	 * Each versionable gets its own VersionInfo because commit sets the IDs on it; a shared
	 * instance would keep only the last IDs.
	 */
	public Map<Versionable, VersionInfo> getNewVersions(List<Versionable> versionables) {
		Map<Versionable, VersionInfo> versions = new LinkedHashMap<Versionable, VersionInfo>();
		for (Versionable v : versionables)
			versions.put(v, getCommitInfo());
		return versions;
	}
}
