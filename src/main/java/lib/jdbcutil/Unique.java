package lib.jdbcutil;

import java.sql.SQLException;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;

public class Unique
 { // class Unique

  public static void main(String[] args) {
  
    System.out.println( "user_id: " + getUniqueID("user_id"));   
  
  }
  
  public static int getUniqueID(String id) {
    Integer current = null;
    GeneralDAO dao = null;

    dao = new GeneralDAO();

    // quotes are doubled so the key stays inside the SQL literal
    String key = id == null ? null : id.replace("'", "''");

    try {

     dao.executeQuery("select counter from control" +
                " where key1 = '" + key + "'");
                
     dao.absolute(0);
     current = (Integer) dao.getObject("counter");
     current = new Integer(current.intValue() + 1);
              
     dao.executeUpdate("update control set counter = " +
                              current.toString() +
                              " where key1 = '" + key + "' ");
    
    } catch (SQLException e) {
      System.out.println("SQLException in getUniqueID: " + e);
    } catch (ValueObjectException e) {
      System.out.println("ValueObjectException in getUniqueID: "+ e );
    } finally {
	if (current == null)
    		return 0;
	else
		return current.intValue();
    }
  } // getUniqueID
 } // class Unique
