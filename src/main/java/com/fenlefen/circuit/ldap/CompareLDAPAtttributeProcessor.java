package com.fenlefen.circuit.ldap;

/**
 * Compares attributes of an LDAP entry with configured values.
 */
public class CompareLDAPAtttributeProcessor {
    /**
     * The LDAP search scope (the scopes of javax.naming.directory.SearchControls).
     */
    public enum SearchScope {
        /**
         * The ordinals 0 to 2 match the SearchControls values of the same names.
         */
        OBJECT_SCOPE, ONELEVEL_SCOPE, SUBTREE_SCOPE
    }
}
