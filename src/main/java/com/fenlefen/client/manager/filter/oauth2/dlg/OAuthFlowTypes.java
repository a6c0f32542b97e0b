/*
 * Maps the flow labels shown to users to the grant type values stored in "oauthFlowType".
 * OAuthAppProfileDialog and OAuthAppValidator switch on these same values. The map is a HashMap,
 * so iteration order is not fixed.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

import java.util.HashMap;
import java.util.Map;

public class OAuthFlowTypes {

	public static final Map<String,String> FLOWS = new HashMap<>();
	
	static{
		 FLOWS.put("Authz Code", "authorization_code");
		 FLOWS.put("Client Credentials", "client_credentials");
		 FLOWS.put("JWT", "jwt");
		 FLOWS.put("Resource Owner", "password");
		 FLOWS.put("SAML", "urn:ietf:params:oauth:grant-type:saml2-bearer");
	}

}
