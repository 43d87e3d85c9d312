/*
 * Installs a security manager with the local policy file when needed, looks up the Hello stub
 * under the name that ActivationSetup binds, and prints the greeting for one fixed name.
 * Exceptions are printed.
 */
package examples.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;

public class RMIClient3 {

	public static void main(String[] args) {

		try {
			System.setProperty("java.security.policy", "security.policy");

			if (System.getSecurityManager() == null) {
				System.setSecurityManager(new RMISecurityManager());
			}

			// The name resolves only after ActivationSetup has run against this registry.
			Hello h = (Hello) Naming.lookup("//localhost:1099/RMIHello3");

			System.out.println(h.helloThere("Harry"));
		} catch (RemoteException e) {
			System.out.println("RemoteException in main: " + e.getMessage());
		} catch (NotBoundException e) {
			System.out.println("NotBoundException in main: " + e.getMessage());
		} catch (MalformedURLException e) {
			System.out.println("MalformedURLException in main: " + e.getMessage());
		}
	}
}
