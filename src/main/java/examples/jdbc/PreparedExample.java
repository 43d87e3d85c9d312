/*
 * Prepares three parameterized join queries over users, movies and user_rentals on one connection,
 * each taking one parameter: a minimum rental date, a user id or a last-name pattern. main finds
 * the DataSource over LDAP with simple authentication and calls doPrepares once. Then, for each
 * query, it clears the parameters, runs the query and prints the rows when a result set came back.
 * The query methods and clearAllParams use the statements doPrepares stores, so doPrepares must
 * run first. Every SQL failure is printed to standard output instead of being thrown.
 */
package examples.jdbc;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

// Example JDBC program using hard-coded connection parms.
public class PreparedExample
{     

	/**
	 * Set by doPrepares; binds one DATE parameter as the earliest rental date and selects distinct
	 * rows.
	 */
	private PreparedStatement rentalsbyDate;
	/**
	 * Binds one INT user id; it has no distinct, so identical joined rows are all returned.
	 */
	private PreparedStatement rentalsbyUserID;
	/**
	 * Binds one string matched with LIKE against last_name.
	 */
	private PreparedStatement rentalsbyCustName;	

	DateFormat df = DateFormat.getInstance();

	
	public static void main(String[] args)
   {
         
    PreparedExample prep = null;
      
    try 
		{
			prep = new PreparedExample();
			
			Hashtable env = new Hashtable();
         env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
         env.put(Context.PROVIDER_URL, "ldap://localhost:389");
         // Simple authentication binds to the directory as the principal given below with the
         // supplied credential.
         env.put(Context.SECURITY_AUTHENTICATION, "simple");
         env.put(Context.SECURITY_CREDENTIALS, "secret");
         env.put(Context.SECURITY_PRINCIPAL, "cn=movies,dc=movies,dc=com");
       

			Context ctx = new InitialContext(env);
         Context c_org = (Context)ctx.lookup("o=jdbc, o=general-application-objects, dc=movies, dc=com");            
         DataSource dataSource = (DataSource)c_org.lookup("cn=movies");   
         Connection conn = dataSource.getConnection();
          
         
			prep.doPrepares(conn);
			
			ResultSet rs = null;
			String tmpLastName = "Smith";
			
			prep.clearAllParams();
			rs = prep.getRentalsbyCustName(tmpLastName);
			// Null here means the query method caught an SQLException and already printed it.
			if (rs != null)
				prep.printResults(" Rentals by Customer Name: " + tmpLastName, rs);
							
			prep.clearAllParams();	// Need to reset between each query.
			
			// The date query keeps rentals on or after this day.
			String tmpDate = "2000-01-01";
			rs = prep.getRentalsbyDate(tmpDate);
			if (rs != null)				 
				prep.printResults(" Rentals by Date: > 1/1/2000", rs);			
			
			prep.clearAllParams();
			int tmpCustomerID = 3;
			rs = prep.getRentalsbyUserID(tmpCustomerID);
			if (rs != null)
				prep.printResults(" Rentals by Customer ID: " + tmpCustomerID, rs);
			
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
      }
 
   
   
	void doPrepares(Connection conn)
	{
		try
		{
			// If one prepare fails, the SQLException is printed and the statements after it are
			// left unset.
			rentalsbyDate = 
				conn.prepareStatement(
						" select distinct first_name, last_name, state_province,  " +
						" movie_name, rental_date  " +
						" from users, movies, user_rentals  " +
						" where (users.user_id    = user_rentals.user_id and " +
						"         movies.movie_id  = user_rentals.movie_id) and " +
						"        user_rentals.rental_date >= ? ");                
				
			rentalsbyUserID = 
				conn.prepareStatement(
						" select first_name, last_name, state_province,  " +
						" movie_name, rental_date  " +
						" from users, movies, user_rentals  " +
						" where (users.user_id    = user_rentals.user_id and " +
						"         movies.movie_id  = user_rentals.movie_id ) and " + 
						"        user_rentals.user_id = ? ");
                
			rentalsbyCustName = 
				conn.prepareStatement(
						" select distinct first_name, last_name, state_province,  " +
						" movie_name, rental_date  " +  
						" from users, movies, user_rentals  " + 
						" where ( users.user_id   = user_rentals.user_id and  " +
						"         movies.movie_id = user_rentals.movie_id ) and " +
						"        users.last_name like ? ");
		}
		
		catch (SQLException x)
		{
			System.out.println("*************************");
			System.out.println("SQLException in doPrepares(): " + x.getMessage() );
			System.out.println("** SQLState: " + x.getSQLState() );
			System.out.println("** SQL Error Code: " + x.getErrorCode() );
			System.out.println("*************************");
			
			x.printStackTrace();
		}
	}
   
	/**
	 * Returns the open result set of the user-id query, or null if setting the parameter or
	 * executing fails; because the return sits in finally, any exception from the try is dropped
	 * rather than thrown.
	 */
	ResultSet getRentalsbyUserID(int userID)
	{
		ResultSet rs = null;
                
		try
		{        
			 rentalsbyUserID.setInt(1, userID);
			 rs = rentalsbyUserID.executeQuery();
		}
      
		catch (SQLException x)
		{
			System.out.println("*************************");
			System.out.println("SQLException in getRentalsbyUserID(): " +     x.getMessage() );
			System.out.println("** SQLState: " + x.getSQLState() );
			System.out.println("** SQL Error Code: " + x.getErrorCode() );
			System.out.println("*************************");
			
			x.printStackTrace();
		}
      
		finally
		{
			return rs;
		}
	}
   
	ResultSet getRentalsbyDate(String rentalDate )
	{
		ResultSet rs = null;
      
		try
		{
			// Date.valueOf throws IllegalArgumentException for a string not in yyyy-[m]m-[d]d
			// form; because of the return in finally, that also ends as a null result.
			rentalsbyDate.setDate(1, Date.valueOf(rentalDate));
			rs = rentalsbyDate.executeQuery();
		}
		
		catch (SQLException x)
		{
			System.out.println("*************************");
			System.out.println("SQLException in getRentalsbyDate(): " + x.getMessage() );
			System.out.println("** SQLState: " + x.getSQLState() );
			System.out.println("** SQL Error Code: " + x.getErrorCode() );
			System.out.println("*************************");
			
			x.printStackTrace();
		}
		
		finally 
		{
			return rs;
		}		
	}
   
	ResultSet getRentalsbyCustName(String lastName)
	{
		ResultSet rs = null;
      
		try
		{
			// With LIKE, % and _ in lastName act as wildcards; a name without them, such as the
			// one main passes, matches only equal values.
			rentalsbyCustName.setString(1, lastName);
			rs = rentalsbyCustName.executeQuery();
		}
		
		catch (SQLException x)
		{
			System.out.println("*************************");
			System.out.println("SQLException in getRentalsbyCustName(): " + x.getMessage() );
			System.out.println("** SQLState: " + x.getSQLState() );
			System.out.println("** SQL Error Code: " + x.getErrorCode() );
			System.out.println("*************************");
      	
			x.printStackTrace();
		}
      
		finally
		{
			return rs;
		}        
	}
   
	/**
	 * Reads rs to the end and prints a framed header, then one tab-separated line per row; the
	 * movie name is cut or padded to 22 characters and the rental date uses the default locale's
	 * long style.
	 */
	void printResults(String header, ResultSet rs)
	{       
		try
		{
			System.out.println("********************************************");            
			System.out.println("\n******** " + header.trim()    + " ********");
			System.out.println("********************************************");
         
			// Print column headings.
			System.out.println("First \tLast \t State \t Movie \t\t\t\tRental Date ");
			System.out.println("----- \t---- \t ----- \t ----- \t\t\t\t----------- ");
        
			// Print the rows.
			while (rs.next())
			{
				System.out.println( 
					rs.getString("first_name")      + "\t" +                                       
					rs.getString("last_name")       + "\t" + 
					rs.getString("state_province")  + "\t" + 
					formatString(rs.getString("movie_name"), 22) + "\t\t" +
					DateFormat.getDateInstance(DateFormat.LONG).format( rs.getDate("rental_date")) );
			}
			System.out.println("********************************************");
		} 
			
		catch (SQLException x)
		{
			System.out.println("*************************");
			System.out.println("SQLException in printResults(): " + x.getMessage() );
			System.out.println("** SQLState: " + x.getSQLState() );
			System.out.println("** SQL Error Code: " + x.getErrorCode() );
			System.out.println("*************************");
			
			x.printStackTrace();
		}    
	}
      
	/**
	 * Clears the bound values of all three statements; if one throws, the ones after it are not
	 * cleared.
	 */
	void clearAllParams()
	{
		try
		{
			rentalsbyDate.clearParameters();
			rentalsbyUserID.clearParameters();
			rentalsbyCustName.clearParameters();
		}
			
		catch (SQLException x)
		{
			System.out.println("*************************");
			System.out.println("SQLException in clearAllParams(): " + x.getMessage() );
			System.out.println("** SQLState: " + x.getSQLState() );
			System.out.println("** SQL Error Code: " + x.getErrorCode() );
			System.out.println("*************************");
				
			x.printStackTrace();
		}       
	}
   
	// Pads with spaces or truncates s to the given length.
	String formatString(String s, int length)
	{
		String tmp = "                         ";
		String pad = null;
      
		// Padding comes from tmp, so length minus s.length() must not exceed tmp's length or
		// substring throws. With length 22, a 5-letter title gets 17 spaces and a 30-letter one is
		// cut to its first 22; a null s throws NullPointerException.
		if (s.length() < length)
		{
			pad = s + tmp.substring(0, length - s.length() );
		}
		else
		{
			pad = s.substring(0, length);
		}

		return pad;
	}       
}
