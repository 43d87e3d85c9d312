/*
 * Installs an RMI security manager with the local policy file if none is present. It then looks up
 * a Hello stub by name in the registry on the default port and prints the greeting returned for
 * one fixed name. Lookup and remote failures are printed rather than thrown.
 */
package examples.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;

public class RMIClient {

	public static void main(String[] args) {

		try {
			System.setProperty("java.security.policy", "security.policy");

			if (System.getSecurityManager() == null) {
				System.setSecurityManager(new RMISecurityManager());
			}

			// The name must already be bound in the registry, or NotBoundException is raised.
			Hello h = (Hello) Naming.lookup("//localhost:1099/hello");

			System.out.println(h.helloThere("Dana"));

		} catch (RemoteException e) {
			System.out.println("NamingException in main: " + e.getMessage());
		} catch (NotBoundException e) {
			System.out.println("NamingException in main: " + e.getMessage());
		} catch (MalformedURLException e) {
			System.out.println("MalformedURLException in main: " + e.getMessage());
		}
	}
}
