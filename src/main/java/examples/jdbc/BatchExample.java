/*
 * Looks up a DataSource over LDAP through JNDI and deletes the test rows it is about to add. It
 * then runs two batches: three user inserts on a prepared statement, and a movie insert plus an
 * update on a plain statement. The update counts of both batches are joined into one array and
 * printed in order. The connection is closed in finally if it was opened.
 */
package examples.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.stream.IntStream;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class BatchExample         
{  
   public static void main(String[] args)
   {
      Connection conn = null;
            
      try 
      {   
         // The data source is found in two steps: the composite organization name is looked up
         // from the root context, then the common name relative to that result.
         String p_org = "o=jdbc, o=general-application-objects, dc=movies, dc=com", 
         p_cn = "cn=movies", 
         p_key="java.naming.factory.initial", 
         p_val = "com.sun.jndi.ldap.LdapCtxFactory";    
                    
         Hashtable env = new Hashtable();
         env.put(p_key, p_val );
         env.put(Context.PROVIDER_URL, "ldap://localhost:389");
         //now create the lookup
         Context ctx = new InitialContext(env);
         
         Context c_org = (Context)ctx.lookup(p_org);            
                   
         DataSource dataSource = (DataSource)c_org.lookup(p_cn);   
         conn = dataSource.getConnection();
 
         Statement stmt1 = conn.createStatement();
 
         // Removing these ids first means a rerun starts without the rows the batches insert.
         stmt1.executeUpdate("delete from users where user_id in (9901, 2291, 4491 )" );
         stmt1.executeUpdate("delete from movies where movie_id = 9901 " );
         
         int[] result;

         PreparedStatement s = 
            conn.prepareStatement("insert into users (user_id, first_name, last_name)  values ( ?, ?, ?)" );
         s.setInt(1, 9901);
         s.setString(2, "Ximian");
         s.setString(3, "Xerces");
         // addBatch stores the current parameter values as one entry, so setting new values
         // afterwards does not alter entries already queued.
         s.addBatch();

         s.setInt(1, 2291);
         s.setString(2, "GNU");
         s.setString(3, "Glob");
         s.addBatch();

         s.setInt(1, 4491);
         s.setString(2, "Zerf");
         s.setString(3, "Zombast");
         s.addBatch();

         // plain SQL goes in a plain statement's batch; a prepared statement takes only its parameters
         stmt1.addBatch("insert into movies (movie_id, movie_name)  values ( 9901, 'Trying Again')");         
         stmt1.addBatch("update movies   set movie_desc = '** not provided **' ");

         // Arguments are evaluated left to right, so the user inserts run before the movie insert
         // and the update; when all succeed, result has five entries: positions 1 to 3 for the
         // users, 4 for the movie insert and 5 for the update.
         result = IntStream.concat(Arrays.stream(s.executeBatch()), Arrays.stream(stmt1.executeBatch())).toArray();
            
         for (int i = 0; i < result.length; i ++)
         {
            // Each value is an update count, or Statement.SUCCESS_NO_INFO when the driver cannot
            // report one.
            System.out.println("Result from query " + ( i + 1 ) + " = " + result[i]);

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
