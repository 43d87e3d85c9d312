package lib.jdbcutil;

import java.sql.Connection;
import java.sql.SQLException;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;

public class Unique
 { // class Unique

  public static void main(String[] args) throws SQLException {
  
    System.out.println( "user_id: " + getUniqueID("user_id"));   
  
  }
  
  /**
   * Adds one to the counter of the control row whose key1 is id, stores it and returns it: a
   * counter of 41 returns 42 and leaves 42 stored.
   */
  public static int getUniqueID(String id) throws SQLException {
    Integer current = null;
    GeneralDAO dao = new GeneralDAO();
    Connection con = dao.getConnection();

    // quotes are doubled so the key stays inside the SQL literal
    String key = id == null ? null : id.replace("'", "''");

    try {

     // the row stays locked from this read to the commit, so no two callers get the same id
     con.setAutoCommit(false);
     dao.executeQuery("select counter from control" +
                " where key1 = '" + key + "' for update");
                
     dao.absolute(0);
     current = (Integer) dao.getObject("counter");
     current = new Integer(current.intValue() + 1);
              
     // an id is handed out only once its counter is stored
     if (dao.executeUpdate("update control set counter = " +
                              current.toString() +
                              " where key1 = '" + key + "' ") != 1)
       throw new SQLException("The counter of " + id + " was not stored.");
     con.commit();
    
    } catch (SQLException e) {
      System.out.println("SQLException in getUniqueID: " + e);
      throw e;
    } catch (ValueObjectException e) {
      System.out.println("ValueObjectException in getUniqueID: "+ e );
      // Rewrapped so callers only have to handle SQLException.
      throw new SQLException("ValueObjectException in getUniqueID: " + e);
    } finally {
      // uncommitted, the read is rolled back and the row let go
      con.close();
    }
    // Reached only after the commit, because every catch above rethrows.
    return current.intValue();
  } // getUniqueID
 } // class Unique
