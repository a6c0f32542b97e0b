package com.fenlefen.kps.impl;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.kps.BadId;
import com.fenlefen.kps.LoadFailure;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The key property stores (KPS) configured in an entity store. Below the KPSRoot entity, each
 * KPSStore entity names its aliases and refers (type) to a KPSType entity, whose KPSTypeProperty
 * children give the property names and their Java types. Only the configuration is read here; the
 * data sources of the stores are reached by the gateway.
 */
public class KPS {
	static final String ROOT_TYPE = "KPSRoot";
	static final String STORE_TYPE = "KPSStore";
	static final String TYPE_PROPERTY_TYPE = "KPSTypeProperty";

	private final EntityStore es;
	private final Model model = new Model();
	private final Map<String, Store> stores = new LinkedHashMap<String, Store>();

	public KPS(EntityStore es) throws EntityStoreException {
		this.es = es;
		// The result is unused; the lookup matters only for any EntityStoreException it raises
		// while constructing.
		es.getTypeForName(ROOT_TYPE);
	}

	public Model getModel() {
		return model;
	}

	/**
	 * Reads the stores, their aliases and their types.
	 *
	 * @throws LoadFailure when an alias is invalid or used twice, a store has no type, or the data
	 *         sources are asked for
	 */
	public void load() throws LoadFailure, EntityStoreException {
		// Only setConfigOnly sets this flag, so loading with a Model left at its default always
		// fails here.
		if (!model.configOnly)
			throw new LoadFailure("KPS data sources are not available here; only the configuration can be loaded");
		// Cleared first so a repeated load keeps no aliases from earlier loads. A failure part-way
		// leaves the stores read so far.
		stores.clear();
		// A store without the KPSStore type holds no KPS stores, so loading ends with none.
		if (!EntityStoreDelegate.hasType(es, STORE_TYPE))
			return;
		for (ESPK storePK : EntityStoreDelegate.getDescendantPKs(es, es.getRootPK(), STORE_TYPE)) {
			Entity storeEntity = es.getEntity(storePK);
			ESPK typePK = storeEntity.getReferenceValue("type");
			// An unset reference is the ES_NULL_PK constant, compared by identity, and counts as
			// no type.
			Entity typeEntity = (typePK == EntityStore.ES_NULL_PK ? null : es.getEntity(typePK));
			if (typeEntity == null)
				throw new LoadFailure("KPS store " + storeEntity.getKeyDescription() + " has no type");
			Store store = new Store(new Type(readProperties(typeEntity)));
			for (String alias : storeEntity.getStringValues("aliases")) {
				try {
					Validator.validateAlias(alias);
				} catch (BadId e) {
					throw new LoadFailure("Invalid KPS alias '" + alias + "'; valid characters are: " + e.getValidChars(), e);
				}
				// put returns the previous store for the alias. Any repeat is rejected, even one
				// within a single store's alias list.
				if (stores.put(alias, store) != null)
					throw new LoadFailure("KPS alias '" + alias + "' is used by more than one store");
			}
		}
	}

	private Map<String, Object> readProperties(Entity typeEntity) throws EntityStoreException {
		Map<String, Object> props = new LinkedHashMap<String, Object>();
		if (!EntityStoreDelegate.hasType(es, TYPE_PROPERTY_TYPE))
			return props;
		for (ESPK pk : es.listChildren(typeEntity.getPK(), es.getTypeForName(TYPE_PROPERTY_TYPE))) {
			Entity p = es.getEntity(pk);
			// A later child with the same name overwrites an earlier one. The value is the type
			// name string as stored.
			props.put(p.getStringValue("name"), p.getStringValue("type"));
		}
		return props;
	}

	/**
	 * @return the aliases of the loaded stores, sorted
	 */
	public Set<String> getAliases() {
		// This is a sorted copy, so callers may change it without touching the loaded stores.
		return new TreeSet<String>(stores.keySet());
	}

	/**
	 * @return the store with that alias, or null
	 */
	public Store getStore(String alias) {
		return stores.get(alias);
	}

	/**
	 * How much of the KPS is loaded.
	 */
	public static class Model {
		private boolean configOnly;

		/**
		 * Load the configuration only, without reaching the data sources.
		 */
		public void setConfigOnly() {
			configOnly = true;
		}
	}

	/**
	 * One store: the data it holds is of its type.
	 */
	public static class Store {
		private final Type type;

		Store(Type type) {
			this.type = type;
		}

		public Type getType() {
			return type;
		}
	}

	/**
	 * The properties of the objects a store holds.
	 */
	public static class Type {
		private final Map<String, Object> properties;

		Type(Map<String, Object> properties) {
			// This is a read-only view, so callers cannot change a loaded type's properties.
			this.properties = Collections.unmodifiableMap(properties);
		}

		/**
		 * @return property name to the name of its Java type
		 */
		public Map<String, Object> getProperties() {
			return properties;
		}
	}
}
