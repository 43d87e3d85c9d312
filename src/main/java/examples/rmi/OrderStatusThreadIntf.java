package examples.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Clients register here to receive status pushes.
 */
public interface OrderStatusThreadIntf extends Remote {

	/**
	 *	Register a client with the server.
	 *	(Any remote methods that the client wants to be
	 *	 updated should be specified in a StatusClientThreadIntf.)
	 */

	public void setRemote(StatusClientThreadIntf org) throws RemoteException;
}
