/*
 * Shared string constants for the LDAP filter screens: entity type names, entity field names,
 * stored option values and keys passed to ___2. Interface fields are implicitly public static
 * final, so classes such as AuthnRepositoryLdapAttribute implement the interface to use them
 * unqualified.
 */
package com.fenlefen.client.manager.filter.ldap;

public interface LDAPConstants {

    /**
     * Entity type names; LDAP_ENTITY matches the LdapDirectory type that LDAPAttribute looks up in
     * the store.
     */
    String LDAP_AUTHN_REPOS_ENTITY       = "AuthnRepositoryLdap";
    String LDAP_ENTITY                   = "LdapDirectory";
    /**
     * Field names under which the authentication repository form registers its attributes.
     */
    String LDAP_FIELD                    = "ldapDir";
    String SEARCH_BASE_FIELD             = "searchBase";
    String SEARCH_CLASS_FIELD            = "searchClass";
    String SEARCH_ATTRIBUTE_FIELD        = "searchAttrib";
    String LOGIN_ATTRIBUTE_FIELD         = "loginAttrib";
    String AUTHZ_ATTRIBUTE_FIELD         = "authzAttribute";
    String AUTHZ_ATTRIB_FORMAT_FIELD     = "authZAttribFormat";
    
    /**
     * Entity types and field names for LDAP search settings.
     */
    String LDAP_SEARCH_BASE_ENTITY         = "LdapSearchBase";
    String LDAP_SEARCH_UNIQUE_ENTITY       = "LdapSearchUniqueIdentity";
    String LDAP_SEARCH_ATTRIBUTES_ENTITY   = "LdapSearchAttributes";
    String SEARCH_NAME_FIELD               = "name";
    String BASE_FIELD                      = "base";
    String FILTER_FIELD                    = "filter";
    String SCOPE_FIELD                     = "scope";
    String UNIQUE_FIELD                    = "uniqueFlag";
    String LDAP_LOOKUP_ATTRIBUTE_ENTITY    = "LookupAttribute";
    
    
    /**
     * Search scope codes, kept as strings and numbered from object level through subtree.
     */
    String SCOPE_OBJECT_LEVEL       = "1";
    String SCOPE_ONE_LEVEL          = "2";
    String SCOPE_SUB_TREE           = "3";
    
    /**
     * ZERO and ONE are the off and on values of the repository form's check boxes.
     */
    String ZERO                     = "0";
    String ONE                      = "1";
    String BLANK                    = "";
    
    /**
     * Values stored by the repository form's combos: authorization formats, user object classes,
     * search attributes and login attributes.
     */
    String X509_DNAME_KEY           = "X509DName";
    String USERNAME_KEY             = "Username";
    String USER                     = "User";  //AD
    String INET_PERSON              = "inetOrgPerson";
    
    String CN                       = "cn";
    String SN                       = "sn";
    String UID                      = "uid";
    
    String ENTRY_DN                 = "entrydn";
    String DISTINGUISHED_NAME       = "distinguishedName";  //AD
    
    /**
     * From here on, each value equals its constant name. The ones the forms use are passed to ___2
     * for the text shown rather than stored.
     */
    String X509_DNAME               = "X509_DNAME";
    String USERNAME                 = "USERNAME";
    
    String BASE_LABEL               = "BASE_LABEL";
    String BASE_DISPLAY_NAME        = "BASE_DISPLAY_NAME";
    String FILTER_LABEL             = "FILTER_LABEL";
    String FILTER_DISPLAY_NAME      = "FILTER_DISPLAY_NAME";
    String SCOPE_LABEL              = "SCOPE_LABEL";
    String SCOPE_DISPLAY_NAME       = "SCOPE_DISPLAY_NAME";
    String UNION_LABEL              = "UNION_LABEL";
    String UNION_DISPLAY_NAME       = "UNION_DISPLAY_NAME";

    /**
     * Label keys for the three scope codes above.
     */
    String SCOPE_OBJECT_LEVEL_LABEL = "SCOPE_OBJECT_LEVEL_LABEL";
    String SCOPE_ONE_LEVEL_LABEL    = "SCOPE_ONE_LEVEL_LABEL";
    String SCOPE_SUB_TREE_LABEL = "SCOPE_SUB_TREE_LABEL"; 
    
    /**
     * Keys for the authentication repository form, grouped by the panel border they belong to.
     */
    String LDAP_BORDER = "LDAP_BORDER";
    String LDAP_DIRECTORY_LABEL = "LDAP_DIRECTORY_LABEL";
    String LDAP_DIRECTORY_DISPLAY_NAME = "LDAP_DIRECTORY_DISPLAY_NAME";
    
    String USER_SEARCH_BORDER = "USER_SEARCH_BORDER";
    String BASE_CRITERIA_LABEL = "BASE_CRITERIA_LABEL";
    String BASE_CRITERIA_DISPLAY_NAME = "BASE_CRITERIA_DISPLAY_NAME";
    String USER_CLASS_LABEL = "USER_CLASS_LABEL";
    String USER_CLASS_DISPLAY_NAME = "USER_CLASS_DISPLAY_NAME";
    String INET_LDAP_OBJECT_LABEL = "INET_LDAP_OBJECT_LABEL";
    String USER_OBJECT_LABEL = "USER_OBJECT_LABEL";
    String USER_SEARCH_ATTRIB_LABEL = "USER_SEARCH_ATTRIB_LABEL";
    String USER_SEARCH_ATTRIB_DISPLAY_NAME = "USER_SEARCH_ATTRIB_DISPLAY_NAME";
    
    String BASE_SEARCH_EXAMPLE = "BASE_SEARCH_EXAMPLE";
    String FILTER_SEARCH_EXAMPLE = "FILTER_SEARCH_EXAMPLE";
    String IDENTITY_WILD_CARD = "IDENTITY_WILD_CARD";
    String ATTRIBUTES_WILD_CARD = "ATTRIBUTES_WILD_CARD";
    
    String AUTHZ_ATTRIB_BORDER  = "AUTHZ_ATTRIB_BORDER";
    String LOGIN_ATTRIBUTE_LABEL = "LOGIN_ATTRIBUTE_LABEL";
    String LOGIN_ATTRIBUTE_DISPLAY_NAME = "LOGIN_ATTRIBUTE_DISPLAY_NAME";
    String ENTRY_DN_LABEL = "ENTRY_DN_LABEL";   
    String DISTINGUISHED_NAME_LABEL = "DISTINGUISHED_NAME_LABEL";
    String AUTHZ_ATTRIB_LABEL = "AUTHZ_ATTRIB_LABEL";
    String AUTHZ_ATTRIB_DISPLAY_NAME = "AUTHZ_ATTRIB_DISPLAY_NAME";
    String AUTHZ_ATTRIB_FORMAT_LABEL = "AUTHZ_ATTRIB_FORMAT_LABEL";
    String AUTHZ_ATTRIB_FORMAT_DISPLAY_NAME = "AUTHZ_ATTRIB_FORMAT_DISPLAY_NAME";
}
