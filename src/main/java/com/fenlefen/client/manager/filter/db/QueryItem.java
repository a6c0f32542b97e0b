/*
 * Holds one query's settings as strings in a Properties map under the keys "name", "order",
 * "sqlStatement", "statementType", "resultSetType" and "expectNumRows". They are filled from an
 * entity in the entity store, or set directly by the dialog and the model. One constructor loads
 * the entity with a given key. The other uses the first "Query" child of a parent entity. Getters
 * return a default when a key is missing. Load errors are traced and leave the item with whatever
 * settings it already had.
 */
package com.fenlefen.client.manager.filter.db;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Properties;

public class QueryItem{
	/**
	 * The query entity's key with the ESPK constructor, but the parent entity's key with the
	 * Entity constructor. getPK returns it as stored.
	 */
	ESPK key = null;
	Properties props = new Properties();

	public QueryItem() {
	}

	public QueryItem(ESPK key, EntityStore store) {
		try {
			this.key = key;
			// A null or null-PK key skips loading; the item keeps the key and stays empty.
			if ((key != null) && (!key.equals(EntityStore.ES_NULL_PK))) {
				final Entity entity = store.getEntity(key);
				setEntity(entity);
			}
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the requirement " + key + " from the library: " + exp.getMessage());
			Trace.debug(exp);
		}
	}

	public QueryItem(Entity parentEntity, EntityStore store) {

		// parentEntity must not be null, since getPK is called on it directly.
		this.key = parentEntity.getPK();
		Entity entity = getQueryEntity(key, store);
		if (entity != null) {
			setEntity(entity);
		}
	}

	private Entity getQueryEntity(ESPK key, EntityStore store) {
		try {
			if ((key == null) || (key.equals(EntityStore.ES_NULL_PK))) {
				return null;
			}
			final EntityType type = store.getTypeForName("Query");
			final Collection<ESPK> children = store.listChildren(key, type);
			// Only the first child the collection's iterator returns is used.
			if (children.size() == 0) {
				return null;
			}
			final ESPK child = children.iterator().next();
			if (child == null) {
				return null;
			}
			return store.getEntity(child);
		} catch (EntityStoreException exp) {
			Trace.error("Problem loading the queries: " + exp.getMessage());
			Trace.debug(exp);
			return null;
		}
	}

	public void setEntity(Entity entity) {
		// A null entity clears every setting, so each getter falls back to its default.
		if (entity == null) {
			props = new Properties();
			return;
		}

		String name = entity.getStringValue("name");
		if (name == null) {
			name = "";
		}
		setName(name);

		// Stored as its string form and parsed back by getOrder.
		int order = entity.getIntegerValue("order");
		setOrder(order);

		String sqlStatement = entity.getStringValue("sqlStatement");
		if (sqlStatement == null) {
			sqlStatement = "";
		}
		setSQLStatement(sqlStatement);

		String statementType = entity.getStringValue("statementType");
		if (statementType == null) {
			// Missing entity values are replaced with defaults: "" for the name and SQL text, "1"
			// for the other settings.
			statementType = "1";
		}
		setStatementType(statementType);

		String resultSetType = entity.getStringValue("resultSetType");
		if (resultSetType == null) {
			resultSetType = "1";
		}
		setResultSetType(resultSetType);

		String expectNumRows = entity.getStringValue("expectNumRows");
		if (expectNumRows == null) {
			expectNumRows = "1";
		}
		setExpectNumRows(expectNumRows);
	}

	public void setValue(String name, String value) {
		props.setProperty(name, value);
	}

	public String getValue(String name) {
		// Generic access; a missing key reads as "".
		return props.getProperty(name, "");
	}

	public String getName() {
		return props.getProperty("name", "");
	}

	public int getOrder() {
		// Parses the stored string; for example, setOrder(3) stores "3" and this returns 3. Unset,
		// it returns 1.
		return Integer.valueOf(props.getProperty("order", "1"));
	}

	public String getSQLStatement() {
		return props.getProperty("sqlStatement", "");
	}

	public String getStatementType() {
		return props.getProperty("statementType", "1");
	}

	public String getResultSetType() {
		return props.getProperty("resultSetType", "2");
	}

	public String getExpectNumRows() {
		return props.getProperty("expectNumRows", "1");
	}

	public void setName(String name) {
		props.setProperty("name", name);
	}

	public void setOrder(int order) {
		props.setProperty("order", String.valueOf(order));

	}

	public void setSQLStatement(String sqlStatement) {
		props.setProperty("sqlStatement", sqlStatement);
	}

	public void setStatementType(String statementType) {
		props.setProperty("statementType", statementType);
	}

	public void setResultSetType(String resultSetType) {
		props.setProperty("resultSetType", resultSetType);
	}

	public void setExpectNumRows(String expectNumRows) {
		props.setProperty("expectNumRows", expectNumRows);
	}

	/**
	 * Returns the live map, so changes made through it change this item.
	 */
	public Properties getProps() {
		return props;
	}

	public ESPK getPK() {
		return key;
	}
}
