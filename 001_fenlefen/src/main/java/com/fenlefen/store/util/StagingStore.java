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
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		source.exportContents(out, topLevelToCopy, 0);
		staging.importData(new ByteArrayInputStream(out.toByteArray()));
		es = staging;
		skf = new ShorthandKeyFinder(staging);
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
