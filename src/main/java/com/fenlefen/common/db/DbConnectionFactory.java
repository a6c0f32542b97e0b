package com.fenlefen.common.db;

/**
 * Settings of database connection entities.
 */
public class DbConnectionFactory {
    private DbConnectionFactory() {
    }

    /**
     * Where the password comes from: the encrypted <code>password</code> field, or the
     * <code>wildcardPassword</code> selector expression.
     */
    public enum PasswordType {
        entered, wildcard
    }
}
