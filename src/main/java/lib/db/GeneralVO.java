/*
 * Holds one database row as an ordered list of values plus two lookup tables, name to position and
 * position back to name, so a column can be read or written by index or by name. setVO fills it
 * from the current row of a ResultSet, taking the values first and then the names and count from
 * the metadata. setObject by name builds the same structure one column at a time, appending when
 * the name is new. Positions start at 0, while JDBC columns start at 1.
 */
package lib.db;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import lib.service.DirectoryService;

public class GeneralVO implements GenericVO, Serializable
{
    /**
     * Column values in position order; the Integer values in colkeys and the Integer keys in
     * colnames are indexes into this list.
     */
    private Vector record = new Vector();
    private Hashtable colkeys = new Hashtable();
    private Hashtable colnames = new Hashtable();
    /**
     * Written only by setColCount; getColumnCount reports the size of colnames instead of this
     * field.
     */
    private int columnCount;

    public GeneralVO() {}
    
    public static void main(String argv[])
    {
        String query = "select * from users where user_id = 2 ";
        ResultSet rs = null;
        GeneralVO v = null;
        Statement stmt = null;
        try 
        {
          DataSource ds = null;
          Connection con = null;
          // Instantiate a reference to our directory service object
          DirectoryService g = new DirectoryService();
          // Search for the type "jdbc"
          String base = "o=jdbc, o=general-application-objects, dc=movies, dc=com";
          DirContext dircontext = (DirContext) g.getContext(base);
          // Search on the type of JDBC datasource
          ds = (DataSource) dircontext.lookup("cn=movies");
          con = ds.getConnection();
          stmt = con.createStatement();
          rs = stmt.executeQuery(query);
          v = new GeneralVO();
          // setVO reads whatever row the cursor is on, so it must first be moved onto a row; only
          // the first matching row is taken here.
          rs.next();
          v.setVO(rs);
          v.dump();
        } catch (Exception e) {
          System.err.println("Exception caught in main: " + e);
        }
    }

    public Object getObject(int c)
    {
        return record.get(c);
    }
    public Object getObject(String c)
    {
        // A name with no entry makes colkeys return null, so the cast and intValue throw
        // NullPointerException instead of returning null.
        return record.get(((Integer)colkeys.get(c)).intValue());
    }
    public String get(String c) {
        // A null stored value also ends in NullPointerException, since toString is called on it.
        return (getObject(c)).toString();
    }
    public void setObject(int c, Object d)
    {
        record.set(c, d);
    }
    public void setObject(String cn, Object d)
    {
        // A new name goes at the end: with three values stored, a fourth name gets position 3 in
        // both tables. A known name overwrites its slot in place.
        if (colkeys.get(cn) == null) {
           this.record.add(d);
           int z = record.size();
           colkeys.put(cn,new Integer(z-1));
           colnames.put(new Integer(z-1), cn);
        } else {
           int cnum = ((Integer) colkeys.get(cn)).intValue();
           record.set(cnum,d);
        }
    }
    public void addObject(Object d)
    {
        this.record.add(d);
    }
    public void setColNames(ResultSet rs)
    {
        int i=0;
        ResultSetMetaData md;
        try
        {
          md = rs.getMetaData();
          for ( i = 1; i<=md.getColumnCount(); i++)
          {
                // Metadata columns start at 1, so column 1 is stored as position 0, matching the
                // order in which setVO appends the values.
                colkeys.put(md.getColumnName(i), 
             new Integer(i-1));
             colnames.put(new Integer(i-1), md.getColumnName(i));
           }
        } catch ( SQLException sqle) {
          System.err.println("SQLException in GeneralVO.setColNames: " + sqle.getMessage());
        }
    }
    public void setColCount(ResultSet rs)
    {
        ResultSetMetaData md;
        try
        {
           md = rs.getMetaData();
           this.columnCount = md.getColumnCount();
        } catch ( SQLException sqle) {
          System.err.println("SQLException in GeneralVO.setColCount: " + sqle.getMessage());
        }
    }

    public void setVO(ResultSet rs) throws SQLException
    {
        ResultSetMetaData md;
        try
        {
           md = rs.getMetaData();
           int columns = md.getColumnCount();
           // Values are appended after anything already held, while names are indexed from 0, so
           // names and values line up only if the record starts empty.
           for ( int i = 1; i <= columns; i++ ) 
               this.addObject(rs.getObject(i));
           // the cursor stays on the caller's row
           setColNames(rs);
           setColCount(rs);
        } catch ( SQLException sqle) {
          System.err.println("SQLException in GeneralVO.setVO: " + sqle.getMessage());
          throw sqle;
        }
    }
    public Collection getVO()
    {
        return this.record;
    }

    public String getColumnName(int i)
    {
        return (String)colnames.get(new Integer(i));
    }
    public int getColumnCount()
    {
        return colnames.size();
    }
    public Hashtable getColNames()
    {
        return colkeys;
    }
    public void dump() { 
       Object val;
       for ( int i = 0; i < record.size(); i++) {
             val = record.get(i);
             System.err.println("col number: " + i + " - " + " name: " + colnames.get(new Integer(i)) + " - value: " + val);
       }    
    }
    public boolean isEmpty() {
        boolean isEmpty = false;
        if ( record.size() == 0 ) {
            isEmpty = true;
        }
        return(isEmpty);
    }
    public boolean hasData() {
        boolean hasData = false;
        if ( record.size() > 0 ) 
            hasData = true;
        return( hasData  );
    }
}
