/*
 * Shared string constants for the net filter pages. They hold entity type and field names for
 * connection, CA certificate and SSL user data, plus resource keys for titles, table columns and
 * tabs; ConnectionPage, for instance, passes CONNECTION_TITLE to ___2.
 */
package com.fenlefen.client.manager.filter.net;

public interface NetConstants {
    /**
     * ConnectionPage passes this to its FenlefenPage constructor as the page's entity name.
     */
    public static final String CONNECTION_ENTITY = "ConnectionFilter";

    public static final String NAME_FIELD = "name";
    public static final String CACERT_ALIAS_FIELD = "alias";
    public static final String CACERT_DNAME_FIELD = "dname";
    public static final String SSL_USER_FIELD = "sslUsers";
    public static final String SSL_USERSTORE_ENTITY = "UserStore";
    public static final String SSL_USER_ENTITY = "User";
    /**
     * Several constants share the value "name" or "dname" and differ only in the context that uses
     * them.
     */
    public static final String SSL_USER_NAME_FIELD = "name";
    public static final String SSL_USER_DNAME_FIELD = "dname";
    public static final String DNAME_FIELD = "dname";

    public static final String ROUTING_GROUP_RESOLVER = "ROUTING_GROUP_RESOLVER";
    public static final String CONNECTION_TITLE = "CONNECTION_TITLE";
    public static final String CONNECTION_PALETTE_NAME = "CONNECTION_PALETTE_NAME";
    public static final String CONNECTION_DESCRIPTION = "CONNECTION_DESCRIPTION";
    
    public static final String USER_NAME_TABLE_COLUMN = "USER_NAME_TABLE_COLUMN";
    public static final String USER_DNAME_TABLE_COLUMN = "USER_DNAME_TABLE_COLUMN";
    public static final String CACERT_DNAME_TABLE_COLUMN = "CACERT_DNAME_TABLE_COLUMN";
    public static final String CACERT_ALIAS_TABLE_COLUMN = "CACERT_ALIAS_TABLE_COLUMN";

    public static final String SSL_USER_TAB = "SSL_USER_TAB";
    public static final String CA_CERTS_TAB = "CA_CERTS_TAB";
}
