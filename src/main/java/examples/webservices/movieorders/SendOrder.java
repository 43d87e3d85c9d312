/*
 * Builds a movie order from request parameters and sends it as an asynchronous SOAP-RP message
 * through a JAXM messaging provider. init opens a ProviderConnection. doGet creates a soaprp
 * message, turns the parameters into an OrderDAO, converts that to XML and installs it as the SOAP
 * part, adds a movie-order body element, sets the to and from endpoints, and hands the message to
 * the provider. The browser gets a confirmation page once send returns, not once the order is
 * processed.
 */
package examples.webservices.movieorders;

import com.sun.xml.messaging.soaprp.SOAPRPMessageImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.messaging.JAXMException;
import javax.xml.messaging.ProviderConnection;
import javax.xml.messaging.ProviderConnectionFactory;
import javax.xml.messaging.URLEndpoint;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.stream.StreamSource;

import lib.db.OrderDAO;
import lib.xmlutil.ObjectToXML;
import lib.xmlutil.SOAPXML;

public class SendOrder extends HttpServlet {
	private ServletContext  context;
	/**
	 * One provider connection shared by all requests; it stays null if creating it failed in init.
	 */
	private ProviderConnection con;

        public void init(ServletConfig config) throws ServletException {
            super.init(config);
        
            try {
                context = config.getServletContext();
                // Every Throwable is caught and logged, so init returns normally and the
                // completion message is logged even when no connection was made.
                ProviderConnectionFactory factory = ProviderConnectionFactory.newInstance();
                con = factory.createConnection();
            } catch (JAXMException ex) {
                context.log("Exception thrown in init: " + ex);
            }
            catch (Throwable th) {
                context.log("Exception thrown in init: " + th);
            } finally {
                context.log("SendOrder: Initialization complete. ");
            }
        }

        /** Handles Get (Doc) request method. */
        public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException {        
            PrintWriter out;
            try {
                out = res.getWriter();
                
                context.log("SendOrder: preparing order.");
                con.getMetaData();
                // The cast needs the soaprp profile to produce a SOAPRPMessageImpl, whose setTo
                // and setFrom are used below.
                SOAPRPMessageImpl msg = (SOAPRPMessageImpl)con.createMessageFactory("soaprp").createMessage();    
                SOAPPart sp = msg.getSOAPPart();
                SOAPEnvelope se = sp.getEnvelope();
                SOAPBody sb = se.getBody();
                
                // All six parameters are required and trimmed first, so " 3 " for movie-units
                // gives 3; a missing one makes trim() throw NullPointerException, and non-numeric
                // ids or units throw NumberFormatException, and neither is caught here.
                OrderDAO order = getOrder(Integer.parseInt(req.getParameter("movie-id").trim()),
                                          Integer.parseInt(req.getParameter("movie-units").trim()),
                                          req.getParameter("ship-to-id").trim(), 
                                          req.getParameter("bill-to-id").trim(),
                                          req.getParameter("order-number").trim(),
                                          req.getParameter("upc").trim()
                                          );
                
                // The order object is converted to XML, wrapped by SOAPXML, and the resulting
                // string replaces the message's SOAP part.
                String ord = SOAPXML.makeSOAPMessageXML(ObjectToXML.convertToXML(order));
                 
                sp.setContent(new StreamSource(new StringReader(ord)));
                        
                sb.addBodyElement(se.createName("movie-order", "process", "http://www.wombats.com"));
                
                msg.setTo(new URLEndpoint("http://www.wombats.com/soaprp/sender"));
                msg.setFrom(new URLEndpoint("http://www.wombats.com/movie-order/process"));
                
                // send only hands the message to the provider for delivery and returns no reply.
                con.send(msg);
                 
               context.log("SendOrder: processing completed.");
               out.println("<html><body><p>Movie order has been sent.</p></body></html>");
                                 
            } catch (SOAPException sex) {
                // On these errors only a log entry is made, and the browser gets no page.
                context.log("SOAPException in doGet:" + sex);
            } catch (IOException iex) {
                context.log("IOException in doGet:" + iex);
            }
        }
        
        /**
         * Copies the already parsed parameters into a new OrderDAO without any further checks.
         */
        private OrderDAO getOrder(int movieId,
                                         int quantity,
                                         String shipTo,
                                         String billTo,
                                         String orderNumber,
                                         String upc)
        {
                OrderDAO order = new OrderDAO();
                
                order.setMovieID(movieId);
                order.setQuantity(quantity);
                order.setShipToID(shipTo);
                order.setBillToID(billTo);
                order.setOrderNumber(orderNumber);
                order.setUPC(upc);
                
                return order;
        }
}
