/*
 * Shared string constants for the authentication filters. They cover entity type and field names,
 * repository group names, fixed values such as logon and credential format types, and a long run
 * of strings that equal their own constant names. A class implementing the interface can use them
 * without qualification.
 */
package com.fenlefen.client.manager.filter.authn;

/**
 * Constants used by the various Authentication (AuthN) filters.
 */
public interface AuthNConstants {
	
	// Authentication Repository entity constants.
	public static final String REPOSITORY_GROUP_ENTITY = "AuthnRepositoryGroup";
	/**
	 * Field and entity names for authentication repositories; REPOSITORY_GROUP_ENTITY holds the
	 * same value as REPOSITORY_GROUP below.
	 */
	public static final String REPOSITORY_NAME_FIELD = "name";
	public static final String REPOSITORY_BASE_ENTITY = "AuthnRepositoryBase";
	
	/**
	 * Entity type names of individual authentication filters, mixed with names of fields on them
	 * such as credentialFormat and repository.
	 */
	public static final String SSL_ENTITY = "SslFilter";
	public static final String HTTP_BASIC_ENTITY = "HttpBasicFilter";
	public static final String HTTP_HEADER_ENTITY = "HttpHeaderFilter";
	public static final String HTTP_DIGEST_ENTITY = "HttpDigestFilter";
	public static final String FORM_AUTHN_ENTITY = "FormAuthnFilter";
	/**
	 * CREDENTIAL_FORMAT_FIELD is the same attribute name that the attribute authentication page
	 * binds its credential-format combo to.
	 */
	public static final String CREDENTIAL_FORMAT_FIELD = "credentialFormat";
	public static final String REPOSITORY_FIELD = "repository";
	public static final String SESSION_TIMEOUT_FIELD = "sessionTimeout";
	public static final String AUTHZ_ATTRIB_FIELD = "authZAttribFormat";
	public static final String WS_BASIC_ENTITY = "WsBasicFilter";
	public static final String WS_DIGEST_ENTITY = "WsDigestFilter";
	public static final String DRIFT_TIME_FIELD = "driftTime";
	public static final String ACTOR_FIELD = "actor";
	public static final String WS_USERNAME_ENTITY = "WsUsernameFilter";
	public static final String TOKEN_FORMAT_FIELD = "tokenFormat";
	public static final String CREDENTIAL_MAP_FIELD = "credentialMap";
	public static final String HEADER_NAME_FIELD = "headerName";
	public static final String TOKEN_TYPE_FIELD = "tokenType";
	
	/**
	 * Repository group entity names, one per repository kind; REPOSITORY_GROUP repeats the value
	 * of REPOSITORY_GROUP_ENTITY.
	 */
	public static final String REPOSITORY_GROUP = "AuthnRepositoryGroup";
	public static final String DB_GROUP = "AuthnRepositoryDbGroup";
	public static final String CLEARTRUST_GROUP = "AuthnRepositoryClearTrustGroup";
	public static final String GETACCESS_GROUP = "AuthnRepositoryGetAccessGroup";
	public static final String LDAP_GROUP = "AuthnRepositoryLdapGroup";
	public static final String LOCAL_GROUP = "AuthnRepositoryLocalGroup";
	
	/**
	 * Logon types.
	 */
	public static final String DIGEST = "DIGEST";
	/**
	 * Both logon types are stored as the same upper-case text as their constant names.
	 */
	public static final String BASIC = "BASIC";
	
	/**
	 * Credential Format types
	 */
	public static final String X509_DNAME_KEY = "X509DName";
	/**
	 * These are the stored credential format values. X509_DNAME_KEY and USERNAME_KEY are the exact
	 * values that the attribute authentication page maps its display choices to, while
	 * CERTIFICATE_KEY has no entry in that map.
	 */
	public static final String USERNAME_KEY = "Username";
	public static final String CERTIFICATE_KEY = "Certificate";

	/**
	 * Sender and client authentication.
	 */
	public static final String SENDER_AUTHN = "1";
	/**
	 * Sender and client authentication are kept as the strings "1" and "0", not as numbers, so any
	 * comparison with them has to be a string comparison.
	 */
	public static final String CLIENT_AUTHN = "0";
	
	/**
	 * From here on each value equals its constant's name. Several of these strings are the keys
	 * that the pages in this document pass to ___2, such as CREDENTIAL_FORMAT_LABEL and
	 * FILTER_GROUP_AUTHENTICATION.
	 */
	public static final String FILTER_GROUP_AUTHENTICATION = "FILTER_GROUP_AUTHENTICATION";
	public static final String NAME_LABEL = "NAME_LABEL";
	public static final String HTTP_BASIC_PALETTE_NAME = "HTTP_BASIC_PALETTE_NAME";
	public static final String HTTP_BASIC_TITLE = "HTTP_BASIC_TITLE";
	public static final String HTTP_BASIC_DESCRIPTION = "HTTP_BASIC_DESCRIPTION";
	public static final String HTTP_DIGEST_PALETTE_NAME = "HTTP_DIGEST_PALETTE_NAME";
	public static final String HTTP_DIGEST_TITLE = "HTTP_DIGEST_TITLE";
	public static final String HTTP_DIGEST_DESCRIPTION = "HTTP_DIGEST_DESCRIPTION";
	public static final String SSL_PALETTE_NAME = "SSL_PALETTE_NAME";
	public static final String SSL_TITLE = "SSL_TITLE";
	public static final String SSL_DESCRIPTION = "SSL_DESCRIPTION";
	/**
	 * X509_DNAME and USERNAME are the keys whose ___2 text the attribute authentication page maps
	 * to the values of X509_DNAME_KEY and USERNAME_KEY.
	 */
	public static final String X509_DNAME = "X509_DNAME";
	public static final String CERTIFICATE = "CERTIFICATE";
	public static final String USERNAME = "USERNAME";
	/**
	 * Unlike their neighbours, these two values are plain mixed-case text, with a space in
	 * EMAIL_ADDRESS, rather than a copy of the constant's name.
	 */
	public static final String EMAIL_ADDRESS = "Email Address";
	public static final String OTHER = "Other";
	public static final String REALM_LABEL = "REALM_LABEL";
	public static final String REALM_DISPLAY_NAME = "REALM_DISPLAY_NAME";
	public static final String SENDER_LABEL = "SENDER_LABEL";
	public static final String SENDER_DISPLAY_NAME = "SENDER_DISPLAY_NAME";
	public static final String CREDENTIAL_FORMAT_LABEL = "CREDENTIAL_FORMAT_LABEL";
	public static final String CREDENTIAL_FORMAT_DISPLAY_NAME = "CREDENTIAL_FORMAT_DISPLAY_NAME";
	public static final String REPOSITORY_LABEL = "REPOSITORY_LABEL";
	public static final String REPOSITORY_DISPLAY_NAME = "REPOSITORY_DISPLAY_NAME";
	public static final String SESSION_TIMEOUT_LABEL = "SESSION_TIMEOUT_LABEL";
	public static final String SESSION_TIMEOUT_DISPLAY_NAME = "SESSION_TIMEOUT_DISPLAY_NAME";
	public static final String REPOSITORY_DIALOG_TITLE = "REPOSITORY_DIALOG_TITLE";
	public static final String REPOSITORY_GROUP_LABEL = "REPOSITORY_GROUP_LABEL";
	public static final String UPDATE_REPOSITORY_ERROR_MESSAGE = "UPDATE_REPOSITORY_ERROR_MESSAGE";
	public static final String UPDATE_REPOSITORY_ERROR = "UPDATE_REPOSITORY_ERROR";
	public static final String REMOVE_REPOSITORY_TITLE = "REMOVE_REPOSITORY_TITLE";
	public static final String REMOVE_REPOSITORY = "REMOVE_REPOSITORY";
	public static final String REPOSITORY_BORDER = "REPOSITORY_BORDER";
	public static final String AUTHZ_ATTRIB_FORMAT_LABEL = "AUTHZ_ATTRIB_FORMAT_LABEL";
	public static final String AUTHZ_ATTRIB_FORMAT_DISPLAY_NAME = "AUTHZ_ATTRIB_FORMAT_DISPLAY_NAME";
	public static final String WS_BASIC_PALETTE_NAME = "WS_BASIC_PALETTE_NAME";
	public static final String WS_BASIC_TITLE = "WS_BASIC_TITLE";
	public static final String WS_BASIC_DESCRIPTION = "WS_BASIC_DESCRIPTION";
	public static final String WS_DIGEST_PALETTE_NAME = "WS_DIGEST_PALETTE_NAME";
	public static final String WS_DIGEST_TITLE = "WS_DIGEST_TITLE";
	public static final String WS_DIGEST_DESCRIPTION = "WS_DIGEST_DESCRIPTION";
	public static final String WS_USERNAME_PALETTE_NAME = "WS_USERNAME_PALETTE_NAME";
	public static final String WS_USERNAME_TITLE = "WS_USERNAME_TITLE";
	public static final String WS_USERNAME_DESCRIPTION = "WS_USERNAME_DESCRIPTION";
	public static final String ACTOR_LABEL = "ACTOR_LABEL";
	public static final String ACTOR_DISPLAY_NAME = "ACTOR_DISPLAY_NAME";
	public static final String DRIFT_TIME_LABEL = "DRIFT_TIME_LABEL";
	public static final String DRIFT_TIME_DISPLAY_NAME = "DRIFT_TIME_DISPLAY_NAME";
	public static final String TOKEN_FORMAT_LABEL = "TOKEN_FORMAT_LABEL";
	public static final String TOKEN_FORMAT_DISPLAY_NAME = "TOKEN_FORMAT_DISPLAY_NAME";
	public static final String CREDENTIAL_MAP_LABEL = "CREDENTIAL_MAP_LABEL";
	public static final String CREDENTIAL_MAP_DISPLAY_NAME = "CREDENTIAL_MAP_DISPLAY_NAME";
	public static final String HTTP_HEADER_PALETTE_NAME = "HTTP_HEADER_PALETTE_NAME";
	public static final String HTTP_HEADER_TITLE = "HTTP_HEADER_TITLE";
	public static final String HTTP_HEADER_DESCRIPTION = "HTTP_HEADER_DESCRIPTION";
	public static final String HEADER_NAME_LABEL = "HEADER_NAME_LABEL";
	public static final String HEADER_NAME_DISPLAY_NAME = "HEADER_NAME_DISPLAY_NAME";
	public static final String TOKEN_TYPE_LABEL = "TOKEN_TYPE_LABEL";
	public static final String TOKEN_TYPE_DISPLAY_NAME = "TOKEN_TYPE_DISPLAY_NAME";
	
	//Attribute Authn
	public static final String ATTRIBUTE_AUTHN_ENTITY = "AttributeAuthnFilter";

}
