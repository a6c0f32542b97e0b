/*
 * Holds one regular expression, either typed once off or taken from a library, and uses the type
 * flag to tell the two apart. The key-and-store constructor loads its state from the entity store.
 * It accepts either an AttributeRegularExpression entity, whose once-off text or library reference
 * decides the mode and whose fields are copied into props, or a library entry directly. props maps
 * field names to Vectors; the getters unwrap them. createEntity writes five of these properties
 * back, together with the expression or the library reference.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A regular expression that is either entered once off or referenced from the library.
 */
public class RegularExpressionItem {
	
	public static final int UNKNOWN = 0;
	public static final int LIBRARY_EXPRESSION = 1;
	public static final int ONCE_OFF_EXPRESSION = 2;

	/**
	 * Every value is a Vector, even a single one; setProperty wraps its string the same way.
	 */
	Hashtable props = new Hashtable();
	/**
	 * Starts as UNKNOWN. Only the constructors, setLibraryReference(key, store) and
	 * clearLibraryReference change it; the setters for the expression and for the key alone do
	 * not.
	 */
	int type = 0; 
	ESPK key = null;
	String expression = "";
	
	public RegularExpressionItem(ESPK key, EntityStore store) {
		setLibraryReference(key, store);
	}

	public RegularExpressionItem(String expression) {
		this.expression = expression;
		type = ONCE_OFF_EXPRESSION;
	}

	/**
	 * Replaces every property. Reference fields store each value's getRef, and other fields store
	 * getData.
	 */
	public void setProperties(Entity entity) {
		props = new Hashtable();
		Field[] fields = entity.getInstanceFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String name = field.getName();
			Value[] values = field.getValues();
			Vector vec = new Vector();
			for (int j = 0; j < values.length; j++) {
				Value value = values[j];
				if (field.isRefType()) {
					vec.add(value.getRef());
				} else {
					vec.add(value.getData());
				}
			}
			props.put(name, vec);
		}
	}

	/**
	 * A one-element vector is unwrapped to its element. Otherwise the vector itself is returned,
	 * which may be empty or hold several values.
	 */
	public Object getProperty(String name) {
		if (!props.containsKey(name)) {
			return null;
		}
		Vector vec = (Vector) props.get(name);
		if ((vec != null) && (vec.size() == 1)) {
			return vec.get(0);
		}
		return vec;
	}

	public Hashtable getProperties() {
		return props;
	}
	
	/**
	 * For example, ["true"] gives "true", an empty vector gives "", a name that is absent gives
	 * null, and ["a","b"] gives "a".
	 */
	public String getStringProperty(String name) {
		Object obj = getProperty(name);
		if (obj instanceof String) {
			return (String) obj;
		} else if (obj instanceof Vector) {
			Vector vec = (Vector)obj;
			if (vec.size() >= 1) {
				return (String)vec.get(0);
			} else {
				return "";
			}
		} else {
			return null;
		}
	}

	/**
	 * A missing or empty current value never matches, even when the value asked for is also empty.
	 */
	public boolean hasProperty(String name, String value) {
		String currentValue = getStringProperty(name);
		if ((currentValue != null) && (currentValue.length() > 0)) {
			return value.equals(currentValue);
		} else {
			return false;
		}
	}

	public void setProperty(String name, String value) {
		Vector vec = new Vector();
		vec.add(value);
		props.put(name, vec);
	}

	public boolean isLibraryExpression() {
		if (type == LIBRARY_EXPRESSION) {
			return true;
		}
		return false;
	}

	public boolean isOnceOfExpression() {
		if (type == ONCE_OFF_EXPRESSION) {
			return true;
		}
		return false;
	}

	public String getExpression() {
		if (expression == null) {
			return "";
		}
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public ESPK getLibraryReference() {
		return key;
	}

	public void setLibraryReference(ESPK key) {
		this.key = key;
	}

	/**
	 * If the key is ES_NULL_PK, nothing is loaded and the type is left as it was. For an
	 * AttributeRegularExpression with empty once-off text, each non-null library reference
	 * replaces the key and sets expression to that library entry's name, so the last one wins. Any
	 * failure, including a null key, is only traced.
	 */
	public void setLibraryReference(ESPK key, EntityStore store) {
		this.key = key;
		try {
			this.key = key;
			if (!key.equals(EntityStore.ES_NULL_PK)) {
				EntityType attrType = store.getTypeForName("AttributeRegularExpression");
				Entity entity = store.getEntity(key);
				if (entity.getType().equals(attrType)) {
					expression = entity.getStringValue("onceOffRegularExpression", 0);
					if ((expression == null) || (expression.length() <= 0)) {
						java.util.List<ESPK> list = entity.getReferences("libraryRegularExpression");
						for (ESPK pk: list) {
							if (!pk.equals(EntityStore.ES_NULL_PK)) {
								Entity libEntity = store.getEntity(pk);
								expression = libEntity.getStringValue("name");
								type = LIBRARY_EXPRESSION;
								setLibraryReference(pk);
							}

						}
					} else {
						type = ONCE_OFF_EXPRESSION;
					}
					setProperties(entity);
				} else {				
					expression = entity.getStringValue("name");
					type = LIBRARY_EXPRESSION;
				}
			}
		} catch (Throwable exp) {
			Trace.error("There was a problem loading the regular expression " + key + " from the library: " + exp.getMessage());
			Trace.debug(exp);
		}
	}

	/**
	 * Resets the key to ES_NULL_PK rather than null and marks the item as once off, keeping its
	 * current text.
	 */
	public void clearLibraryReference() {
		key = EntityStore.ES_NULL_PK;
		type = ONCE_OFF_EXPRESSION;
	}

	private void setValue(Entity entity, String name) throws EntityStoreException {
		String prop = getStringProperty(name);
		if (prop != null) {
			entity.setStringField(name, prop);
		}
	}

	/**
	 * Only those of the five named properties that are present get written. A library item stores
	 * its key in portable form against the Manager singleton's selected store. An UNKNOWN item
	 * writes neither the key nor the text. Store errors are traced and the method returns null.
	 */
	public Entity createEntity(EntityType type) {
		try {
			Entity entity = new Entity(type);
			setValue(entity, "attributeName");
			setValue(entity, "required");
			setValue(entity, "base64Decode");
			setValue(entity, "substringStart");
			setValue(entity, "substringEnd");

			if (isLibraryExpression()) {
				entity.setReferenceField("libraryRegularExpression", PortableESPK.toPortableKey(Manager.getInstance().getSelectedEntityStore(), key));
			} else if (this.type == ONCE_OFF_EXPRESSION) {
				entity.setStringField("onceOffRegularExpression", getExpression());
			}
			return entity;
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem creating the entity for the regular expression: " + exp.getMessage());
			Trace.debug(exp);
		}
		return null;
	}
	
	/**
	 * For items loaded from the library, expression holds the library entry's name rather than its
	 * pattern.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer("RegularExpressionItem: ");
		if (isLibraryExpression()) {
			buf.append("from library, ");
		} else {
			buf.append("once off, ");
		}
		buf.append(expression);
		return buf.toString();
	}
}
