/*
 * Loads a JDBC driver named in simple.properties from the working directory, connects through
 * DriverManager with the URL from the same file, and prints the name and release date of each row
 * in the movies table. SQL errors print the message, SQLState and vendor code; every other
 * exception only prints its stack trace.
 */
package examples.jdbc;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class BasicExample4
{
    
   public static void main(String[] args)
   {        
            
        try
        {
            
            // Get connection properties from a configuration file.
            Properties dbProperties = new Properties();
            dbProperties.load(new FileInputStream( "simple.properties" ) );
             
            // The driver class is loaded by name so it can register with DriverManager before
            // getConnection; a missing key passes null and throws NullPointerException.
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
        } catch (Exception e)       
        {
            // Reached for a missing properties file, an unknown driver class or a null property
            // value.
            e.printStackTrace();
        }
        
    }
        
}
