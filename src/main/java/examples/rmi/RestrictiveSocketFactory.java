package examples.rmi;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * A restrictive socket factory for RMI connections.
 * This class will be prompted for the client and server sockets
 * through which to dispatch RMI calls and returns.
 * The ports that the server socket accepts are restricted to one 
 * discrete port number.
 */

public class RestrictiveSocketFactory 
  extends RMISocketFactory 
   implements Serializable {

  /**
   * Both ports stay at 1101 unless the two-argument constructor sets them.
   */
  private int          serverSocket=1101;
  private int          clientSocket=1101;

  /**
   * Create a ServerSocket for client requests for RMI connections
   * to the server.
   *
   * @param port Requested port number (ignored; the configured server port is used).
   * @return The ServerSocket object created for accepting requests.
   */

  public ServerSocket createServerSocket(int port) {
    ServerSocket socket=null;

    try {
      // The requested port is ignored and the configured server port is always bound. On an
      // IOException or SecurityException the error is printed and null is returned instead of
      // thrown.
      socket = new ServerSocket(serverSocket);
    }
    catch(IOException e) {
      System.err.println("IOException : " + e);
      e.printStackTrace();
    }
    catch(SecurityException e) {
      System.err.println("SecurityException : " + e);
      e.printStackTrace();
    }
    return socket;
  }         
  
  /**
   * Create a Socket for a client on or not on this host requesting
   * an RMI connection to a server.
   *
   * @param host Hostname or IP address to connect to.
   * @param port Requested port number (ignored; the configured client port is used).
   * @return The Socket object created for the connection to the server.
   */

  public Socket createSocket(String host, int port) {
    Socket socket=null;

    try {
      // Connects to the configured client port whatever port RMI asked for. Failures are printed
      // and yield null rather than an exception.
      socket = new Socket(host, clientSocket);
    }
    catch(IOException e) {
      System.err.println("IOException : " + e);
      e.printStackTrace();
    }
    catch(SecurityException e) {
      System.err.println("SecurityException : " + e);
      e.printStackTrace();
    }
    return socket;
  }         

  /**
   * Construct a restrictive socket factory which uses the specified
   * port numbers in its createSocket() and createServerSocket() methods.
   *
   * @param client Port number to use for createSocket() method.
   * @param server Port number to use for createServerSocket() method.
   */

  public RestrictiveSocketFactory(int client, int server) {
    clientSocket=client;
    serverSocket=server;
  }

  /**
   * Construct a restrictive socket factory which uses the default
   * port number (1101) for the client and server side.
   */

  public RestrictiveSocketFactory() { }
}
