/*
 * Wraps one JDBC connection taken from an application-server DataSource found through JNDI, and
 * runs SQL on it. Each query method first checks the Connected flag and calls getConnected when it
 * is false, so the connection is opened lazily or reopened after close(). Plain SQL strings share
 * one Statement, created once and tracked by StatementCreated, while prepared statements are
 * created on the current connection and handed back to the caller. The connection and statement
 * helpers log failures to the servlet context when one was given, otherwise to standard error, and
 * rethrow them as a plain Exception.
 */
package db;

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

public class DBUtil{
                           
  String dbURL,dbDriverName;
  /**
   * The single connection every statement of this object is created on; it is replaced on each
   * getConnected call.
   */
  Connection dbConnection = null;
  /**
   * Holds the result of the latest executeDBQuery so getdbResultSet can return it later.
   */
  ResultSet dbResultSet = null;
  /**
   * Shared by executeDBQuery and executeUpdDBQuery. Running a new query on it closes the previous
   * ResultSet under JDBC rules.
   */
  Statement dbStatement = null;
  String dataSourceName;
  InitialContext initContext;
  ServletContext context;
  /**
   * Connected and StatementCreated drive the lazy setup. Both are cleared by close(), so the next
   * query method reconnects and builds a new Statement.
   */
  boolean driverLoaded,Connected,StatementCreated;
  
  /**
   * Any lookup or connection failure is caught and printed here, so the object is still built,
   * just unconnected. The next query method then retries through getConnected. No servlet context
   * is set yet, so getConnected logs to standard error.
   */
  public DBUtil() {
    driverLoaded = false;
    Connected = false;
    StatementCreated = false;
    this.dbURL = "jdbc:postgresql://localhost:5432/knowledgebase;user=puser;password=PASSWORD";
    this.dbDriverName = "org.postgresql.Driver";
    try{
      initContext = new InitialContext();
      dataSourceName = (String)initContext.lookup("java:comp/env/dataSourceName");
      getConnected();
    }catch(Exception e){
     System.out.println("Can't connect to DB in DBUtil constructor. Exception caught:"+e.getMessage());
    }
  }
  
  public DBUtil(String dsn) {
    driverLoaded = false;
    Connected = false;
    StatementCreated = false;
    this.dbURL = "jdbc:postgresql://localhost:5432/knowledgebase;user=puser;password=PASSWORD";
    this.dbDriverName = "org.postgresql.Driver";
    try{
      // The given string is used as is as the JNDI name of the DataSource, with no env lookup.
      this.dataSourceName = dsn;   
      getConnected();
    }catch(Exception e){
     System.out.println("Can't connect to DB in DBUtil constructor. Exception caught:"+e.getMessage());
    }
  }
  
  /**
   * Does not connect. The first query method opens the connection, and failures from then on go to
   * this context's log.
   */
  public DBUtil(ServletContext context){
    this.context = context;
    driverLoaded = false;
    Connected = false;
    StatementCreated = false;
    this.dbURL = "jdbc:postgresql://localhost:5432/knowledgebase;user=puser;password=PASSWORD";
    this.dbDriverName = "org.postgresql.Driver";
    // the DataSource name, as the default constructor finds it
    try{
      initContext = new InitialContext();
      dataSourceName = (String)initContext.lookup("java:comp/env/dataSourceName");
    }catch(NamingException e){
      context.log("Can't find the DataSource name in DBUtil constructor: " + e.getMessage());
    }
  }
  
  void loadDriver() throws Exception{
    Class.forName(dbDriverName);
  }
  
  /**
   * Resolves dataSourceName through a fresh InitialContext and takes a new connection from the
   * DataSource. SQLException, NamingException and anything else, including a failing close(), are
   * all logged and rethrown, leaving Connected false.
   */
  public void getConnected() throws Exception{
    try{
      /* a reconnect gives the old connection back first */
      close();
      /* grab DB resource from application server */
      InitialContext ic = new InitialContext();
      DataSource ds = (DataSource)ic.lookup(dataSourceName);
      dbConnection = ds.getConnection();
      // Set only after getConnection succeeds, so a failed attempt leaves the flag false and the
      // next call tries again.
      Connected = true;
    }catch(SQLException se){
      if(context != null){
       context.log("SQLException in DBUtil.getConnected: " + se.getMessage());
      }else{
       System.err.println("SQLException in DBUtil.getConnected: " + se.getMessage());
      }
      throw new Exception("NamingException in DBUtil.getConnected: " + se.getMessage());
    }catch(NamingException ne){
      if(context != null){
       context.log("NamingException in DBUtil.getConnected: " + ne.getMessage());
      }else{
       System.err.println("NamingException in DBUtil.getConnected: " + ne.getMessage());
      }
      throw new Exception("NamingException in DBUtil.getConnected: " + ne.getMessage());
    }catch(Exception e){
      if(context != null){
       context.log("NamingException in DBUtil.getConnected: " + e.getMessage());
      }else{
       System.err.println("NamingException in DBUtil.getConnected: " + e.getMessage());
      }
      throw new Exception("NamingException in DBUtil.getConnected: " + e.getMessage());
    }
  }

  /**
   * Does not set StatementCreated itself; executeDBQuery and executeUpdDBQuery set it after
   * calling this.
   */
  public void createDBStatement() throws Exception{
    try{
      if(!Connected){
        getConnected();
      }
      dbStatement = dbConnection.createStatement();   
    }catch(SQLException se){
      if(context != null){
       context.log("SQLException in DBUtil.getConnected: " + se.getMessage());
      }else{
       System.err.println("SQLException in DBUtil.getConnected: " + se.getMessage());
      }
      throw new Exception("NamingException in DBUtil.getConnected: " + se.getMessage());
    }catch(NamingException ne){
      if(context != null){
       context.log("NamingException in DBUtil.getConnected: " + ne.getMessage());
      }else{
       System.err.println("NamingException in DBUtil.getConnected: " + ne.getMessage());
      }
      throw new Exception("NamingException in DBUtil.getConnected: " + ne.getMessage());
    }catch(Exception e){
      if(context != null){
       context.log("NamingException in DBUtil.getConnected: " + e.getMessage());
      }else{
       System.err.println("NamingException in DBUtil.getConnected: " + e.getMessage());
      }
      throw new Exception("NamingException in DBUtil.getConnected: " + e.getMessage());
    }
  }

  /**
   * The returned statement belongs to the current connection, so a later getConnected or close()
   * closes it along with that connection.
   */
  public PreparedStatement createPreparedStatement(String query) throws Exception{
    try{
     if(!Connected)
         getConnected();
     return dbConnection.prepareStatement(query);
    }catch(SQLException se){
     if(context != null){
      context.log("SQLException in DBUtil.getConnected: " + se.getMessage());
     }else{
      System.err.println("SQLException in DBUtil.getConnected: " + se.getMessage());
     }
     throw new Exception("NamingException in DBUtil.getConnected: " + se.getMessage());
    }catch(NamingException ne){
     if(context != null){
      context.log("NamingException in DBUtil.getConnected: " + ne.getMessage());
     }else{
      System.err.println("NamingException in DBUtil.getConnected: " + ne.getMessage());
     }
     throw new Exception("NamingException in DBUtil.getConnected: " + ne.getMessage());
    }catch(Exception e){
     if(context != null){
      context.log("NamingException in DBUtil.getConnected: " + e.getMessage());
     }else{
      System.err.println("NamingException in DBUtil.getConnected: " + e.getMessage());
     }
     throw new Exception("NamingException in DBUtil.getConnected: " + e.getMessage());
    } 
  }

  /**
   * The query runs on the connection the statement was prepared on. The Connected check only
   * decides whether getConnected runs first.
   */
  public ResultSet executePreparedStatement( PreparedStatement st) throws Exception{
   if(!Connected )
     getConnected();
   ResultSet r = st.executeQuery();
   return r;
  }
  
  /**
   * Returns the JDBC update count, for example the number of rows changed by an UPDATE.
   */
  public int executePreparedStmtUpd( PreparedStatement st) throws Exception{
    if(!Connected)
        getConnected();
    int rc = st.executeUpdate();
    return rc;
  }
  
  /**
   * Example: the first call opens the connection, creates the Statement and sets StatementCreated.
   * A second call reuses that Statement, which closes the first ResultSet. After close() both
   * flags are false, so the next call reconnects and builds a new Statement.
   */
  public ResultSet executeDBQuery(String query) throws Exception{
  if(!Connected )
    getConnected();
  if(!StatementCreated){
    createDBStatement();
    StatementCreated = true;
  }
  dbResultSet = dbStatement.executeQuery(query);
  return dbResultSet;
 }

  /**
   * Shares the Statement with executeDBQuery, so running an update closes a ResultSet that
   * executeDBQuery returned earlier.
   */
  public int executeUpdDBQuery(String update) throws Exception{
    if(!Connected)
      getConnected();
    if(!StatementCreated ){
      createDBStatement();
      StatementCreated = true;
    }
    int rc = dbStatement.executeUpdate(update);
    return rc;
  }
  
  public void setOutputStream(PrintStream str){
  }

  /* gives the connection back, and its statements and result sets with it */
  public void close() throws SQLException{
    // dbConnection is not set to null, so a later close() calls close again on the closed
    // connection. JDBC defines that as a no-op.
    if(dbConnection != null)
      dbConnection.close();
    Connected = false;
    StatementCreated = false;
  }

  public ResultSet getdbResultSet(){
    return dbResultSet;
  }

  public String getdbDriverName(){
    return dbDriverName;
  }

  public Connection getdbConnection(){
    return dbConnection;
  }

  public String getDbURL(){
    return dbURL;
  }

  public Statement getdbStatement(){
    return dbStatement;
  }

  /**
   * Resets driverLoaded so the new driver name counts as not loaded yet.
   */
  public void setdbDriverName(String driver){
    this.dbDriverName = driver;
    this.driverLoaded = false;
  }

  /**
   * Clearing Connected makes the next query method call getConnected, which closes the current
   * connection and looks up dataSourceName again.
   */
  public void setdbURL(String url){
    this.dbURL = url;
    this.Connected = false;
  }
}
