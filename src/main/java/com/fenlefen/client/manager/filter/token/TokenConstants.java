/*
 * Holds the shared constants for the token extraction and WS username insert filters. These are
 * entity type names, lower-camel setting identifiers, coded option values, signing bit flags, and
 * a long run of keys whose values equal their own names. Any class that implements the interface,
 * as WsUsernameInsertGUIFilter does, can use them unqualified.
 */
package com.fenlefen.client.manager.filter.token;

public interface TokenConstants 
{
    /**
     * These two values name the entity types of the two filters.
     */
    public static final String TOKEN_EXTRACT_ENTITY = "TokenExtractFilter";
    
    public static final String WS_USERNAME_INSERT_ENTITY = "WsUsernameInsertFilter";
    
    public static final String NAME_FIELD = "name";
    
    public static final String ACTOR_FIELD = "actor";
   
    public static final String ITEMS_TO_SIGN_FIELD = "itemsToSign";
    
    public static final String SIGNER_USER_FIELD = "signerUser";
    
    public static final String ISSUER_DNAME_FIELD = "issuerName";
    
    public static final String TOKEN_LOCATION_FIELD = "tokenLocation";
    
    public static final String TOKEN_FIELDNAME_FIELD = "tokenFieldName";
    
    public static final String TOKEN_TYPE_FIELD = "tokenType";
    
    /**
     * This is the only key outside the lower-camel identifiers and the name-equals-value keys; its
     * value is capitalised.
     */
    public static final String CERTIFICATE_KEY = "Certificate";
    
    /**
     * The token location options are the strings "0" and "1", not ints, so they must be compared
     * as strings.
     */
    public static final String TOKEN_HTTP_HEADER = "0";
    
    public static final String TOKEN_IN_MESSAGE = "1";
    
    /**
     * The sign options are distinct bits, so they combine with OR; signing token and body gives
     * 0x1 | 0x2 = 3, and adding the certificate gives 7.
     */
    public static final int WS_USERNAME_SIGN_TOKEN = 0x1;
    
    public static final int WS_USERNAME_SIGN_BODY = 0x2;
    
    public static final int WS_USERNAME_SIGN_CERT = 0x4;
    
    /**
     * These string codes are a separate scheme from the bit flags above: token and body is "2"
     * here but 3 as flags, so the two must not be mixed.
     */
    public static final String NO_SIG_KEY = "0";
    
    public static final String SIGN_TOKEN_ONLY_KEY = "1";
    
    public static final String SIGN_TOKEN_AND_BODY_KEY = "2";
    
    /**
     * From here to the end, every value is identical to its constant's name, so a literal string
     * and the constant give the same key.
     */
    public static final String FILTER_GROUP_AUTHENTICATION = "FILTER_GROUP_AUTHENTICATION";
    
    public static final String FILTER_GROUP_UTILITY = "FILTER_GROUP_UTILITY";
    
    public static final String WS_USERNAME_SIGN_TOKEN_LABEL = "WS_USERNAME_SIGN_TOKEN_LABEL";
    
    public static final String WS_USERNAME_SIGN_BODY_LABEL = "WS_USERNAME_SIGN_BODY_LABEL";
    
    public static final String WS_USERNAME_SIGN_CERT_LABEL = "WS_USERNAME_SIGN_CERT_LABEL";
    
    public static final String ITEMS_TO_SIGN_BORDER = "ITEMS_TO_SIGN_BORDER";
    
    public static final String ITEMS_TO_SIGN_DISPLAY_NAME = "ITEMS_TO_SIGN_DISPLAY_NAME";
    
    public static final String NAME_LABEL = "NAME_LABEL";
    
    public static final String NAME_DISPLAY_NAME = "NAME_DISPLAY_NAME";
    
    public static final String WS_USERNAME_INSERT_PALETTE_NAME = "WS_USERNAME_INSERT_PALETTE_NAME";
    
    public static final String WS_USERNAME_INSERT_TITLE = "WS_USERNAME_INSERT_TITLE";
    
    public static final String WS_USERNAME_INSERT_DESCRIPTION = "WS_USERNAME_INSERT_DESCRIPTION";
    
    public static final String ACTOR_LABEL = "ACTOR_LABEL";
    
    public static final String ACTOR_DISPLAY_NAME = "ACTOR_DISPLAY_NAME";
    
    public static final String USERNAME_TYPE_LABEL = "USERNAME_TYPE_LABEL";
    
    public static final String AUTHN_CLIENT_ID = "AUTHN_CLIENT_ID";
    
    public static final String AUTHN_ISSUER_ID = "AUTHN_ISSUER_ID";
    
    public static final String SIG_TYPE_LABEL = "SIG_TYPE_LABEL";
    
    public static final String NO_SIG_LABEL = "NO_SIG_LABEL";
    
    public static final String SIGN_TOKEN_ONLY_LABEL = "SIGN_TOKEN_ONLY_LABEL";
    
    public static final String SIGN_TOKEN_AND_BODY_LABEL = "SIGN_TOKEN_AND_BODY_LABEL";
    
    public static final String ISSUER_DNAME_DISPLAY_VALUE = "ISSUER_DNAME_DISPLAY_VALUE";
    
    public static final String ISSUER_DNAME_LABEL = "ISSUER_DNAME_LABEL";
    
    public static final String SIGN_USER_LABEL = "SIGN_USER_LABEL";
    
    public static final String SIGN_USER_DISPLAY_NAME = "SIGN_USER_DISPLAY_NAME";
    
    public static final String TOKEN_EXTRACT_PALETTE_NAME = "TOKEN_EXTRACT_PALETTE_NAME";
    
    public static final String TOKEN_EXTRACT_TITLE = "TOKEN_EXTRACT_TITLE";
    
    public static final String TOKEN_EXTRACT_DESCRIPTION = "TOKEN_EXTRACT_DESCRIPTION";
    
    public static final String TOKEN_LOCATION_LABEL = "TOKEN_LOCATION_LABEL";
    
    public static final String TOKEN_EXTRACT_HTTP_HEADER = "TOKEN_EXTRACT_HTTP_HEADER";
    
    public static final String TOKEN_EXTRACT_MESSAGE = "TOKEN_EXTRACT_MESSAGE";
    
    public static final String TOKEN_FIELD_LABEL = "TOKEN_FIELD_LABEL";
    
    public static final String TOKEN_FIELD_DISPLAY_NAME = "TOKEN_FIELD_DISPLAY_NAME";
    
    public static final String TOKEN_TYPE_LABEL = "TOKEN_TYPE_LABEL";
    
    public static final String TOKEN_TYPE_DISPLAY_NAME = "TOKEN_TYPE_DISPLAY_NAME";
    
    public static final String CERTIFICATE_LABEL = "CERTIFICATE_LABEL";
}
