package com.fenlefen.ws;

import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.rr.URIMap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One resource set of the repository: the primary document (the first URI map) and the
 * documents it imports, found by their original location.
 */
public class ResourceSetCache {

	protected ResourceCache rc;
	private final Map<String, Payload> byLocation = new LinkedHashMap<String, Payload>();
	private String systemId;

	/**
	 * May be called again. Earlier state is cleared first.
	 */
	public void init(ResourceCache rc, ResourceSet rs) {
		this.rc = rc;
		byLocation.clear();
		systemId = null;
		for (String id : rs.urimapIDs) {
			URIMap m = rc.rm.getURIMapForID(id);
			// Missing URI maps are skipped, so the first map found becomes the primary document
			// even if earlier IDs are missing.
			if (m == null)
				continue;
			if (systemId == null)
				systemId = m.location.toString();
			// A later map with the same location replaces the earlier payload but keeps its
			// position.
			byLocation.put(m.location.toString(), rc.rm.getResource(m));
		}
	}

	public InputStream getByteStream() {
		return getByteStream(systemId);
	}

	public String getSystemId() {
		return systemId;
	}

	/**
	 * The stored content retrieved from location, or null when the set has none.
	 */
	public InputStream getByteStream(String location) {
		Payload p = location == null ? null : byLocation.get(location);
		// A new stream over the same bytes on each call, so every reader starts at the beginning.
		return p == null ? null : new ByteArrayInputStream(p.data);
	}

	public String getEncoding(String location) {
		Payload p = location == null ? null : byLocation.get(location);
		return p == null ? null : p.encoding;
	}
}
