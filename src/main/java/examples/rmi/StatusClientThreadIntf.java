package examples.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

/**
 * The main example interface for a simple RMI callback. This interface will
 * run as a server on the Java VM where client is located and passed to the
 * server so that the client can receive status messages about order processing
 * and run in its own thread.
 */
public interface StatusClientThreadIntf extends Remote {

  /**
   * Let the client know the status of the order processing.
   *
   * @param orderStatus Order status message to return
   * @throws RemoteException on an RMI call exception.
   */
  public void sendStatus(Collection orderStatus) throws RemoteException;
}
