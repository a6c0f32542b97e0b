/*
 * Holds the data behind one repository tree node. A string key/value map supplies the tree item's
 * label, icon and other text, and references keep the resource set, URI map, payload, tags and
 * payload type the node stands for. The shorter constructors delegate to the full one, and
 * references they don't set stay null.
 */
package com.fenlefen.client.manager.rr.tree;

import com.fenlefen.client.manager.tree.MementoAdapter;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.rr.URIMap;
import com.fenlefen.rr.VersionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of MementoAdapter used by Tree nodes representing editable
 * objects held by the ResourceRepository.
 */
public class RRMemento extends MementoAdapter {
	private String id;
	/**
	 * The key "id" is stored first with the constructor's id, so a pair with key "id" in the
	 * values array replaces it.
	 */
	private Map<String, String> values = new HashMap<String, String>();
	private ResourceSet resourceSet;
	private URIMap map;
	private Payload payload;
	private List<VersionInfo> tags;
	private Payload.Type type;

	public RRMemento(String id, String[][] values) {
		this(id, values, null, null, null, null);
	}

	public RRMemento(String id, String[][] values, ResourceSet rs, Payload.Type type) {
		this(id, values, rs, null, null, null);
		this.type = type;
	}
	
	public RRMemento(String id, String[][] values, ResourceSet rs, Payload p,
			URIMap map, List<VersionInfo> v) {
		this.id = id;
		this.values.put("id", id);
		// Each inner array needs at least two entries: index 0 is the key and index 1 the value. A
		// later pair with the same key overwrites an earlier one.
		for (String[] nvp : values) {
			this.values.put(nvp[0], nvp[1]);
		}
		payload = p;
		tags = v;
		this.map = map;
		resourceSet = rs;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String getString(String key) {
		Object val = values.get(key);
		return (val == null) ? null : val.toString();
	}

	@Override
	public void putString(String key, String value) {
		values.put(key, value);
	}

	public Payload getPayload() {
		return payload;
	}

	public List<VersionInfo> getTags() {
		return tags;
	}

	public URIMap getMap() {
		return map;
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}

	public String getType() {
		return type.toString();
	}
}
