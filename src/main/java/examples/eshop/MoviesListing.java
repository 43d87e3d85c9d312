/*
 * Servlet that renders a fixed movie query as HTML. In init it compiles the stylesheet named by
 * the "XSL-template" init parameter and opens a DAO. Each GET then runs the "query" init parameter
 * through that DAO, gets the rows as an XML document and transforms it into the response with
 * XSLT.
 */
package examples.eshop;

import com.icl.saxon.trax.Processor;
import com.icl.saxon.trax.ProcessorException;
import com.icl.saxon.trax.ProcessorFactoryException;
import com.icl.saxon.trax.Result;
import com.icl.saxon.trax.Templates;
import com.icl.saxon.trax.TransformException;
import com.icl.saxon.trax.Transformer;

import java.io.IOException;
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

public class MoviesListing extends HttpServlet {
	Processor       processor;
	/**
	 * Compiled once in init and shared; each request makes its own Transformer from it.
	 */
	Templates       templates;
	Transformer     transformer;

        GeneralDAO      moviesDAO;
	
	/**
	 * Handles the HTTP <code>GET</code> method.
	 * @param request servlet request
	 * @param response servlet response
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		PrintWriter out = response.getWriter();

		out.println("<html>");
		out.println("<head>");
		out.println("<title>Movies Listing</title>");
		out.println("</head>");
		out.println("<body bgcolor=\"white\">");

		try {
			String xmlInput = getQueryResults();
                        Transformer t = templates.newTransformer();
			t.transform( new InputSource( new StringReader(xmlInput) ),
							new Result(out) );
		}
		catch (TransformException tfe) {
			log("TransformException in doGet: " + tfe);
                	tfe.printStackTrace();
		}
	}


        /**
         * Returns the DAO's XML view of the rows, or null when the query or the XML conversion
         * throws, because the finally block returns whatever was assigned.
         */
        public String getQueryResults() {
            String results = null;

            try {
                moviesDAO.executeQuery(getInitParameter("query"));
                results = moviesDAO.toXMLDoc();
            }
            catch (SQLException e) {
                log("SQLException in Movies Listing: " + e);
            }
            catch (ValueObjectException e) {
                log("SQLException in Movies Listing: " + e);
            }
            finally {
                return results;
            }
        }

	/**
	 * Loads the XSL template, creates the transformer and the movies DAO.
	 */
	public void init() {
		try {
			String   xslName    = getInitParameter("XSL-template");

			processor = Processor.newInstance("xslt");

			// Resolved through Class.getResourceAsStream, so a path without a leading slash is
			// relative to the examples.eshop package.
			InputSource inputSource = new InputSource(MoviesListing.class.getResourceAsStream(xslName));

			if (inputSource == null)
				log("Could not open input source: " + xslName);

			templates = processor.process(inputSource);

			transformer = templates.newTransformer();

			moviesDAO = new GeneralDAO("movies");
		} catch(ProcessorException e) {
			log("ProcessorException in init: " + e);
		} catch(ProcessorFactoryException e) {
			log("ProcessorException in init: " + e);
		} catch(SAXException e) {
			log("ProcessorException in init: " + e);
		} catch(IOException e) {
			log("ProcessorException in init: " + e);
		}
	}
}
