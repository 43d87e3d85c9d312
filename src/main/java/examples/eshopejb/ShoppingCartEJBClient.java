package examples.eshopejb;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

 /**
  * ShoppingCartEJBClient -- tests the ShoppingCartEJB
  */
 public class ShoppingCartEJBClient {

	/**
	 *  initial context for our EJB.
	 */
	InitialContext context;


	/**
	 * main -- main method. Looks up the shopping cart EJB, adds some movies
	 * to a cart and prints the resulting item count.
	 *
	 * @param argv a String containing the parameters passed in via the command line for this client
	 */
	public static void main( String argv[] ) {
		
		try {
		  Hashtable environment = new Hashtable();
		  // JNP naming settings for a JBoss server listening on localhost port 1099.
		  environment.put(Context.INITIAL_CONTEXT_FACTORY,
			 "org.jnp.interfaces.NamingContextFactory");
		  environment.put(Context.PROVIDER_URL,"jnp://localhost:1099");
		  environment.put("java.naming.factory.url.pkgs",
			 "org.jboss.naming:org.jnp.interfaces");
		  environment.put("jnp.socketFactory",
			 "org.jnp.interfaces.TimedSocketFactory");
		  environment.put("jnp.timeout", "0");
		  environment.put("jnp.sotimeout", "0");
	  
		  // The initial context needed to request the EJB.
		  InitialContext ctx = new InitialContext(environment);
	  	  
	  	  
	  	  // Obtain our object reference.
		  Object ref = ctx.lookup( "ejb/ShoppingCartSB" );

			  // if the object reference is null, show a message.
			  if (ref == null ) {
					 System.out.println( "Null reference returned by naming service." );
					 return;
			  }
			  
			  // narrow the ref to the home interface.
			  ShoppingCartSBHome home = ( ShoppingCartSBHome )PortableRemoteObject.narrow( ref, ShoppingCartSBHome.class );
						  
			  System.out.println( "Creating our remote reference." );
			  
			  // ejbCreate loads user 1's cart, or creates a header for it if there is none.
			  ShoppingCartSBRemote cartBean = home.create( new Integer( 1 )  );
			  
			  Vector movies = new Vector();
			  // IDs are passed as strings because addMovies parses each one into an Integer.
			  movies.add( "201" );
			  movies.add( "301" );
			  movies.add( "401" );
			  
			  cartBean.addMovies( movies );
			  
			  // Movies already in the cart are skipped, so a second run should not raise the
			  // count.
			  System.out.println( "cart records: " + cartBean.getItemCount() );
		  
		} 		  
		catch ( NamingException e ) {
			System.out.println( "NamingException in MoviesEJB main: " + e.getMessage() );
		}
		catch ( CreateException e ) {
			System.out.println( "CreateException in MoviesEJB main: " + e.getMessage() );
		}
		catch ( RemoteException e ) {
			System.out.println( "RemoteException in MoviesEJB main: " + e.getMessage() );
		} 
	} // end main
	
}
