/*
 * A soft-reference view attribute backed by a SoftRefTreeSelector; the one-argument constructor
 * leaves the selector to be set later.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.softref.SoftRefTreeSelector;

public class SoftRefTreeAttribute extends SoftRefViewAttribute {

	public SoftRefTreeAttribute(String name) {
		super(name);
	}

	public SoftRefTreeAttribute(String name, SoftRefTreeSelector srs) {
		super(name);
		this.setSelector(srs);
	}
}
