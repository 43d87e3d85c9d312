/*
 * Servlet that renders a movie list as HTML. For each request it picks a stylesheet and a SQL
 * query by reading names from the session and looking those names up as init parameters. It runs
 * the query into an XML document through a shared DAO, then transforms that XML into the response
 * with XSLT. The processor and DAO are built once in init and shared by all requests, so DAO
 * access is serialized in getQueryResults.
 */
package examples.eshop;

import com.icl.saxon.trax.Processor;
import com.icl.saxon.trax.ProcessorException;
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
import javax.servlet.http.HttpSession;

import lib.common.StringUtil;
import lib.common.ValueObjectException;
import lib.db.GeneralDAO;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MoviesChooser extends HttpServlet {
    private Transformer transformer;
    private Templates xslTemplates;
    private Processor processor;

    /**
     * One DAO for the whole servlet; only getQueryResults touches it, and that method is
     * synchronized.
     */
    private GeneralDAO moviesDAO;

    /**
    * Handles the HTTP <code>GET</code> method.
    * @param request servlet request
    * @param response servlet response
    */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
    {
        PrintWriter out = response.getWriter();

        HttpSession session = request.getSession();

        out.println("<html>");
        out.println("<head>");
        out.println("</head>");
        out.println("<title>Movies Listing</title>");
        out.println("</head>");
        out.println("<body bgcolor=\"white\">");

        try {
            // Two-step lookup: the session attribute "xsl-template" holds an init parameter name,
            // and that parameter holds the stylesheet resource path.
            String XSLFileName = getInitParameter((String)session.getAttribute("xsl-template"));
            // Class.getResourceAsStream resolves the path relative to the examples.eshop package
            // unless it starts with a slash.
            InputSource inputSource = new InputSource(MoviesListing.class.getResourceAsStream(XSLFileName));

            if (inputSource == null)
                log("Could not open input source: " + XSLFileName);

            // this request's own stylesheet: the servlet serves many requests at once
            Templates xslTemplates = processor.process(inputSource);


            String query = getInitParameter((String)session.getAttribute("movies-query"));
            ShoppingCartBean cart = (ShoppingCartBean)session.getAttribute(Constants.SHOPPING_CART);
            // With a cart in the session, StringUtil.replace puts the cart's cart_id in place of ?
            // in the query text; without a cart the configured query runs unchanged.
            if (cart != null) query = StringUtil.replace(query, "?", cart.getObject("cart_id").toString());
            String xmlInput = getQueryResults(query);

            Transformer t = xslTemplates.newTransformer();
            t.transform( new InputSource( new StringReader(xmlInput) ), new Result(out));

            // The closing tags are written only when the transform succeeds; the catches below
            // just log.
            out.println("</body>");
            out.println("</html>");
        }

        catch (ProcessorException pe) {
            log("ProcessorException in doGet: " + pe);
            pe.printStackTrace();
        }
        catch (TransformException tfe) {
            log("TransformException in doGet: " + tfe);
        }
        catch (SAXException saxe) {
            log("SAXException in doGet: " + saxe );
        }
    }


    /**
     * Synchronized because the shared moviesDAO keeps the last query's results, so executeQuery
     * and toXMLDoc must run as one step for each caller; returns null if either throws.
     */
    public synchronized String getQueryResults(String query) {
        String results = null;

        try {
            moviesDAO.executeQuery(query);
            results = moviesDAO.toXMLDoc();
        }
        catch (SQLException e) {
            log("SQLException in Movies Listing: " + e);
        }
        catch (ValueObjectException e) {
            log("ValueObjectException in Movies Listing: " + e);
        }
        finally {
            return results;
        }
    }

    /**
    * Creates the XSLT processor and the movies DAO.
    */
    public void init() {
        try {
            processor = Processor.newInstance("xslt");
            moviesDAO = new GeneralDAO("movies");
        } catch(SAXException e) {
            log("SAXException in init: " + e);
        }
    }
}
