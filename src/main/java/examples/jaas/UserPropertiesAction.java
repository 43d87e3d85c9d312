package examples.jaas;

import java.security.PrivilegedAction;

/**
 *    This is the PrivledgedAction that will cause a permission to be tested,
 * ultimatly uses the security manager, which will check against any policies
 * registered.
 *
 */
public class UserPropertiesAction implements PrivilegedAction
{
    /**
     * Under a SecurityManager this needs read PropertyPermission on user.home; otherwise a
     * SecurityException reaches the caller.
     */
    public Object run()
    {
        // Returns the user's home directory.
        return System.getProperty ( "user.home" ) ;
    }
}
