/*
 * Reads a JDBC driver class name and a connection URL from a properties file, loads the driver,
 * connects through DriverManager and prints the name and release date of every row in the movies
 * table. Both values are printed before use, so a bad configuration shows up in the output. A
 * database error prints its message, SQLState and vendor error code. A missing driver class or an
 * unreadable file prints the exception and its stack trace.
 */
package examples.jdbc;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

//
// Example JDBC program that reads the driver class and connection URL
// from a properties file and connects through the DriverManager.
//
public class BasicExample
{
    
   public static void main(String[] args)
   {
      try
      {
          // Get connection properties from a configuration file,
          // resolved relative to the working directory.
          Properties dbProperties = new Properties();
          dbProperties.load(new FileInputStream( "./examples/jdbc/simple.properties" ) );

          System.out.println("ConnectionURL: " + dbProperties.getProperty("connectionURL" ));
          System.out.println("driverManagerClass: " + dbProperties.getProperty("driverManagerClass" ));

          // Loading the class by name lets the driver register itself with DriverManager before
          // the connection is requested; if the key is absent, getProperty returns null and
          // Class.forName throws a NullPointerException that none of the catches below handle.
          Class.forName( dbProperties.getProperty("driverManagerClass" ));

          Connection conn = DriverManager.getConnection( dbProperties.getProperty("connectionURL"));

          Statement stmt = conn.createStatement();

          ResultSet rs = stmt.executeQuery("select movie_name, release_date from movies");

          while (rs.next())
          {
               System.out.println( "******************\n"  +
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
        catch (ClassNotFoundException x )
        {
            System.out.println("Exception caught: " + x);
            x.printStackTrace();
        }
        catch (IOException x)
        {
            System.out.println("Exception caught: " + x);
            x.printStackTrace();
        }
   } 
}
