/*
 * Reads a JNDI context factory and provider URL from simple.properties in the working directory,
 * calls the imported library's static start method, builds an InitialContext and looks up a
 * DataSource bound as "movies". Each row of the movies table is printed as name and release date.
 * SQL errors print the message, SQLState and vendor code, and any other exception prints its
 * message and stack trace. The connection is closed in finally whenever one was obtained, whether
 * or not the query succeeded.
 */
package examples.jdbc;

import com.codestudio.sql.PoolMan;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class BasicExample3  // JDBC data source is looked up in JNDI as "movies".
{
    
   public static void main(String[] args)
   {        
            
        // Declared before the try so the finally block can see it; it stays null if any step
        // before getConnection fails.
        Connection conn = null;
        try
        {
            
          // Get connection properties from a configuration file.
          Properties dbProperties = new Properties();

          dbProperties.load(new FileInputStream( "simple.properties" ) );

          // Hashtable rejects null values, so a key missing from the properties file throws
          // NullPointerException here, which the generic catch below reports.
          Hashtable env = new Hashtable();
          env.put(Context.INITIAL_CONTEXT_FACTORY,
                  dbProperties.getProperty("INITIAL_CONTEXT_FACTORY"));
          env.put(Context.PROVIDER_URL, dbProperties.getProperty("PROVIDER_URL"));
            
          // Start the PoolMan product
          PoolMan.start();
          // Create the initial context
          Context ctx = new InitialContext(env);
          //open a connection via JNDI object
          DataSource dataSource = (DataSource)ctx.lookup("movies");
          
          conn = dataSource.getConnection();
          Statement stmt = conn.createStatement();

          ResultSet rs = stmt.executeQuery("select movie_name, release_date from movies");

          while (rs.next())
          {
               System.out.println( "******************\n"  +
                                   "movie_name: \t" + rs.getString("movie_name") + "\n" +
                                   "release_date: " +  "\t" + rs.getString("release_date") );
          }        
                    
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
            System.out.println("Exception in main: " + e.getMessage() );
            e.printStackTrace();
        }
        
        finally 
        {
           // close gets its own try because it can throw SQLException too.
           try
           {
              if (conn != null )
                 conn.close();
           } catch (SQLException sqle)
           {
              sqle.printStackTrace();
            } 
        }
        
    }
}
