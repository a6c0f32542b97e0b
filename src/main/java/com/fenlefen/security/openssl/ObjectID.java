package com.fenlefen.security.openssl;

/**
 * The object identifier of a distinguished-name attribute, with its short name.
 */
public class ObjectID {
	public static final ObjectID commonName = new ObjectID("2.5.4.3", "CN");
	public static final ObjectID emailAddress = new ObjectID("1.2.840.113549.1.9.1", "E");
	public static final ObjectID organizationalUnit = new ObjectID("2.5.4.11", "OU");
	public static final ObjectID organization = new ObjectID("2.5.4.10", "O");
	public static final ObjectID locality = new ObjectID("2.5.4.7", "L");
	public static final ObjectID stateOrProvince = new ObjectID("2.5.4.8", "ST");
	public static final ObjectID country = new ObjectID("2.5.4.6", "C");
	public static final ObjectID domainComponent = new ObjectID("0.9.2342.19200300.100.1.25", "DC");

	private final String oid;
	private final String name;

	public ObjectID(String oid, String name) {
		this.oid = oid;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object o) {
		return o instanceof ObjectID && ((ObjectID) o).oid.equals(oid);
	}

	public int hashCode() {
		return oid.hashCode();
	}

	public String toString() {
		return name;
	}
}
