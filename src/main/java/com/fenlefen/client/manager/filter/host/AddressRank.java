/*
 * Groups address strings under one integer rank, wrapping each string in an Adddress that points
 * back to the AddressRank that created it. The ranks 0 to 3 map to localized level names, and any
 * other rank is shown as its number.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.common.ResourceBase;

import java.util.ArrayList;
import java.util.Collection;

public class AddressRank {

	ResourceBase resourceBase = new ResourceBase(getClass());

	int rank;
	/**
	 * Kept in the order added, and duplicates are allowed, since nothing checks for an existing
	 * entry.
	 */
	Collection<Adddress> addresses = new ArrayList<Adddress>();

	public AddressRank(int rank) {
		super();
		this.rank = rank;
	}

	public boolean hasAddresses() {
		if (addresses.size() > 0)
			return true;
		return false;
	}

	public void addAddress(String address) {
		addresses.add(new Adddress(address, this));
	}

	public void addAddresses(Collection<String> addresses) {
		for (String address : addresses)
			addAddress(address);
	}

	/**
	 * Clears first, so the given strings replace the current ones rather than being appended.
	 */
	public void setAddresses(Collection<String> addresses) {
		clear();
		addAddresses(addresses);
	}

	public void clear() {
		addresses.clear();
	}

	/**
	 * Adddress does not override equals, so only the same wrapper instance is removed and an equal
	 * address string does not match.
	 */
	public void remove(Adddress address) {
		addresses.remove(address);
	}

	public int getRank() {
		return rank;
	}

	/**
	 * Copies the strings in collection order; with no addresses the result is a zero-length array.
	 */
	public String[] getAddresses() {
		String[] values = new String[addresses.size()];
		int i = 0;
		for (Adddress a : addresses) {
			values[i] = a.getAddress();
			i++;
		}
		return values;
	}

	public String getDisplayName() {
		switch (rank) {
		case 0:
			return resourceBase.getResourceString("HIGHEST_RANK_LEVEL");
		case 1:
			return resourceBase.getResourceString("HIGH_RANK_LEVEL");
		case 2:
			return resourceBase.getResourceString("MEDIUM_RANK_LEVEL");
		case 3:
			return resourceBase.getResourceString("LOW_RANK_LEVEL");
		}
		// Ranks outside 0 to 3 fall back to the plain number, so rank 7 displays as "7".
		return Integer.toString(rank);
	}

	static class Adddress {

		String address;
		AddressRank parent;

		public Adddress(String address, AddressRank parent) {
			super();
			this.address = address;
			this.parent = parent;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public AddressRank getParent() {
			return parent;
		}

		@Override
		public String toString() {
			return getAddress();
		}
	}
}
