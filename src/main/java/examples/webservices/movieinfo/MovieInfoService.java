/*
 * Answers SOAP request-response messages that carry a movie id, replying with the matching
 * database rows as XML. init builds the SOAP and XSLT helpers, looks up a DataSource in a
 * directory, and prepares the query named by the movies-query init parameter. onMessage copies the
 * request into a DOM, reads the first movie-id element, and calls getInfo, which binds the id to
 * the prepared statement and turns the result set into XML that becomes the reply's SOAP part. The
 * transformer, message factory and statement are created once in init and shared by every call, so
 * init must finish before any message arrives.
 */
package examples.webservices.movieinfo;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.sql.DataSource;
import javax.xml.messaging.JAXMServlet;
import javax.xml.messaging.ReqRespListener;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import lib.jdbcutil.JDBCXML;
import lib.service.DirectoryService;
import lib.xmlutil.SOAPXML;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MovieInfoService extends JAXMServlet implements ReqRespListener {
	private ServletConfig   config;
	private ServletContext  context;
	
	private String query;
	
	/**
	 * Identity transformer with no stylesheet, used only to copy the incoming SOAP part into a DOM
	 * tree.
	 */
	Transformer transformer;
		
	String to          = null;
	String data        = null;
	
	private ServletContext servletContext;
	private SOAPConnection soapcon; 
	
	/**
	 * The connection and prepared statement are opened once and reused by every message; getInfo
	 * binds only parameter 1, so the query's first placeholder takes the movie id.
	 */
	private Connection                   con;
        private PreparedStatement            pstmt;
        private MessageFactory               messageFactory;
        
    public void init(ServletConfig config) throws ServletException {   
        super.init(config);
        // Make local handles.
        context = config.getServletContext();
            
        // Initialize servlet resources: SOAP connection.
        try {
                // Failures here are only logged, leaving soapcon, transformer or messageFactory
                // null; a later onMessage then throws inside its own try and returns null.
                SOAPConnectionFactory scf = SOAPConnectionFactory.newInstance();
                soapcon = scf.createConnection();
                TransformerFactory tf = TransformerFactory.newInstance();
                transformer = tf.newTransformer();
                 
                messageFactory = MessageFactory.newInstance();
        } catch (Exception ex) {
                context.log("Exception in init: "+ex);
        }
            
        // Initialize acquire JDBC resources.
        try {
                // The null check keeps a second init on the same instance from opening another
                // connection.
                if (con == null) {
                    DirContext ctx = (DirContext)(new DirectoryService().getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com"));
                    DataSource ds  = (DataSource) ctx.lookup("cn=movies-mysql");
                     
                    con     = ds.getConnection();
                    // The SQL text is read from the servlet context's init parameters, not from
                    // the servlet's own.
                    query   = context.getInitParameter("movies-query");
                    pstmt   = con.prepareStatement(query); 
                }
            } catch (SQLException ex) {
                context.log("Exception in init: " + ex);
            } catch (NamingException ex) {
                context.log(  "NamingException in init: " + ex);
            }
    }

	/** 
	 * Message handler method.<br>
	 * Process a received SOAP message and reply with the info 
	 * of the movie named by the element "movie-id".
	 * Return null if an exception is encountered.
	 * One message at a time: the transformer and the statement serve them all.
	 */
	public synchronized SOAPMessage onMessage(SOAPMessage message) {
            SOAPMessage reply = null;
            try {
                // Get content of SOAP message
                Source content = message.getSOAPPart().getContent();
                DOMResult dr = new DOMResult();
                // Copying into a DOMResult lets the request be searched by tag name however the
                // SOAP part was supplied.
                transformer.transform(content, dr);
                    
                Document doc = (Document)dr.getNode();

                NodeList nl = doc.getElementsByTagName( "movie-id" );

                // Only the first movie-id element counts, and its first child must be text holding
                // a decimal int; for example, <movie-id>601</movie-id> gives id 601, while a
                // missing element or non-numeric text throws and the reply becomes null.
                int id = Integer.parseInt(nl.item(0).getFirstChild().getNodeValue());
                // Generate reply message
                reply = messageFactory.createMessage();
                SOAPPart sp = reply.getSOAPPart();
                SOAPEnvelope envelope = sp.getEnvelope();
                // The header and body are fetched but not changed, because the whole SOAP part is
                // replaced by the generated XML below.
                envelope.getHeader();
                envelope.getBody();
                // The XML from getInfo goes through SOAPXML.makeSOAPMessageXML, and the resulting
                // string becomes the reply's entire SOAP part content.
                String resultsXML = SOAPXML.makeSOAPMessageXML(getInfo(id));
                sp.setContent(new StreamSource(new StringReader(resultsXML)));

                } catch (SOAPException soapex) {
                    context.log("Exception in onMessage: "+soapex);
                    reply = null;

                } catch (Exception ex) {
                    context.log("Exception in onMessage: "+ex);
                    reply = null;
                    
                } finally {
                    // Returning from finally makes reply the result in every case, null after any
                    // caught failure, and also discards any Throwable not caught above.
                    return reply;
                }
	}
    
        /**
         * Binds id to the shared statement and converts its result set to an XML string; if setInt
         * or executeQuery throws, the error is logged and rs, still null, is passed to
         * JDBCXML.toXMLString.
         */
        private String getInfo(int id) {
            ResultSet rs = null;
            try {
                    pstmt.setInt(1,id);
                    rs = pstmt.executeQuery();
            } catch (SQLException ex) {
                context.log("SQLException in getInfo: "+ex);
            } finally {
                return JDBCXML.toXMLString(rs);
            }
        }
}
