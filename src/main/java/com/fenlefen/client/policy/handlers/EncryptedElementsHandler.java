/*
 * Elements handler whose filter and node-list names use the word Encrypted.
 */
package com.fenlefen.client.policy.handlers;

public class EncryptedElementsHandler extends ElementsHandler {

	@Override
  public String getTypeName() {
  	return "Encrypted";
  }

}
