package examples.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;

/**
 * Class to bind the server implementations of all sample RMI callback
 * examples to the RMI registry.
 *
 * @see RMIHello
 * @see OrderStatusServer
 * @see OrderStatusThreadServer
 */
public class bindObjs {
	
	public static void main(String args[]) {
	  try {
	    System.out.println("binding RMIHello");
	    // Each rebind replaces an existing binding; since all share one try, a failure skips every
	    // later binding.
	    Naming.rebind("hello", new RMIHello());
	    
	    System.out.println("binding OrderStatusServer");
	    Naming.rebind("orderStatus", new OrderStatusServer());
	    
	    System.out.println("binding OrderStatusThreadServer");
	    Naming.rebind("orderStatusThreadServer", 
	    		new OrderStatusThreadServer());
	    
	  } catch (RemoteException e) {
	    // print error for remote exception
	    System.out.println("RemoteException in main: " + e.getMessage());
	    e.printStackTrace();
	  } catch (MalformedURLException e) {
	      // print error for MalformedException
	      System.out.println("MalformedURLException in main: " +
	      		e.getMessage());
	      e.printStackTrace();
	  }
	}
}
