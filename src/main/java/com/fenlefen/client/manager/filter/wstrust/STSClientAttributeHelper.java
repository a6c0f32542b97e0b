/*
 * Holds fixed option tables for the WS-Trust client settings: maps from a readable label to a
 * namespace or token URI, and string arrays of allowed values. All of them are public and static
 * and are filled in static initializers when the class loads. No method here reads or changes
 * them. The identity and key-format strings match the literals STSClientFilterPageValidator
 * compares against, so renaming one here means changing the validator too.
 */
package com.fenlefen.client.manager.filter.wstrust;

import java.util.HashMap;
import java.util.Map;

public class STSClientAttributeHelper
{
    /**
     * A HashMap, so iterating these label-to-namespace pairs does not follow the insertion order
     * shown below, and any list built from keySet may come out in either order.
     */
    static public Map<String,String> wsTrustNamespaces = new HashMap<String,String>();
    static {
        wsTrustNamespaces.put("WS-Trust 1.3", "http://docs.oasis-open.org/ws-sx/ws-trust/200512");
        wsTrustNamespaces.put("WS-Trust 1.0", "http://schemas.xmlsoap.org/ws/2005/02/trust");
    }
    
    public static Map<String,String> soapNamespaces = new HashMap<String,String>();
    static {
        soapNamespaces.put("SOAP 1.1", "http://schemas.xmlsoap.org/soap/envelope/");
        soapNamespaces.put("SOAP 1.2", "http://www.w3.org/2003/05/soap-envelope");
    }
    
    public static String[] wsAddressingNamespaces = {
        "http://www.w3.org/2005/08/addressing",
        "http://schemas.xmlsoap.org/ws/2004/08/addressing",
    };
    
    public static Map<String,String> wsPolicyNamespaces = new HashMap<String,String>();
    static {
        wsPolicyNamespaces.put("WS-Policy 1.2", "http://schemas.xmlsoap.org/ws/2004/09/policy");
        wsPolicyNamespaces.put("WS-Policy 1.5", "http://www.w3.org/ns/ws-policy");
    }
    
    /**
     * Keys are display labels and values are token-type identifiers; the labels ending in
     * "(Namespace)" map to the bare assertion URN, while the plain SAML labels map to the
     * token-profile URI with a fragment.
     */
    public static Map<String,String> tokenTypes = new HashMap<String, String>();
    static {
        tokenTypes.put("SAML 2.0 (Namespace)", "urn:oasis:names:tc:SAML:2.0:assertion");
        tokenTypes.put("SAML 1.0 (Namespace)", "urn:oasis:names:tc:SAML:1.0:assertion");
        tokenTypes.put("SAML 2.0", "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV2.0");
        tokenTypes.put("SAML 1.1", "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1");
        tokenTypes.put("UsernameToken", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#UsernameToken");
    }
    
    public static String[] keyTypes = { 
        "SymmetricKey",
        "PublicKey",
        "Bearer"
    };
    
    public static String[] computedAlgorithms = {
        "PSHA1"
    };
    
    public static String[] binarySecretTypes = {
        "Nonce",
        "SymmetricKey",
        "AsymmetricKey"
    };
    
    public static String[] useKeyFormats = {
        "PublicKey",
        "Certificate",
        "BinarySecurityToken",
        "SecurityTokenReference_X509v3",
        "SecurityTokenReference_ThumbprintSHA1"
    };
    
    /**
     * The last five entries repeat useKeyFormats in the same order; the validator requires an
     * identity value for the first three and a key-info message attribute for the other five.
     */
    public static String[] identityTypes = {
        "DNSName",
        "ServicePrincipalName",
        "UserPrincipalName",
        "PublicKey",
        "Certificate",
        "BinarySecurityToken",
        "SecurityTokenReference_X509v3",
        "SecurityTokenReference_ThumbprintSHA1"
    };
    
    public static String[] contentTypes = {
        "application/soap+xml",
        "text/xml",
    };
    
    /**
     * Holds one entry only, storing the literal marker "##current##" against its label in the same
     * way as the namespace maps.
     */
    public static Map<String, String> insertActors = new HashMap<String, String>();
    static {
        insertActors.put("Current actor/role only", "##current##");
    }
}
