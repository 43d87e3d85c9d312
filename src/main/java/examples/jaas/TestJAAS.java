package examples.jaas;

import com.sun.security.auth.callback.TextCallbackHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.HashSet;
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
 *
 * Exercises the JAAS API: logs in through one of several configured
 * login entries, lists the principals of the authenticated subject and
 * runs privileged actions as that subject under a SecurityManager.
 *
 * The first argument selects the login configuration entry:
 *
 *     1 (default) "TestJAAS", with the console MyCallbackHandler below.
 *
 *     2           "DemoJAAS", without a callback handler.
 *
 *     3           "TextJAAS", with the JDK's TextCallbackHandler.
 *
 * The login configuration file is given with the java option:
 *
 *     -Djava.security.auth.login.config=<path to the configuration file>
 *
 */
public class TestJAAS
{
    private String homeDirectory ;

    /**
     * Installs the SecurityManager before anything else, so the login, the property read and the
     * DemoPermission check below are all decided by the active policy.
     */
    public static void main ( String args[] )
    {
        // Set security manager: To test doPrivileged and authorization stuff.
        System.setSecurityManager ( new SecurityManager() ) ;

        // Set up a login context based on the login configuration file.
        LoginContext loginContext = null ;
        // MyCallbackHandler is an inner class and can only be created through an enclosing
        // instance, which this object provides.
        TestJAAS testJAAS = new TestJAAS() ;

        // Holds principal names except the first; it stays empty when login fails, so neither role
        // message prints then.
        HashSet myRoles = new HashSet() ;

        // Option: 1 = "TestJAAS", 2 = "DemoJAAS", 3 = "TextJAAS".
        // Without an argument option 1 is used.
        int option = 1 ;
        // A non-numeric argument makes parseInt throw NumberFormatException, which main does not
        // catch. Blanks are trimmed first, so " 2 " selects option 2.
        if ( args.length > 0 )
            option = Integer.parseInt ( args[0].trim() ) ;

        // The LoginContext constructor throws LoginException when the entry name is not in the
        // login configuration; main then stops.
        try
        {
            switch ( option )
            {
                // Console callback handler defined below.
                case 1:
                    loginContext = new LoginContext ( "TestJAAS" , testJAAS.new MyCallbackHandler() ) ;
                    break ;
                // No callback handler.
                case 2:
                    // Without a handler the LoginContext falls back to the class named by the
                    // auth.login.defaultCallbackHandler security property, if one is set.
                    loginContext = new LoginContext ( "DemoJAAS" ) ;
                    break ;
                // JDK text callback handler. Prompts for UN/Pass on command line.
                case 3:
                    loginContext = new LoginContext ( "TextJAAS" , new TextCallbackHandler() ) ;
                    break ;
            }
        }
        catch ( LoginException e )
        {
            System.err.println ( "Could not create login context: " + e ) ;
            e.printStackTrace() ;
            return ;
        }

        // Up to three attempts (tries 1, 2 and 3) on the same context; loggedIn is set only by a
        // successful login.
        int tries = 1 ;
        boolean loggedIn = false ;
        while ( tries <= 3 )
        {
            try
            {
                loginContext.login() ;
                loggedIn = true ;
                break ;
            }
            catch ( LoginException e )
            {
                System.err.println ( "LoginException: authentication failed: " + e ) ;
                e.printStackTrace() ;
            }

            tries++ ;
        }

        if ( loggedIn )
        {
            /**
            * Collect the roles (principals) of the Subject.
            */
            Iterator iter = loginContext.getSubject().getPrincipals().iterator() ;
            System.out.println ( "Login successful." ) ;
            System.out.println ( "Principals loaded: " ) ;

	        int count = 0 ;

            // prints the roles to test user.
            // skips the first principal, taken to be the user logged in as.
            while ( iter.hasNext() )
            {
                String strRole = ( ( Principal ) iter.next() ).getName() ;
                System.out.println ( "\tPrincipal: " + strRole ) ;

                // Index 0 is skipped, so with principals "user", "art" and "22" in that order,
                // only "art" and "22" land in myRoles.
                if ( count > 0 ) myRoles.add ( strRole ) ;

	            count++ ;
            }
        }
        else
            System.out.println ( "Login failed." ) ;

        // This simply uses the roles in the subject to show which set of people
        // or who person is.

        // This tests for art, for the logged in user.
        if ( myRoles.contains ( "art" ) )
            System.out.println ( "This is Art." ) ;

        // This tests for 22, for the logged in user.
        if ( myRoles.contains ( "22" ) )
            System.out.println ( "They are in 22." ) ;

        /**
         * Run a PrivilegedAction as the logged in subject.
         *
         */

        try
        {
            // With a null AccessControlContext, checks inside the action see only the subject's
            // principals and the action's own code, not the frames of main.
            System.out.println ( "Executing doPrivileged... " ) ;

            // Try executing the action as user.
            String value = ( ( String ) Subject.doAsPrivileged ( loginContext.getSubject(), new UserPropertiesAction(), null ) ) ;

            System.out.println ( "Privileged action completed. Value Returned... " + value ) ;
        }
        catch ( Throwable e )
        {
            // Any failure, including a SecurityException from the property read, is printed and
            // main goes on.
            System.out.println ( "Exception in doPrivileged. " ) ;
            System.out.println ( "exception: " + e ) ;
            e.printStackTrace() ;
        }

        // Subject of the current access control context.
        Subject mySubject = Subject.getSubject ( AccessController.getContext() ) ;

        // main itself never runs inside doAs, so no subject is bound to this context and null is
        // expected here.
        System.out.println ( "Our subject: " + mySubject ) ;

        // The manager installed at the start of main makes the else branch the one normally taken.
        if ( System.getSecurityManager() == null )
            System.out.println ( "SecurityManager not installed." ) ;
        else
        {
            // Test the DemoPermission on a defined policy for our preconfigured user.
            try
            {
                // Execute this as the previously authenticated user.
                Subject.doAsPrivileged ( loginContext.getSubject(), new PrivilegedAction()
                {
                    // Runs inside doAsPrivileged, so here the context carries the logged-in
                    // subject and getSubject returns it.
                    public Object run()
                    {
                        // Get the security manager.
                        SecurityManager sm = System.getSecurityManager() ;

                        // Anything other than the SecurityException handled below is discarded, so
                        // run returns null in every case.
                        try
                        {
                            try
                            {
                                // Test my custom DemoPermission.
                                sm.checkPermission ( new DemoPermission ( "doIt" ) ) ;
                                System.out.println ( "Did it." ) ;
                                Subject mySubject = Subject.getSubject ( AccessController.getContext() ) ;
                                System.out.println ( "Subject: " + mySubject ) ;
                            }
                            catch ( SecurityException e )
                            {
                                System.out.println ( "Sorry, dude. You do not have permission to do that ... " ) ;
                                Subject mySubject = Subject.getSubject ( AccessController.getContext() ) ;

                                System.out.println ( "Subject: " + mySubject ) ;
                                System.out.println ( "Exception: " + e ) ;
                            }
                        }
                        catch ( Throwable e )
                        {
                        }

                        return ( null ) ;
                    }
                }, null ) ;
            }

            catch ( Exception e )
            {
                // Reached only if doAsPrivileged itself throws an Exception; a denied
                // DemoPermission is handled inside run.
                System.out.println ( "You do not have permission to do that ... " ) ;

                mySubject = Subject.getSubject ( AccessController.getContext() ) ;

                System.out.println ( "Subject: " + mySubject ) ;
                System.out.println ( "Exception: " + e ) ;
            }

        }
    }

    /** Define a MyCallbackHandler inner class.
     *
     * Reads the user name and password for name and password callbacks
     * from the console.
     *
     */
    class MyCallbackHandler implements CallbackHandler
    {
        // One reader for every prompt, so that no typed-ahead line is lost.
        private BufferedReader reader = new BufferedReader ( new InputStreamReader ( System.in ) ) ;

        /**
         * Handles each NameCallback and PasswordCallback in array order with one console line
         * each; other callback types are ignored as long as at least one supported callback is
         * present.
         */
        public void handle ( Callback[] callbacks ) throws IOException, UnsupportedCallbackException
        {
            // Cleared once a supported callback has been handled.
            boolean notSupported = true ;

            // loop through the callback functions defined and check for each.
            for ( int i = 0 ; i < callbacks.length ; i++ )
            {
                /**
                 * Check to see if this callback is of the right type.
                 * .. this is for the user.
                 *
                 */
                if ( callbacks[i] instanceof NameCallback )
                {
                    notSupported = false ;

                    NameCallback nameCallback = ( NameCallback ) callbacks[i] ;
                    // print, not println, so the answer is typed on the prompt's line.
                    System.out.print ( nameCallback.getPrompt() + " " ) ;
                    // At end of input readLine returns null and that null becomes the name.
                    String name = reader.readLine() ;
                    nameCallback.setName ( name ) ;
                }

                /**
                 * Check to see if this callback is of the right type ...
                 * this is for the password.
                 *
                 */
                if ( callbacks[i] instanceof PasswordCallback )
                {
                    notSupported = false ;

                    PasswordCallback passwordCallback = ( PasswordCallback ) callbacks[i] ;
                    System.out.print ( passwordCallback.getPrompt() + " " ) ;

                    // Read the password from the command line. WARNING: the password is read as
                    // plain, echoed text.
                    String password = reader.readLine() ;
                    passwordCallback.setPassword ( password.toCharArray() ) ;
                }
            }

            // Throw UnsupportedCallbackException only if none of the callbacks was a
            // name or password callback.
            if ( notSupported )
            {
                // ... and if invalid, throw out an exception an maybe this will be caught by the LoginContext.
                throw new UnsupportedCallbackException ( callbacks[0], "No valid callback found." ) ;
            }
        }
    } // End MyCallbackHandler.
}
