/*
 * Reads a connection entity once, in the constructor, into a URL and JDBC properties.
 * getConnection opens a connection on first use and reuses it until it reports closed; close lets
 * the next call open a fresh one. Both methods are synchronized, so threads share one connection.
 */
package com.fenlefen.common.db;

import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import com.fenlefen.common.Dictionary;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.el.Selector;
import com.fenlefen.es.Entity;

/**
 * A single JDBC connection opened through DriverManager from the <code>url</code>,
 * <code>username</code> and password of a connection entity.
 */
public class DbConnectionBasic implements DbConnection {
    private final String url;
    private final Properties info = new Properties();
    private Connection connection;

    public DbConnectionBasic(Entity entity, PasswordCipher cipher) throws GeneralSecurityException {
        url = entity.getStringValue("url");
        String user = entity.getStringValue("username");
        if (user != null && user.length() > 0)
            info.setProperty("user", user);
        String password = null;
        // Any passwordType other than the wildcard name, including none at all, reads the
        // encrypted password field.
        if (DbConnectionFactory.PasswordType.wildcard.toString().equals(entity.getStringValue("passwordType"))) {
            String expr = entity.getStringValue("wildcardPassword");
            if (expr != null)
                password = new Selector<String>(expr, String.class).substitute(Dictionary.empty);
        } else if (entity.containsKey("password")) {
            byte[] enc = entity.getBinaryValue("password");
            // A cipher built from an empty passphrase hands the bytes back unchanged; a wrong
            // passphrase makes the constructor throw GeneralSecurityException.
            byte[] clear = enc == null ? null : cipher.decrypt(enc);
            if (clear != null)
                password = new String(clear);
        }
        // Without a user or password the property is left out and only the URL reaches the driver.
        if (password != null)
            info.setProperty("password", password);
    }

    public synchronized Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed())
            connection = DriverManager.getConnection(url, info);
        return connection;
    }

    public synchronized void close() throws SQLException {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
