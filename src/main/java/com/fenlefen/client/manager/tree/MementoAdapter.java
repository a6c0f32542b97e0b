package com.fenlefen.client.manager.tree;

/**
 * Empty memento for tree nodes: holds no id and no values. Subclasses keep the values they need.
 */
public abstract class MementoAdapter {

	/**
	 * No id and no stored values.
	 */
	public String getID() {
		return null;
	}

	public String getString(String key) {
		return null;
	}

	/**
	 * The value is discarded, so getString keeps returning null.
	 */
	public void putString(String key, String value) {
	}
}
