package com.fenlefen.kps;

/**
 * The KPS configuration could not be loaded.
 */
public class LoadFailure extends Exception {
	private static final long serialVersionUID = 1L;

	public LoadFailure(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying cause, such as the BadId of an invalid alias.
	 */
	public LoadFailure(String message, Throwable cause) {
		super(message, cause);
	}
}
