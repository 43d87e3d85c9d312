/*
 * Specializes the general DAO for the movies table. loadDAO selects one movie by id into the
 * inherited aggregate, deleteDAO removes it, and get and set read and write named columns through
 * that aggregate. The main method shows the order of calls the updates rely on: load, position
 * with absolute, append a row, set its columns, then applyUpdates to write it back through the
 * ResultSet.
 */
package lib.db;

import java.io.Serializable;
import java.sql.SQLException;

import lib.common.ValueObjectException;

public class MoviesDAO extends GeneralDAO implements Serializable {

  public static void main(String argv[] ) {
    //test our DAO with some debugging 
    MoviesDAO mdao = new MoviesDAO("movies");

    // Do a query for the specific movie id 
    try {
      int movie_id = 801;
      mdao.loadDAO(movie_id);
      // position on the first loaded row and print it
      mdao.absolute(0);
      System.out.println("movie_id: " + mdao.get("movie_id"));
      System.out.println("movie_name: " + mdao.get("movie_name"));
      System.out.println("description: " + mdao.get("movie_desc"));
      
      // test the internal methods for updating:
      // append an empty row and fill in its values
      mdao.appendRow();
      mdao.setObject("movie_id", "1101");
      mdao.setObject("movie_name", "Folly in the USA");
      mdao.setObject("movie_desc", "Yeccchhh");
      mdao.setObject("update_date", "1958-01-10");

      System.out.println("Update the database ... ");
      mdao.applyUpdates();
    } catch (SQLException se) {
        System.out.println("SQLException : " + se);
    } catch (ValueObjectException voe) { 
        System.out.println("ValueObjectException : " + voe);
        voe.printStackTrace();
    } 
  }

  public void set(String c, Object d) throws ValueObjectException {
    setObject(c, d);
  }
  public String get(String c) throws ValueObjectException {
    // Calls toString on the value, so a null column throws NullPointerException.
    return getObject(c).toString();
  }
  
  public void loadDAO(Integer key) {
    loadDAO(key.intValue());
  }
  public void loadDAO(int key) 
  {
    String query = "select * from movies where movie_id = " + key;
    try
    {
      // SQL and value errors are printed here and are not passed on to the caller.
      executeQuery(query);
    } catch (SQLException se) {
      System.out.println("SQLException : " + se);
    } catch (ValueObjectException voe) { 
      System.out.println("ValueObjectException : " + voe);
    }
  }
  public void deleteDAO(int key)
  {
    String query = "delete from movies where movie_id = " + key;
    // The affected-row count is discarded; executeUpdate prints SQL errors itself and returns 0 in
    // that case.
    executeUpdate(query);
  }
  public MoviesDAO(String type) {
    super(type);
  }
}
