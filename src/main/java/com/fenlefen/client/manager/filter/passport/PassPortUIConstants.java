/*
 * Holds the string constants shared by the passport UI classes. The FIELD_ values are attribute
 * and entity field names, while the others are message keys passed to ___2 or ___3 for localised
 * text. Every message key's value equals its own constant name. The authentication attribute
 * implements this interface to use the names unqualified; the authorization filter and page pass
 * matching literals instead.
 */
package com.fenlefen.client.manager.filter.passport;

/**
 * This interface contains all of the constants used by the UI classes of 
 * passport *.
 */
public interface PassPortUIConstants {
	// common fields
	public static final String FIELD_NAME ="name";
	
	// authentication fields
	public static final String FIELD_HOSTNAME ="hostname";
	/**
	 * Both port fields are numeric attributes restricted to 1 through 65535 by the authentication
	 * panel.
	 */
	public static final String FIELD_SECURE_PORT ="securePort";
	public static final String FIELD_MUTUAL_AUTHENICATION_PORT ="mutualAuthenticationPort";
	public static final String FIELD_SHARED_SECRET ="sharedSecret";
	/**
	 * Must hold a bare file name with no directory part, as enforced by validateCSDAttr.
	 */
	public static final String FIELD_CSD ="csd";
	public static final String FIELD_SSL_CERTIFICATE ="sslCertificate";
	public static final String FIELD_MUTUAL_AUTHENTICATION_CERTIFICATE ="mutualAuthenticationCertificate";
	public static final String FIELD_DOMAIN ="domain";
	/**
	 * Not bound to any widget; it is filled once with an encrypted random password by
	 * initializeKeyStorePassword.
	 */
	public static final String FIELD_KEYSTORE_PASSWORD ="keystorePassword";

	// authZ fields
	public static final String FIELD_COMPONENT_INSTANCE = "componentInstance";
	/**
	 * Authorization field names, kept apart from the authentication fields above.
	 */
	public static final String FIELD_AUTHZ_RESOURCE = "resource";
	public static final String FIELD_AUTHZ_ACTION = "action";
	public static final String FIELD_AUTHZ_USERID = "userId";
	public static final String FIELD_AUTHZ_PASSPORT_CONN = "passportConn";
	
	/**
	 * Each LABEL key gives the text beside a control, and each DISPLAY_NAME key gives the name
	 * passed to setDisplayName for that same control.
	 */
	public static final String AUTHN_PASSPORT_HOSTNAME_LABEL ="AUTHN_PASSPORT_HOSTNAME_LABEL";
	public static final String AUTHN_PASSPORT_HOSTNAME_DISPLAY_NAME ="AUTHN_PASSPORT_HOSTNAME_DISPLAY_NAME";
	public static final String AUTHN_PASSPORT_SHARED_SECRET_LABEL ="AUTHN_PASSPORT_SHARED_SECRET_LABEL";
	public static final String AUTHN_PASSPORT_SHARED_SECRET_DISPLAY_NAME ="AUTHN_PASSPORT_SHARED_SECRET_DISPLAY_NAME";
	public static final String AUTHN_PASSPORT_CSD_LABEL ="AUTHN_PASSPORT_CSD_LABEL";
	public static final String AUTHN_PASSPORT_CSD_DISPLAY_NAME ="AUTHN_PASSPORT_CSD_DISPLAY_NAME";
	public static final String AUTHN_PASSPORT_CERT_GROUP_LABEL ="AUTHN_PASSPORT_CERT_GROUP_LABEL";	
	public static final String AUTHN_PASSPORT_SSL_CERT_LABEL ="AUTHN_PASSPORT_SSL_CERT_LABEL";
	public static final String AUTHN_PASSPORT_SSL_CERT_BUTTON_LABEL ="AUTHN_PASSPORT_SSL_CERT_BUTTON_LABEL";		
	public static final String AUTHN_PASSPORT_SSL_CERT_DISPLAY_NAME ="AUTHN_PASSPORT_SSL_CERT_DISPLAY_NAME";
	public static final String AUTHN_PASSPORT_MUTUAL_AUTHENTICATION_CERT_LABEL ="AUTHN_PASSPORT_MUTUAL_AUTHENTICATION_CERT_LABEL";
	public static final String AUTHN_PASSPORT_MUTUAL_AUTHENTICATION_CERT_BUTTON_LABEL ="AUTHN_PASSPORT_MUTUAL_AUTHENTICATION_CERT_BUTTON_LABEL";
	public static final String AUTHN_PASSPORT_MUTUAL_AUTHENTICATION_CERT_DISPLAY_NAME ="AUTHN_PASSPORT_MUTUAL_AUTHENTICATION_CERT_DISPLAY_NAME";
	public static final String AUTHN_PASSPORT_PORT_GROUP_LABEL ="AUTHN_PASSPORT_PORT_GROUP_LABEL";
	public static final String AUTHN_PASSPORT_SECURE_PORT_LABEL ="AUTHN_PASSPORT_SECURE_PORT_LABEL";
	public static final String AUTHN_PASSPORT_SECURE_PORT_DISPLAY_NAME ="AUTHN_PASSPORT_SECURE_PORT_DISPLAY_NAME";
	public static final String AUTHN_PASSPORT_MUTUAL_PORT_LABEL ="AUTHN_PASSPORT_MUTUAL_PORT_LABEL";
	public static final String AUTHN_PASSPORT_MUTUAL_PORT_DISPLAY_NAME ="AUTHN_PASSPORT_MUTUAL_PORT_DISPLAY_NAME";
	public static final String AUTHN_PASSPORT_AUTHENTICATION_GROUP_LABEL ="AUTHN_PASSPORT_AUTHENTICATION_GROUP_LABEL";
	public static final String AUTHN_PASSPORT_DOMAIN_LABEL ="AUTHN_PASSPORT_DOMAIN_LABEL";
	public static final String AUTHN_PASSPORT_DOMAIN_DISPLAY_NAME ="AUTHN_PASSPORT_DOMAIN_DISPLAY_NAME";
	/**
	 * Looked up through ___3 with the CSD field's display name as its argument.
	 */
	public static final String ERROR_CSD_INVALID = "ERROR_CSD_INVALID";
	
	// authZ ui keys
	public static final String AUTHZ_PASSPORT_CATEGORY_NAME ="AUTHZ_PASSPORT_CATEGORY_NAME";
	public static final String AUTHZ_PASSPORT_PAGE_TITLE ="AUTHZ_PASSPORT_PAGE_TITLE";
	public static final String AUTHZ_PASSPORT_PAGE_DESC ="AUTHZ_PASSPORT_PAGE_DESC";
	public static final String AUTHZ_PASSPORT_DEFAULT_NAME ="AUTHZ_PASSPORT_DEFAULT_NAME";
}
