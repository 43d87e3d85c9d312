/*
 * Listens on the port the Client connects to and starts a new thread running an
 * OrderRequestProcessor for each accepted socket. Each client is served on its own thread while
 * the loop returns to accept the next one.
 */
package examples.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import movies.control.OrderRequestProcessor;

public class Server {

	public static void main(String[] args) {
		try {

			ServerSocket s = new ServerSocket(1500);
			System.out.println("Socket created. Listening ... ");

			// Listen for an incoming connection, then start a new OrderRequestProcessor
			// thread with the socket
			//

			boolean done = false;
			while (done == false) {
				// accept blocks until a client connects.
				Socket incoming = s.accept();
				System.out.println("Connection made. Starting a processing thread ... ");
				Thread task = new Thread(new OrderRequestProcessor(incoming));
				task.start();
			}
		} catch (IOException e) {
			System.err.println("IOException in main: " + e);
		}
	}
}
