/*
 * Remote OrderStatusIntf implementation that forwards each query to one OrderProcessing instance
 * it owns. RMI can run calls on several threads at once, so each query holds this object's lock.
 */
package examples.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import lib.service.LoggingService;

import movies.control.OrderProcessing;
import movies.control.OrderStatus;

import org.apache.log4j.Category;

public class OrderStatusServer extends UnicastRemoteObject
	implements OrderStatusIntf {

	private static Category logger = LoggingService.getLogger("OrderStatusServer");

	/**
	 * Shared by all callers and used only inside synchronized(this).
	 */
	private OrderProcessing processor = new OrderProcessing();

	public OrderStatus getOrderStatus(String orderId) throws RemoteException {

		// Hand off to the order processor, synchronize access with other
		// threads.
		//
		OrderStatus status;
		synchronized(this) {
			status = processor.getOrderStatus(orderId);
		}
		return status;
	}

	public OrderStatusServer() throws RemoteException {
		logger.info("OrderStatusServer has started.");
	}
}
