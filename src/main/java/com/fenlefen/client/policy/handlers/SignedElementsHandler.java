/*
 * Marks element handling as the "Signed" kind by returning that type name to ElementsHandler.
 */
package com.fenlefen.client.policy.handlers;

public class SignedElementsHandler extends ElementsHandler {

	//~ Overridden methods----------------------------------------------------

	@Override
	public String getTypeName() {
		return "Signed";
	}
}
