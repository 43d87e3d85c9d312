/*
 * Plain Hello implementation. helloThere builds its greeting by string concatenation, so a null
 * name appears as the text "null".
 */
package examples.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RMIHello extends UnicastRemoteObject
	implements Hello {

	public RMIHello() throws RemoteException {
	}

	public String helloThere(String name) throws RemoteException {
		return "Hello there, " + name + ".";
	}
}
