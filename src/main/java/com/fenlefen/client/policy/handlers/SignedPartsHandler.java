/*
 * Sets PartsHandler's type name to "Signed". The public TYPE constant holds that same string.
 */
package com.fenlefen.client.policy.handlers;

public class SignedPartsHandler extends PartsHandler {

	public static final String TYPE = "Signed";

	//~ Overridden methods----------------------------------------------------

	@Override
	protected String getTypeName() {
		return TYPE;
	}
}
