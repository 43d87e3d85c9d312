/*
 * Receives one-way SOAP messages holding movie orders and hands each to an order processor as a
 * string. init creates an identity transformer and an OrderProcessing instance. onMessage
 * serializes the whole incoming SOAP part to bytes with that transformer and passes the text to
 * processOrder. No reply is sent, so the outcome of an order shows only in the log.
 */
package examples.webservices.movieorders;

import java.io.ByteArrayOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.xml.messaging.JAXMServlet;
import javax.xml.messaging.OnewayListener;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;

import movies.control.OrderProcessing;

public class MovieOrderService 
                               extends JAXMServlet
                               implements OnewayListener {
	private ServletConfig   config;
	private ServletContext  context;
	
	private String query;
	
	/**
	 * No stylesheet: it copies the SOAP part unchanged into the output stream.
	 */
	Transformer transformer;
		
	private ServletContext servletContext;
	private SOAPConnection soapcon; 
	
	private OrderProcessing  processor;
        private MessageFactory               messageFactory;
        
    public void init(ServletConfig config) throws ServletException {   
        super.init(config);
        // Make local handles.
        context = config.getServletContext();
            
        // Initialize servlet resources: transformer and order processor.
        try {
                TransformerFactory tf = TransformerFactory.newInstance();
                transformer = tf.newTransformer();
                // Only TransformerException is caught here; any other exception leaves init, but
                // the finally line below is logged first.
                processor = new OrderProcessing();
                 
        } catch (TransformerException ex) {
                context.log("MovieOrderService: Exception in init: "+ex);
        } finally {
        	 context.log("MovieOrderService: MovieOrderService has been initialized.");
        }
            
    }

	/** 
	 * Message handler method.<br>
	 * Process a received SOAP message holding a movie order 
	 * and pass its content to the order processor.
	 */
	public synchronized void onMessage(SOAPMessage message) {   // the transformer and the processor serve every order
            try {
                context.log("MovieOrderService: processing order. ");
                // Get content of SOAP message
                Source content = message.getSOAPPart().getContent();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                StreamResult sr = new StreamResult(baos);
                transformer.transform(content, sr);
                    
                // baos.toString() decodes with the platform default charset, and the processor
                // gets the serialized XML as text, envelope included.
                processor.processOrder(baos.toString());
                
                context.log("MovieOrderService: order has been processed. ");
                
            } catch (TransformerException te) {
                    // Failures are only logged, because a one-way listener has no reply to carry
                    // them.
                    context.log("MovieOrderService: TransformerException exception in onMessage: "+te);

            } catch (SOAPException soapex) {
                context.log("MovieOrderService: SOAPException exception in onMessage: "+soapex);
                    
            } finally {
             // Being in finally, this line is logged even after one of the errors above.
             context.log("MovieOrderService: onMessage completed successfully.");
            }
	}
    
}
