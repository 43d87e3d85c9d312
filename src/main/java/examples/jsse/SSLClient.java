/*
 * Opens a TLS connection to a server on this machine and hands the socket to the inherited
 * doProcessing. The constructor builds an SSLContext whose trust managers come from a JKS file
 * named truststore, and it keeps that context's socket factory in a field. main then creates a
 * socket from the factory, forces the handshake and passes the socket on.
 */
package examples.jsse;

import examples.net.Client;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLClient extends Client
{

	/**
	 * Set only by the constructor. If any setup step throws, the error is printed and both context
	 * and factory stay null.
	 */
	SSLContext context; 

	SSLSocketFactory factory;

	public static void main(String[] args) {


	  try {


		SSLClient client = new SSLClient();


	 	SSLSocket socket = (SSLSocket) client.factory.createSocket( "localhost", 1500 );


		System.out.println("Starting handshake ... " );

		// Runs the handshake now, so a certificate failure surfaces here as an IOException rather
		// than on the first read or write.
		socket.startHandshake();





		client.doProcessing( socket );


	  }

	  catch( IOException ex ) {

		System.err.println("IOException in main: " + ex);

	  }


	}




	public SSLClient() {

		try{

		  char[] password = "password".toCharArray();


		  KeyStore keyStore = KeyStore.getInstance("JKS");



		    keyStore.load(new FileInputStream("truststore"), password);


		  TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());



		  trustManagerFactory.init(keyStore);


		  TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();


		  context = SSLContext.getInstance("TLS");


		  // No key managers are passed, so the client presents no certificate of its own. Only the
		  // server is checked against the truststore.
		  context.init(null, trustManagers, null);



		  factory = context.getSocketFactory();



		}

		catch( IOException ex ) {

			System.err.println("IOException in main: " + ex);

		} 

		catch( NoSuchAlgorithmException ex ) {

			System.err.println("NoSuchAlgorithmException in main: " + ex );

		} 

		catch( KeyStoreException ex ) {

			System.err.println("KeyStoreException in main: " + ex );

		}

		catch( CertificateException ex ) {

			System.err.println("CertificateException in main: " + ex );

		}

		catch( KeyManagementException ex ) {

			System.err.println("KeyManagementException in main: " + ex );

		}

	}


}
