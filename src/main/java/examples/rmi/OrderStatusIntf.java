package examples.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import movies.control.OrderStatus;

/**
 * Remote interface that OrderStatusClient looks up under the name orderStatus.
 */
public interface OrderStatusIntf extends Remote {

	/**
	 *	Query the status of the order for the passed order id.
	 */

	public OrderStatus getOrderStatus(String orderId) throws RemoteException;
}
