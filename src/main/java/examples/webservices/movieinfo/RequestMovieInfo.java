/*
 * Browser-facing servlet that asks the movie info SOAP service about one movie and shows the
 * answer as HTML. init opens a SOAPConnection and compiles an XSL stylesheet into a transformer;
 * the stylesheet comes from the XSL-template init parameter or a fixed file fallback. doGet builds
 * a request with a movie-id element, makes a blocking call to a fixed endpoint, runs the reply's
 * SOAP part through the stylesheet and writes the result to the response. The connection and
 * stylesheet transformer are built once and shared by all requests.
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

public class RequestMovieInfo extends HttpServlet {
	String to          = null;
	String data        = null;
	ServletContext context;
	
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
                // The value is opened as a URL, so it must be a full URL with a scheme such as
                // file: or http:, not a bare path.
                String xsl = context.getInitParameter("XSL-template");
                if (xsl == null) {
                        context.log("XSL-template parameter is missing in web.xml");
                        xsl   = "file:/lin/home/demo/data/rs.xsl"; // fall back to a local XSL file
                }
                // Any failure from here on, such as a bad URL or an unreadable or invalid
                // stylesheet, is caught below and only logged, leaving templateTransformer null so
                // every later doGet fails and logs.
                InputStream in = new URL(xsl).openStream();
                templateTransformer = tf.newTemplates(new StreamSource(in)).newTransformer();
                basicTransformer = tf.newTransformer();
                
        	context.log("RequestMovieInfo: servlet has been initialized.");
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
		// The body holds one namespaced movie-info element whose child movie-id carries the id as
		// text; that is the element the movie info service reads.
		SOAPBodyElement bodyElement = 
			soapBody.addBodyElement(soapEnvelope.createName("movie-info", "info", "http://wombat.stuff.com"));
		String mid = req.getParameter("movie-id");
                // Without a movie-id parameter the request asks for 601; the text is sent
                // unchanged and is only parsed as an int by the service.
                if (mid == null) mid = "601";
		bodyElement.addChildElement(soapEnvelope.createName("movie-id")).addTextNode(mid);
                URLEndpoint endpoint = new URLEndpoint("http://localhost:8080/J2EE_Beyond/movieinfoservice");
			 
                // Blocking request-response call over the single connection shared by all
                // requests.
                SOAPMessage reply = con.call(message, endpoint);
		 
                // Get content of SOAP reply message
		Source content = reply.getSOAPPart().getContent();	
		reply.getSOAPPart().getEnvelope().getBody();
                                 
                // Transform SOAP response to HTML
		StringWriter sw = new StringWriter();
		StreamResult sr = new StreamResult(sw);
	        // The stylesheet is applied to the reply's whole SOAP part, envelope included.
	        synchronized (templateTransformer) { templateTransformer.transform(content, sr); }   // one transformer serves every request
            
                // Display HTML
                out.println(sw.toString());
		 
                                 
        } catch (SOAPException sex) {
            // Nothing is written to out before the transform finishes, so any failure leaves the
            // response body empty.
            context.log("Exception in doGet:" + sex);
        } catch (Exception ex) {
            context.log("Exception in doGet:" + ex);
	    
	}
    }
}
