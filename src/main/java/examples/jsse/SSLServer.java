/*
 * Runs a TLS server on port 1500 and hands each accepted connection to an OrderRequestProcessor on
 * a thread of its own. The constructor loads the server's key pair from a JKS file named keystore
 * into an SSLContext and stores the context's server socket factory. main builds the server, opens
 * the listening socket from that factory and loops on accept.
 */
package examples.jsse;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

import movies.control.OrderRequestProcessor;

public class SSLServer
{


    /**
     * Stays null if any constructor step throws, since each exception is only printed.
     */
    private SSLServerSocketFactory ssf;



    public static void main(String[] args)
    {



	SSLServer server = new SSLServer();


	try {



		  ServerSocket ss = server.ssf.createServerSocket( 1500 );


		  System.out.println("Secure socket created. Listening ... " );

		  	  



		  boolean running = true;

		  // running is never set to false, so the loop ends only when an IOException escapes,
		  // which also ends main.
		  while( running ) {


			Socket s = ss.accept();

			OrderRequestProcessor processor = new OrderRequestProcessor( s );

			Thread t = new Thread( processor );

			t.start();

		  }


	}


	catch( IOException ex ) {

		System.err.println("IOException in main: " + ex );

	}



    }



    public SSLServer() {


	try {



		char[] password = "password".toCharArray();



		SSLContext sslContext = SSLContext.getInstance("TLS");

		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");



		KeyStore keyStore = KeyStore.getInstance("JKS");

		keyStore.load( new FileInputStream("keystore"), password );



		// The same password unlocks both the store and the private key inside it.
		keyManagerFactory.init( keyStore, password );




		// Only key managers are given. The null trust managers and null random source make the
		// context use the defaults.
		sslContext.init( keyManagerFactory.getKeyManagers(), null, null );



		  ssf = sslContext.getServerSocketFactory();



	}



	catch( IOException ex ) {

		System.err.println("IOException in main: " + ex );

	}

	catch( CertificateException ex ) {

		System.err.println("CertificateException in main: " + ex );

	} 

	catch( KeyStoreException ex ) {

		System.err.println("KeyStoreException in main: " + ex );

	} 

	catch( KeyManagementException ex ) {

		System.err.println("KeyManagementException in main: " + ex );

	} 

	catch( NoSuchAlgorithmException ex ) {

		System.err.println("NoSuchAlgorithmException in main: " + ex );

	}

	catch( UnrecoverableKeyException ex ) {

		System.err.println("UnrecoverableKeyException in main: " + ex );

	}



    }





}
