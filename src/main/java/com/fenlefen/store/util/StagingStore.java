package com.fenlefen.store.util;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.XMLEntityStore;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A scratch copy of parts of a store, in memory: changes are made to the copy and only the chosen
 * branches are merged back. Entities of the copy and of other stores are matched by their portable
 * keys (their paths).
 */
public class StagingStore {
	/** The staging store itself. */
	public final EntityStore es;
	/** Finds entities of the staging store by shorthand key. */
	public final ShorthandKeyFinder skf;

	/**
	 * Copies the branches below topLevelToCopy (with all type definitions of the source) into a new
	 * store in memory.
	 */
	public StagingStore(EntityStore source, Set<ESPK> topLevelToCopy) throws EntityStoreException {
		XMLEntityStore staging = new XMLEntityStore();
		staging.connect(null, new Properties());
		// a copy starts from the root alone, not from the content a new store is given
		staging.reset();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		source.exportContents(out, topLevelToCopy, 0);
		byte[] exported = out.toByteArray();
		// the source's definitions replace those the new store starts with; the import adds the rest
		byte[] known = getKnownTypes(staging, exported);
		if (known != null)
			staging.updateType(new ByteArrayInputStream(known));
		staging.importData(new ByteArrayInputStream(exported));
		es = staging;
		skf = new ShorthandKeyFinder(staging);
	}

	/**
	 * @return an entityTypes document with the type definitions of the exported document that the
	 *         store already has, or null when there are none
	 */
	private static byte[] getKnownTypes(EntityStore store, byte[] exported) throws EntityStoreException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(exported));
			Document known = dbf.newDocumentBuilder().newDocument();
			Element types = known.createElement("entityTypes");
			known.appendChild(types);
			NodeList defs = doc.getElementsByTagName("entityType");
			for (int i = 0; i < defs.getLength(); i++) {
				Element d = (Element) defs.item(i);
				if (store.hasType(d.getAttribute("name")))
					types.appendChild(known.importNode(d, true));
			}
			if (!types.hasChildNodes())
				return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(known), new StreamResult(out));
			return out.toByteArray();
		} catch (Exception e) {
			throw new EntityStoreException("Unable to read the exported type definitions", e);
		}
	}

	/**
	 * @return the staging entity that has the same path as each of the entities of store, or null
	 *         for one that is not in the staging store
	 */
	public List<Entity> getStagingPeers(EntityStore store, Entity[] entities) throws EntityStoreException {
		List<Entity> peers = new ArrayList<Entity>();
		for (Entity e : entities)
			peers.add(getStagingPeer(store, e.getPK()));
		return peers;
	}

	/**
	 * @return the staging entity that has the path of the entity pk of store, or null
	 */
	public Entity getStagingPeer(EntityStore store, ESPK pk) throws EntityStoreException {
		return peer(store, pk, es);
	}

	/**
	 * @return the entity of store that has the path of the staging entity stagingPK, or null
	 */
	public Entity getMergedPeer(EntityStore store, ESPK stagingPK) throws EntityStoreException {
		return peer(es, stagingPK, store);
	}

	/**
	 * @return the key in store of the entity that has the path of the staging entity stagingPK, or
	 *         null
	 */
	public ESPK getMergedPeerPK(EntityStore store, ESPK stagingPK) throws EntityStoreException {
		Entity e = getMergedPeer(store, stagingPK);
		return e == null ? null : e.getPK();
	}

	private static Entity peer(EntityStore from, ESPK pk, EntityStore to) throws EntityStoreException {
		PortableESPK path = PortableESPK.toPortableKey(from, pk);
		return path == null ? null : to.getEntity(path);
	}

	/**
	 * Merges the branches below the given staging keys into store: each is added below the entity
	 * with its parent's path, or merged into the one that already has its key there.
	 */
	public void merge(EntityStore store, Set<ESPK> stagingPKs) throws EntityStoreException {
		if (stagingPKs.isEmpty())
			return;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		es.exportContents(out, stagingPKs, 0);
		store.importData(new ByteArrayInputStream(out.toByteArray()));
	}

	public void disconnect() throws EntityStoreException {
		es.disconnect();
	}
}
