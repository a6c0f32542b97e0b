package com.fenlefen.security.openssl;

/**
 * One attribute of a distinguished name: its type and its value.
 */
public class RDN {
	private final ObjectID type;
	private final Object value;

	/**
	 * @param value the attribute value, usually a String; its toString() is its text
	 */
	public RDN(ObjectID type, Object value) {
		this.type = type;
		this.value = value;
	}

	public ObjectID getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The RFC 2253 form, type=value with the special characters of the value escaped.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(type.getName()).append('=');
		String value = String.valueOf(this.value);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			boolean special = ",+\"\\<>;".indexOf(c) >= 0
				|| (i == 0 && (c == ' ' || c == '#'))
				|| (i == value.length() - 1 && c == ' ');
			if (special)
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}
}
