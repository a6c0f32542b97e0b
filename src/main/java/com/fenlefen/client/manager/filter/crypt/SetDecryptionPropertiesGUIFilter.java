/*
 * Palette entry for the set-decryption-properties filter. It shows a properties page followed by
 * the log page.
 */
package com.fenlefen.client.manager.filter.crypt;

import java.util.Vector;

public class SetDecryptionPropertiesGUIFilter extends CryptGUIFilter {

	@SuppressWarnings("unchecked")
	public Vector getPropertyPages() {
		Vector v = new Vector();
		v.add(new SetDecryptionPropertiesPage());
	    v.add(createLogPage());
		return v;
	}	
	
	public String getTypeName() {
		return getString("DECRYPTION_PROPS_PALETTE_NAME");
	}	

}
