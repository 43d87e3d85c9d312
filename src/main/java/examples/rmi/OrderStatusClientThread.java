/*
 * The client side of the status push. main finds the OrderStatusThreadIntf server in the registry,
 * creates this object (which exports it) and registers it through setRemote. From then on the
 * server calls sendStatus remotely with a collection of OrderStatus objects. sendStatus stores the
 * collection, sets received and prints each entry. run polls every sleepInterval milliseconds,
 * reprints the stored collection while received is set and then clears the flag, so status and
 * received are shared between the RMI call thread and run.
 */
package examples.rmi;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Iterator;

import lib.service.LoggingService;

import movies.control.OrderStatus;

import org.apache.log4j.Category;

public class OrderStatusClientThread extends UnicastRemoteObject
	implements Remote, StatusClientThreadIntf, Serializable {

	private static Category logger = LoggingService.getLogger("OrderStatusClientThread");
	
	private Collection status;
	/**
	 * Pause between checks in run, in milliseconds: 5000 is five seconds.
	 */
	private long sleepInterval = 5000;
	private String clientName;
	private boolean received;

	public static void main(String[] args) {

		try {
			OrderStatusThreadIntf os = (OrderStatusThreadIntf) Naming
				.lookup("//localhost:1099/orderStatusThreadServer");

			OrderStatusClientThread client = new OrderStatusClientThread();
			logger.info("Registering as a client with server.");
			// After main returns, the exported object keeps the JVM running, so the server can go
			// on calling back.
			os.setRemote(client);

		} catch (RemoteException e) {
			logger.error("RemoteException in main: " + e);
		} catch (NotBoundException e) {
			logger.error("NotBoundException in main: " + e);
		} catch (MalformedURLException e) {
			logger.error("MalformedURLException in main: " + e);
		}
	}

	public void sendStatus(Collection status) throws RemoteException {
		logger.debug("Order status has been recieved.");
		this.status = status;
		this.received = true;
		Iterator it = status.iterator();
		while (it.hasNext()) {
			// Every element must be an OrderStatus; otherwise the ClassCastException propagates
			// back to the remote caller.
			System.out.println("Order status: \n" + (OrderStatus) it.next());
		}
	}

	public void run() {

		boolean done = false;

		try {
			while (done == false) {
				Thread.sleep(sleepInterval);
				if (status != null) {
					// Clearing received after printing stops the same collection from printing on
					// every tick until sendStatus delivers a new one.
					if (received) {
						Iterator it = status.iterator();
						while (it.hasNext()) {
							System.out.println("Order status: \n" + (OrderStatus) it.next());
						}
						received = false;
					}
				}				
			}
			logger.debug("run loop completed.");
		} catch (InterruptedException e) {
			logger.error("InterruptedException in run: " + e);
		}
	}

	/**
	 * The implicit super() call exports the object through UnicastRemoteObject, which is why the
	 * constructor declares RemoteException.
	 */
	public OrderStatusClientThread() throws RemoteException {
	}
}
