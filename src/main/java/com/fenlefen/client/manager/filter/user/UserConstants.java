/*
 * Gathers the constants shared by the user UI classes in an interface, so classes that implement
 * it, such as IdentityAttributeTablePanel and UserAttributeTableItem, use them unqualified. There
 * are three kinds: permission bit flags with resource keys named after them, entity type and field
 * names used against the entity store, and resource keys whose value repeats the constant's own
 * name.
 */
package com.fenlefen.client.manager.filter.user;

/**
 * Interface to store the constant values that are used across the user
 * UI classes.
 */
public interface UserConstants {
	
	// Permission values
	public static final int USER_ALL_PERMISSIONS					= 0xFFFF;
	/**
	 * Each permission is a distinct single bit, so permissions combine with OR and are tested with
	 * AND. For example, REPORTS | SIGN_XML gives 0x0006, and ANDing that with SIGN_LOGS (0x0008)
	 * gives zero. USER_ALL_PERMISSIONS is 0xFFFF, which sets all sixteen low bits, so it covers
	 * these six flags and every unassigned bit up to 0x8000.
	 */
	public static final int USER_PERMISSION_REMOTE_LOGGING			= 0x0001;
	public static final int USER_PERMISSION_REPORTS					= 0x0002;
	public static final int USER_PERMISSION_SIGN_XML				= 0x0004;
	public static final int USER_PERMISSION_SIGN_LOGS				= 0x0008;
	public static final int USER_PERMISSION_SIGN_CERT_REQ			= 0x0010;
	public static final int USER_PERMISSION_SSL_CLIENT_AUTHN		= 0x0020;
	/**
	 * USER_PERMISSION_NEXT is the bit just after SSL_CLIENT_AUTHN and is not in the privileges
	 * array below, so code that walks that array never sees it.
	 */
	public static final int USER_PERMISSION_NEXT					= 0x0040;
	   
	/**
	 * These are resource keys, not flags. Apart from USER_PRIVILEGE_BORDER, each shares its suffix
	 * with one permission bit above, such as REMOTE_LOGGING with 0x0001.
	 */
	public static final String USER_PRIVILEGE_BORDER            	= "USER_PRIVILEGE_BORDER";
	public static final String USER_PRIVILEGE_REMOTE_LOGGING      	= "USER_PRIVILEGE_REMOTE_LOGGING";
	public static final String USER_PRIVILEGE_REPORTS             	= "USER_PRIVILEGE_REPORTS";
	public static final String USER_PRIVILEGE_SIGN_XML            	= "USER_PRIVILEGE_SIGN_XML";
	public static final String USER_PRIVILEGE_SIGN_LOGS           	= "USER_PRIVILEGE_SIGN_LOGS";
	public static final String USER_PRIVILEGE_SIGN_CERT_REQ       	= "USER_PRIVILEGE_SIGN_CERT_REQ";
	public static final String USER_PRIVILEGE_SSL_CLIENT_AUTHN    	= "USER_PRIVILEGE_SSL_CLIENT_AUTHN";
	/**
	 * Lists the six defined permission bits in ascending order, 0x0001 through 0x0020; ORing them
	 * all gives 0x003F. A new permission bit has to be added here too, or loops over this array
	 * will skip it.
	 */
	public static final int[] privileges = {
			    USER_PERMISSION_REMOTE_LOGGING,
				USER_PERMISSION_REPORTS,
  				USER_PERMISSION_SIGN_XML,
  				USER_PERMISSION_SIGN_LOGS,
  				USER_PERMISSION_SIGN_CERT_REQ,
  				USER_PERMISSION_SSL_CLIENT_AUTHN
												};

	// Various constants used in other classes
	public static final String USER_STORE_ENTITY					= "UserStore";
	/**
	 * "UserStore" and "User" are the same strings that ListUserKeyCombo and ListUserDNameCombo
	 * pass to ESUtil.getKeys as literals, so changing a value here does not change what those
	 * combos load.
	 */
	public static final String USER_ENTITY							= "User";
	public static final String GROUP_ENTITY							= "Group";
	/**
	 * IDENTITY_NAME_FIELD and IDENTITY_ATTRIB_NAME_FIELD both equal "name", so users and
	 * attributes keep their names in a field of the same name, and it is the field the user combos
	 * read.
	 */
	public static final String IDENTITY_NAME_FIELD					= "name";
	public static final String IDENTITY_USER_PASSWORD_FIELD			= "password";
	public static final String USER_CERTIFICATE_FIELD				= "certificate";

	// Constants used for the Identity Attribute
	public static final String IDENTITY_ATTRIBUTE_ENTITY			= "IdentityAttribute";
	/**
	 * These field names match the column properties "name", "value" and "type" of
	 * IdentityAttributeTablePanel, and UserAttributeTableItem stores its pair under the name and
	 * value keys.
	 */
	public static final String IDENTITY_ATTRIB_NAME_FIELD			= "name";
	public static final String IDENTITY_ATTRIB_VALUE_FIELD			= "value";
	/**
	 * The type value the attribute table masks on is the literal "Encrypted", compared
	 * case-sensitively, not any of the USER_ATTRIBUTE_TYPE_* keys.
	 */
	public static final String IDENTITY_ATTRIB_TYPE_FIELD			= "type";
	public static final String IDENTITY_ATTRIB_ENCRYPTED_VALUE_FIELD= "encryptedValue";
		
	// Contains the GUI element constants used in the users in the UI
	public static final String TAB_USER									= "TAB_USER";
	/**
	 * From here on, every value is a resource key equal to its constant's name and is looked up
	 * through a class's ResourceBase. Through getResourceText, a key missing from the bundle shows
	 * up as the key text itself, so the value must match the bundle entry exactly.
	 */
	public static final String USER_TABLE_NAME        					= "USER_TABLE_NAME";
	public static final String USER_TABLE_DNAME       					= "USER_TABLE_DNAME";
	public static final String USER_ADD_BUTTON        					= "USER_ADD_BUTTON";
	public static final String USER_EDIT_BUTTON       					= "USER_EDIT_BUTTON";
	public static final String USER_REMOVE_BUTTON     					= "USER_REMOVE_BUTTON";
	public static final String USER_REFRESH_BUTTON    					= "USER_REFRESH_BUTTON";
	/**
	 * Many keys come as a message plus a matching _TITLE key, such as REMOVE_USER and
	 * REMOVE_USER_TITLE; each of the two is its own bundle entry.
	 */
	public static final String REMOVE_USER_TITLE      					= "REMOVE_USER_TITLE";
	public static final String REMOVE_USER            					= "REMOVE_USER";
	public static final String REMOVE_GROUP							= "REMOVE_GROUP";
	public static final String REMOVE_GROUP_TITLE          				= "REMOVE_GROUP_TITLE";
	public static final String USER_DETAILS_BORDER        				= "USER_DETAILS_BORDER";
	public static final String REMOVE_USER_PRIVATE_KEY   		 		= "REMOVE_USER_PRIVATE_KEY";
	public static final String USER_IMPORT_CERT_ERROR				 	= "USER_IMPORT_CERT_ERROR";
	public static final String USER_IMPORT_CERT_ERROR_TITLE			 	= "USER_IMPORT_CERT_ERROR_TITLE";
	public static final String USER_IMPORT_CERT_TITLE				 	= "USER_IMPORT_CERT_TITLE";
	public static final String USER_IMPORT_CERT_ERROR_ENCODING			= "USER_IMPORT_CERT_ERROR_ENCODING";
	/**
	 * These keys carry a LABEL_ prefix rather than the USER_ prefix most others use, so searching
	 * for USER_ alone misses them.
	 */
	public static final String LABEL_FILE          		 		= "LABEL_FILE";
	public static final String LABEL_KEY_PASSWORD       			    	= "LABEL_KEY_PASSWORD";
	public static final String LABEL_BROWSE                				= "LABEL_BROWSE" ;
	public static final String LABEL_NAME             						= "LABEL_NAME";
	public static final String LABEL_USER_NAME         				= "LABEL_USER_NAME";
	public static final String LABEL_FORMAT        		        	= "LABEL_FORMAT";
	public static final String OVERWRITE_FILE                            	= "OVERWRITE_FILE";
	public static final String OVERWRITE_FILE_TITLE                      	= "OVERWRITE_FILE_TITLE";
	public static final String EXPORT_USER_HEADER                      	= "EXPORT_USER_HEADER";
	public static final String EXPORT_USER_ERROR                      	= "EXPORT_USER_ERROR";
	public static final String EXPORT_USER_ERROR_TITLE              		= "EXPORT_USER_ERROR_TITLE";
	public static final String EXPORT_DER_CERT             				= "EXPORT_DER_CERT";
	public static final String EXPORT_DER_CACERT             				= "EXPORT_DER_CACERT";
	public static final String EXPORT_PEM_CERT                			= "EXPORT_PEM_CERT";
	public static final String EXPORT_P12_KEY                 			= "EXPORT_P12_KEY";
	public static final String EXPORT_USER_PASSWORD           			= "EXPORT_USER_PASSWORD";     
	public static final String EXPORT_PEM_KEY           				= "EXPORT_PEM_KEY";     
	public static final String EXPORT_USER_ERR_PASSWORD              		= "EXPORT_USER_ERR_PASSWORD";
	public static final String EXPORT_USER_NO_PASSWORD              		= "EXPORT_USER_NO_PASSWORD";
	public static final String EXPORT_USER_NO_USERNAME              		= "EXPORT_USER_NO_USERNAME";
	public static final String EXPORT_USER_NO_FILENAME                  	= "EXPORT_USER_NO_FILENAME";
	public static final String EXPORT_USER_CA_ERROR						= "EXPORT_USER_CA_ERROR";
	public static final String EXPORT_USER_CA_DUPLICATE							= "EXPORT_USER_CA_DUPLICATE";
	public static final String EXPORT_SELECT_FILE				= "EXPORT_SELECT_FILE";
	public static final String IMPORT_FILE_ERROR_LOADING_FILE           	= "IMPORT_FILE_ERROR_LOADING_FILE";
	public static final String IMPORT_FILE_ERROR_TITLE                  	= "IMPORT_FILE_ERROR_TITLE";
	public static final String USER_DIALOG_TITLE                			= "USER_DIALOG_TITLE";
	public static final String USER_ADD_NAME                  				= "USER_ADD_NAME";
	public static final String USER_PASSWORD                        		= "USER_PASSWORD";
	public static final String USER_DNAME                        			= "USER_DNAME";
	public static final String USER_DETAILS_TAB                    		= "USER_DETAILS_TAB";
	public static final String USER_SIGN_KEY_TAB                        	= "USER_SIGN_KEY_TAB";
	public static final String USER_CERT_TAB                        		= "USER_CERT_TAB";
	public static final String USER_DETAILS_GROUP                        	= "USER_DETAILS_GROUP";
	public static final String CERTIFICATE_DETAILS_BORDER             	= "CERTIFICATE_DETAILS_BORDER";
	public static final String CONFIRM_USER_PASSWORD              		= "CONFIRM_USER_PASSWORD";
	public static final String USER_HASH_PASSWORD              			= "USER_HASH_PASSWORD";
	public static final String USER_PRIVATE_KEY_BORDER            	= "USER_PRIVATE_KEY_BORDER";
	public static final String USER_KEY_DB_STORED              			= "USER_KEY_DB_STORED";
	public static final String USER_KEY_HSM_STORED              			= "USER_KEY_HSM_STORED";
	public static final String USER_KEY_NOTE              				= "USER_KEY_NOTE";
	public static final String USER_IMPORT_PANEL_BORDER				    = "USER_IMPORT_PANEL_BORDER";
	public static final String USER_EXPORT_PANEL_BORDER				    = "USER_EXPORT_PANEL_BORDER";
	public static final String USER_DELETE_PANEL_BORDER  		  		= "USER_DELETE_PANEL_BORDER";
	public static final String USER_EXPORT_SIGN_KEY_TEXT                	= "USER_EXPORT_SIGN_KEY_TEXT";
	public static final String USER_EXPORT_SIGN_KEY_BTN               		= "USER_EXPORT_SIGN_KEY_BTN";
	public static final String USER_IMPORT_SIGN_KEY_TEXT_ONE     	        	= "USER_IMPORT_SIGN_KEY_TEXT_ONE";
	public static final String USER_IMPORT_SIGN_KEY_TEXT_TWO     		    	= "USER_IMPORT_SIGN_KEY_TEXT_TWO";
	/**
	 * The CERTIFICATE_ keys hold no certificate data; each names only one bundle entry whose text
	 * the bundle supplies.
	 */
	public static final String CERTIFICATE_DETAILS                        	= "CERTIFICATE_DETAILS";
	public static final String CERTIFICATE_VERSION                       	= "CERTIFICATE_VERSION";
	public static final String CERTIFICATE_SUBJECT                        	= "CERTIFICATE_SUBJECT";
	public static final String CERTIFICATE_ISSUER                         	= "CERTIFICATE_ISSUER";
	public static final String CERTIFICATE_SERIAL_NUMBER                  	= "CERTIFICATE_SERIAL_NUMBER";
	public static final String CERTIFICATE_VALID_FROM                     	= "CERTIFICATE_VALID_FROM";
	public static final String CERTIFICATE_VALID_TO                       	= "CERTIFICATE_VALID_TO";
	public static final String CERTIFICATE_PUBLIC_KEY                     	= "CERTIFICATE_PUBLIC_KEY";
	public static final String CERTIFICATE_SIGNATURE_ALGORITHM        	= "CERTIFICATE_SIGNATURE_ALGORITHM";
	public static final String CERTIFICATE_MD5_FINGERPRINT            		= "CERTIFICATE_MD5_FINGERPRINT";
	public static final String CERTIFICATE_SHA1_FINGERPRINT           		= "CERTIFICATE_SHA1_FINGERPRINT";
	public static final String CACERT_ALIAS_LABEL 							= "CACERT_ALIAS_LABEL";
	public static final String USER_ERROR_TITLE                           	= "USER_ERROR_TITLE";
	public static final String USER_LOAD_ERROR                            	= "USER_LOAD_ERROR";
	public static final String USER_MISSING_X509DN		             		= "USER_MISSING_X509DN";
	public static final String USER_MISSING_X509DN_TITLE		            	= "USER_MISSING_X509DN_TITLE";
	public static final String USER_WRONG_PASSWORD_CONFIRM    				= "USER_WRONG_PASSWORD_CONFIRM";
	public static final String USER_WRONG_PASSWORD_CONFIRM_TITLE    		= "USER_WRONG_PASSWORD_CONFIRM_TITLE";
	public static final String USER_MISSING_PASSWORD_CONFIRM    			= "USER_MISSING_PASSWORD_CONFIRM";
	public static final String USER_MISSING_PASSWORD_CONFIRM_TITLE   		= "USER_MISSING_PASSWORD_CONFIRM_TITLE";
	public static final String USER_CREATE_SIGN_KEY_BTN					= "USER_CREATE_SIGN_KEY_BTN";
	public static final String USER_IMPORT_SIGN_KEY_BTN					= "USER_IMPORT_SIGN_KEY_BTN";
	public static final String ADD_USER_ERROR              				= "ADD_USER_ERROR";
	public static final String ADD_USER_ERROR_TITLE        				= "ADD_USER_ERROR_TITLE";
	public static final String EDIT_USER_ERROR       			    		= "EDIT_USER_ERROR";
	public static final String EDIT_USER_ERROR_TITLE     				= "EDIT_USER_ERROR_TITLE";
	public static final String EDIT_USER_REMOVE_ERROR					= "EDIT_USER_REMOVE_ERROR";
	public static final String EDIT_USER_REMOVE_ALL_ERROR				= "EDIT_USER_REMOVE_ALL_ERROR";
	/**
	 * The remove-all warnings exist once for users and once for groups, each as a message plus a
	 * _TITLE key.
	 */
	public static final String WARNING_REMOVE_ALL_USERS	        		= "WARNING_REMOVE_ALL_USERS";
	public static final String WARNING_REMOVE_ALL_USERS_TITLE			= "WARNING_REMOVE_ALL_USERS_TITLE";
	public static final String USER_MISSING_NAME                         	= "USER_MISSING_NAME";
	public static final String USER_MISSING_NAME_TITLE  				= "USER_MISSING_NAME_TITLE";
	public static final String USER_MISSING_PASSWORD        				= "USER_MISSING_PASSWORD";
	public static final String USER_MISSING_PASSWORD_TITLE  				= "USER_MISSING_PASSWORD_TITLE" ;
	public static final String USER_DELETE_SIGN_KEY_TEXT     			    	= "USER_DELETE_SIGN_KEY_TEXT";
	public static final String USER_DELETE_SIGN_KEY_BTN             		= "USER_DELETE_SIGN_KEY_BTN";
	public static final String USER_PRIVILEGE_INFO_LABEL				 	= "USER_PRIVILEGE_INFO_LABEL";
	public static final String CREATE_USER_ERROR              			= "CREATE_USER_ERROR";
	public static final String CREATE_USER_ERROR_TITLE        			= "CREATE_USER_ERROR_TITLE";
	/**
	 * The group keys follow the user key layout with GROUP in place of USER, for example
	 * ADD_GROUP_ERROR beside ADD_USER_ERROR.
	 */
	public static final String ADD_GROUP_ERROR                  			= "ADD_GROUP_ERROR";
	public static final String ADD_GROUP_ERROR_TITLE        				= "ADD_GROUP_ERROR_TITLE";
	public static final String GROUP_ADD_DIALOG_TITLE             		= "GROUP_ADD_DIALOG_TITLE";
	public static final String GROUP_ADD_NAME                  			= "GROUP_ADD_NAME";
	public static final String GROUP_NAME_FIELD                  		= "GROUP_NAME_FIELD";
	public static final String EDIT_GROUP_REMOVE_ERROR			 		= "EDIT_GROUP_REMOVE_ERROR";
	public static final String EDIT_GROUP_ERROR_TITLE           			= "EDIT_GROUP_ERROR_TITLE";
	public static final String WARNING_REMOVE_ALL_GROUPS	        		= "WARNING_REMOVE_ALL_GROUPS";
	public static final String WARNING_REMOVE_ALL_GROUPS_TITLE			= "WARNING_REMOVE_ALL_GROUPS_TITLE";
	
	// Constants specific to the user and group attribute dialogs
	public static final String USER_ATTRIBUTE_TITLE						= "USER_ATTRIBUTE_TITLE";
	public static final String USER_ATTRIBUTE_NAME_LABEL				= "USER_ATTRIBUTE_NAME_LABEL";
	/**
	 * USER_ATTRIBUTE_DISPLAY_NAME and USER_ATTRIBUTE_DISPLAY_VALUE supply the headers of the first
	 * two columns in IdentityAttributeTablePanel.createColumns.
	 */
	public static final String USER_ATTRIBUTE_DISPLAY_NAME				= "USER_ATTRIBUTE_DISPLAY_NAME";
	public static final String USER_ATTRIBUTE_VALUE_LABEL				= "USER_ATTRIBUTE_VALUE_LABEL";
	public static final String USER_ATTRIBUTE_DISPLAY_VALUE				= "USER_ATTRIBUTE_DISPLAY_VALUE";
	public static final String CONFIRM_REMOVE_USER_ATTRIBUTE			= "CONFIRM_REMOVE_USER_ATTRIBUTE";
	public static final String REMOVE_USER_ATTRIBUTE_TITLE				= "REMOVE_USER_ATTRIBUTE_TITLE";
	public static final String UPDATE_USER_ATTRIBUTES_ERROR				= "UPDATE_USER_ATTRIBUTES_ERROR";
	public static final String UPDATE_USER_ATTRIBUTES_MESSAGE			= "UPDATE_USER_ATTRIBUTES_MESSAGE";
	public static final String USER_ATTRIBUTE_TYPE_LABEL				= "USER_ATTRIBUTE_TYPE_LABEL";
	/**
	 * The five USER_ATTRIBUTE_TYPE_* keys (string, boolean, integer, long and encrypted) are
	 * display-text keys only; comparisons of stored type values, such as the table's "Encrypted"
	 * test, do not go through them.
	 */
	public static final String USER_ATTRIBUTE_TYPE_STRING				= "USER_ATTRIBUTE_TYPE_STRING";
	public static final String USER_ATTRIBUTE_TYPE_BOOLEAN				= "USER_ATTRIBUTE_TYPE_BOOLEAN";
	public static final String USER_ATTRIBUTE_TYPE_INTEGER				= "USER_ATTRIBUTE_TYPE_INTEGER";
	public static final String USER_ATTRIBUTE_TYPE_LONG					= "USER_ATTRIBUTE_TYPE_LONG";
	public static final String USER_ATTRIBUTE_TYPE_ENCRYPTED			= "USER_ATTRIBUTE_TYPE_ENCRYPTED";
}
