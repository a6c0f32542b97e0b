/*
 * Shared constants for schema filters. They hold entity type names and field names for the entity
 * store, the strings "true" and "false", the selector values 0 and 1, and keys for resource-bundle
 * strings. SchemaValidationGUIFilter implements this interface so it can use the names without
 * qualification.
 */
package com.fenlefen.client.manager.filter.schema;

/**
 * Constants specific to schema filters.
 */
public interface SchemaConstants
{
    // Entity information 
    public final static String SCHEMA_CACHE_ENTITY = "SchemaCache";
    /**
     * Schema entities keep their text in the contents field and their location in the URL field.
     */
    public final static String SCHEMA_ENTITY = "Schema";
    public final static String SCHEMA_CONTENTS_FIELD = "contents";
    public final static String SCHEMA_URL_FIELD = "URL";
    public final static String SCHEMA_XPATH_ENTITY = "XPathSchemaValidationGroup";
    /**
     * Entity type and field names for the schema validation filter entity.
     */
    public final static String SCHEMA_VAIDATE_ENTITY = "SchemaValidationFilter";
    public final static String SCHEMA_VALIDATE_NAME_FIELD = "name";
    public final static String SCHEMA_VALIDATE_USEFROMMSG_FIELD = "useFromMessage";
    /**
     * Has the same value, "URL", as SCHEMA_URL_FIELD.
     */
    public final static String SCHEMA_VALIDATE_URL_FIELD = "URL";
    public final static String SCHEMA_VALIDATE_XPATH_FIELD = "validationNodes";
    /**
     * Boolean values kept as strings.
     */
    public final static String TRUE = "true";
    public final static String FALSE = "false";
    /**
     * Two distinct selector values, matching the SCHEMA_INTERNAL_LABEL and SCHEMA_EXTERNAL_LABEL
     * keys below.
     */
    public final static int INTERNAL = 0;
    public final static int EXTERNAL = 1;
    // Resource Keys
    public final static String GENERATE_SCHEMA_PALETTE_NAME = 
        "GENERATE_SCHEMA_PALETTE_NAME";
    public final static String SCHEMA_VALIDATION_TITLE = 
        "SCHEMA_VALIDATION_TITLE";
    public final static String SCHEMA_XPATH_LABEL = "SCHEMA_XPATH_LABEL";
    public final static String SCHEMA_VALIDATE_NODES_XPATH = 
        "SCHEMA_VALIDATE_NODES_XPATH";
    public final static String SCHEMA_LOCATION_BORDER = 
        "SCHEMA_LOCATION_BORDER";
    public final static String SCHEMA_VALIDATED_CONTENT_BORDER = 
        "SCHEMA_VALIDATED_CONTENT_BORDER";
    public final static String SCHEMA_VALIDATION_DESCRIPTION=
        "SCHEMA_VALIDATION_DESCRIPTION";
    public final static String SCHEMA_NAME_LABEL = "SCHEMA_NAME_LABEL";
    public final static String SCHEMA_INTERNAL_LABEL = "SCHEMA_INTERNAL_LABEL";
    public final static String SCHEMA_EXTERNAL_LABEL = "SCHEMA_EXTERNAL_LABEL";
    public final static String BROWSE_TO_SCHEMA_TIP = "BROWSE_TO_SCHEMA_TIP";
    public final static String BROWSE_SCHEMA_FILE = "BROWSE_SCHEMA_FILE";
    public final static String ERROR_LOADING_SCHEMA_FILE = 
        "ERROR_LOADING_SCHEMA_FILE";
    public final static String ERROR_LOADING_SCHEMA_FILE_TITLE = 
        "ERROR_LOADING_SCHEMA_FILE_TITLE";
    public final static String SCHEMA_ERROR_TITLE = "SCHEMA_ERROR_TITLE";
    public final static String SCHEMA_PARSE_ERROR = "SCHEMA_PARSE_ERROR";
}
