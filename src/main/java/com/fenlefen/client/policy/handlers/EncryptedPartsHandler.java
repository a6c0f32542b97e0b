/*
 * Parts handler reporting the type Encrypted, also exposed as the TYPE constant.
 */
package com.fenlefen.client.policy.handlers;

public class EncryptedPartsHandler extends PartsHandler {
	public static final String TYPE = "Encrypted";

	@Override
  protected String getTypeName() {
	  return TYPE;
  }
	
}
