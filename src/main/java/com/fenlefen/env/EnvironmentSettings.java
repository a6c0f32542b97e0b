package com.fenlefen.env;

import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The environment settings of a store: which fields of which entities take their value from the
 * environment the configuration is deployed to.
 *
 * An EnvironmentalizedEntity refers to the entity it covers through entityPk; its
 * EnvironmentalizedField children name a field (fieldName) and a value position (index), and may
 * hold the value for this environment (value, or for an EnvironmentalizedFieldReference the
 * reference).
 */
public class EnvironmentSettings {
	static final String ENV_ENTITY = "EnvironmentalizedEntity";
	static final String ENV_FIELD = "EnvironmentalizedField";

	private final EntityStore es;
	private PasswordCipher cipher;

	public EnvironmentSettings(EntityStore es) {
		this.es = es;
	}

	public EntityStore getStore() {
		return es;
	}

	public void setPassphrase(String passphrase) throws EntityStoreException {
		try {
			cipher = new PasswordCipher(passphrase == null ? "" : passphrase);
		} catch (GeneralSecurityException e) {
			throw new EntityStoreException("Unable to set up the passphrase cipher", e);
		}
	}

	public PasswordCipher getPasswordCipher() {
		return cipher;
	}

	/**
	 * @return the EnvironmentalizedEntity that covers the entity, or null when environment settings
	 *         do not refer to it
	 */
	public Entity findEnvironmentalizedEntity(Entity entity) {
		if (entity == null || !entity.hasKey() || !EntityStoreDelegate.hasType(es, ENV_ENTITY))
			return null;
		try {
			for (ESPK pk : es.findReferringEntities(entity.getPK())) {
				Entity env = es.getEntity(pk);
				if (env != null && env.getType().extendsType(ENV_ENTITY) && entity.getPK().equals(env.getReferenceValue("entityPk")))
					return env;
			}
		} catch (EntityStoreException e) {
			Trace.error("Unable to read the environment settings", e);
		}
		return null;
	}

	/**
	 * @return whether the value at index of the entity's field is set by the environment
	 */
	public boolean hasEnvironmentSetting(Entity entity, String fieldName, int index) {
		Entity env = findEnvironmentalizedEntity(entity);
		if (env == null)
			return false;
		try {
			for (Entity f : getEnvironmentalizedFields(env)) {
				if (fieldName.equals(f.getStringValue("fieldName")) && index == f.getIntegerValue("index"))
					return true;
			}
		} catch (EntityStoreException e) {
			Trace.error("Unable to read the environment settings", e);
		}
		return false;
	}

	/**
	 * Works out the entities as they are in this environment: a copy of each covered entity with
	 * the values the environment settings hold put in place of the stored ones. A setting without a
	 * value leaves the stored value.
	 *
	 * @return the covered entities by store key
	 */
	public Map<ESPK, Entity> applyEnvironmentSpecificValues() throws EntityStoreException {
		Map<ESPK, Entity> result = new LinkedHashMap<ESPK, Entity>();
		if (!EntityStoreDelegate.hasType(es, ENV_ENTITY))
			return result;
		for (ESPK envPK : EntityStoreDelegate.getDescendantPKs(es, es.getRootPK(), ENV_ENTITY)) {
			Entity env = es.getEntity(envPK);
			ESPK targetPK = env.getReferenceValue("entityPk");
			if (targetPK == EntityStore.ES_NULL_PK)
				continue;
			Entity target = result.get(targetPK);
			if (target == null)
				target = es.getEntity(targetPK);
			if (target == null)
				continue;
			for (Entity setting : getEnvironmentalizedFields(env))
				apply(target, setting);
			result.put(targetPK, target);
		}
		return result;
	}

	private void apply(Entity target, Entity setting) throws EntityStoreException {
		String fieldName = setting.getStringValue("fieldName");
		int index = setting.getIntegerValue("index");
		Value value = null;
		if (setting.getField("reference") != null) {
			ESPK ref = setting.getReferenceValue("reference");
			if (ref != EntityStore.ES_NULL_PK)
				value = new Value(ref);
		} else if (setting.containsKey("value")) {
			value = new Value(setting.getStringValue("value"));
		}
		if (value == null || target.getType().getFieldType(fieldName) == null)
			return;
		Field f = target.getField(fieldName);
		List<Value> values = (f == null ? new ArrayList<Value>() : new ArrayList<Value>(f.getValueList()));
		while (values.size() <= index)
			values.add(new Value());
		values.set(index, value);
		target.setField(fieldName, values.toArray(new Value[values.size()]));
	}

	private List<Entity> getEnvironmentalizedFields(Entity env) throws EntityStoreException {
		List<Entity> fields = new ArrayList<Entity>();
		if (!EntityStoreDelegate.hasType(es, ENV_FIELD))
			return fields;
		for (ESPK pk : es.listChildren(env.getPK(), es.getTypeForName(ENV_FIELD))) {
			Entity f = es.getEntity(pk);
			if (f != null)
				fields.add(f);
		}
		return fields;
	}
}
