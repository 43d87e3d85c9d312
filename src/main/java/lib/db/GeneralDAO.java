package lib.db;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import lib.common.ValueObjectException;
import lib.jdbcutil.JDBCTypeMapper;
import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;

/**
 * Wraps one open Connection plus the statement, result set and metadata of the last query. Query
 * rows are copied into the AggregateVO gvo: its zero-based row i matches ResultSet row i+1, and
 * its column j matches ResultSet column j+1.
 */
public class GeneralDAO  {

  protected Connection con;
  protected PreparedStatement preparedQuery ;
  protected ResultSet resultSet ;
  protected ResultSetMetaData resultMD;
  /**
   * Static, and assigned only by the String constructor, so the logging calls below depend on that
   * constructor having run at least once in this JVM.
   */
  protected static Category logger;
  protected AggregateVO gvo = new AggregateVO();

  public static void main(String argv[]) {

    GeneralDAO gd = null;
    // Initialize the GeneralDAO (uses the movies datasource)
    // Perform a select all query
    try {
      gd = new GeneralDAO("movies");
      String filename = "/tmp/query.sql";
      String query;
      // With no argument the query comes from /tmp/query.sql; exactly one argument replaces that
      // path.
      if (argv.length == 1) {
        filename = argv[0];
      }
      
      query = gd.getQuery(filename);
      if (query == null) {
        System.out.println("No query found. Exiting ... ");
        System.exit(-1);
      }
        
      System.out.println("****************************");
      System.out.println("Processing file: " + filename);
      System.out.println("Processing Query: " + query);
      System.out.println("****************************");
      gd = new GeneralDAO("movies");
      
      gd.executeQuery(query);
      System.out.println("xml doc: " + gd.toXMLDocString());
      System.out.println("** xml doc (buffer): " + gd.toXMLDoc());
      // Do an insert to see if the query builder 
      // is working
      // Field names for users table - first_name, last_name, 
      // address1, address2, city, user_id, state_province, country, email  
      GeneralVO genvo = new GeneralVO();
      genvo.setObject("first_name", "Fred");
      genvo.setObject("last_name", "Ferret");
      genvo.setObject("address1", "The tree out back");
      genvo.setObject("address2", "");
      genvo.setObject("city", "ForestLand");
      genvo.setObject("user_id", "2221");
      genvo.setObject("state_province", "FL");
      genvo.setObject("country", "USA");
      genvo.setObject("email", "user@mail.example");
      System.out.println("calling insertVO ");
      gd.insertVO("users", genvo);
      
      gd.gvo.dumpContents();
    } catch (ValueObjectException ve) {
        logger.error("ValueObjectException in main: " + ve.getMessage());
        ve.printStackTrace();
    } catch (Exception e) {
      logger.error("Exception in main: " + e.getMessage());
      e.printStackTrace();
    } finally {
      // clean up (close database connection)
      try {
        if (gd.con != null)
          gd.con.close();
      } catch (SQLException sqle) {
        logger.error("SQLException: " + sqle);
      }
    }
  }  // end main

  public void executeQuery(String query) throws SQLException, ValueObjectException {

      // Scroll-insensitive and updatable so that absolute(), updateRow(), insertRow() and
      // deleteRow() can be used on this result set afterwards.
      preparedQuery = con.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
      if (preparedQuery != null) {
        resultSet = preparedQuery.executeQuery();
        resultMD = resultSet.getMetaData();
      } else {
        logger.error("Null PreparedStatement. Quitting ... ");
        System.exit(-1);
      }
      loadResults();
  }

  /**
   * Re-runs the statement prepared by executeQuery(String), so that method must have been called
   * first.
   */
  public void executeQuery() throws SQLException, ValueObjectException {

      resultSet = preparedQuery.executeQuery();
      resultMD = resultSet.getMetaData();
      loadResults();
  }


  // Constructor get DataSource 
  public GeneralDAO(DataSource ds) {
    // Any connection failure is rethrown as an unchecked IllegalStateException.
    try {
      con = ds.getConnection();
    } catch (SQLException sqle) {
      System.out.println("SQLException in GeneralDAO constructor - e: " + sqle);
      throw new IllegalStateException("SQLException in GeneralDAO constructor: " + sqle.getMessage());
    }
  }
  // Constructor find the DataSource
  public GeneralDAO(String dataSource) {
    // Looks the DataSource up under a fixed directory context by the name "cn=" plus the trimmed
    // argument, so " movies " looks up "cn=movies". Naming and SQL failures both become
    // IllegalStateException.
    DataSource ds;

    try {
      logger = LoggingService.getLogger("GeneralDAO");

      // Instantiate a reference to our directory service object
      DirectoryService directoryService = new DirectoryService();
      // Search for the type "jdbc"
      String ctx = "o=jdbc, o=general-application-objects, dc=movies, dc=com";
      DirContext dircontext = (DirContext) directoryService.getContext(ctx);
      // Search on the type of JDBC datasource
      ds = (DataSource)dircontext.lookup("cn="+dataSource.trim());
      con = ds.getConnection();
      } catch ( NamingException ne) {
        logger.error("NamingException in GeneralDAO: " + ne.getMessage());
        System.err.println("NamingException in GeneralDAO: " +  ne.getMessage());
        throw new IllegalStateException("NamingException in GeneralDAO: " + ne.getMessage());
      } catch (SQLException sqle) {
        logger.error("SQLException in GeneralDAO: " +  sqle.getMessage());
        System.err.println("SQLException in GeneralDAO: " + sqle.getMessage());
        throw new IllegalStateException("SQLException in GeneralDAO: " + sqle.getMessage());
      }
  }
  // default to some database
  public GeneralDAO() {
    this("movies");
  }

  public Connection getConnection() {
    return con;
  }
  // read the file which contains sql
  public String getQuery(String file) {

    // Joins the file's lines with "\n" and adds no trailing newline: lines "select *" and "from
    // users" give "select *\nfrom users". Returns null for a missing or empty file. A read error
    // part way through returns the lines read so far.
    String stmt = null;
    BufferedReader in = null;
    String line = null;

    try {
      in = new BufferedReader(new FileReader(file));
      line = in.readLine();
      while (line != null ) {
        if (stmt == null) { 
           stmt = line; 
        } else {
           stmt = stmt + "\n" + line;
        }
        line = in.readLine();
      } 
      in.close();
    } catch (FileNotFoundException fne) {
      System.out.println("FileNotFoundException in getQuery: " + fne.getMessage());
    } catch (IOException ioe) {
      System.out.println("IOException in getQuery: " + ioe.getMessage());
    }
    return stmt;
  }
  // column and row counts of the aggregate vo
  public int getColumnCount() {
     return gvo.getColumnCount();
  }
  public int getRowCount() {
     return gvo.getRowCount();
  }

  // returns the number of rows in a result set
  public int getRows(ResultSet rs) {
    // Consumes the cursor and leaves rs after its last row. On an SQL error it returns the count
    // reached so far.
    int noRows = 0;
    try {
      while ( rs.next()) {
        noRows++;
      }
    } catch (SQLException sqle) {
      System.out.println("SQLException in getRows: " + sqle.getMessage());
    }
    return noRows;
  }
  /**
   * Copy the values of the updated rows of the aggregate vo into the result set
   * @return nothing
   */
  public void setAggregateVO() throws SQLException, ValueObjectException
  {

    // For each aggregate row flagged as updated, writes every column into the matching result-set
    // row, with columns matched by position. It never calls updateRow(), so the changes stay
    // pending in the result set.
    try { 
       for ( int i = 0; i < gvo.getRowCount(); i++) {
         gvo.absolute(i);
         if (gvo.getUpdateStatus(i) == true) {
           resultSet.absolute(i+1);
           for ( int j = 0; j < gvo.getColumnCount(); j++ ) {
             resultSet.updateObject(j+1, gvo.getObject(j));
           }
         }
       }
    } catch (ValueObjectException voe) {
      logger.error("ValueObjectException in setAggregateVO: " + voe );
      throw (voe);
    }
  }

  /**
   * Load an aggregate VO into the general DAO. This "overwrites" the predefined aggrgate VO
   */
  public void loadAggregateVO(AggregateVO agg) throws SQLException, ValueObjectException {
    // Replaces the current aggregate and then pushes its flagged rows into the result set.
    gvo = agg;
    setAggregateVO();  
  }
  /**
   * Delete a row in the DAO by calling the primitive delete row operation
   * @param rownum the zero-based index of the row to delete
   * @return nothing
   */
  public void deleteRow(int rownum) throws SQLException {
    // rownum is zero-based, so 0 deletes result-set row 1. Only the result set changes; the
    // aggregate VO is left as it is.
    resultSet.absolute(rownum+1);
    resultSet.deleteRow();
  }
  // accept a new AggregateVO, assign it to the default object ,
  // and call applyUpdates 
  public void applyUpdates(AggregateVO gvo) throws SQLException, ValueObjectException {
    // The parameter hides the field; loadAggregateVO is what assigns it to the field.
    try { 
      loadAggregateVO(gvo);
      applyUpdates();
    } catch (Exception e) {
      System.out.println("Exception in applyUpdates: " + e.getMessage());
      // Java 7 precise rethrow lets this compile against the declared throws clause, because the
      // try body can only raise SQLException, ValueObjectException or unchecked exceptions.
      throw e;
    }
  }
  /**
   * Apply updates to the internal ResultSet. Updates are identified by using the update flags query methods.
   * @return nothing
   */
  public void applyUpdates() throws SQLException, ValueObjectException
  {
    // Per row: position both cursors, switch to the insert row for new rows, write only the
    // columns flagged as changed, then insertRow() or updateRow(). Rows with no update flag are
    // not written.
    try {
      if (resultSet == null) {
        logger.error("Null ResultSet in applyUpdates. ResultSet is required for updates.");
        throw new SQLException("Null Resultset in applyUpdates.");
      }
      for ( int i = 0; i < gvo.getRowCount(); i++) {
          gvo.absolute(i);
          resultSet.absolute(i+1);
          
          // First check if this is a inserted row
          if (gvo.getInsertStatus(i) )
             resultSet.moveToInsertRow();
             
          // If it's been updated - grab it from the 
          // AggregateVO and insert into ResultSet 
          if ( gvo.getUpdateStatus(i) ) {
            // check to see if this column has been updated
            for ( int j = 0; j < gvo.getColumnCount(); j++ ) {
              // Columns without a flag keep the value already held by the result set.
              if (gvo.getUpdateStatus(i, j) )
                  resultSet.updateObject(j+1, gvo.getObject(j));
            }
            // Insert the new row, or write the changes of an existing row
            if ( gvo.getInsertStatus(i) )
                 resultSet.insertRow();
            else
                 resultSet.updateRow();
          } 
      }
      // Flags are cleared only after every row has been written. If an exception occurs they
      // remain set, so a later call writes the same rows again.
      gvo.clearUpdateFlags();
    } catch ( ValueObjectException voe) {
       throw(voe);
    } catch ( Throwable e) {
           e.printStackTrace();
           throw e;
    }
  }  

  /**
   * Populate the AggregateVO with data from the result set. Note that this is just
   * a generic retrieval mechanism.
   * @return nothing
   */
  public void loadResults() throws SQLException,ValueObjectException { 
    loadResults(resultSet);
  }
  /**
   * Empties the aggregate first, then names its columns from the metadata at zero-based indexes.
   * For each row it adds every column value and then calls addRow() to close that row. rs is left
   * after its last row.
   */
  public void loadResults(ResultSet rs) throws SQLException, ValueObjectException {  
    resultMD = rs.getMetaData();
    gvo.clear(); 
    // Set all the column names in the aggregate vo using the retrieved metadata
    for ( int i = 1; i <= resultMD.getColumnCount(); i++ ) {
       gvo.setColKey(resultMD.getColumnName(i), i-1);
    }
    // Copy each row of the result set into the aggregate vo
    while ( rs.next() ) {
      for (int i=1; i<=resultMD.getColumnCount(); ++i)  {
         Object obj = JDBCTypeMapper.getColumnData(i, rs);
         gvo.addObject(obj);
      }
      gvo.addRow();
    } 
  }

  public void clearUpdates() throws ValueObjectException {
     gvo.clearUpdateFlags();
  }

  public ResultSet getResultSet() {
    return resultSet;
  }

  public void clear() throws ValueObjectException {
    gvo.clear();
  }
  
  public void absolute( int row) throws ValueObjectException {
    gvo.absolute(row);
  }
  
  public Object getObject(String key) throws ValueObjectException {
    return gvo.getObject(key);
  }
  public void updateObject(String name, Object value) {
    gvo.updateObject(name, value);
  }
  public void setObject(String name, Object value) throws ValueObjectException {
    gvo.setObject(name, value);
  }
  public void appendRow() throws ValueObjectException {
    gvo.appendRow();
  }
  public void loadVO(GeneralVO genvo) throws ValueObjectException {
    String key = null;
    Object value = null;
    try {
       // Copies into the current aggregate row only the values that differ from what it already
       // holds. A null value, or a column with no name, is reported as a bad row and skipped. Any
       // exception is printed, not thrown, so the copy may stop part way.
       for( int i = 0; i < genvo.getColumnCount(); i++) {
            key = genvo.getColumnName(i);
            if (key != null)
              value = genvo.getObject(key);
            if (value == null) {
                  System.out.println("Bad row in loadVO : " + i);
            } else {
                  // Copy the changed value into the default aggregate
                  if ( !genvo.getObject(key).equals(getObject(key)) ) {
                        updateObject(key, value);
                  }
                  // Reset so that a later column with no name reads as null instead of reusing
                  // this value.
                  value = null;   
            }
         }
      } catch (Exception e) {
        System.out.println("Exception in loadVO: " + e);
      e.printStackTrace();
    }
  }

  public int executeUpdate(String update) {
        // Returns the affected-row count. An SQL error also returns 0, so a failed update looks
        // the same as one that matched no rows.
        int result = 0;
        try 
        {
            result = con.createStatement().executeUpdate(update);
            
        } catch (SQLException sqle) {
          System.out.println("SQLException in executeUpdate: " + sqle);
        }
        return result;
  }                                                                  
  public String toXMLDocString()
  {
        return gvo.toXMLDocString();
  }
  public String toXMLDoc()
  {
        System.out.println("calling toXMLDoc()");
        return gvo.toXMLDoc();
  }

	/**
	 * Table and column names are concatenated into the SQL text; only the values are bound. For
	 * columns first_name and last_name in users it builds "insert into users (
	 * first_name,last_name) values( ?,?)". Errors are printed and not thrown.
	 */
	public void insertVO(String table, GeneralVO vo) {
	
        PreparedStatement pstmt;
        String SQL = "insert into " + table + " ( ";
        // use the GeneralVO to figure out the columns
        try { 
           for ( int i = 0; i < vo.getColumnCount(); i++) {
              if ( i < vo.getColumnCount() -1 ) 
                    SQL = SQL +  " " + vo.getColumnName(i) +  ",";
              else 
                    SQL = SQL +  vo.getColumnName(i);
           }    
           SQL = SQL + ")" + " values( ";
           // Add the number of columns as blank fields
           for ( int i = 0; i < vo.getColumnCount(); i++) {
                  if ( i < vo.getColumnCount() - 1 ) 
                     SQL = SQL  + "?" + ",";
                  else 
                     SQL = SQL + "?" + ")";
           }    
            
           System.out.println("in GeneralDAO.insertVO - query: " + SQL);
           pstmt = con.prepareStatement(SQL);
           // Add the data into the prepared statement
           for ( int i = 0; i < vo.getColumnCount(); i++) {
                  // Parameter i+1 gets column i, the same order used for the column list above.
                  pstmt.setObject( i+1 , vo.getObject(i));
           }

           pstmt.executeUpdate();
        } catch ( SQLException sqle) {
           System.out.println("SQLException in insertVO: " + sqle);
        } catch ( Throwable t) {
           System.out.println("Throwable exception in insertVO: " + t);
           t.printStackTrace();
        }
    } 
    public GeneralVO getVO() {
      // Copies the current aggregate row, as positioned by absolute(), into a new GeneralVO in
      // column order.
      GeneralVO gv = new GeneralVO();
      // duplicate the values in the aggregate
      for( int i=0; i < gvo.getColumnCount(); i++)  {
        gv.setObject(gvo.getColumnName(i), gvo.getObject(i));
      }
      return gv;
    }
    public AggregateVO getAggregateVO() {
         return gvo;
    }
    public boolean contains(Object value) {
        return gvo.contains(value);
    }
}
