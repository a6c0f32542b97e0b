package com.fenlefen.kps.impl;

import com.fenlefen.kps.BadId;

/**
 * Checks KPS identifiers and property types.
 */
public class Validator {
	static final String VALID_ALIAS_CHARS = "a-z A-Z 0-9 _ - . /";

	/**
	 * An alias is not empty and holds only letters, digits and the characters _ - . /
	 */
	public static void validateAlias(String alias) throws BadId {
		if (alias == null || alias.length() == 0)
			throw new BadId(alias, VALID_ALIAS_CHARS);
		for (int i = 0; i < alias.length(); i++) {
			char c = alias.charAt(i);
			// Only ASCII ranges count, so accented letters and digits of other scripts are
			// rejected.
			boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
				|| c == '_' || c == '-' || c == '.' || c == '/';
			if (!ok)
				throw new BadId(alias, VALID_ALIAS_CHARS);
		}
	}

	/**
	 * Only these property types can serve as a key or an index.
	 */
	public static boolean isKeyType(String className) {
		// Names are compared exactly, so primitive names such as int or long are not key types.
		return "java.lang.String".equals(className) || "java.lang.Integer".equals(className)
			|| "java.lang.Long".equals(className);
	}
}
