/*
 * Opens one JDBC connection by looking up a named DataSource in a directory, then runs SQL through
 * a scrollable, updatable result set. loadResults copies every row into the shared AggregateVO
 * gvo, which callers read and edit by row and column name. applyUpdates and setAggregateVO then
 * write flagged rows back through that same result set, so executeQuery must run first. VO row n
 * always pairs with result set row n + 1. insertVO and executeUpdate build their own statements
 * and leave the result set alone.
 */
package db;

import common.ValueObjectException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import jdbcutil.JDBCTypeMapper;

import org.apache.log4j.Category;

import service.DirectoryService;
import service.LoggingService;

public class GeneralDAO  {
    /**
     * Opened once in the constructor and shared by every query; only main closes it.
     */
    protected Connection con = null;
    /**
     * Statement, cursor and metadata of the latest executeQuery; deleteRow, setAggregateVO and
     * applyUpdates all work on resultSet.
     */
    protected PreparedStatement preparedQuery = null;
    protected ResultSet resultSet = null;
    protected ResultSetMetaData resultMD = null;
    /**
     * Static, and set again by every constructor, so the logging in main works only after a
     * constructor has run.
     */
    protected static Category logger;
    /**
     * In-memory rows of the latest load; loadAggregateVO replaces it with the caller's object.
     */
    protected AggregateVO gvo = new AggregateVO();

    public GeneralDAO() {
       this("movies");
    }

    public GeneralDAO(String dataSource) {
	DataSource ds = null;

        try {
           // create the logger
           logger = LoggingService.getLogger("GeneralDAO");

	   // Get the dir context and obtain the data source
	   DirectoryService directoryService = new DirectoryService();
    	   // the data source name is used as part of the RDN in the directory
    	   DirContext ctx = (DirContext)directoryService.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
	   // The trimmed data source name becomes the cn of the entry under the fixed context, e.g. "
	   // movies " looks up "cn=movies".
	   ds = (DataSource)ctx.lookup("cn=" + dataSource.trim());
	   con = ds.getConnection();

        } catch (NamingException e) { 
             logger.error("NamingException in GeneralDAO: " +
			  e.getMessage() );
             // Checked failures are wrapped in an unchecked exception, so a DAO is never built
             // without a connection and callers need no throws clause.
             throw new IllegalStateException("NamingException in GeneralDAO: " + e.getMessage());
        } catch (SQLException e) { 
             logger.error("SQLException in GeneralDAO: " +
			  e.getMessage() );
             throw new IllegalStateException("SQLException in GeneralDAO: " + e.getMessage());
	}
  } // constructor

  public void executeQuery(String query) throws SQLException,
                                                ValueObjectException {
     // Scroll-insensitive and updatable so that applyUpdates can jump to rows with absolute() and
     // update or insert through this same cursor.
     preparedQuery = con.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
     if (preparedQuery != null) {
         resultSet = preparedQuery.executeQuery();
         resultMD = resultSet.getMetaData();
     } else {
         logger.error("Null PreparedStatement. Quitting ... ");
         System.exit(-1);
     }
     // Loading reads the cursor to its end and replaces gvo's contents with every returned row.
     loadResults();
  }

  // run the already prepared statement
  public void executeQuery() throws SQLException,
                                    ValueObjectException {
     // Re-runs the statement prepared by an earlier executeQuery(String), so that call must come
     // first.
     resultSet = preparedQuery.executeQuery();
     resultMD = resultSet.getMetaData();
     loadResults();
  }

  public Connection getConnection() { return con; }

  public String getQuery(String queryfile) {

     BufferedReader buffer = null;
     String line = null;
     String query = null;
     try {
	     // Lines are joined with "\n" and no trailing newline, e.g. "select *" and "from users"
	     // give "select *\nfrom users"; an empty or missing file returns null.
	     buffer = new BufferedReader(new FileReader(queryfile));
	     line = buffer.readLine();
	     while (line != null) {
		if ( query == null ) {
		     query = line;
		} else {
	             query += "\n" + line;
		}
	        line = buffer.readLine();
	     }
             buffer.close();
     } catch (FileNotFoundException fe) {
         System.out.println("FileNotFoundException in getQuery: " +
			 fe.getMessage());
     } catch (IOException ioe) {
         System.out.println("IOException in getQuery: " +
			 ioe.getMessage());
     }
     return query;
  }

  public int getColumnCount() {
	  return gvo.getColumnCount();
  }

  public int getRowCount() {
	  return gvo.getRowCount();
  }

  // counts the remaining rows of the given result set
  public int getRows(ResultSet resultSet) { 
	  // Counts by calling next(), so the cursor ends after the last row; if this is the DAO's own
	  // result set, a later loadResults would find nothing. On SQLException it returns the count
	  // reached so far.
	  int ix = 0;
     try {
	     while (resultSet.next()) {
		    ix++;
	     }
     } catch (SQLException sqle) {
        System.out.println("SQLException in getRows: " +
			sqle.getMessage());
     }
     return ix;
  }

  public void setAggregateVO() throws SQLException,
                                           ValueObjectException {

     try {

       // Writes every column of each row flagged as updated into the matching result set row. It
       // calls neither updateRow nor insertRow; applyUpdates does that.
       for ( int rowset = 0; rowset < gvo.getRowCount(); rowset++) {

	// set the focus on the row we're working on
        gvo.absolute(rowset);

	// if this row needs to be updated, update the DB
	if ( gvo.getUpdateStatus(rowset) ) {
	     // VO rows count from 0 and JDBC rows from 1, so VO row 0 is absolute(1).
	     resultSet.absolute(rowset + 1);
	     for ( int col = 0; col < gvo.getColumnCount(); col++ ) {
                   resultSet.updateObject((col+1), gvo.getObject(col));
	     }
	}
      }
     } catch (ValueObjectException vexp) {
         logger.error("ValueObjectException in setAggregateVO: " + vexp);
	 throw vexp;
     }
 }

 public void loadAggregateVO(AggregateVO vo) throws SQLException,
                                                    ValueObjectException
 {
         gvo = vo;
	setAggregateVO();
 }

 public void deleteRow(int rnum) throws SQLException {
	 // Uses the same +1 offset; gvo is not touched here.
	 resultSet.absolute(rnum+1);
	 resultSet.deleteRow();
 }

 // pass in aggregatevo and then call applyUpdates()
 public void applyUpdates(AggregateVO vo) throws SQLException,
                                                ValueObjectException {
 try {
	// The VO must be loaded first, because applyUpdates walks gvo's rows and flags.
	this.loadAggregateVO(vo);
	this.applyUpdates();
 } catch(Exception e) {
         System.out.println("Exception in applyUpdates: " + e.getMessage());
         // The try body only throws the two declared types, so rethrowing the caught Exception
         // compiles and keeps them.
         throw e;
 }
 }

 // requires a scrollable, updatable result set
 public void applyUpdates() throws SQLException,
                                    ValueObjectException {
     try {
	// resultSet must exist
        if (resultSet == null) {
             logger.error("Null ResultSet in applyUpdates. " +
			  "ResultSet is required for updates.");
	     throw new SQLException("Null Resultset in applyUpdates.");
	}

	// for every row in the value object
        for ( int rowset = 0; rowset < gvo.getRowCount(); rowset++) {

	// set the focus on the row we're working on
        gvo.absolute(rowset);

        // Positioned before the insert check, since moveToInsertRow remembers this row as the one
        // to return to.
        resultSet.absolute(rowset + 1);

	if (gvo.getInsertStatus(rowset)) {
	     // The columns set below then go into the insert row's buffer rather than into the
	     // existing row.
	     resultSet.moveToInsertRow();
	}
	// if the row has been updated since the last load or update
	if ( gvo.getUpdateStatus(rowset) ) {
	// for every column in the row of the VO
	for ( int col = 0; col < gvo.getColumnCount(); col++ ) {
	  // Only columns flagged as changed are written, unlike setAggregateVO, which writes all of
	  // them.
	  if ( gvo.getUpdateStatus(rowset, col) ) {
                   resultSet.updateObject((col+1), gvo.getObject(col));
	  }
	// end for column
	}

	// if this is an insert - do an insert, else do an update
	     if (gvo.getInsertStatus(rowset)) {
         	     // New rows are added with insertRow; every other flagged row is saved with
         	     // updateRow.
         	     resultSet.insertRow();
	     } else {
                     resultSet.updateRow();
	     }
	}
	// end for row
        }
      // reset the update flags for this VO
      gvo.clearUpdateFlags();
     } catch (ValueObjectException vexp) {
         throw vexp;
     } catch (Throwable t) {
         t.printStackTrace();
         // Only the declared checked exceptions or unchecked ones can reach this point, so the
         // Throwable can be rethrown without widening the signature.
         throw t;
     }
 }

 // default resultset
 public void loadResults() throws SQLException,
                                  ValueObjectException {
   loadResults(resultSet); 
 }

 // pass in a result set
 public void loadResults(ResultSet res) throws SQLException,
                                               ValueObjectException {
    // Metadata comes from the given result set and overwrites resultMD, even when res is not this
    // DAO's own result set.
    resultMD = res.getMetaData();
    // Cleared first, so rows from an earlier query don't remain alongside the new ones.
    gvo.clear();

    // create the hash of column names -> column index
    for (int i = 1; i <= resultMD.getColumnCount(); i++) {
            // Maps each column name to its 0-based index, e.g. the first column gives index 0.
            gvo.setColKey(resultMD.getColumnName(i), (i-1));
    }

    // for all rows in the result set
    while (res.next()) {
          // for every column in the row
	  for (int i = 1; i <= resultMD.getColumnCount(); i++) {
                // add the object to the VO
		gvo.addObject(JDBCTypeMapper.getColumnData(i, res));
	  }
	  // and add a whole row at a time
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

  /**
   * rownum is 0-based, like the row indexes applyUpdates passes to gvo.
   */
  public void absolute ( int rownum )  throws ValueObjectException {
        gvo.absolute( rownum );
  }

  public Object getObject(String colname) throws ValueObjectException {
    return gvo.getObject(colname);
  }

  public void updateObject(String columnName, Object value) {
      gvo.updateObject(columnName, value);
  }

  public void setObject( String colName, Object value) throws ValueObjectException {
      gvo.setObject(colName, value);
  }

  public void appendRow() throws ValueObjectException {
      gvo.appendRow();
  }

  // copies the values of the given VO that differ into the current row
  public void loadVO(GeneralVO vo) throws ValueObjectException {

	   // Reset after each column, so a column whose name is null can't reuse the previous column's
	   // value.
	   Object value = null;

  try {

        for ( int ct = 0; ct < vo.getColumnCount(); ct++) {

	      String name = vo.getColumnName(ct);
	      if ( name != null ) {
	         value = vo.getObject(name);
	      }
	   
	      if ( value == null ) {
                  System.out.println("Bad row in loadVO : " + ct);
	      } else if (!vo.getObject(name).equals(getObject(name))) {
                 updateObject(name, value);
	      }
	      value = null;

	}
  } catch (Exception e) {
       // Any failure is printed and swallowed, so columns handled before it stay updated.
       System.out.println("Exception in loadVO: " + e);
       e.printStackTrace();
  }

  }


public int executeUpdate(String query) {
                
     int rows = 0;

      try {
	     // Uses a plain Statement and returns the affected row count, or 0 when a SQLException is
	     // printed.
	     Statement st = con.createStatement();
             rows = st.executeUpdate(query);
	  
      } catch (SQLException exp) {
		System.out.println("SQLException in executeUpdate: " + exp);
      }
      return rows;
}

public String toXMLDocString() {
    return gvo.toXMLDocString();
}

public String toXMLDoc() {
    System.out.println("calling toXMLDoc()");
    return gvo.toXMLDoc();
}

// inserts the VO as a new row of the given table
public void insertVO(String table, GeneralVO vo) {
          // Two columns a and b give "insert into t (  a,b) values( ?,?)": names are joined by
          // commas, then one placeholder per column.
          String q = "insert into " + table + " ( ";
          PreparedStatement ps = null;
	  try {

	    for ( int i = 0; i < vo.getColumnCount(); i++ ) {
		if ( i < vo.getColumnCount() - 1 ) {
	           q += " " + vo.getColumnName(i) + ",";
		} else {
	           q += vo.getColumnName(i);
		}
	     }

	    q += ")";
	    q += " values( ";

	    for ( int i = 0; i < vo.getColumnCount(); i++ ) {
		if ( i < vo.getColumnCount() - 1 ) {
	           q += "?" + ",";
		} else {
	           q += "?" + ")";
		}
	     }

	    System.out.println("in GeneralDAO.insertVO - query: " + q);
	    ps = con.prepareStatement(q);

	    for ( int i = 0; i < vo.getColumnCount(); i++ ) {
            	// Values are bound by position, in the same column order used to build the names.
            	ps.setObject(i + 1, vo.getObject(i));
	    }

            ps.executeUpdate();

          } catch (SQLException sqle) {
		// Errors are printed, not rethrown, so a caller can't tell whether the row was inserted.
		System.out.println("SQLException in insertVO: " + sqle );
          } catch (Throwable t) {
          	System.out.println("Throwable exception in insertVO: " + t );
          	t.printStackTrace();
          }
}

public GeneralVO getVO() {
	GeneralVO vo = new GeneralVO();
	for (int i = 0; i < gvo.getColumnCount(); i++) {
		// Copies gvo's current row by name; GeneralVO.setObject appends each new name, so column
		// indexes match gvo's.
		vo.setObject(gvo.getColumnName(i), gvo.getObject(i));
	}
	return vo;
}

public AggregateVO getAggregateVO() {
    // Returns the live aggregate, so a caller's edits show through this DAO.
    return gvo;
}

public boolean contains(Object o) {
    return gvo.contains(o);
}

public static void main(String[] args) {
    GeneralDAO dao = null;
    try {

	dao = new GeneralDAO("movies");

	String queryfile = null;
        // Reads the query file named by the only argument; otherwise it uses query.sql.
        if (args.length == 1) {
	     queryfile = args[0];
        } else { 
             queryfile = "query.sql";
        }
        String query = dao.getQuery(queryfile);
	// Covers both a missing file and an empty one, since getQuery returns null for each.
	if (query == null) {
            System.out.println("No query found. Exiting ... ");
	    System.exit(-1);
	}

	System.out.println("****************************");
	System.out.println("Processing file: " + queryfile);
	System.out.println("Processing Query: " + query);
	System.out.println("****************************");

	dao = new GeneralDAO("movies");

        dao.executeQuery(query);
	System.out.println("xml doc: " + dao.toXMLDocString());
	System.out.println("** xml doc (buffer): " + dao.toXMLDoc());

        // Names set in this order become insertVO's column list and placeholder order.
        GeneralVO gvo = new GeneralVO();
        gvo.setObject("first_name", "Fred");
        gvo.setObject("last_name", "Ferret");
        gvo.setObject("address1", "The tree out back");
        gvo.setObject("address2", "");
        gvo.setObject("city", "ForestLand");
        gvo.setObject("user_id", "2221");
        gvo.setObject("state_province", "FL");
        gvo.setObject("country", "USA");
        gvo.setObject("email", "fred@burrow.example");

	System.out.println("calling insertVO ");
	dao.insertVO("users", gvo);
	dao.gvo.dumpContents();

   } catch (ValueObjectException vexp) {
     logger.error("ValueObjectException in main: " + vexp.getMessage() );
     vexp.printStackTrace();
   } catch (Exception e) {
     logger.error("Exception in main: " + e.getMessage() );
     e.printStackTrace();

   } finally {
      try { 
        if (dao.con != null) {
         	dao.con.close();
        }
      } catch (SQLException sqle) {
       	logger.error("SQLException: " + sqle);
      }
   }

} // end main

}
