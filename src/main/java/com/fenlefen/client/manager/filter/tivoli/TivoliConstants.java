/*
 * Gathers the names shared by the Tivoli classes: entity type names and field names used to read
 * and write store entities, and keys passed to getString for display text. Classes reach them by
 * qualified name, as the wizard does with TivoliConstants.NAME_FIELD, or by implementing the
 * interface, as the GUI filter does to call getString(FILTER_GROUP_AUTHORIZATION) and
 * getString(TIVOLI_PALETTE_NAME) without a prefix.
 */
package com.fenlefen.client.manager.filter.tivoli;

public interface TivoliConstants
{
	// tivoli entity field names
	public static final String TIVOLI_ENTITY = "TivoliFilter";
	/**
	 * The "name" field is shared by several entity types: the wizard sets it on the blank settings
	 * entity, checks it in performFinish and copies it onto the process's settings reference.
	 */
	public static final String NAME_FIELD = "name";
	public static final String ACCESS_METHOD_FIELD = "accessMethod";
	public static final String OBJECT_SPACE_FIELD = "objectSpace";
	// tivoli global entity constants
	public static final String TIVOLI_GLOBAL_ENTITY = "TivoliSettings";
	/**
	 * Field names on the global settings entity type, as opposed to the filter fields above.
	 */
	public static final String LOAD_ORDER_FIELD = "loadorder";
	public static final String USERNAME_FIELD = "username";
	public static final String PASSWORD_FIELD = "password";
	public static final String MANAGEMENT_SERVER_FIELD = "managementServer";
	public static final String AUTHZ_SERVER_FIELD = "authZServer";
	public static final String CONN_DELAY_FIELD = "connDelay";
	
	// strings
	public static final String TIVOLI_GLOBAL_SETTINGS = "TivoliGlobalSettings";
	
	/**
	 * Each key below equals its own constant name and is only meaningful as a lookup key for
	 * getString, not as display text.
	 */
	public static final String FILTER_GROUP_AUTHORIZATION = "FILTER_GROUP_AUTHORIZATION";
	
	public static final String NAME_LABEL = "NAME_LABEL";
	
	public static final String TIVOLI_PALETTE_NAME = "TIVOLI_PALETTE_NAME";
	public static final String TIVOLI_AUTHORIZATION_TITLE = "TIVOLI_AUTHORIZATION_TITLE";
	public static final String TIVOLI_AUTHORIZATION_DESCRIPTION = "TIVOLI_AUTHORIZATION_DESCRIPTION";
	public static final String OBJECT_SPACE_LABEL = "OBJECT_SPACE_LABEL";
	public static final String ACCESS_METHOD_COLUMN = "ACCESS_METHOD_COLUMN";
	public static final String ACCESS_METHOD_LABEL = "ACCESS_METHOD_LABEL";
	public static final String TIVOLI_TABLE_LABEL = "TIVOLI_TABLE_LABEL";
	public static final String TIVOLI_TABLE_ACCESS = "TIVOLI_TABLE_ACCESS";

	/**
	 * Keys for the label of each permission name.
	 */
	public static final String TIVOLI_PERM_ATTACH = "TIVOLI_PERM_ATTACH";
	public static final String TIVOLI_PERM_ADD = "TIVOLI_PERM_ADD";
	public static final String TIVOLI_PERM_BROWSE = "TIVOLI_PERM_BROWSE";
	public static final String TIVOLI_PERM_BYPASS_POP = "TIVOLI_PERM_BYPASS_POP";
	public static final String TIVOLI_PERM_CONTROL = "TIVOLI_PERM_CONTROL";
	public static final String TIVOLI_PERM_DELETE = "TIVOLI_PERM_DELETE";
	public static final String TIVOLI_PERM_DELEGATE = "TIVOLI_PERM_DELEGATE";
	public static final String TIVOLI_PERM_LIST = "TIVOLI_PERM_LIST";
	public static final String TIVOLI_PERM_MODIFY = "TIVOLI_PERM_MODIFY";
	public static final String TIVOLI_PERM_CREATE = "TIVOLI_PERM_CREATE";
	public static final String TIVOLI_PERM_READ = "TIVOLI_PERM_READ";
	public static final String TIVOLI_PERM_BYPASS = "TIVOLI_PERM_BYPASS";
	public static final String TIVOLI_PERM_ADMIN = "TIVOLI_PERM_ADMIN";
	public static final String TIVOLI_PERM_TRACE = "TIVOLI_PERM_TRACE";
	public static final String TIVOLI_PERM_TRAVERSE = "TIVOLI_PERM_TRAVERSE";
	public static final String TIVOLI_PERM_VIEW = "TIVOLI_PERM_VIEW";
	public static final String TIVOLI_PERM_PASSWORD = "TIVOLI_PERM_PASSWORD";
	public static final String TIVOLI_PERM_EXECUTE = "TIVOLI_PERM_EXECUTE";
	public static final String TIVOLI_GLOBAL_TITLE = "TIVOLI_GLOBAL_TITLE";
	public static final String TIVOLI_USER_NAME = "TIVOLI_USER_NAME";
	public static final String TIVOLI_PASSWORD = "TIVOLI_PASSWORD";
	public static final String TIVOLI_MANAGEMENT_SERVER = "TIVOLI_MANAGEMENT_SERVER";
	public static final String TIVOLI_AUTHZ_SERVER = "TIVOLI_AUTHZ_SERVER";
	public static final String CONN_DELAY = "CONN_DELAY";
	public static final String TIVOLI_LOAD_SETTINGS_ERROR = "TIVOLI_LOAD_SETTINGS_ERROR";
	public static final String TIVOLI_ERROR_TITLE = "TIVOLI_ERROR_TITLE";
}
