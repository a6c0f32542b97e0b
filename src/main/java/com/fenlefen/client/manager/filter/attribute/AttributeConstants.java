/*
 * Gathers the string constants that the attribute filter GUI classes share. These are entity type
 * names and field names that identify stored configuration, default delimiters, and keys for
 * localized text. Classes get them by implementing this interface, as AttributeExtractDbGUIFilter
 * does, so they can use the names unqualified. The entity and field constants hold literal names
 * that are compared against stored entities. Most of the rest hold a value equal to their own
 * constant name and are passed to getLocalizedString to fetch display text.
 */
package com.fenlefen.client.manager.filter.attribute;

/**
 * Holds only constants. Every field in an interface is implicitly public, static and final, so the
 * explicit modifiers make no difference, and mixing "public static final" with "public final
 * static" is equally harmless.
 */
public interface AttributeConstants {

    /**
     * These are entity type names. Unlike the message keys further down, their values are literal
     * type names rather than upper-case keys that repeat the constant name.
     */
    public static final String ATTRIBUTE_AUTHZ_ENTITY = "AttributeAuthZFilter";

    public static final String FENLEFEN_ATTRIBUTE_ENTITY = "FenlefenAttributeExtractFilter";

    public static final String ATTRIBUTE_REQUIREMENT = "AttributeRequirement";

    /**
     * These are the field names under which the two delimiter settings are stored.
     * DEFAULT_REQUIREMENT_DELIM and DEFAULT_NAMESPACE_DELIM below hold a comma and a colon for the
     * same two roles.
     */
    public static final String REQUIREMENT_DELIMETER_FIELD = "requirementDelimiter";
    public static final String NAMESPACE_DELIMETER_FIELD = "namespaceDelimiter";

    /**
     * This is the namespace entity type, followed by its field names. NAME_FIELD has the value
     * "name", the same as QUERY_NAME_FIELD, so a comparison on the value alone cannot tell which
     * of the two was meant.
     */
    public static final String ATTRIBUTE_NAMESPACE_ENTITY = "AttributeNamespace";
    public static final String ATTRIBUTE_REQUIREMENT_FIELD = "requirement";
    public static final String PREFIX_FIELD = "prefix";
    /**
     * Unlike the lower-case field names around it, this value is upper-case "URI", so any exact,
     * case-sensitive match must use that case.
     */
    public static final String URI_FIELD = "URI";
    public static final String NAME_FIELD = "name";

    /**
     * These are the type names of the LDAP, XPath and database extraction filters, followed by the
     * entity and field names that the LDAP and lookup settings use.
     */
    public static final String ATTRIBUTE_EXTRACT_LDAP = "AttributeExtractLdapFilter";
    public static final String ATTRIBUTE_EXTRACT_XPATH = "AttributeExtractXPathFilter";
    public static final String ATTRIBUTE_EXTRACT_DB = "AttributeExtractDbFilter";
    public static final String LDAP_SEARCH_ATTRIBUTE = "LdapSearchAttributes";
    public static final String LDAP_SEARCH_UNIQUE_ID = "LdapSearchUniqueIdentity";
    public static final String LOOKUP_ATTRIBUTE = "LookupAttribute";
    public static final String NAMESPACE_FIELD = "namespace";
    public static final String LDAP_FIELD = "ldapDir";
    public static final String USER_ID_NAME = "userIdentityAttribName";

    /**
     * AttributeExtractDbGUIFilter compares QUERY_ENTITY case-insensitively with child type names,
     * so a child typed "query" or "QUERY" also counts as a query.
     */
    public static final String QUERY_ENTITY = "Query";
    public static final String QUERY_NAME_FIELD = "name";
    public static final String DB_CONN_FIELD = "dbConn";

    /**
     * This is the XPath location group entity and its fields. attributeInContentBody and
     * contentType are plain field names, not message keys.
     */
    public static final String XPATH_ATTRIBUTE_GROUP = "XPathAttributeLocationGroup";
    public static final String ATTRIBUTE_NAME_FIELD = "attributeName";
    public static final String ATTRIBUTE_LOCATION_FIELD = "attributeLocation";
    public static final String ATTRIBUTE_IN_CONTENT_BODY = "attributeInContentBody";
    public static final String ATTRIBUTE_CONTENT_TYPE = "contentType";




    /**
     * These are a single comma and a single colon, the defaults paired with requirementDelimiter
     * and namespaceDelimiter above.
     */
    public static final String DEFAULT_REQUIREMENT_DELIM = ",";
    public static final String DEFAULT_NAMESPACE_DELIM = ":";

    /**
     * This is a dotted name, not a message key, and it does not follow the key-equals-name pattern
     * of the constants after it.
     */
    public static final String AUTHN_SUBJ_ID = "authentication.subject.id";

    /**
     * From here on, each value repeats its constant name. AttributeExtractDbGUIFilter passes keys
     * of this form to getLocalizedString, for example FILTER_GROUP_ATTRIBUTE for its palette
     * category.
     */
    public final static String FILTER_GROUP_AUTHORIZATION = "FILTER_GROUP_AUTHORIZATION";

    public final static String FENLEFEN_ATTRIBUTE_PALETTE_NAME = "FENLEFEN_ATTRIBUTE_PALETTE_NAME";

    public final static String FENLEFEN_ATTRIBUTE_TITLE = "FENLEFEN_ATTRIBUTE_TITLE";

    public final static String FENLEFEN_ATTRIBUTE_DESCRIPTION = "FENLEFEN_ATTRIBUTE_DESCRIPTION";

    public final static String AUTHZ_ATTRIBUTE_PALETTE_NAME = "AUTHZ_ATTRIBUTE_PALETTE_NAME";

    public final static String AUTHZ_ATTRIBUTE_TITLE = "AUTHZ_ATTRIBUTE_TITLE";

    public final static String AUTHZ_ATTRIBUTE_DESCRIPTION = "AUTHZ_ATTRIBUTE_DESCRIPTION";

    /**
     * These are label keys for the requirement and namespace editing fields: requirement,
     * attribute, name, prefix and URI.
     */
    public static final String ATTRIBUTE_REQUIREMENT_LABEL = "ATTRIBUTE_REQUIREMENT_LABEL";

    public static final String ATTRIBUTE_LABEL = "ATTRIBUTE_LABEL";

    public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";

    public static final String ATTRIBUTE_PREFIX_LABEL = "ATTRIBUTE_PREFIX_LABEL";

    public static final String ATTRIBUTE_URI_LABEL = "ATTRIBUTE_URI_LABEL";
    // dialogs

    public static final String ATTRIBUTE_MISSING_NAME = "ATTRIBUTE_MISSING_NAME";

    /**
     * ATTRIBUTE_REMOVE_TITLE and REMOVE_ATTRIBUTE_TITLE further down are separate keys with
     * different values, so each needs its own text entry.
     */
    public static final String ATTRIBUTE_REMOVE_TITLE = "ATTRIBUTE_REMOVE_TITLE";

    public static final String ATTRIBUTE_ADD_TITLE = "ATTRIBUTE_ADD_TITLE";

    //Errors

    public static final String ATTRIBUTE_REMOVE_ERROR_TITLE = "ATTRIBUTE_REMOVE_ERROR_TITLE";

    /**
     * These are keys for error messages and their dialog titles. Add and edit each have an error
     * key paired with a title key.
     */
    public static final String MISSING_ATTRIBUTE_GROUP_ERROR = "MISSING_ATTRIBUTE_GROUP_ERROR";

    public static final String ATTRIBUTE_ADD_ERROR = "ATTRIBUTE_ADD_ERROR";

    public static final String ATTRIBUTE_ADD_ERROR_TITLE = "ATTRIBUTE_ADD_ERROR_TITLE";


    public static final String ATTRIBUTE_EDIT_TITLE = "ATTRIBUTE_EDIT_TITLE";

    public static final String ATTRIBUTE_EDIT_ERROR = "ATTRIBUTE_EDIT_ERROR";

    public static final String ATTRIBUTE_EDIT_ERROR_TITLE = "ATTRIBUTE_EDIT_ERROR_TITLE";


    public static final String ATTRIBUTE_REMOVE_ERROR = "ATTRIBUTE_REMOVE_ERROR";

    public static final String ATTRIBUTE_MISSING_ATTRS_ERROR = "ATTRIBUTE_MISSING_ATTRS_ERROR";
    //BUTTONS

    public static final String ATTRIBUTE_ADD_BUTTON = "ATTRIBUTE_ADD_BUTTON";

    /**
     * These three button keys sit alongside the generic ADD_BUTTON, EDIT_BUTTON and REMOVE_BUTTON
     * and the QUERY_*_BUTTON keys. Every one of them is a distinct key needing its own text.
     */
    public static final String ATTRIBUTE_EDIT_BUTTON = "ATTRIBUTE_EDIT_BUTTON";

    public static final String ATTRIBUTE_REMOVE_BUTTON = "ATTRIBUTE_REMOVE_BUTTON";


    public final static String ATTRIBUTE_ENTER_NAME = "ATTRIBUTE_ENTER_NAME";

    public static final String ATTRIBUTE_ERROR_TITLE = "ATTRIBUTE_ERROR_TITLE";

    /**
     * These two keys cover a prefix entered without a URI and a URI entered without a prefix, one
     * message for each direction.
     */
    public static final String ATTRIBUTE_ENTER_URI_FOR_PREFIX = "ATTRIBUTE_ENTER_URI_FOR_PREFIX";

    public static final String ATTRIBUTE_ENTER_PREFIX_FOR_URI = "ATTRIBUTE_ENTER_PREFIX_FOR_URI";

    public static final String LOOK_UP_NAMESPACE_LABEL = "LOOK_UP_NAMESPACE_LABEL";

    public static final String CONFIRM_REMOVE_ATTRIBUTE = "CONFIRM_REMOVE_ATTRIBUTE";

    public static final String REMOVE_ATTRIBUTE_TITLE = "REMOVE_ATTRIBUTE_TITLE";

    //Buttons
    public final static String ADD_BUTTON = "ADD_BUTTON";
    public final static String EDIT_BUTTON = "EDIT_BUTTON";
    public final static String REMOVE_BUTTON = "REMOVE_BUTTON";


    /**
     * This value is the same literal that AttributeExtractDbGUIFilter.getCategories passes
     * directly to getLocalizedString. Changing the value here would not change that lookup.
     */
    public final static String FILTER_GROUP_ATTRIBUTE = "FILTER_GROUP_ATTRIBUTE";

    /**
     * These are keys for the LDAP filter's palette name, title, description, borders, labels and
     * display names.
     */
    public final static String LDAP_ATTRIBUTE_PALETTE_NAME = "LDAP_ATTRIBUTE_PALETTE_NAME";

    public final static String LDAP_ATTRIBUTE_TITLE = "LDAP_ATTRIBUTE_TITLE";

    public final static String LDAP_ATTRIBUTE_DESCRIPTION = "LDAP_ATTRIBUTE_DESCRIPTION";

    public final static String LDAP_BORDER = "LDAP_BORDER";

    public final static String LDAP_DIRECTORY_LABEL = "LDAP_DIRECTORY_LABEL";

    public final static String LDAP_DIRECTORY_DISPLAY_NAME = "LDAP_DIRECTORY_DISPLAY_NAME";

    public static final String LOOK_UP_ATTRIBUTE_BORDER = "LOOK_UP_ATTRIBUTE_BORDER";

    public final static String LOOK_UP_ATTRIBUTE_LABEL = "LOOK_UP_ATTRIBUTE_LABEL";

    public final static String LDAP_SEARCH_ATTRIBUTES_LABEL = "LDAP_SEARCH_ATTRIBUTES_LABEL";

    public final static String LDAP_SEARCH_UNIQUE_ID_LABEL = "LDAP_SEARCH_UNIQUE_ID_LABEL";

    public final static String ATTRIBUTES_CONFIGURE_LABEL = "ATTRIBUTES_CONFIGURE_LABEL";

    public final static String LDAP_USER_ID_DISPLAY_NAME = "LDAP_USER_ID_DISPLAY_NAME";

    public final static String LDAP_USER_ID_LABEL = "LDAP_USER_ID_LABEL";

    public final static String LDAP_SEARCH_ATTRIBUTES_TITLE = "LDAP_SEARCH_ATTRIBUTES_TITLE";

    public static final String LDAP_SEARCH_UNIQUE_ID_TITLE = "LDAP_SEARCH_UNIQUE_ID_TITLE";

    public static final String ATTRIBUTE_NAME_LABEL = "ATTRIBUTE_NAME_LABEL";

    public static final String ATTRIBUTE_NAMESPACE_LABEL = "ATTRIBUTE_NAMESPACE_LABEL";

    public static final String ATTRIBUTE_DISPLAY_NAME = "ATTRIBUTE_DISPLAY_NAME";



    public final static String LOOKUP_DIALOG_TITLE = "LOOKUP_DIALOG_TITLE";

    /**
     * Removal confirmations come as pairs of a message key and a title key, separate for LDAP
     * attributes, Fenlefen attributes and queries.
     */
    public static final String CONFIRM_REMOVE_LDAP_ATTRIBUTE = "CONFIRM_REMOVE_LDAP_ATTRIBUTE";

    public static final String REMOVE_LDAP_ATTRIBUTE_TITLE = "REMOVE_LDAP_ATTRIBUTE_TITLE";

    public static final String CONFIRM_REMOVE_FENLEFEN_ATTRIBUTE = "CONFIRM_REMOVE_FENLEFEN_ATTRIBUTE";

    public static final String REMOVE_FENLEFEN_ATTRIBUTE_TITLE = "REMOVE_FENLEFEN_ATTRIBUTE_TITLE";

    /**
     * These are LDAP error message keys. LDAP_ATTRIBUTE_ERROR_TITLE is the single title key that
     * goes with them.
     */
    public static final String LDAP_ATTRIBUTES_ERROR = "LDAP_ATTRIBUTES_ERROR";

    public static final String LDAP_SEARCH_ATTRIBUTES_ERROR = "LDAP_SEARCH_ATTRIBUTES_ERROR";

    public static final String LDAP_SEARCH_UNIQUE_ID_ERROR = "LDAP_SEARCH_UNIQUE_ID_ERROR";

    public static final String LDAP_SEARCH_ERROR = "LDAP_SEARCH_ERROR";

    public final static String LDAP_ATTRIBUTE_ERROR_TITLE = "LDAP_ATTRIBUTE_ERROR_TITLE";

    public static final String LDAP_SEARCH_PARAM_BORDER = "LDAP_SEARCH_PARAM_BORDER";

    public final static String LDAP_ATTRIBUTES_BORDER = "LDAP_ATTRIBUTES_BORDER";

    public final static String LDAP_SEARCH_BORDER = "LDAP_SEARCH_BORDER";

    /**
     * AttributeExtractDbGUIFilter.getTypeName looks up the same value as a literal. The keys that
     * follow label the database connection, user id and query fields.
     */
    public final static String DB_ATTRIBUTE_PALETTE_NAME = "DB_ATTRIBUTE_PALETTE_NAME";

    public final static  String DB_ATTRIBUTE_TITLE = "DB_ATTRIBUTE_TITLE";

    public final static String DB_ATTRIBUTE_DESCRIPTION = "DB_ATTRIBUTE_DESCRIPTION";

    public final static String DB_QUERY_LABEL = "DB_QUERY_LABEL";

    public static final String DB_USER_ID_LABEL = "DB_USER_ID_LABEL";

    public static final String DB_USER_DISPLAY_NAME = "DB_USER_DISPLAY_NAME";

    public static final String DB_CONN_LABEL = "DB_CONN_LABEL";

    public static final String DB_CONN_DISPLAY_NAME = "DB_CONN_DISPLAY_NAME";

    public static final String QUERY_LABEL = "QUERY_LABEL";

    public static final String QUERY_DISPLAY_NAME = "QUERY_DISPLAY_NAME";

    /**
     * These are keys for the query dialog title and its add, edit and remove buttons.
     */
    public static final String QUERY_DIALOG_TITLE="QUERY_DIALOG_TITLE";

    public static final String QUERY_ADD_BUTTON = "QUERY_ADD_BUTTON";

    public static final String QUERY_EDIT_BUTTON = "QUERY_EDIT_BUTTON";

    public static final String QUERY_REMOVE_BUTTON = "QUERY_REMOVE_BUTTON";

    public static final String CONFIRM_REMOVE_QUERY = "CONFIRM_REMOVE_QUERY";

    public static final String REMOVE_QUERY_TITLE = "REMOVE_QUERY_TITLE";

    /**
     * These are database error keys: one for a missing query and one for a failed extraction.
     */
    public static final String MISSING_DB_QUERY = "MISSING_DB_QUERY";

    public static final String DATABASE_EXTRACT_ATTRIBUTE_ERROR = "DATABASE_EXTRACT_ATTRIBUTE_ERROR";


    /**
     * These are XPath filter keys. The NODE_* keys name the choices for storing a matched node:
     * its contents, serialized, or as nodes.
     */
    public final static String XPATH_ATTRIBUTE_PALETTE_NAME = "XPATH_ATTRIBUTE_PALETTE_NAME";

    public final static  String XPATH_ATTRIBUTE_TITLE = "XPATH_ATTRIBUTE_TITLE";

    public final static String XPATH_ATTRIBUTE_DESCRIPTION = "XPATH_ATTRIBUTE_DESCRIPTION";

    public final static String XPATH_ATTR_DISPLAY_NAME = "XPATH_ATTR_DISPLAY_NAME";

    public final static String XPATH_ATTR_LOCATION_DISPLAY_NAME = "XPATH_ATTR_LOCATION_DISPLAY_NAME";

    public final static String XPATH_ATTR_XPATH_EXPRESSION = "XPATH_ATTR_XPATH_EXPRESSION";

    public final static String XPATH_ATTR_XPATH_INTERP = "XPATH_ATTR_XPATH_INTERP";

    public final static String XPATH_ATTR_LABEL = "XPATH_ATTR_LABEL";

    public final static String XPATH_ATTR_NODE_STORE_AS = "XPATH_ATTR_NODE_STORE_AS";

    public final static String XPATH_ATTR_NODE_CONTENTS = "XPATH_ATTR_NODE_CONTENTS";

    public final static String XPATH_ATTR_NODE_SERIALIZE = "XPATH_ATTR_NODE_SERIALIZE";

    public final static String XPATH_ATTR_NODE_SAVE_AS_NODES = "XPATH_ATTR_NODE_SAVE_AS_NODES";

    public final static String XPATH_ATTR_RETRIEVE_GROUP_LABEL = "XPATH_ATTR_RETRIEVE_GROUP_LABEL";

    public final static String XPATH_ATTR_SET_LABEL = "XPATH_ATTR_SET_LABEL";

    public final static String XPATH_ATTR_IN_CONTENT_BODY_LABEL = "XPATH_ATTR_IN_CONTENT_BODY_LABEL";

    /**
     * These are the error message key and title key for the Fenlefen attribute filter.
     */
    public final static String FENLEFEN_ATTRIBUTE_ERROR = "FENLEFEN_ATTRIBUTE_ERROR";

    public final static String FENLEFEN_ATTRIBUTE_ERROR_TITLE = "FENLEFEN_ATTRIBUTE_ERROR_TITLE";
}
