package com.fenlefen.kps;

/**
 * An identifier (such as a store alias) holds a character that is not allowed.
 */
public class BadId extends Exception {
	private static final long serialVersionUID = 1L;

	private final String validChars;

	public BadId(String id, String validChars) {
		super("Invalid identifier: " + id);
		// Kept so the caller's message can list the allowed characters.
		this.validChars = validChars;
	}

	public String getValidChars() {
		return validChars;
	}
}
