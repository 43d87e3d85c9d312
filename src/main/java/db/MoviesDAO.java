/*
 * Fixes GeneralDAO to the movies table: loadDAO selects one movie by its int id into the inherited
 * aggregate, and get and set read or write columns of the current row by name. main shows the
 * needed order, which is to load, position, append, set values and then call applyUpdates.
 */
package db;

import common.ValueObjectException;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * A subclass of GeneralDAO to provide a fixed-format Movies table DAO.
 */
public class MoviesDAO extends GeneralDAO implements Serializable {

   public static void main(String[] args) {
     MoviesDAO dao = new MoviesDAO("movies");
     try {
	// testing updates and inserts
	dao.loadDAO(801);
	dao.absolute(0);
	// get returns the toString of the named column in the row chosen by absolute(0).
	System.out.println("movie_id: " + dao.get("movie_id"));
	System.out.println("movie_name: " + dao.get("movie_name"));
	System.out.println("description: " + dao.get("movie_desc"));
        // The new row is added to the aggregate; only applyUpdates writes it to the database.
        dao.appendRow();
	dao.setObject("movie_id",  "1101");
	dao.setObject("movie_name", "Folly in the USA");
	dao.setObject("movie_desc", "Yeccchhh");
	dao.setObject("update_date", "1958-01-10");
	System.out.println("Update the database ... ");
	dao.applyUpdates();

     } catch (SQLException sqle) {
	  System.out.println("SQLException : " + sqle);
     } catch (ValueObjectException vexp) {
	  System.out.println("ValueObjectException : " + vexp);
	  vexp.printStackTrace();
     }

   }

   public void set(String colname, Object value) 
		throws ValueObjectException {
      setObject(colname, value);
   }

   public String get(String colname) 
		throws ValueObjectException {
      return getObject(colname).toString();
   }

   public void loadDAO(Integer movie_id) {
      // Unboxes the Integer, so a null argument throws NullPointerException.
      loadDAO(movie_id.intValue());
   }

   public void loadDAO(int movie_id) {

      try {
           // Because movie_id is an int, the condition is always a plain number, e.g. 801 gives
           // "where movie_id = 801".
           executeQuery("select * from movies where movie_id = " +
                                movie_id);
      } catch (SQLException sqle) {
	   // Failures are only printed; if the query itself fails, the aggregate keeps its earlier
	   // rows.
	   System.out.println("SQLException : " + sqle);
      } catch (ValueObjectException vexp) {
	   System.out.println("ValueObjectException : " + vexp);
      }
   }

   public void deleteDAO(int movie_id) { 
      try {
         // The delete text goes through executeQuery; any failure is printed rather than rethrown.
         executeQuery("delete from movies where movie_id = " +
                                movie_id);
      } catch (SQLException sqle) {
           System.out.println("SQLException : " + sqle);
      } catch (ValueObjectException vexp) {
           System.out.println("ValueObjectException : " + vexp);
      }
   }

   public MoviesDAO(String dsn) {
       // The name is passed to GeneralDAO's directory lookup, which opens the connection.
       super(dsn);
   }
}
