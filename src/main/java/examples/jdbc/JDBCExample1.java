/*
 * Loads the PostgreSQL driver by class name and connects to a local movies database with a URL,
 * user and password written into the code. It prints the name and release date of each movies row.
 * SQL errors print the message, SQLState and vendor code; other exceptions print their stack
 * trace.
 */
package examples.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// Example JDBC program using hard-coded connection parms.
public class JDBCExample1
{
   public static void main(String[] args)
   {
      try
      {
          // Register the JDBC driver.
          Class.forName("org.postgresql.Driver");          
         
          // Connect to the DB.
          Connection conn = DriverManager.getConnection(
                     "jdbc:postgresql://localhost:5432/movies", "puser", "<password>");

          Statement stmt = conn.createStatement();
          ResultSet rs = stmt.executeQuery("select movie_name, release_date from movies");
          // getString returns null for a SQL NULL column, which prints as the text null.
          while (rs.next())
          {
               System.out.println( "******************\n" +
                                   "movie_name: \t" + rs.getString("movie_name") + "\n" +
                                   "release_date: " +  "\t" + rs.getString("release_date") );
          }
          conn.close();
      } catch (SQLException x)
        {
            System.out.println("*************************");
            System.out.println("SQLException in main: " + x.getMessage() );
            System.out.println("** SQLState: " + x.getSQLState() );
            System.out.println("** SQL Error Code: " + x.getErrorCode() );
            System.out.println("*************************");
           
            x.printStackTrace();
        }
        catch (Exception x )
        {   
            // Catches ClassNotFoundException when the driver class is not on the classpath, along
            // with any runtime exception.
            x.printStackTrace();
        }
   }
}
