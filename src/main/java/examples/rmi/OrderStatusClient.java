/*
 * Looks up an OrderStatusIntf stub by name in the local RMI registry and prints the status it
 * returns for three fixed order ids. The policy property and security manager are set before the
 * lookup, because RMI loads classes downloaded with a stub only when a security manager is
 * installed.
 */
package examples.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;

public class OrderStatusClient {

	public static void main(String[] args) {

		String id1 = "112233";
		String id2 = "223344";
		String id3 = "445566";

		try {
			System.setProperty("java.security.policy", "security.policy");
			// A manager that is already installed is kept rather than replaced.
			if (System.getSecurityManager() == null) {
				System.setSecurityManager(new RMISecurityManager());
			}

			OrderStatusIntf os = (OrderStatusIntf) Naming
				.lookup("//localhost:1099/orderStatus");

			// Each call is a separate remote round trip, and the returned OrderStatus is printed
			// through its toString.
			System.out.println("Current order status for order 112233: \n" + os.getOrderStatus(id1));
			System.out.println("Current order status for order 223344: \n" + os.getOrderStatus(id2));
			System.out.println("Current order status for order 445566: \n" + os.getOrderStatus(id3));

		} catch (RemoteException e) {
			System.out.println("RemoteException in main: " + e);
		} catch (NotBoundException e) {
			System.out.println("NotBoundException in main: " + e);
		} catch (MalformedURLException e) {
			System.out.println("MalformedURLException in main: " + e);
		}
	}
}
