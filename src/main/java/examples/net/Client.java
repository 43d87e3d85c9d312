/*
 * Acts as a socket client for the order server and sends it two serialized Request objects, one
 * after the other. The first is an order whose message is the XML form of a filled CCOrderDAO. The
 * second is a cancel whose message is an XML string built by hand. main opens the socket and
 * passes it to doProcessing, which writes each request and waits for its reply before sending the
 * next. The server must therefore answer each request, in order, on the same connection.
 */
package examples.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import lib.db.CCOrderDAO;
import lib.xmlutil.ObjectToXML;

import movies.control.Request;

public class Client {

	private ObjectOutputStream out;
	private ObjectInputStream in;

	public static void main(String args[]) {

		try {
			Client client = new Client();

			Socket s = new Socket("localhost", 1500);
			System.out.println("Socket created. Processing ... ");
			client.doProcessing(s);
		} catch (IOException e) {
			System.err.println("IOException in main: " + e);
		}
	}
	
	protected void doProcessing(Socket s) {
		try {

			// The output stream is created first because its constructor sends the stream header,
			// while the ObjectInputStream constructor waits for the peer's header; if both sides
			// opened input first, each would wait for the other.
			out = new ObjectOutputStream(s.getOutputStream());
			in = new ObjectInputStream(s.getInputStream());

			// Create a request, then make the request and receive a response
			//

			Request request = createOrderRequest();
			out.writeObject(request);
			System.out.println("wrote request, recieved response ... ");
			
			// readObject blocks until the server replies, and the cast requires that reply to be a
			// Request.
			Request response = (Request) in.readObject();
			System.out.println("recieved: " + response);
			
			Request cancelRequest = createCancelRequest("293093");
			out.writeObject(cancelRequest);
			System.out.println("wrote cancel request, recieved response ... ");
			
			Request cancelResponse = (Request) in.readObject();
			System.out.println("recieved: " + cancelResponse);

			// Closing the socket also closes both object streams built on it.
			s.close();
			
		} catch (IOException e) {
			System.err.println("IOException in main: " + e);
		} catch (ClassNotFoundException e) {
			System.err.println("ClassNotFoundException in main: " + e);
		}
	}

	/**
	 * Fills a CCOrderDAO with fixed card, ship-to, bill-to, order, quantity, movie and UPC values,
	 * then wraps its XML text in the request.
	 */
	protected Request createOrderRequest() {

		// Create a CCOrderDAO object
		//

		CCOrderDAO dao = new CCOrderDAO();

		dao.setNumber("2099-3909-3909-9932");
		dao.setType("MC");
		dao.setExpires("08/01");
		dao.setShipToID("09309393-A");
		dao.setBillToID("1109393-A");
		dao.setOrderNumber("09039093");
		dao.setQuantity(12);
		dao.setMovieID(1332);
		dao.setUPC("Z2AA-3355");

		// Create a Request object:
		// Request.type=1, Request.message=object as XML
		//

		Request request = new Request();
		request.setType(1);
		request.setMessage(ObjectToXML.convertToXML(dao));

		return request;
	}
	
	/**
	 * orderNumber is placed between the tags unchanged, so it should hold only characters that are
	 * valid as XML element text.
	 */
	protected Request createCancelRequest(String orderNumber) {
		
		// Create a Request object:
		//		Request.type=2, Request.message=objects as XML
		//
		
		Request request = new Request();
		request.setType(2);
		
		// XML document made up of a string
		//
		
		request.setMessage(
			"<order-cancel>" +
				"<order-number>" +
					orderNumber +	
				"</order-number>" +
			"</order-cancel>");
		return request;
	}
}
