/*
 * Serves an HTML page listing movies: it runs a configured SQL query through GeneralDAO, gets the
 * result back as an XML string, and transforms that XML with an XSLT stylesheet into the response.
 * init must run before any request, because it compiles the stylesheet named by the "XSL-template"
 * parameter and creates the DAO. doGet writes the page head and opening body tag itself and lets
 * the stylesheet output follow on the same writer. The compiled templates and the DAO live in
 * fields, so every request shares them.
 */
package examples.struts;

import com.icl.saxon.trax.Processor;
import com.icl.saxon.trax.ProcessorException;
import com.icl.saxon.trax.ProcessorFactoryException;
import com.icl.saxon.trax.Result;
import com.icl.saxon.trax.Templates;
import com.icl.saxon.trax.TransformException;
import com.icl.saxon.trax.Transformer;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Servlet that lists movies. It uses the general data access object
 * GeneralDAO to retrieve data from the database, and outputs the result
 * by transforming the XML query results with an XSLT stylesheet using Saxon.
 */
public class MoviesListing extends HttpServlet {

    /**
     * Saxon XSLT processor created in init; it is used there to compile the stylesheet.
     */
    Processor processor;
    /**
     * Compiled stylesheet, built once in init and reused by every request.
     */
    Templates templates;
    Transformer transformer;
    /**
     * One DAO shared by all requests; each getQueryResults call reruns the query on it before
     * reading back the XML.
     */
    GeneralDAO moviesDAO;


    public void doGet (HttpServletRequest request, HttpServletResponse response) 
           throws IOException, ServletException {

           PrintWriter out = response.getWriter ();
           
           out.println ("<html>");
           out.println ("<head>");
           out.println ("<title>Movies Listing</title>");
           out.println ("</head>");
           out.println ("<body bgcolor=\"white\">");

           try {
               // If the query fails, getQueryResults returns null rather than throwing.
               String queryResults=getQueryResults();
    
               // A new Transformer is taken for each request, because TrAX lets Templates be
               // shared while a Transformer serves one run at a time.
               Transformer trans = templates.newTransformer();
            
               // The XML string is parsed as a SAX source, and the transform output goes into the
               // same writer, right after the opening body tag.
               trans.transform (new InputSource (new StringReader (queryResults)), 
			        new Result (out));
                                  
           } catch (TransformException e)  {
               // On a transform failure, the response keeps only the header markup already
               // written.
               log("TransformException in doGet: "+e);  
               e.printStackTrace();                         
           }

    }

    /**
     * Executes a predefined query and returns query results in XML
     */
    public String getQueryResults() {
        // Stays null if any exception is thrown, so callers get null on failure.
        String result = null;

        try {
            // The SQL text comes from the "query" init parameter; toXMLDoc then renders the
            // current result set as an XML document string.
            moviesDAO.executeQuery (getInitParameter ("query"));
            result = moviesDAO.toXMLDoc();
            
        } catch (SQLException e) {
           log ("SQLException in Movies Listing: "+e);
        } catch (ValueObjectException e) {
           log ("SQLException in Movies Listing: "+e);
        } catch (Throwable t) {
        } 

        return result;            

    }

    /**
     * Servlet initialization. Requires "query" and "XSL-template" parameters.
     */
    public void init() {

        try {
            String inputStr = getInitParameter ("XSL-template");
            log ("Using stylesheet: "+inputStr);

            processor = Processor.newInstance("xslt");           

            // The path is resolved by Class.getResourceAsStream: relative to this class's package,
            // or from the classpath root if it starts with a slash.
            InputStream stream = MoviesListing.class.getResourceAsStream(inputStr);
            InputSource in = new InputSource (stream);
            // A missing resource is only logged; the process call below still runs.
            if (stream==null) log ("Could not open input source: "+inputStr);                  

            // The stylesheet is compiled once here so that requests can reuse the Templates.
            templates = processor.process (in);
            
            transformer = templates.newTransformer();

            // Created last, so it is never assigned if any earlier step throws.
            moviesDAO = new GeneralDAO ("movies");        
       
        } catch (ProcessorException e) {
           // Every failure is logged with the same prefix, and init returns normally with later
           // fields left unassigned.
           log ("ProcessorException in init: "+e);
        } catch (ProcessorFactoryException e) {
           log ("ProcessorException in init: "+e);
        } catch (SAXException e) {
           log ("ProcessorException in init: "+e);
        } catch (IOException e) {
           log ("ProcessorException in init: "+e);
        }
    
    }

   /**
    * Looks up a class by name, turning the checked ClassNotFoundException into an unchecked
    * NoClassDefFoundError.
    */
   static Class class$(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   } //class$

} //class MoviesListing
