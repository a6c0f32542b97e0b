/*
 * Shared string and integer constants for the URL filter screens: entity type names, the field
 * names stored on a URL entity, default and SSL mode values, and the keys of its display labels.
 * Classes such as URLDialog implement this interface so they can use the constants without
 * qualifying them. The field names must match the stored entity's field names exactly, so renaming
 * a value here changes which field a dialog reads and writes.
 */
package com.fenlefen.client.manager.filter.url;

/**
 * Every member is implicitly public, static and final because this is an interface, so the extra
 * modifiers on each declaration change nothing.
 */
public interface URLConstants {
	// Field Definitions
	public final static String URLSET_FIELD = "URLSet";       
	
	// Entity Definitions
	public final static String URLSET_ENTITY = "UrlSet";                                           // NON-NLS
	/**
	 * The group entity names, as plain strings, are the kind of value that store lookups such as
	 * EntityStore.getTypeForName take, as URLSetCombo does with its group names.
	 */
	public final static String URLSET_GROUP_ENTITY = "UrlSetGroup";                              // NON-NLS
	public final static String URLSET_GETACCESS_GROUP_ENTITY = "UrlSetGetAccessGroup";       // NON-NLS
	public final static String URLSET_OCSP_GROUP_ENTITY = "UrlSetOcspGroup";                       // NON-NLS
	public final static String URLSET_XKMS_GROUP_ENTITY = "UrlSetXkmsGroup";                       // NON-NLS
	public final static String URLSET_SAMLPDP_GROUP_ENTITY = "UrlSetSamlPdpGroup";           // NON-NLS
	public final static String URLSET_MEMBER_ENTITY = "UrlSetMember";                              // NON-NLS
	/**
	 * URLDialog binds its widgets to these names: URL_FIELD to the required URL text,
	 * SOCKET_TIMEOUT_FIELD and FAILTIME_FIELD to spinners, SSL_CERTIFICATE_FIELD to the
	 * certificate selector, and the two proxy names to the proxy host and port fields.
	 */
	public final static String URL_FIELD = "URL";                                                          // NON-NLS
	public final static String FAILTIME_FIELD = "failTime";                                               // NON-NLS
	public final static String PROXY_HOST_FIELD = "proxyHost";                                       // NON-NLS
	public final static String PROXY_PORT_FIELD = "proxyPort";                                       // NON-NLS
	public final static String NAME_FIELD = "name";                                                       // NON-NLS
	public final static String SSL_CERTIFICATE_FIELD = "sslCertificate";                           // NON-NLS
	public final static String SSL_USERNAME_FIELD = "sslUser";                                       // NON-NLS
	public final static String SSL_PASSWORD_FIELD = "sslPassword";                                 // NON-NLS
	/**
	 * URLDialog writes this field only when it creates a new entity, through a constant attribute
	 * holding DEFAULT_PRIORITY.
	 */
	public final static String PRIORITY_FIELD = "priority";                                               // NON-NLS
	public final static String SOCKET_TIMEOUT_FIELD = "socketTimeout";                         // NON-NLS

	/**
	 * The priority default is kept as the string "1", not an int, because it is passed as an
	 * attribute value together with the field name.
	 */
	public final static String DEFAULT_PRIORITY = "1"; // NON-NLS

	/**
	 * The three SSL modes appear both as strings here and as ints below, with the same numbers in
	 * each pair, so SSL_ANON "1" matches ANON 1.
	 */
	public final static String SSL_CLEAR = "0";               // NON-NLS
	public final static String SSL_ANON = "1";                  // NON-NLS
	public final static String SSL_AUTHN = "2";                // NON-NLS

	/**
	 * Integer forms of the SSL modes: CLEAR 0, ANON 1 and AUTHN 2, in the same order as the string
	 * forms.
	 */
	public final static int CLEAR = 0;
	public final static int ANON = 1;
	public final static int AUTHN = 2;

	// Label Constants
	public final static String NAME_LABEL = "NAME_LABEL";                  // NON-NLS
	public final static String URL_ATTRIBUTE_CONFIRM_DELETE = "URL_ATTRIBUTE_CONFIRM_DELETE";    // NON-NLS
	public final static String CONFIRM_DELETE_TITLE = "CONFIRM_DELETE_TITLE";                     // NON-NLS
	public final static String URL_ATTRIBUTE_ERROR_TITLE = "URL_ATTRIBUTE_ERROR_TITLE";                    // NON-NLS
	public final static String URL_ATTRIBUTE_CAN_NOT_DELETE_REFERING = "URL_ATTRIBUTE_CAN_NOT_DELETE_REFERING"; // NON-NLS
	public final static String URL_ATTRIBUTE_ERROR_DELETING = "URL_ATTRIBUTE_ERROR_DELETING";             // NON-NLS      
	/**
	 * The URL_DIALOG_ keys are the ones URLDialog passes when it builds its labels, group titles,
	 * display names and error messages.
	 */
	public final static String URL_DIALOG_TITLE = "URL_DIALOG_TITLE";                                     // NON-NLS
	public final static String URL_DIALOG_URL_LABEL = "URL_DIALOG_URL_LABEL";                             // NON-NLS
	public final static String URL_DIALOG_TIMEOUT = "URL_DIALOG_TIMEOUT";                                 // NON-NLS
	public final static String URL_DIALOG_RETRY = "URL_DIALOG_RETRY";                                     // NON-NLS
	public final static String URL_DIALOG_SSL_SETTINGS = "URL_DIALOG_SSL_SETTINGS";                       // NON-NLS
	public final static String URL_DIALOG_PROXY_SETTINGS = "URL_DIALOG_PROXY_SETTINGS";           // NON-NLS
	public final static String URL_DIALOG_PROXY_HOST = "URL_DIALOG_PROXY_HOST";                           // NON-NLS
	public final static String URL_DIALOG_PROXY_PORT = "URL_DIALOG_PROXY_PORT";                           // NON-NLS
	public final static String URL_DIALOG_ERROR_TITLE = "URL_DIALOG_ERROR_TITLE";                          // NON-NLS
	public final static String URL_DIALOG_ENTER_VALID_URL_ERROR = "URL_DIALOG_ENTER_VALID_URL_ERROR";     // NON-NLS
	
	/**
	 * The URL_SET_DIALOG_ keys follow the same naming rule and cover the set dialog's columns, up
	 * and down buttons, delete prompt and error messages.
	 */
	public final static String URL_SET_DIALOG_TITLE = "URL_SET_DIALOG_TITLE";                             // NON-NLS  
	public final static String URL_SET_DIALOG_NAME_LABEL = "URL_SET_DIALOG_NAME_LABEL";                   // NON-NLS  
	public final static String URL_SET_DIALOG_COLUMN_URL = "URL_SET_DIALOG_COLUMN_URL";                   // NON-NLS  
	public final static String URL_SET_DIALOG_COLUMN_PRIORITY = "URL_SET_DIALOG_COLUMN_PRIORITY";         // NON-NLS  
	public final static String URL_SET_DIALOG_UP_BUTTON = "URL_SET_DIALOG_UP_BUTTON";                     // NON-NLS  
	public final static String URL_SET_DIALOG_DOWN_BUTTON = "URL_SET_DIALOG_DOWN_BUTTON";                 // NON-NLS  
	public final static String URL_SET_DIALOG_DELETE_ARE_SURE = "URL_SET_DIALOG_DELETE_ARE_SURE";         // NON-NLS  
	public final static String URL_SET_DIALOG_ERROR_TITLE = "URL_SET_DIALOG_ERROR_TITLE";                 // NON-NLS  
	public final static String URL_SET_DIALOG_ERROR_ENTER_GROUP = "URL_SET_DIALOG_ERROR_ENTER_GROUP";     // NON-NLS  
	public final static String URL_SET_DIALOG_ERROR_ADD_URL = "URL_SET_DIALOG_ERROR_ADD_URL";             // NON-NLS  
	public final static String URL_SET_DIALOG_ERROR_SETTING_PRIORITY = "URL_SET_DIALOG_ERROR_SETTING_PRIORITY"; // NON-NLS  
	public final static String URL_SET_DIALOG_ERROR_DELETING = "URL_SET_DIALOG_ERROR_DELETING";         // NON-NLS

	
}
