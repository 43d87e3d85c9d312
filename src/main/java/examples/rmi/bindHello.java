package examples.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;

/**
 * Class used to bind only the hello world RMI server implementation to the
 * RMI registry.
 * 
 * @see RMIHello
 */
public class bindHello {
	
	public static void main(String args[]) {
	    try {
	      System.out.println("Binding RMIHello ... ");
	      
	      // rebind replaces any existing binding, so rerunning does not fail on names already
	      // bound. "hello" uses the default registry, the other two name port 1100 explicitly.
	      Naming.rebind("hello", new RMIHello());
	      Naming.rebind("//localhost:1100/RMIHello1", new RMIHello());
	      Naming.rebind("//localhost:1100/RMIHello2", new RMIHello());
	        
	        
	    } catch (RemoteException e) {
	      // print error for remote exception
	      System.out.println("Exception in main: " + e.getMessage());
	    } catch (MalformedURLException e) {
	        // print error for MalformedException
	        System.out.println("MalformedException in main: " +e.getMessage());
	    }
	    
	}
}
