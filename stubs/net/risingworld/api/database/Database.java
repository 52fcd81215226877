/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** An SQLite file opened through sqlite-jdbc. */
public class Database {

    private final Connection connection;

    public Database(String file) {
        new File(file).getAbsoluteFile().getParentFile().mkdirs();
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + file);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void execute(String sql) {
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void executeUpdate(String sql) {
        execute(sql);
    }

    /** Closing the result set closes its statement too. */
    public ResultSet executeQuery(String sql) throws SQLException {
        Statement statement = connection.createStatement();
        statement.closeOnCompletion();
        return statement.executeQuery(sql);
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
