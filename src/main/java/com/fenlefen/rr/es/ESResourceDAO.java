package com.fenlefen.rr.es;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.rr.URIMap;
import com.fenlefen.rr.VersionInfo;
import com.fenlefen.trace.Trace;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the resource repository in an entity store:
 * /[ResourceRepository] holds the URIMap{ID, uri, blobID}, ResourceSet{ID, location, primaryType,
 * locked, urimapID*} and ResourceVersion{ID, versionableID, creator, comment, version, timestamp}
 * entities, and its /[ResourceBlobGroup] the ResourceBlob{ID, type, encoding, content} entities.
 * A store without all of these types keeps nothing (the repository then lives in memory only).
 */
public class ESResourceDAO {
	public static final String REPOSITORY = "ResourceRepository";
	public static final String BLOB_GROUP = "ResourceBlobGroup";
	public static final String BLOB = "ResourceBlob";
	public static final String URIMAP = "URIMap";
	public static final String RESOURCE_SET = "ResourceSet";
	public static final String VERSION = "ResourceVersion";

	private final EntityStore es;

	public ESResourceDAO(EntityStore es) {
		this.es = es;
	}

	/**
	 * True only when the store defines all six types; otherwise loads return empty lists, and adds
	 * and removes do nothing.
	 */
	private boolean isSupported() {
		for (String type : new String[] {REPOSITORY, BLOB_GROUP, BLOB, URIMAP, RESOURCE_SET, VERSION}) {
			if (!EntityStoreDelegate.hasType(es, type))
				return false;
		}
		return true;
	}

	/**
	 * Finds the container at shorthand, or, when create is set, adds a defaulted one under parent;
	 * null when it is absent and not created.
	 */
	private ESPK getContainer(String shorthand, ESPK parent, String type, boolean create) throws EntityStoreException {
		Entity e = EntityStoreDelegate.getEntity(es, shorthand);
		if (e != null)
			return e.getPK();
		if (!create)
			return null;
		Entity c = EntityStoreDelegate.createDefaultedEntity(es, type);
		// The name is set only when the type has such a field.
		if (c.getType().getFieldType("name") != null)
			c.setStringField("name", type.equals(REPOSITORY) ? "Resource Repository" : "Resource Blobs");
		return es.addEntity(parent, c);
	}

	private ESPK getRepository(boolean create) throws EntityStoreException {
		return getContainer("/[" + REPOSITORY + "]", es.getRootPK(), REPOSITORY, create);
	}

	private ESPK getBlobGroup(boolean create) throws EntityStoreException {
		// The blob group lives inside the repository, so without a repository there is no blob
		// group.
		ESPK repo = getRepository(create);
		if (repo == null)
			return null;
		return getContainer("/[" + REPOSITORY + "]/[" + BLOB_GROUP + "]", repo, BLOB_GROUP, create);
	}

	private List<Entity> children(ESPK parent, String type) throws EntityStoreException {
		List<Entity> l = new ArrayList<Entity>();
		// A missing parent or an unknown type gives an empty list rather than an error.
		if (parent == null || !EntityStoreDelegate.hasType(es, type))
			return l;
		for (ESPK pk : es.listChildren(parent, es.getTypeForName(type))) {
			Entity e = es.getEntity(pk);
			if (e != null)
				l.add(e);
		}
		return l;
	}

	public List<Payload> loadBlobs() throws EntityStoreException {
		List<Payload> l = new ArrayList<Payload>();
		if (!isSupported())
			return l;
		// Passing false means loading never creates containers.
		for (Entity e : children(getBlobGroup(false), BLOB)) {
			// A blob without a type loads with a null type; an unknown name makes valueOf throw
			// IllegalArgumentException.
			String type = e.getStringValue("type");
			l.add(new Payload(e.getBinaryValue("content"), e.getStringValue("encoding"), e.getStringValue("ID"),
				type == null ? null : Payload.Type.valueOf(type)));
		}
		return l;
	}

	public List<URIMap> loadURIMaps() throws EntityStoreException {
		List<URIMap> l = new ArrayList<URIMap>();
		if (!isSupported())
			return l;
		for (Entity e : children(getRepository(false), URIMAP)) {
			try {
				l.add(new URIMap(e.getStringValue("ID"), new URI(e.getStringValue("uri")), e.getStringValue("blobID")));
			} catch (URISyntaxException use) {
				// A map whose location cannot be parsed is logged and skipped; the rest still
				// load.
				Trace.error("Resource map " + e.getStringValue("ID") + " has a bad location", use);
			}
		}
		return l;
	}

	public List<ResourceSet> loadResourceSets() throws EntityStoreException {
		List<ResourceSet> l = new ArrayList<ResourceSet>();
		if (!isSupported())
			return l;
		for (Entity e : children(getRepository(false), RESOURCE_SET)) {
			String type = e.getStringValue("primaryType");
			ResourceSet rs = new ResourceSet(e.getStringValue("ID"), e.getStringValue("location"),
				type == null ? null : Payload.Type.valueOf(type));
			rs.locked = e.getBooleanValue("locked");
			rs.urimapIDs.addAll(e.getStringValues("urimapID"));
			l.add(rs);
		}
		return l;
	}

	public List<VersionInfo> loadVersions() throws EntityStoreException {
		List<VersionInfo> l = new ArrayList<VersionInfo>();
		if (!isSupported())
			return l;
		for (Entity e : children(getRepository(false), VERSION)) {
			// A missing timestamp loads as 0.
			String ts = e.getStringValue("timestamp");
			l.add(new VersionInfo(e.getStringValue("ID"), e.getStringValue("versionableID"), e.getStringValue("creator"),
				e.getStringValue("comment"), e.getStringValue("version"), ts == null ? 0 : Long.parseLong(ts)));
		}
		return l;
	}

	public void addBlob(Payload p) throws EntityStoreException {
		if (!isSupported())
			return;
		Entity e = EntityStoreDelegate.createDefaultedEntity(es, BLOB);
		e.setStringField("ID", p.fingerprint);
		// p.type must not be null; the same holds for primaryType in addResourceSet.
		e.setStringField("type", p.type.name());
		if (p.encoding != null)
			e.setStringField("encoding", p.encoding);
		e.setBinaryValue("content", p.data);
		// The repository and the blob group are created by the first write.
		es.addEntity(getBlobGroup(true), e);
	}

	public void addURIMap(URIMap map) throws EntityStoreException {
		if (!isSupported())
			return;
		Entity e = EntityStoreDelegate.createDefaultedEntity(es, URIMAP);
		e.setStringField("ID", map.id);
		e.setStringField("uri", map.location.toString());
		e.setStringField("blobID", map.blobID);
		es.addEntity(getRepository(true), e);
	}

	public void addResourceSet(ResourceSet rs) throws EntityStoreException {
		if (!isSupported())
			return;
		Entity e = EntityStoreDelegate.createDefaultedEntity(es, RESOURCE_SET);
		e.setStringField("ID", rs.id);
		e.setStringField("location", rs.location);
		e.setStringField("primaryType", rs.primaryType.name());
		e.setBooleanField("locked", rs.locked);
		e.setMVStringField("urimapID", rs.urimapIDs.toArray(new String[rs.urimapIDs.size()]));
		es.addEntity(getRepository(true), e);
	}

	public void addVersion(VersionInfo v) throws EntityStoreException {
		if (!isSupported())
			return;
		Entity e = EntityStoreDelegate.createDefaultedEntity(es, VERSION);
		e.setStringField("ID", v.getID());
		e.setStringField("versionableID", v.getVersionableID());
		// Null creator, comment and version are stored as empty strings, so they load back as
		// empty, not null.
		e.setStringField("creator", v.creator == null ? "" : v.creator);
		e.setStringField("comment", v.comment == null ? "" : v.comment);
		e.setStringField("version", v.version == null ? "" : v.version);
		e.setLongField("timestamp", v.timestamp);
		// Versions sit beside maps and sets in the repository, not in the blob group.
		es.addEntity(getRepository(true), e);
	}

	/**
	 * Deletes the entity of the type whose ID is id, if there is one.
	 */
	public void remove(String type, String id) throws EntityStoreException {
		if (!isSupported())
			return;
		// Blobs are searched in the blob group, all else in the repository; every entity with a
		// matching ID is deleted.
		ESPK parent = BLOB.equals(type) ? getBlobGroup(false) : getRepository(false);
		for (Entity e : children(parent, type)) {
			if (id.equals(e.getStringValue("ID")))
				es.deleteEntity(e.getPK());
		}
	}
}
