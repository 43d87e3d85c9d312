package db;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import service.DirectoryService;

/**
 * Basic one dimension value object.
 * This value object holds a row of values (as a vector)
 * and the column names as a HashTable.
 *
 */
public class GeneralVO implements GenericVO, Serializable {

        // the object data
	private Vector record = new Vector();
	// hash columns -> array index
	private Hashtable colkeys = new Hashtable();
	// hash array index -> columns
	private Hashtable colnames = new Hashtable();
	// column count of the last loaded result set
	private int columnCount;

  /**
   * Main method for debug and informal testing only.
   */
  public static void main(String[] args) {
     try {
	     // get the dir context and obtain the data source
             DirectoryService directoryService = new DirectoryService();
    	     DirContext ctx = (DirContext)directoryService.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
	     DataSource ds = (DataSource)ctx.lookup("cn=movies");
	     Connection con = ds.getConnection();

	     ResultSet rs = con.createStatement().executeQuery
				( "select * from users where user_id = 2 "
				  	   );
     	     GeneralVO gvo = new GeneralVO();
	     rs.next();
	     gvo.setVO(rs);
	     gvo.dump();
     } catch (Exception e) {
     } 
  }

  public Object getObject(int i) {
	  return record.get(i);
  }

  public Object getObject(String colname) {
	  // An unknown name yields a null index, and unboxing it throws NullPointerException.
	  return record.get((Integer)colkeys.get(colname));
  }

  public String get(String colname) {
          // A null value also throws NullPointerException.
          return getObject(colname).toString();
  }

  public void setObject(int i, Object value) {
	 record.set(i, value);
  }

  /**
   * A new name is appended at the next index, so on an empty VO "first_name" gets 0 and
   * "last_name" gets 1. A known name is overwritten in place. Both maps stay inverse to each
   * other.
   */
  public void setObject(String colname, Object value) {

          if ( colkeys.get(colname) == null ) {
                record.add(value);
		int i = record.size();
                colkeys.put(colname, new Integer( i - 1) );
                colnames.put(new Integer( i - 1) , colname );
	  } else {
                record.set(((Integer)colkeys.get(colname)).intValue(), value);
	  }
  }

  // used to add an object; appends the object to the vector
  public void addObject(Object obj) {
       // Registers no name; setVO pairs names with values by position afterwards.
       record.add(obj);
  }

  public void setColNames(ResultSet rs) {

        try { 
	    ResultSetMetaData rsmd = rs.getMetaData();

            // JDBC column i becomes index i - 1.
            for ( int i = 1; i <= ( rsmd.getColumnCount() ); i++ ) {
                  colkeys.put(rsmd.getColumnName(i), new Integer( i - 1));
                  colnames.put(new Integer( i - 1), rsmd.getColumnName( i ) );
            }
	    
        } catch (SQLException sqle) {
		System.out.println("SQLException in GeneralVO.setColNames: " +
				sqle.getMessage());
        }
  }

  public void setColCount(ResultSet rs) {
        try { 
	    ResultSetMetaData rsmd = rs.getMetaData();
	    columnCount = rsmd.getColumnCount();

        } catch (SQLException sqle) {
		System.out.println("SQLException in GeneralVO.setColCount: " +
				sqle.getMessage());
        }
  }

  // load the VO from the current row of a resultset
  public void setVO(ResultSet rs) throws SQLException {
	// Reads the caller's current row, so next must be called first. Values are appended, so the VO
	// must be empty or they no longer line up with the names.
	try {
      	   ResultSetMetaData rsmd = rs.getMetaData();
      	   int columnCount = rsmd.getColumnCount();

      	         for (int j = 1; j <= columnCount; j++) {
                     addObject(rs.getObject(j));
	         }
           // the cursor stays on the caller's row
	   setColNames(rs);
	   setColCount(rs);
	} catch (SQLException sqle) {
		System.out.println("SQLException in GeneralVO.setVO: " +
				sqle.getMessage());
		throw sqle;
        }
  }

  public Collection getVO() {
    return record;
  }

  public String getColumnName(int offset) {
    return  (String) colnames.get(new Integer(offset));
  }

  /**
   * Counts named columns, so values added without a name are not counted.
   */
  public int getColumnCount() {
      return colnames.size();
  }

  public Hashtable getColNames() {
      return colkeys;
  }

  public void dump() {
	  for ( int i = 0; i < record.size(); i++) {
                System.out.println("col number: " + i + " - " + 
				   " name: " +
	          		  (colnames.get(new Integer(i)))
	     			  + " - value: " +
	     			  (record.get(i) ));
	  }
  }

  public boolean isEmpty(){
	  if (record.size() == 0 ) { return true; } else { return false; }
  }

  public boolean hasData(){
	  if (record.size() > 0 ) { return true; } else { return false; }
  }
}
