package com.fenlefen.common.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A database connection described by a connection entity.
 */
public interface DbConnection {
    /**
     * @return an open JDBC connection
     */
    Connection getConnection() throws SQLException;

    void close() throws SQLException;
}
