/*
 * Stand-in for MM.MySQL 2.0.7's org.gjt.mm.mysql.MysqlDataSource, whose pre-4.1 protocol
 * cannot log in to MariaDB 10.11. It keeps the setters the project calls and hands the
 * connections to MySQL Connector/J. It is Referenceable (MysqlDataSourceFactory rebuilds it)
 * and Serializable, so it survives a bind and lookup in a directory or an RMI registry.
 * Like MM.MySQL it leaves the server's SQL mode alone (no strict truncation checks) and reads
 * zero dates as null.
 */
package org.gjt.mm.mysql;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

public class MysqlDataSource implements DataSource, Referenceable, Serializable {

    private String user;
    private String password;
    private String serverName = "localhost";
    private String databaseName = "";
    private int port = 3306;
    private transient PrintWriter logWriter;
    private int loginTimeout;

    public void setUser(String user) { this.user = user; }
    public void setPassword(String password) { this.password = password; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setDatabaseName(String databaseName) { this.databaseName = databaseName; }
    public void setPort(int port) { this.port = port; }

    public Connection getConnection() throws SQLException {
        return getConnection(user, password);
    }

    public Connection getConnection(String user, String password) throws SQLException {
        try {
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new SQLException("MySQL Connector/J not found: " + e);
        }
        String url = "jdbc:mysql://" + serverName + ":" + port + "/" + databaseName + "?useSSL=false&zeroDateTimeBehavior=convertToNull&jdbcCompliantTruncation=false";
        return DriverManager.getConnection(url, user, password);
    }

    public Reference getReference() {
        Reference ref = new Reference(getClass().getName(), MysqlDataSourceFactory.class.getName(), null);
        ref.add(new StringRefAddr("user", user));
        ref.add(new StringRefAddr("password", password));
        ref.add(new StringRefAddr("serverName", serverName));
        ref.add(new StringRefAddr("databaseName", databaseName));
        ref.add(new StringRefAddr("port", String.valueOf(port)));
        return ref;
    }

    public PrintWriter getLogWriter() { return logWriter; }
    public void setLogWriter(PrintWriter out) { logWriter = out; }
    public void setLoginTimeout(int seconds) { loginTimeout = seconds; }
    public int getLoginTimeout() { return loginTimeout; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) return iface.cast(this);
        throw new SQLException("not a wrapper for " + iface);
    }
    public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
