package ru.dorrara.tc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import ru.dorrara.utils.ConnectionStringFormatEnum;

/**
 * Stand-in for the maker's framework: one database session (one JDBC connection, autocommit off).
 * The connection is opened on first use from the settings fxn3d.db.url, fxn3d.db.user,
 * fxn3d.db.password and fxn3d.db.alias (system properties, or the environment variables
 * FXN3D_DB_URL, FXN3D_DB_USER, FXN3D_DB_PASSWORD, FXN3D_DB_ALIAS). Closing commits, as Oracle
 * does at a normal disconnect.
 */
public class TaskContext implements AutoCloseable {

    private static final List<TaskContext> OPEN = new ArrayList<>();

    private Connection connection;

    public static String setting(String name, String def) {
        String v = System.getProperty(name);
        if (v == null) {
            v = System.getenv(name.toUpperCase().replace('.', '_'));
        }
        return v != null ? v : def;
    }

    public synchronized Connection getConnection() {
        if (connection == null) {
            Properties p = new Properties();
            p.setProperty("user", getUserName());
            p.setProperty("password", setting("fxn3d.db.password", "fxn3d"));
            p.setProperty("stringtype", "unspecified");
            try {
                connection = DriverManager.getConnection(setting("fxn3d.db.url", "jdbc:postgresql://localhost:5432/fxn3d"), p);
                connection.setAutoCommit(false);
            } catch (SQLException e) {
                throw new IllegalStateException("Нет соединения с базой данных: " + e.getMessage(), e);
            }
            synchronized (OPEN) {
                OPEN.add(this);
            }
        }
        return connection;
    }

    public void commit() {
        try {
            getConnection().commit();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void rollback() {
        try {
            getConnection().rollback();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public String getUserName() {
        return setting("fxn3d.db.user", "fxn3d");
    }

    public String getConnectionString(ConnectionStringFormatEnum format) {
        return setting("fxn3d.db.alias", "fxn3d");
    }

    @Override
    public synchronized void close() {
        if (connection != null) {
            try {
                connection.commit();
                connection.close();
            } catch (SQLException e) {
                // the session is gone already
            }
            connection = null;
            synchronized (OPEN) {
                OPEN.remove(this);
            }
        }
    }

    /** Closes every task context still open (the program is exiting). */
    public static void closeAll() {
        List<TaskContext> all;
        synchronized (OPEN) {
            all = new ArrayList<>(OPEN);
        }
        all.forEach(TaskContext::close);
    }
}
