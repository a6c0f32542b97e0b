package com.fenlefen.client.manager.attr;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Keeps an SWT combo in step with a map from each displayed string to the value it stands for. The
 * value is a String or an ESPK; getCurrentValue falls back to the raw text when the text has no
 * entry.
 */
public class ComboAttribute extends ScreenAttributeBase {

	Map<String, Object> dictionary = new HashMap<String, Object>();
	boolean includeBlank = false;
	protected Combo combo;

	public ComboAttribute(String name, Composite parent) {
		super(name);
		combo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
		addEnvironmentalizationSupport(combo);
	}

	public ComboAttribute(String name, Composite parent, boolean includeBlank) {
		super(name);
		this.includeBlank = includeBlank;
		combo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
		addEnvironmentalizationSupport(combo);
	}

	public ComboAttribute(String name, Composite parent, int style) {
		super(name);
		combo = new Combo(parent, style);
		addEnvironmentalizationSupport(combo);
	}

	public ComboAttribute(String name, Composite parent, int style, boolean includeBlank) {
		super(name);
		this.includeBlank = includeBlank;
		combo = new Combo(parent, style);
		addEnvironmentalizationSupport(combo);
	}

	public ComboAttribute(String name, Combo field) {
		super(name);
		combo = field;
		addEnvironmentalizationSupport(combo);
	}

	public ComboAttribute(String name, Combo field, boolean includeBlank) {
		super(name);
		this.includeBlank = includeBlank;
		combo = field;
		addEnvironmentalizationSupport(combo);
	}

	public boolean containsItem(String displayName) {
		return dictionary.containsKey(displayName);
	}

	/**
	 * Add an item to the combo.
	 * 
	 * @param displayName
	 *            The name which is to be displayed.
	 * @param value
	 *            A pointer to the value represented by the displayed name.
	 */
	public void setItem(String displayName, Object value) {
		// The first value stored for a display name wins, so a later call with the same name and a
		// different value is ignored. The widget is only added to when its text is not already
		// listed, which avoids a duplicate row.
		if (!dictionary.containsKey(displayName)) {
			dictionary.put(displayName, value);
			if (combo.indexOf(displayName) == -1) {
				combo.add(displayName);
			}
		}
	}

	/**
	 * Add an item to the combo, using the same string as displayed name and
	 * value.
	 * 
	 * @param value
	 */
	public void setItem(String value) {
		setItem(value, value);
	}

	/**
	 * Add the given items to the combo.
	 * 
	 * @param items
	 */
	public void setItems(String[] items) {
		Vector<String> vec = new Vector<String>();
		for (int i = 0; i < items.length; i++) {
			vec.add(items[i]);
		}
		setItems(vec);
	}

	/**
	 * Add the given items to the combo
	 * 
	 * @param items
	 */
	public void setItems(Vector<String> items) {
		// Items already in the widget stay in the map, each mapped to itself, and the widget is
		// cleared. Older entries therefore remain resolvable even though only the new list is
		// shown.
		if (combo.getItemCount() > 0) {
			String[] comboItems = combo.getItems();
			for (int i = 0; i < comboItems.length; i++) {
				String item = comboItems[i];
				dictionary.put(item, item);
			}
			combo.removeAll();
		}

		if (includeBlank) {
			// This inserts into the caller's own vector, so a reused vector gains a further blank
			// on each call.
			items.add(0, "");
		}

		// Iterate over list of new items and add them to the list.
		for (int i = 0; i < items.size(); i++) {
			String obj = items.get(i);
			// Null entries get no map entry, but they are still passed to combo.setItems below.
			if (obj != null) {
				dictionary.put(obj, obj);
			}
		}
		// The widget list is replaced in one call, in the order of the vector, with the blank
		// first when includeBlank is set.
		combo.setItems(items.toArray(new String[0]));
	}

	/**
	 * Add the given items to the combo.
	 * 
	 * @param items
	 */
	public void setItems(Set<String> items) {
		// Unlike the Vector overload, this drops every earlier mapping. Items appear in the set's
		// own iteration order.
		dictionary = new Hashtable();
		combo.removeAll();

		if (includeBlank)
			addBlank();

		for (Iterator iter = items.iterator(); iter.hasNext();) {
			String key = (String) (iter.next());
			dictionary.put(key, key);
			combo.add(key);
		}
	}

	/**
	 * Add the given items to the combo.
	 * 
	 * @param items
	 */
	public void setItems(Map<String, ?> items) {
		// The map is copied, so later changes to the caller's map do not reach this combo. Display
		// order is the keys' natural sort order, not the map's order.
		dictionary = new HashMap<String, Object>(items);
		combo.removeAll();

		if (includeBlank)
			addBlank();

		// addBlank has already stored "" in the old dictionary and the new one is built from
		// items, so the blank row has a map entry only if items itself holds "".
		SortedMap<String, Object> sorted = new TreeMap<String, Object>(items);

		for (Iterator<String> iter = sorted.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			combo.add(key);
		}
	}

	/**
	 * Add all the key values in the group which is an array of keys and
	 * values.
	 * 
	 * @param items
	 */
	public void setItems(String[][] items) {
		dictionary = new HashMap();
		combo.removeAll();

		if (includeBlank)
			addBlank();

		// Each row is a pair: index 1 is the displayed text and index 0 is the stored value. For
		// {"v1","Label One"}, "Label One" is shown and getCurrentValue returns "v1".
		for (int i = 0; i < items.length; i++) {
			String key = items[i][1];
			combo.add(key);
			dictionary.put(key, items[i][0]);
		}
	}

	/**
	 * Query the ES for all the values matching the specified entity type and
	 * names and return them.
	 * 
	 * @return A new <code>Vector</code> containing the values for the
	 *         specified type and attribute pair.
	 */
	public Vector getItems(EntityStore store, Entity parent, String type, String attrName) {
		try {
			EntityType entityType = store.getTypeForName(type);
			return getItems(store, parent, entityType, attrName);
		} catch (EntityStoreException exp) {
			Trace.error("Problem when trying to retrieve the child of type " + type + " from the entity: '" + parent + "'");
			Trace.error(exp);
		}
		// On a failed type lookup the caller gets an empty vector rather than an exception.
		return new Vector<String>();
	}

	/**
	 * Query the ES for all the values matching the specified entity type and
	 * names and place them into the combo box.
	 */
	public void setItems(EntityStore store, Entity parent, String type, String attrName) {
		try {
			EntityType entityType = store.getTypeForName(type);
			setItems(store, parent, entityType, attrName);
		} catch (EntityStoreException exp) {
			Trace.error("Problem when trying to retrieve the child of type '" + type + "' from the entity: '" + parent + "'");
			Trace.debug(exp);
		}
	}

	/**
	 * Query the ES for all the values matching the specified entity type and
	 * names and place them into the combo box.
	 */
	public void setItems(EntityStore store, Entity parent, EntityType type, String attrName, String[] sort) {
		try {
			// The entity order comes from the given sort fields and is kept when the entities are
			// added below.
			SortedSet<Entity> keys = EntityStoreDelegate.getSortedChildEntities(store, parent.getPK(), type, sort);
			setItems(store, keys, attrName);
		} catch (EntityStoreException exp) {
			Trace.error("Problem when trying to retrieve the child of type " + type + " from the entity: '" + parent + "'");
			Trace.debug(exp);
		}
	}

	/**
	 * Query the ES for all the values matching the specified entity type and
	 * names and place them into the combo box. Defaults to sorting on the key
	 * fields.
	 */
	public void setItems(EntityStore store, Entity parent, EntityType type, String attrName) {
		setItems(store, parent, type, attrName, type.getKeyFieldNames());
	}

	/**
	 * Query the ES for all the values matching the specified entity type and
	 * names and return them, sorted by name.
	 * 
	 * @return A new <code>Vector</code> containing the values for the
	 *         specified type and attribute pair.
	 */
	public Vector getItems(EntityStore store, Entity parent, EntityType type, String attrName) {
		Vector<String> items = new Vector<String>();
		try {
			// This always sorts on "name", whatever attrName is. Only the first value of each
			// field is used, and null data is skipped.
			SortedSet<Entity> keys = EntityStoreDelegate.getSortedChildEntities(store, parent.getPK(), type, new String[] { "name" });
			for (Iterator<Entity> iter = keys.iterator(); iter.hasNext();) {
				Entity entity = iter.next();
				Field field = entity.getField(attrName);
				if (field != null) {
					Value[] values = field.getValues();
					if (values.length <= 0) {
						Trace.debug("The field " + field + " contains no values");
						continue;
					}
					if (values[0].getData() != null) {
						items.add(values[0].getData());
					}
				}
			}
			return items;
		} catch (EntityStoreException exp) {
			Trace.error("Problem when trying to retrieve the child of type " + type + " from the entity: '" + parent + "'", exp);
		}
		return items;
	}

	/**
	 * Replace the combo contents with a value for each of the given entities,
	 * based on the given field name.
	 */
	public void setItems(EntityStore store, SortedSet<Entity> entities, String attrName) {
		try {
			// Both the widget and the dictionary are cleared here, so every entity is added again.
			dictionary = new HashMap<String, Object>();
			combo.removeAll();

			if (includeBlank)
				addBlank();

			for (Iterator<Entity> iter = entities.iterator(); iter.hasNext();) {
				Entity entity = iter.next();
				Field field = entity.getField(attrName);
				if (field != null) {
					Value[] values = field.getValues();
					if (values.length <= 0) {
						Trace.debug("The field " + field + " contains no values");
						continue;
					}
					// Only the first value of a multi-valued field is shown.
					setItem(values[0].getData());
				}
			}
		} catch (Exception exp) {
			Trace.error("Problem when trying to add to combo based on ESPK:" + exp);
			Trace.debug(exp);
		}
	}

	/**
	 * Add a blank row to the end of the combo box.
	 */
	public void addBlank() {
		// The blank is appended wherever the list currently ends. The callers here call it right
		// after clearing the combo, so there it becomes the first row.
		combo.add("");
		dictionary.put("", "");// $NON-NLS-1$ $NON-NLS-2$
	}

	/**
	 * Extract the data element from the value as the value for the combo box.
	 */
	public boolean initialize(Value value) {
		// Only the first call has any effect; every later call returns true without touching the
		// selection.
		if (!isInitialized()) {
			if (value != null) {
				Object select = null;
				if (value.isNull()) {
					return false;
				}
				// Non-empty string data takes priority over a reference. A reference equal to
				// ES_NULL_PK counts as no value.
				if (value.getData() != null && value.getData().length() > 0) {
					select = value.getData();
				} else if (value.getRef() != null && !value.getRef().equals(EntityStore.ES_NULL_PK)) {
					select = value.getRef();
				}

				if (select == null) {
					return false;
				}

				// A match found by stored value, rather than by displayed text, selects the label
				// mapped to that value, for example an ESPK shown under its name.
				if (setDictionaryValue(select)) {
					inited = true;
					return true;
				}

				int index = combo.indexOf(select.toString());
				if (index != -1) {
					combo.select(index);
				} else {
					// A value not in the list is appended and selected, so a stored setting still
					// appears even when it is no longer among the offered choices.
					int count = combo.getItemCount();
					combo.add(select.toString(), count);
					combo.select(count);
				}
				inited = true;
				fireSelectionEvent(combo);
			}
			// The field may not exist yet.
			inited = true;

		}
		return true;
	}

	/**
	 * This is a linear scan over the map. With duplicate values, which key is picked depends on
	 * HashMap iteration order. It returns false when no matching key is present in the widget.
	 */
	public boolean setDictionaryValue(Object value) {
		for (Map.Entry<String, Object> entry : dictionary.entrySet()) {
			String key = entry.getKey();
			Object val = entry.getValue();
			if (value.equals(val)) {
				int index = combo.indexOf(key);
				if (index != -1) {
					combo.select(index);
					fireSelectionEvent(combo);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return Returns the combo.
	 */
	public Control getControl() {
		return combo;
	}

	/**
	 * Set the combos associated label
	 */
	public final void setLabel(Label label) {
		this.label = label;
	}

	/**
	 * Set the programatic enable status of the combo.
	 */
	public void setEnabled(boolean enabled) {
		combo.setEnabled(enabled);
		if (label != null) {
			label.setEnabled(enabled);
		}
	}

	/**
	 * Return the enable status of the combo.
	 */
	public boolean getEnabled() {
		return combo.getEnabled();
	}

	public void select(int sel) {
		combo.select(sel);

	}

	public void select(String sel) {
		int index = combo.indexOf(sel);
		if (index != -1) {
			combo.select(index);
		}
	}

	/**
	 * Return a <code>Value</code> based on the pointer in the dictionary.
	 * Otherwise, base it on the underlying textual value.
	 */
	public Value getCurrentValue() {
		try {
			String item = combo.getText();
			// When the text has no map entry, or maps to a value that is neither a String nor an
			// ESPK, the raw text is returned as a string value.
			Object value = dictionary.get(item);
			if (value != null) {
				if (value instanceof String) {
					return new Value((String) value);
				} else if (value instanceof ESPK) {
					return new Value((ESPK) value);
				}
				Trace.error("Combo values can only be of type String or ESPK");
			}
			return new Value(item);
		} catch (SWTException exp) {
			Trace.error("Exception when reading value of " + getName() + ": " + exp);
			Trace.debug(exp);
		}
		// This is reached only when SWT throws, for example on a disposed widget.
		return new Value("");
	}

	/**
	 * The data is null when the current value is an ESPK reference.
	 */
	public String getText() {
		return getCurrentValue().getData();
	}

	public String getDisplayText() {
		return combo.getText();
	}

	public boolean hasValue() {
		String text = combo.getText();
		if (text != null && text.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * A debugging method to dump the contents of the combo.
	 */
	public String getComboContents() {
		String[] items = combo.getItems();
		if (items != null && items.length > 0) {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < items.length; i++) {
				buf.append(i);
				buf.append(". '");
				buf.append(items[i]);
				buf.append("'\n");
			}
			return buf.toString();
		}
		return "EMPTY";
	}

	/**
	 * @param listener
	 * @see org.eclipse.swt.widgets.Combo#addSelectionListener(org.eclipse.swt.events.SelectionListener)
	 */
	public void addSelectionListener(SelectionListener listener) {
		combo.addSelectionListener(listener);
	}

}
