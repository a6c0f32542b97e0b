/*
 * Holds shared String constants for the database screens. They cover entity type names, field
 * names stored on those entities, stored field values, and resource keys used with getString for
 * labels, display names, borders, buttons and messages. Classes that implement the interface, such
 * as DBTableAttribute, can use the names without qualification.
 */
package com.fenlefen.client.manager.filter.db;

public interface DBConstants 
{

	/*
	 * entity types
	 */
	
	String DB_AUTHN_REPOS_ENTITY = "AuthnRepositoryDb";

	String QUERY_ENTITY = "Query";

	/*
	 * attributes
	 */
	String DB_CONN_FIELD = "dbConn";
	/**
	 * This is the same type name that DBConnectionAttribute returns as its child type.
	 */
	String DB_CONN_ENTITY = "DbConnection";

	/**
	 * These are the field names on the database repository and query entities; values stored in
	 * them are defined below.
	 */
	String HASH_FLAG_FIELD = "hashFlag";
	String HASH_FORMAT_FIELD = "hashFormat";
	String HASH_ALG_FIELD = "hashAlg";
	String PASS_COL_FIELD = "passColmn";
	String PASS_TYPE_FIELD = "passType";
	String AUTHZ_COL_FIELD = "authZColmn";

	String AUTHZ_FORMAT_FIELD = "authZFormat";

	/*
	 * attribute values
	 */
	
	String DB_ROWS = "1";
	String DB_COLS = "2";

	/**
	 * These are the values stored in the hashFlag field.
	 */
	String HASH_PASSWORD = "1";
	String NO_HASH_PASSWORD = "0";

	/**
	 * These are stored values that pair with the PASS_TYPE_CLEAR and PASS_TYPE_DIGEST labels.
	 */
	String CLEAR_PASSWORD = "CLEAR";
	String DIGEST_PASSWORD = "DIGEST";

	/**
	 * These key values pair with the X509_DNAME and USERNAME resource keys below.
	 */
	String X509_DNAME_KEY = "X509DName";
	String USERNAME_KEY = "Username";

	/**
	 * From here on, every constant is a resource key whose value equals its own name.
	 */
	String CONFIRM_REMOVE_QUERY = "CONFIRM_REMOVE_QUERY";
	String REMOVE_QUERY_TITLE = "REMOVE_QUERY_TITLE";

    
	String DATABASE_BORDER = "DATABASE_BORDER";
	String CONFIG_BORDER = "CONFIG_BORDER";

	String QUERY_LABEL = "QUERY_LABEL";
	String QUERY_DISPLAY_NAME = "QUERY_DISPLAY_NAME";
	String DB_CONN_LABEL = "DB_CONN_LABEL";
	String DB_CONN_DISPLAY_NAME = "DB_CONN_DISPLAY_NAME";

	String HASH_FLAG_LABEL = "HASH_FLAG_LABEL";

	String HASH_FORMAT_LABEL = "HASH_FORMAT_LABEL";
	String HASH_FORMAT_DISPLAY_NAME = "HASH_FORMAT_DISPLAY_NAME";

	String HASH_ALG_LABEL = "HASH_ALG_LABEL";
	String HASH_ALG_DISPLAY_NAME = "HASH_ALG_DISPLAY_NAME";
	String PASS_COL_LABEL = "PASS_COL_LABEL";
	String PASS_COL_DISPLAY_NAME = "PASS_COL_DISPLAY_NAME";

	String PASS_TYPE_LABEL = "PASS_TYPE_LABEL";
	String PASS_TYPE_DISPLAY_NAME = "PASS_TYPE_DISPLAY_NAME";

	String AUTHZ_COL_LABEL = "AUTHZ_COL_LABEL";
	String AUTHZ_COL_DISPLAY_NAME = "AUTHZ_COL_DISPLAY_NAME";

	String AUTHZ_ATTRIB_LABEL = "AUTHZ_ATTRIB_LABEL";
	String AUTHZ_ATTRIB_DISPLAY_NAME = "AUTHZ_ATTRIB_DISPLAY_NAME";
	String AUTHZ_ATTRIB_FORMAT_LABEL = "AUTHZ_ATTRIB_FORMAT_LABEL";
	String AUTHZ_ATTRIB_FORMAT_DISPLAY_NAME = "AUTHZ_ATTRIB_FORMAT_DISPLAY_NAME";

	String PASS_TYPE_CLEAR = "PASS_TYPE_CLEAR";
	String PASS_TYPE_DIGEST = "PASS_TYPE_DIGEST";

	
	String DB_TYPE_ROWS_LABEL = "DB_TYPE_ROWS_LABEL";
	String DB_TYPE_COLS_LABEL = "DB_TYPE_COLS_LABEL";
	String DB_TYPE_BORDER = "DB_TYPE_BORDER";

	
	String DB_NAME_LABEL = "DB_NAME_LABEL";
	String DB_NAME_DISPLAY_VALUE = "DB_NAME_DISPLAY_VALUE";
	String DB_TYPE_DISPLAY_VALUE = "DB_TYPE_DISPLAY_VALUE";
	String DB_QUERY_LABEL = "DB_QUERY_LABEL";
	String DB_QUERY_DISPLAY_VALUE = "DB_QUERY_DISPLAY_VALUE";
		
	
	String QUERY_DIALOG_TITLE = "QUERY_DIALOG_TITLE";
    String X509_DNAME = "X509_DNAME";
    String	USERNAME = "USERNAME";
    
    String QUERY_ADD_BUTTON = "QUERY_ADD_BUTTON";
	String QUERY_EDIT_BUTTON = "QUERY_EDIT_BUTTON";
	String QUERY_REMOVE_BUTTON = "QUERY_REMOVE_BUTTON";
    String MISSING_DB_QUERY = "MISSING_DB_QUERY";
    String DATABASE_REPOSITORY_ERROR = "DATABASE_REPOSITORY_ERROR";
	String QUERY_ADDEDIT_BUTTON = "QUERY_ADDEDIT_BUTTON";
}
