/*
 * Wraps one JDBC connection taken from a DataSource looked up in JNDI by name. The no-argument and
 * String constructors set that name and connect at once. The ServletContext constructor only sets
 * the name, so the first query or statement call makes the connection. Each execute method
 * connects on demand while Connected is false. Plain SQL strings run on one shared Statement,
 * created lazily and tracked by StatementCreated. getConnected calls close() first, so a reconnect
 * releases the old connection and clears both flags.
 */
package lib.db;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.sql.DataSource;

public class DBUtil {
    
    // Database Parameters
    String dbURL = "jdbc:postgresql://localhost:5432/knowledgebase;user=puser;password=PASSWORD_PLACEHOLDER";
    String dbDriverName = "org.postgresql.Driver";
    
    /**
     * The connection, the shared Statement used by executeDBQuery and executeUpdDBQuery, and the
     * last ResultSet that executeDBQuery returned; under JDBC, running the shared Statement again
     * closes that ResultSet.
     */
    Connection dbConnection = null;
    ResultSet dbResultSet = null;
    Statement dbStatement = null;
    /**
     * JNDI name that getConnected passes to lookup; stays null when the lookup in a constructor
     * fails.
     */
    String dataSourceName;
    InitialContext initContext;
    
    /**
     * Non-null only after the ServletContext constructor; the connect and statement-creation
     * methods log there when it is set, and to standard error otherwise.
     */
    ServletContext context;
    
    boolean driverLoaded = false;
    /**
     * Connected becomes true only after getConnection returns, and is cleared by close() and
     * setdbURL; StatementCreated is set once the shared Statement exists and is cleared by
     * close().
     */
    boolean Connected = false;
    boolean StatementCreated = false;
    
    // constructor, looks up the DataSource name at java:comp/env/dataSourceName
    public DBUtil() {
        try {
            initContext = new InitialContext();
            dataSourceName = (String)initContext.lookup("java:comp/env/dataSourceName");
            // A failed connect is only printed, so the object is still built with Connected false,
            // and the next execute call tries again.
            getConnected();
        } catch (Exception  e) {
            System.out.println(
                    "Can't connect to DB in DBUtil constructor. Exception caught:" + 
                    e.getMessage() );
        }
    }
    
    public DBUtil(String dataSourceName) {
        try {
            this.dataSourceName = dataSourceName;
            getConnected();
        } catch (Exception  e) {
            System.out.println(
                    "Can't connect to DB in DBUtil constructor. Exception caught:" +
                    e.getMessage() );
        }
    }

    /**
     * Does not connect; the first execute or create call connects through getConnected.
     */
    public DBUtil(ServletContext context) {
        // set context...
        this.context = context;
        // the DataSource name, as the default constructor finds it
        try {
            initContext = new InitialContext();
            dataSourceName = (String)initContext.lookup("java:comp/env/dataSourceName");
        } catch (NamingException e) {
            // On failure dataSourceName stays null and the object is still built.
            context.log("Can't find the DataSource name in DBUtil constructor: " + e.getMessage());
        }
    }    
    
    // loadDriver()
    void loadDriver() throws Exception {
        Class.forName(dbDriverName);
    }    
    
    public void getConnected() throws Exception {
        try {
            // a reconnect gives the old connection back first
            close();
            // A fresh InitialContext is made on each connect; the initContext field is not used
            // here.
            InitialContext lContext = new InitialContext();
            DataSource ds = (DataSource)lContext.lookup(this.dataSourceName);
            dbConnection = ds.getConnection();
            Connected = true;
        } catch (SQLException se) {
            // Each catch logs to the servlet context if one is set, otherwise to standard error,
            // and then rethrows a plain Exception carrying only the message text, so callers can
            // catch just Exception.
            if (context != null) {
                context.log("SQLException in DBUtil.getConnected: " + se.getMessage());
            } else {
                System.err.println("SQLException in DBUtil.getConnected: " + se.getMessage());            
            }
            throw new Exception("NamingException in DBUtil.getConnected: " + se.getMessage());
        } catch (NamingException ne) {
            if (context != null) {
                context.log("NamingException in DBUtil.getConnected: " +  ne.getMessage());
            } else {
                System.err.println("NamingException in DBUtil.getConnected: " + ne.getMessage());
           }
            throw new Exception("NamingException in DBUtil.getConnected: " + ne.getMessage());
        }  catch (Exception e) {
            if (context != null) {
                context.log("NamingException in DBUtil.getConnected: " +  e.getMessage());
            } else {
                System.err.println("NamingException in DBUtil.getConnected: " + e.getMessage());
            }
            throw new Exception("NamingException in DBUtil.getConnected: " + e.getMessage());
        }
    }    
    
    // createDBStatement(): creates a persistent statement that can be reused
    public void createDBStatement() throws Exception {
        try {
            if (!Connected)
                getConnected();
            // Each call replaces dbStatement on the current connection.
            dbStatement = dbConnection.createStatement();
        } catch (SQLException se) {
            if (context != null) {
                context.log("SQLException in DBUtil.getConnected: " + se.getMessage());
            } else {
                System.err.println("SQLException in DBUtil.getConnected: " + se.getMessage());
            }
            throw new Exception("NamingException in DBUtil.getConnected: " + se.getMessage());
        } catch (NamingException ne) {
            if (context != null) {
                context.log("NamingException in DBUtil.getConnected: " +  ne.getMessage());
            } else {
                System.err.println("NamingException in DBUtil.getConnected: " + ne.getMessage());
            }
            throw new Exception("NamingException in DBUtil.getConnected: " + ne.getMessage());
        }  catch (Exception e) {
            if (context != null) {
                context.log("NamingException in DBUtil.getConnected: " +  e.getMessage());
            } else {
                System.err.println("NamingException in DBUtil.getConnected: " + e.getMessage());
            }
            throw new Exception("NamingException in DBUtil.getConnected: " + e.getMessage());
        }                
    }    
    
    public PreparedStatement createPreparedStatement(String sql) throws Exception {
        try {
            if (!Connected)
                getConnected();
            // The caller owns the returned statement; it belongs to the connection that is current
            // at this moment.
            return dbConnection.prepareStatement(sql);
        } catch (SQLException se) {
            if (context != null) {
                context.log("SQLException in DBUtil.getConnected: " + se.getMessage());
            } else {
                System.err.println("SQLException in DBUtil.getConnected: " + se.getMessage());                
            }
            throw new Exception("NamingException in DBUtil.getConnected: " + se.getMessage());
        } catch (NamingException ne) {
            if (context != null) {
                context.log("NamingException in DBUtil.getConnected: " +  ne.getMessage());
            } else {
                System.err.println("NamingException in DBUtil.getConnected: " + ne.getMessage());
            }
            throw new Exception("NamingException in DBUtil.getConnected: " + ne.getMessage());
        }  catch (Exception e) {
            if (context != null) {
                context.log("NamingException in DBUtil.getConnected: " +  e.getMessage());
            } else {
                System.err.println("NamingException in DBUtil.getConnected: " + e.getMessage());
            }
            throw new Exception("NamingException in DBUtil.getConnected: " + e.getMessage());
        }            
    }
    
    public ResultSet executePreparedStatement(PreparedStatement aPreparedStatement) throws Exception {
        // Reconnecting here does not move the given statement to the new connection, so after
        // close() or a reconnect, make it again with createPreparedStatement.
        if (!Connected)
            getConnected();
        
        return aPreparedStatement.executeQuery();
    }    
    
    public int executePreparedStmtUpd(PreparedStatement aPreparedStatement) throws Exception {
        if (!Connected)
            getConnected();
        
        return aPreparedStatement.executeUpdate();
    }
    
    // executeDBQuery()
    public ResultSet executeDBQuery(String query) throws Exception {
        if (!Connected)
            getConnected();
        
        // Because close() clears StatementCreated, the first query after a reconnect makes a new
        // Statement on the new connection rather than reusing one from the old connection.
        if (!StatementCreated) {
            createDBStatement();
            StatementCreated = true;
        }
        // Kept so getdbResultSet can return it, until the next call on the shared Statement
        // replaces it.
        dbResultSet = dbStatement.executeQuery(query);
        return dbResultSet;
    }
    
    // execute Update DBQuery
    public int executeUpdDBQuery(String query) throws Exception {
        if (!Connected)
            getConnected();
        
        if (!StatementCreated) {
            createDBStatement();
            StatementCreated = true;
        }
        return dbStatement.executeUpdate(query);
    }
    
    // Getters and setters for the DB configuration parameters
    
    public ResultSet getdbResultSet() {
        return dbResultSet;
    }
    
    public String getdbDriverName() {
        return dbDriverName;
    }
    
    public Connection getdbConnection() {
        return dbConnection;
    }
    
    public String getDbURL() {
        return dbURL;
    }
    
    public Statement getdbStatement() {
        return dbStatement;
    }
    
    public void setdbDriverName(String dbDriverName) {
        this.dbDriverName = dbDriverName;
        driverLoaded = false;
    }
    
    public void setdbURL(String dbURL) {
        this.dbURL = dbURL;
        // Clearing Connected makes the next execute call reconnect through getConnected, which
        // goes by dataSourceName.
        this.Connected = false;
    }
    
    public void setOutputStream(PrintStream outStream) {
        // the output stream is not used
    }
    
    // close(): gives the connection back, and its statements and result sets with it
    public void close() throws SQLException {
        // Guards the case where no connection was ever opened; the flags are cleared in either
        // case.
        if (dbConnection != null)
            dbConnection.close();
        Connected = false;
        StatementCreated = false;
    }
    
}
