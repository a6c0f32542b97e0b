/*
 * Extends the inherited credential format list to four entries, keeping the first two and adding
 * two more.
 */
package com.fenlefen.client.manager.filter.authn;

public class WsUsernameTokenHelper extends AttributeAuthnHelper {
    
    public WsUsernameTokenHelper() {
        // Add more formats for soap username token verification.
        String[] temp = new String[4];
        System.arraycopy(credentialFormatTypes, 0, temp, 0, credentialFormatTypes.length);
        temp[2] = "Email Address";
        temp[3] = "Other";
        credentialFormatTypes = temp;
    }
}
