/*
 * Reads a JNDI context factory and provider URL from jndi.properties in the working directory and
 * builds an InitialContext. It resolves a DataSource in two lookups: an organization context by
 * its composite name, then the movies entry relative to it. The connection runs one query whose
 * rows are printed as name and release date. SQL, I/O and naming errors each print a message and
 * stack trace, and the connection is closed in finally whenever it was obtained.
 */
package examples.jdbc;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class JNDIExample
{

   public static void main(String[] args)
   {          
      // Kept outside the try so finally can close it; null means getConnection was never reached
      // or failed.
      Connection conn = null;
        
      try
      {   
         String p_org = "o=jdbc, o=general-application-objects, dc=movies, dc=com", 
         p_cn = "cn=movies";

         // Get connection properties from a configuration file.
         Properties dbProperties = new Properties();
         dbProperties.load(new FileInputStream( "jndi.properties" ) );

         // Hashtable rejects null values, so a key missing from the file makes put throw
         // NullPointerException, which none of the catches handle.
         Hashtable env = new Hashtable();
         env.put(Context.INITIAL_CONTEXT_FACTORY,
                 dbProperties.getProperty("INITIAL_CONTEXT_FACTORY"));
         env.put(Context.PROVIDER_URL, dbProperties.getProperty("PROVIDER_URL"));

        
         // Create the initial context
         Context ctx = new InitialContext(env);
         Context c_org = (Context)ctx.lookup(p_org);    
         // The cast throws ClassCastException, also uncaught, if the bound object is not a
         // DataSource.
         DataSource dataSource = (DataSource)c_org.lookup(p_cn);    
         conn = dataSource.getConnection();
             
         Statement stmt = conn.createStatement();
         ResultSet rs = stmt.executeQuery("select movie_name, release_date from movies");
         while (rs.next())
         {
            System.out.println( "******************\n" +
                                "movie_name: \t" + rs.getString("movie_name") + "\n" +
                                "release_date: " +  "\t" + rs.getString("release_date") );
         }
      }
      catch (SQLException x)
      {
         System.out.println("*************************");
         System.out.println("SQLException in main: " + x.getMessage() );
         System.out.println("** SQLState: " + x.getSQLState() );
         System.out.println("** SQL Error Code: " + x.getErrorCode() );
         System.out.println("*************************");
           
         x.printStackTrace();
      } catch (IOException x)
      {
         System.out.println("IOException in main: " + x.getMessage() );            
         x.printStackTrace(); 
      }
      catch (NamingException x)
      {
         System.out.println("NamingException in main: " + x.getMessage() );            
         x.printStackTrace(); 
      }        
      finally
      {
         try
         {
            if (conn != null )
               conn.close();
         }
         catch (SQLException x)
         {
            x.printStackTrace();
         }
      }    
      }
   
   
}
