/*
 * Keeps WSDL and XML Schema documents as content-addressed blobs, URI maps (a location paired with
 * a blob fingerprint) and resource sets, each keyed by a SHA-1 hex digest, with version tags per
 * versionable ID. syncResource walks a document and its imports breadth first and derives the set
 * ID from the root and its URI map IDs. It stages anything new in the pending maps. commit stores
 * the pending items through the DAO when one is set, moves them into the committed maps and tags
 * versionables, while rollback only clears pending. Lookups check committed state before pending.
 * renounce drops a root's sets, then removes the URI maps and blobs that no remaining set reaches.
 */
package com.fenlefen.rr;

import com.fenlefen.es.EntityStoreException;
import com.fenlefen.rr.es.ESResourceDAO;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * The WSDL and schema documents of a store, each retrieval kept as a versioned resource set (the
 * document and everything it imports). A retrieval stays pending until it is committed or rolled
 * back; pending sets can be read like committed ones.
 */
public class ResourceRepository {
	/**
	 * Namespace URIs that scan compares against, both to classify a document's root and to
	 * recognise import elements.
	 */
	static final String WSDL11_NS = "http://schemas.xmlsoap.org/wsdl/";
	static final String WSDL20_NS = "http://www.w3.org/ns/wsdl";
	static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	/**
	 * Null until init is called; without a DAO, commit and renounce change only the in-memory
	 * maps.
	 */
	private ESResourceDAO dao;
	private IContentRetriever retriever = new DefaultContentRetriever();

	/**
	 * Committed state: blobs by fingerprint, URI maps and sets by their digest IDs, and tags by
	 * versionable ID. The linked maps keep insertion order, which the iteration in
	 * getTrackedRootResources and getRootRevisions reflects.
	 */
	private final Map<String, Payload> blobs = new LinkedHashMap<String, Payload>();
	private final Map<String, URIMap> maps = new LinkedHashMap<String, URIMap>();
	private final Map<String, ResourceSet> sets = new LinkedHashMap<String, ResourceSet>();
	private final Map<String, List<VersionInfo>> tags = new LinkedHashMap<String, List<VersionInfo>>();

	/**
	 * Staged by syncResource and visible through the getters; commit moves them into the committed
	 * maps, and rollback or another init drops them.
	 */
	private final Map<String, Payload> pendingBlobs = new LinkedHashMap<String, Payload>();
	private final Map<String, URIMap> pendingMaps = new LinkedHashMap<String, URIMap>();
	private final Map<String, ResourceSet> pendingSets = new LinkedHashMap<String, ResourceSet>();

	public ResourceRepository() {
	}

	/**
	 * Reads the repository kept by the DAO.
	 */
	public synchronized void init(ESResourceDAO dao) throws EntityStoreException {
		this.dao = dao;
		// Clears every map, pending included, before loading, so re-initialising with another DAO
		// does not mix two stores.
		blobs.clear();
		maps.clear();
		sets.clear();
		tags.clear();
		rollback();
		for (Payload p : dao.loadBlobs())
			blobs.put(p.fingerprint, p);
		for (URIMap m : dao.loadURIMaps())
			maps.put(m.id, m);
		for (ResourceSet rs : dao.loadResourceSets())
			sets.put(rs.id, rs);
		// Tags are grouped per versionable in the order loadVersions returns them, and
		// getRootRevisions takes the first of each group.
		for (VersionInfo v : dao.loadVersions())
			addTag(v);
	}

	public void setContentRetriever(IContentRetriever retriever) {
		this.retriever = retriever;
	}

	public ResourceResult syncResource(String url) throws IOException {
		// Fetches without credentials, through the synchronized three-argument form.
		return syncResource(url, null, null);
	}

	/**
	 * Retrieves the document at url and everything it imports. When the repository already holds
	 * this exact set the result has no versionables; otherwise the new set, URI maps and contents
	 * are pending and listed as versionables.
	 */
	public synchronized ResourceResult syncResource(String url, String username, String password) throws IOException {
		URI root;
		try {
			// A string that does not parse as a URI becomes an IOException. A parsable but
			// relative one, such as docs/a.wsdl, is treated as a file path and turned into an
			// absolute file URI.
			root = new URI(url.trim());
		} catch (URISyntaxException e) {
			throw new IOException("Not a valid location: " + url, e);
		}
		if (!root.isAbsolute())
			root = new java.io.File(url.trim()).toURI();

		List<URIMap> setMaps = new ArrayList<URIMap>();
		Map<String, Payload> fetched = new LinkedHashMap<String, Payload>();
		Set<URI> seen = new LinkedHashSet<URI>();
		LinkedList<URI> todo = new LinkedList<URI>();
		todo.add(root);
		seen.add(root);
		Payload.Type primaryType = null;
		while (!todo.isEmpty()) {
			URI loc = todo.removeFirst();
			// Credentials go only to locations with the root's scheme, host and port; imports from
			// anywhere else are fetched anonymously.
			byte[] data = sameOrigin(root, loc) ? retriever.getContent(loc, username, password) : retriever.getContent(loc, null, null);
			List<String> imports = new ArrayList<String>();
			String[] encoding = new String[1];
			// scan fills imports and encoding[0] as out-parameters, and the first document's type
			// becomes the set's primary type. A failure here or in fetching ends the sync before
			// anything is staged, because the pending maps are touched only after the loop.
			Payload.Type type = scan(loc, data, imports, encoding);
			if (primaryType == null)
				primaryType = type;
			String fingerprint = digest(data);
			fetched.put(fingerprint, new Payload(data, encoding[0], fingerprint, type));
			// The URI map ID digests the location and fingerprint together, for example
			// "file:/a.xsd|" followed by the fingerprint. The same bytes at another location, or
			// new bytes at this location, therefore give a different ID.
			setMaps.add(new URIMap(digest((loc.toString() + "|" + fingerprint).getBytes(StandardCharsets.UTF_8)), loc, fingerprint));
			for (String imp : imports) {
				// Relative import locations resolve against the importing document, not against
				// the root.
				URI target = loc.resolve(imp.trim());
				if (seen.add(target))
					todo.add(target);
			}
		}

		// The set ID digests the root followed by every URI map ID in walk order, so a change to
		// any document in the tree gives a new set, while an unchanged tree gives the same ID.
		StringBuilder setKey = new StringBuilder(root.toString());
		for (URIMap m : setMaps)
			setKey.append('|').append(m.id);
		String setID = digest(setKey.toString().getBytes(StandardCharsets.UTF_8));

		ResourceResult result = new ResourceResult();
		result.primaryLocation = root.toString();
		result.primaryResourceType = primaryType;
		// Only committed sets are matched. An identical set that is still pending is built and
		// staged again under the same ID, replacing the earlier pending entry.
		ResourceSet existing = sets.get(setID);
		if (existing != null) {
			result.resourceSet = existing;
			// For a known set, versionables keeps whatever ResourceResult starts with, and nothing
			// is staged.
			return result;
		}

		ResourceSet rs = new ResourceSet(setID, root.toString(), primaryType);
		List<Versionable> versionables = new ArrayList<Versionable>();
		versionables.add(rs);
		for (URIMap m : setMaps) {
			rs.urimapIDs.add(m.id);
			// Every URI map joins the set, but only maps that are neither committed nor pending
			// are staged and listed as versionables.
			if (!maps.containsKey(m.id) && !pendingMaps.containsKey(m.id)) {
				pendingMaps.put(m.id, m);
				versionables.add(m);
			}
		}
		for (Payload p : fetched.values()) {
			// Blobs missing from the committed map are staged but never listed as versionables, so
			// commit gives them no tags.
			if (!blobs.containsKey(p.fingerprint))
				pendingBlobs.put(p.fingerprint, p);
		}
		pendingSets.put(rs.id, rs);
		result.resourceSet = rs;
		result.versionables = versionables;
		return result;
	}

	/**
	 * Finds the kind of document, its encoding and the locations it imports.
	 */
	private static Payload.Type scan(URI loc, byte[] data, List<String> imports, String[] encoding) throws IOException {
		// type stays null until the first start element. That element must be a WSDL 1.1
		// definitions, a WSDL 2.0 description or a schema root, or the document is rejected.
		Payload.Type type = null;
		try {
			XMLInputFactory xif = XMLInputFactory.newInstance();
			// DTD processing and external entities are switched off, so parsing does not resolve
			// entity references to other resources.
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader r = xif.createXMLStreamReader(new ByteArrayInputStream(data));
			try {
				// Prefers the encoding named in the XML declaration and falls back to the one the
				// parser detected; when both are null, UTF-8 is recorded after parsing.
				encoding[0] = r.getCharacterEncodingScheme() != null ? r.getCharacterEncodingScheme() : r.getEncoding();
				while (r.hasNext()) {
					if (r.next() != XMLStreamConstants.START_ELEMENT)
						continue;
					String ns = r.getNamespaceURI();
					String name = r.getLocalName();
					if (type == null) {
						if ((WSDL11_NS.equals(ns) && "definitions".equals(name)) || (WSDL20_NS.equals(ns) && "description".equals(name)))
							type = Payload.Type.wsdl;
						else if (XSD_NS.equals(ns) && "schema".equals(name))
							type = Payload.Type.schema;
						else
							throw new IOException(loc + " is neither a WSDL document nor an XML schema");
					}
					String target = null;
					// Matched at any depth, so schemas embedded in a WSDL types section contribute
					// their imports too. WSDL elements use the location attribute, and schema
					// import, include and redefine use schemaLocation.
					if ((WSDL11_NS.equals(ns) && "import".equals(name)) || (WSDL20_NS.equals(ns) && ("import".equals(name) || "include".equals(name))))
						target = r.getAttributeValue(null, "location");
					else if (XSD_NS.equals(ns) && ("import".equals(name) || "include".equals(name) || "redefine".equals(name)))
						target = r.getAttributeValue(null, "schemaLocation");
					// Elements without a location, or with a blank one, are skipped, for example
					// an xsd:import that names only a namespace.
					if (target != null && target.trim().length() > 0)
						imports.add(target);
				}
			} finally {
				r.close();
			}
		} catch (XMLStreamException e) {
			// Parse errors become IOExceptions that name the location.
			throw new IOException(loc + " is not well-formed XML: " + e.getMessage(), e);
		}
		if (encoding[0] == null)
			encoding[0] = "UTF-8";
		return type;
	}

	private static boolean sameOrigin(URI a, URI b) {
		String sa = a.getScheme();
		String ha = a.getHost();
		return sa != null && sa.equalsIgnoreCase(b.getScheme())
				&& (ha == null ? b.getHost() == null : ha.equalsIgnoreCase(b.getHost()))
				&& a.getPort() == b.getPort();
	}

	private static String digest(byte[] data) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(data);
			StringBuilder sb = new StringBuilder();
			// Produces 40 lowercase hex characters, two per byte; b & 0xff turns each byte into
			// its unsigned value from 0 to 255.
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// SHA-1 is an algorithm every Java platform must provide, so this branch is not
			// expected to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Discards everything pending.
	 */
	public synchronized void rollback() {
		pendingBlobs.clear();
		pendingMaps.clear();
		pendingSets.clear();
	}

	/**
	 * Keeps everything pending, tagging each versionable with its version.
	 */
	public synchronized void commit(Map<Versionable, VersionInfo> newVersions) {
		try {
			// Blobs are stored before the URI maps that name them, and maps before the sets that
			// list them.
			for (Payload p : pendingBlobs.values()) {
				if (dao != null)
					dao.addBlob(p);
				blobs.put(p.fingerprint, p);
			}
			for (URIMap m : pendingMaps.values()) {
				if (dao != null)
					dao.addURIMap(m);
				maps.put(m.id, m);
			}
			for (ResourceSet rs : pendingSets.values()) {
				if (dao != null)
					dao.addResourceSet(rs);
				sets.put(rs.id, rs);
			}
			for (Map.Entry<Versionable, VersionInfo> e : newVersions.entrySet()) {
				VersionInfo v = e.getValue();
				String vid = e.getKey().getID();
				// The version ID digests the versionable ID, the timestamp and the number of tags
				// the versionable already has. A third tag on an item, for example, hashes
				// id|timestamp|2, so two commits with the same timestamp still get distinct IDs.
				v.setIDs(digest((vid + "|" + v.timestamp + "|" + getTags(vid).size()).getBytes(StandardCharsets.UTF_8)), vid);
				if (dao != null)
					dao.addVersion(v);
				addTag(v);
			}
		} catch (EntityStoreException e) {
			// A store failure is logged and rethrown unchecked, and items handled before the
			// failure stay in the committed maps.
			Trace.error("Unable to store the resources", e);
			throw new IllegalStateException("Unable to store the resources: " + e.getMessage(), e);
		} finally {
			// Pending is cleared whether storing succeeded or not.
			rollback();
		}
	}

	/**
	 * Stops tracking the root resource: its resource sets, with their tags, and the URI maps and
	 * contents no other set uses are removed.
	 *
	 * @return whether anything was tracked at url
	 */
	public synchronized boolean renounce(String url) {
		// Matches the exact location string recorded at sync time, which for a relative path is
		// its absolute file URI; pending sets are not looked at.
		List<ResourceSet> gone = new ArrayList<ResourceSet>();
		for (ResourceSet rs : sets.values()) {
			if (url.equals(rs.location))
				gone.add(rs);
		}
		if (gone.isEmpty())
			return false;
		try {
			for (ResourceSet rs : gone) {
				sets.remove(rs.id);
				removeTags(rs.id);
				if (dao != null)
					dao.remove(ESResourceDAO.RESOURCE_SET, rs.id);
			}
			// URI maps still referenced by any remaining committed set survive, and the others are
			// removed along with their tags.
			Set<String> usedMaps = new LinkedHashSet<String>();
			for (ResourceSet rs : sets.values())
				usedMaps.addAll(rs.urimapIDs);
			// Iterates over a copy because entries are removed from maps inside the loop.
			for (URIMap m : new ArrayList<URIMap>(maps.values())) {
				if (!usedMaps.contains(m.id)) {
					maps.remove(m.id);
					removeTags(m.id);
					if (dao != null)
						dao.remove(ESResourceDAO.URIMAP, m.id);
				}
			}
			// Blobs that no surviving URI map names are removed next; blobs carry no tags.
			Set<String> usedBlobs = new LinkedHashSet<String>();
			for (URIMap m : maps.values())
				usedBlobs.add(m.blobID);
			for (String blobID : new ArrayList<String>(blobs.keySet())) {
				if (!usedBlobs.contains(blobID)) {
					blobs.remove(blobID);
					if (dao != null)
						dao.remove(ESResourceDAO.BLOB, blobID);
				}
			}
		} catch (EntityStoreException e) {
			// Removals done before the failure are not undone, and the failure is reported only
			// through the false result.
			Trace.error("Unable to remove the resources of " + url, e);
			return false;
		}
		return true;
	}

	private void removeTags(String versionableID) throws EntityStoreException {
		// Drops the tag list from memory and, when a DAO is set, removes each tag's stored version
		// as well.
		List<VersionInfo> l = tags.remove(versionableID);
		if (l != null && dao != null) {
			for (VersionInfo v : l)
				dao.remove(ESResourceDAO.VERSION, v.getID());
		}
	}

	private void addTag(VersionInfo v) {
		List<VersionInfo> l = tags.get(v.getVersionableID());
		if (l == null) {
			l = new ArrayList<VersionInfo>();
			tags.put(v.getVersionableID(), l);
		}
		// Appending keeps each versionable's tags in the order they were added.
		l.add(v);
	}

	private List<VersionInfo> getTags(String versionableID) {
		List<VersionInfo> l = tags.get(versionableID);
		// Returns a fresh list, empty for an unknown ID; changing it does not affect the stored
		// tags.
		return l == null ? new ArrayList<VersionInfo>() : new ArrayList<VersionInfo>(l);
	}

	/**
	 * @return the locations of the documents retrieved into the repository
	 */
	public synchronized Iterable<URI> getTrackedRootResources() {
		// Only committed sets are included, and a location with several sets appears once.
		Set<URI> roots = new LinkedHashSet<URI>();
		for (ResourceSet rs : sets.values())
			roots.add(URI.create(rs.location));
		return roots;
	}

	/**
	 * @return the location from which the resource set was retrieved, or null for an unknown set
	 */
	public synchronized URI getTrackedRootResource(String resourceSetID) {
		// Also finds pending sets, through getResourceSet.
		ResourceSet rs = getResourceSet(resourceSetID);
		return rs == null ? null : URI.create(rs.location);
	}

	/**
	 * @return the tag of each revision (resource set) of the root resource, oldest first
	 */
	public synchronized Iterable<VersionInfo> getRootRevisions(String url) {
		// One entry per committed set at url, taken from each set's first tag; sets without tags
		// are skipped.
		List<VersionInfo> revisions = new ArrayList<VersionInfo>();
		for (ResourceSet rs : sets.values()) {
			if (url.equals(rs.location)) {
				List<VersionInfo> l = getTags(rs.id);
				if (!l.isEmpty())
					revisions.add(l.get(0));
			}
		}
		return revisions;
	}

	public synchronized ResourceSet getResourceSet(String id) {
		ResourceSet rs = sets.get(id);
		// A committed entry takes precedence over a pending one with the same ID.
		return rs != null ? rs : pendingSets.get(id);
	}

	public synchronized URIMap getURIMapForID(String id) {
		URIMap m = maps.get(id);
		return m != null ? m : pendingMaps.get(id);
	}

	/**
	 * @return the content the URI map names
	 */
	public synchronized Payload getResource(URIMap map) {
		Payload p = blobs.get(map.blobID);
		// Looks up the map's blob fingerprint in committed blobs, then pending ones; null when
		// neither holds it.
		return p != null ? p : pendingBlobs.get(map.blobID);
	}

	public synchronized List<VersionInfo> getTags(Versionable v) {
		return getTags(v.getID());
	}

	/**
	 * @return the kind of the set's primary document
	 */
	public Payload.Type getPrimaryType(ResourceSet rs) {
		// Unsynchronized because it reads only a field of the given set, not any repository state.
		return rs.primaryType;
	}

	/**
	 * @return whether the set is part of the system configuration and may not be changed
	 */
	public boolean isLocked(ResourceSet rs) {
		return rs.locked;
	}
}
