/*
 * Runs a console JAAS demo: the first argument picks one of four login configuration entries and
 * callback handlers, login is tried up to three times, and the subject's principals are listed. It
 * then runs an action as that subject via Subject.doAsPrivileged and, if a SecurityManager is
 * installed, checks three DemoPermission names in a second privileged block.
 */
package examples.jaas;

import com.sun.security.auth.callback.TextCallbackHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.Iterator;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Demonstrates JAAS security features
 */
public class DemoJAAS {
	
	
	public static void main( String args[] ) {
		LoginContext lc = null;
		DemoJAAS demoJAAS = new DemoJAAS();
		int module = 1;
		
		if ( args.length > 0 ) {
			// Only the first argument is read; without one the module stays 1, and a non-numeric
			// value makes parseInt throw before any context is built.
			module = Integer.parseInt( args[0].trim() );
		}
		
		// Create a new JAAS login context.
		try {
			// Each case names a login configuration entry, so the name must exist in the JAAS
			// configuration, or an "other" entry must, else the constructor throws LoginException
			// and main returns.
			switch (module ) {
				case 1:
					  // Console callback handler defined below
					  lc = new LoginContext( "TestJAAS", demoJAAS.new MyCallbackHandler() );
					  break;
				case 2:
					  // Default callback handler
					  lc = new LoginContext( "DemoJAAS" );
					  break;
				case 3:
					  // Sun Text callback
					  lc = new LoginContext( "TextJAAS", new TextCallbackHandler() );
					  break;
				case 4:
					  lc = new LoginContext( "JDBCJAAS", new TextCallbackHandler() );
					  break;
			}
		}
		catch( LoginException e ) {
			System.err.println( "Could not create login context: " + e );
			e.printStackTrace();
			return;
		}
		
		// Login attempt. Allow up to 3 tries.
		boolean pass = false;
		
		for( int i=1; i<=3; i++ ) {
			try {
				// Every retry reuses the same context, so each attempt runs the configured modules
				// again and may prompt again through its handler.
				lc.login();
				// If we get here, login succeeded
				pass = true;
				break;
			}
			catch( LoginException e ) {
				System.err.println( "LoginException: authentication failed: " + e );
				e.printStackTrace();
				continue;
			}
		}
		
		
		if ( pass ) {
			// After a successful login, getSubject returns the subject the login modules filled
			// with principals.
			Iterator iter = lc.getSubject().getPrincipals().iterator();
			System.out.println( "Login successful." );
			System.out.println( "Principals loaded: ");
			while ( iter.hasNext() ) {
				String name = ((Principal)iter.next()).getName();
				System.out.println( "\tPrincipal: " + name );
			}
		} else {
			System.out.println( "Login failed." );
		}
		
		// Execute privileged action
		try {
			System.out.println( "\nExecuting Subject doAsPrivileged ... " );
			// Passing null as the access control context means the caller's stack is not
			// intersected, so permissions come from grants to the subject's principals and the
			// action's own code.
			String hello = (String)Subject.doAsPrivileged( lc.getSubject(), new UserPropertiesAction(), null );
			System.out.println( "Privileged action completed. Value Returned: " + hello + "\n" );
		}
		catch (SecurityException e) {
			System.out.println( "Exception in doPrivileged. " );
			System.out.println( "exception: " + e );
			e.printStackTrace();
		}
		
		
		// Without a SecurityManager there is no checkPermission to call, so the permission demo is
		// skipped.
		if ( System.getSecurityManager() == null ) {
			System.out.println( "SecurityManager not installed." );
		} else {
		
			System.out.println( "Executing Subject doAsPriviledged with SecurityManager checkPermission call." );
				
			// Check permission level
			Subject.doAsPrivileged(lc.getSubject(), new PrivilegedAction() {
				public Object run() {
					SecurityManager sm = System.getSecurityManager();
					try {
						try {
							// Checks run in order; the first denied name throws SecurityException,
							// which skips the remaining checks, so the printed lines show how far
							// the subject's grants reach.
							sm.checkPermission( new DemoPermission( "doIt" ) );
							System.out.println( "Did doIt." );
							sm.checkPermission( new DemoPermission( "doThat" ) );
							System.out.println( "Did doThat." );
							sm.checkPermission( new DemoPermission( "doItAll" ) );
							System.out.println( "Did doItAll." );
							System.out.println( "In doAsPrivileged.\tSubject: " + Subject.getSubject( AccessController.getContext() ) );
						}
						catch ( SecurityException e ) {
							System.out.println( "Sorry, dude. You do not have permission to do that ... " );
							System.out.println( "Subject: " + Subject.getSubject( AccessController.getContext() ) );
							System.out.println( "Exception: " + e ) ;
						}
						finally {
							return null;
						}
					}
					catch ( Throwable t ) {
						return null;
					}
				}
			}, null );
		}
		
		// main itself runs under no doAs call, so no subject is tied to the current context at
		// this point.
		System.out.println( "\nOut of doAsPrivileged." + "\tSubject: " + Subject.getSubject( AccessController.getContext() ) );
		
	} // end main
		
	
	/**
	 * MyCallbackHandler 
	 *
	 * MyCallbackHandler handles simple name and password prompts for the 
	 * purposes of this demo app.
	 */
	 class MyCallbackHandler implements CallbackHandler {
		
		// one reader for every prompt, so that no typed-ahead line is lost
		private BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		
		/**
		 * Name and password callbacks get the prompt printed and one line read; other types are
		 * passed over, and UnsupportedCallbackException, naming the first callback, is thrown only
		 * when none matched.
		 */
		public void handle( Callback[] callbacks ) throws IOException, UnsupportedCallbackException {
			boolean callbackCalled = false;
			int i;
			
			for ( i=0; i < callbacks.length; i++ ) {
				if (callbacks[i] instanceof NameCallback) {
					callbackCalled = true;
					
					NameCallback nc = (NameCallback)callbacks[i];
					System.out.print( "* " + nc.getPrompt() + " " );
					nc.setName( in.readLine() );
				}
				if (callbacks[i] instanceof PasswordCallback) {
					callbackCalled = true;
					
					PasswordCallback pc = (PasswordCallback)callbacks[i];
					System.out.print( "* " + pc.getPrompt() + " " );
					pc.setPassword( in.readLine().toCharArray() );
				}
			}
			if ( ! callbackCalled ) {
				throw new UnsupportedCallbackException( callbacks[0], "No valid callback found." );
			}
		}
	 }
	
		
}
