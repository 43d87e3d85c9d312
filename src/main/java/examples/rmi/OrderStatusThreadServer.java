/*
 * Pushes order status to registered clients. setRemote adds a client stub to the clients vector
 * and makes sure the polling thread is running. On that thread, run wakes every sleepInterval
 * milliseconds, fetches one status collection from OrderProcessing and sends that same collection
 * to each client in turn. The clients vector is shared between remote setRemote calls and the run
 * thread.
 */
package examples.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Vector;

import lib.service.LoggingService;

import movies.control.OrderProcessing;

import org.apache.log4j.Category;

public class OrderStatusThreadServer extends UnicastRemoteObject
	implements OrderStatusThreadIntf, Runnable {

	private static Category logger = LoggingService.getLogger("OrderStatusServer");

	private OrderProcessing processor;

	private long sleepInterval = 5000;

	private StatusClientThreadIntf client;
	private Vector clients = new Vector();

	private Thread clientThread;

	public void setRemote(StatusClientThreadIntf client) {
		clients.add(client);
		// The first registration starts the thread; a later one restarts it only if it has died.
		if (clientThread == null) {
			clientThread = new Thread(this);
			clientThread.start();
		}
		if (clientThread != null) {
			if (clientThread.isAlive() == false) {
				logger.error("Thread has died. Starting a new thread.");
				clientThread = new Thread(this);
				clientThread.start();
			}
		}
	}

	public void run() {

		boolean done = false;

		// every round, until the thread is interrupted
		while (done == false) {
			try {
				Thread.sleep(sleepInterval);
				Collection status = processor.getOrderStatus();
				// size is read again on each pass because removals inside the loop shrink the
				// vector.
				for (int i = 0; i < clients.size(); i++) {
					try {
						((StatusClientThreadIntf) clients.get(i)).sendStatus(status);
					} catch (RemoteException e) {
						// a client that has gone away is dropped; the others keep getting their status
						logger.error("RemoteException in run, client dropped: " + e);
						// The decrement makes the loop check the same index again. For example,
						// with three clients, removing index 1 shifts the old index 2 down to 1,
						// which is the next index checked.
						clients.remove(i--);
					}
				}
			} catch (InterruptedException e) {
				logger.error("InterruptedException: " + e);
				// An interrupt during sleep ends this thread; the next setRemote finds it dead and
				// starts a new one.
				done = true;
			}
		}
	}

	public OrderStatusThreadServer() throws RemoteException {
		processor = new OrderProcessing();
		logger.info("OrderStatusServer has started.");
	}
}
