/*
 * Fetches one movie's info from the movie info SOAP service and renders it as HTML, logging each
 * step through a log4j Category. init opens a SOAPConnection and compiles the stylesheet named by
 * XSL-template, or a fixed file URL, into a transformer. doGet builds a request with a movie-id
 * element, calls the fixed endpoint synchronously, transforms the reply's SOAP part and prints the
 * HTML. The connection and transformer are created once and shared across requests, so init must
 * succeed before doGet can work.
 */
package examples.webservices.movieinfo;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.messaging.URLEndpoint;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import lib.service.LoggingService;

import org.apache.log4j.Category;

public class SendingServletProvider extends HttpServlet {
	String to          = null;
	String data        = null;
	ServletContext context;

        /**
         * Created with the instance, before init runs, under the name SendingServlet.
         */
        Category logger = LoggingService.getLogger("SendingServlet");

	
	Transformer templateTransformer;
        Transformer basicTransformer;
	
	private SOAPConnection con;
	
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        
        context = config.getServletContext();
        try {
        	SOAPConnectionFactory scf = SOAPConnectionFactory.newInstance();
        	con = scf.createConnection();
                
                TransformerFactory tf = TransformerFactory.newInstance();
                // Must be a full URL, since it is opened with new URL(...).openStream().
                String xsl = context.getInitParameter("XSL-template");
                if (xsl == null) {
                        logger.error("XSL-template parameter is missing in web.xml");
                        xsl   = "file:/lin/home/demo/data/rs.xsl"; // fall back to a local XSL file
                }
                InputStream in = new URL(xsl).openStream();
                templateTransformer = tf.newTemplates(new StreamSource(in)).newTransformer();
                basicTransformer = tf.newTransformer();
                
        	// Failures in init go to context.log, not to the logger; after one, con or
        	// templateTransformer may be null, and doGet then throws and logs the error.
        	logger.debug("SendingServlet has been initialized.");
        } catch (SOAPException sex) { 
        	context.log("Unable to open a SOAPConnection" + sex);
        } catch (Exception ex) { 
        	context.log("Unable to open a SOAPConnection" + ex);
        }
    }

    /** Handles Get (Doc) request method. */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException {        
        try {
        	PrintWriter out = res.getWriter();
		MessageFactory mf = MessageFactory.newInstance();
		SOAPMessage message = mf.createMessage();
		SOAPPart soapPart = message.getSOAPPart();
		SOAPEnvelope soapEnvelope = soapPart.getEnvelope();
		 
		// Obtain soap header and body
		soapEnvelope.getHeader();
		SOAPBody soapBody = soapEnvelope.getBody();
		SOAPBodyElement bodyElement = 
			soapBody.addBodyElement(soapEnvelope.createName("movie-info", "info", "http://wombat.stuff.com"));
		// A missing movie-id falls back to the text 601; an empty value is sent unchanged, since
		// only null is checked.
		String mid = req.getParameter("movie-id");
                if (mid == null) mid = "601";
		bodyElement.addChildElement(soapEnvelope.createName("movie-id")).addTextNode(mid);
		// The endpoint is fixed in code, not read from configuration.
		URLEndpoint endpoint = new URLEndpoint("http://localhost:8080/J2EE_Beyond/movieinfoservice");
			 
                logger.debug("Sending message to URL: " + endpoint.getURL());
                // Blocks until the service replies.
                SOAPMessage reply = con.call(message, endpoint);
		logger.debug("Message reply has been recieved.");
                 
                // Get content of SOAP reply message
		Source content = reply.getSOAPPart().getContent();	
		SOAPBody sb = reply.getSOAPPart().getEnvelope().getBody();
                                 
                // Transform SOAP response to HTML
                logger.debug("Transforming reply.");
		StringWriter sw = new StringWriter();
		StreamResult sr = new StreamResult(sw);
	        // The transform sees the reply's whole SOAP part, so the stylesheet must match the
	        // envelope as well as the body.
	        synchronized (templateTransformer) { templateTransformer.transform(content, sr); }   // one transformer serves every request
                                 
                // Display HTML
                logger.debug("Displaying transformed reply.");
                out.println(sw.toString());
		 
                                 
        } catch (SOAPException sex) {
           // Errors go only to the log, and since the HTML is printed last, the browser then gets
           // an empty body.
           logger.error("Exception in doGet:" + sex);
        } catch (Exception ex) {
            logger.error("Exception in doGet:" + ex);
	}
    }
}
