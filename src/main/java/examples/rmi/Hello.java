/*
 * Remote interface with a single call that takes a String and returns a String; RMIHello
 * implements it.
 */
package examples.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Hello extends Remote {

	public String helloThere(String name) throws RemoteException;
}
