/*
 * init compiles an XSLT stylesheet into a transformer and gets a JDBC connection from a JNDI
 * DataSource. doGet stores customer info in the session, sets and reads a cookie, prepares the
 * Query2 statement on first use, runs it through getQueryResults and transforms the XML result
 * into the HTML body. The statement, connection and transformer are instance fields shared by
 * every request, which is why doGet is synchronized. If init fails, these fields stay null, and
 * the failure surfaces and is logged inside doGet's try block.
 */
package examples.servlet;

import com.icl.saxon.trax.Processor;
import com.icl.saxon.trax.ProcessorException;
import com.icl.saxon.trax.Result;
import com.icl.saxon.trax.Templates;
import com.icl.saxon.trax.Transformer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import jdbcutil.JDBCXML;

import movies.ejb.MoviesFacadeRemote;

import org.xml.sax.InputSource;

/**
 * Servlet which runs a configured query against a database obtained
 * through JNDI and transforms the XML form of the results into an
 * HTML page.
 */
public class ServletExample1 extends HttpServlet
{
  MoviesFacadeRemote moviesEJB;
  Processor processor;
  Templates templates;
  Transformer transformer;
  /**
   * Prepared lazily in doGet from the Query2 init parameter and then reused, so a changed query
   * takes effect only in a new servlet instance.
   */
  PreparedStatement pstmt;
  /**
   * Set in init; stays null if the lookup failed, and prepareStatement then throws inside doGet's
   * try block.
   */
  Connection con;

  /**
   * Used when the XsltQuery2 init parameter is absent.
   */
  String defaultStyleSheet="file:/lin/home/exampleuser/JDBC_Real/Code/Dynamic/rs.xsl";
  /**
   * Respond to an HTTP GET request, one at a time: the statement, its
   * connection and the transformer serve every request.
   *
   * @param	req request object.
   * @param   resp response object
   * @exception IOException thrown if the response writer cannot be obtained.
   * @exception ServletException thrown if error occurs at servlet level.
   */

    public synchronized void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws IOException, ServletException
    {
    Hashtable theInfo;

    // custom HTTP session id info

    theInfo = new Hashtable();
    // The same fixed values are stored on every request, replacing any earlier attribute.
    theInfo.put("customer-name","Jane Example");
    theInfo.put("customer-number","139039");
    theInfo.put("customer-shopping-cart-number","333909339");
    req.getSession().setAttribute("customer-info", theInfo);

    // getSession() creates a session if none exists, and the attribute was just set, so ht is the
    // table built above.
    HttpSession sess = req.getSession();
    if (sess != null) {
      Hashtable ht=(Hashtable)sess.getAttribute("customer-info");
      if (ht != null)
        resp.getWriter().println("<p>customer-name: "+ht.get("customer-name"));
    }

    // get custom cookie info

    resp.addCookie(new Cookie("customer-id","13090923"));

    // getCookies returns null when the request carries no cookies; the cookie added to the
    // response above is sent by the browser only on later requests.
    Cookie[] cookies = req.getCookies();
    Hashtable cookieTable = new Hashtable();

    resp.getWriter().println("<p>Got some cookies.");
    if (cookies != null) {
      for (int i=0; i < cookies.length; i++) {
        // Cookies are indexed by name; with duplicate names the later one replaces the earlier in
        // the table.
        if (cookies[i] != null) 
          cookieTable.put(cookies[i].getName(),cookies[i]);
     }
    }

    String customerID=null;

    // The cookie value comes from the request, so it is escaped before it is written into the
    // HTML.
    if (cookies != null && cookieTable.get("customer-id") != null) {
      customerID = ((Cookie)(cookieTable.get("customer-id"))).getValue();
      resp.getWriter().println("<p>Customer ID: "+escapeHtml(customerID));
    }

    if (customerID == null)
      resp.getWriter().println("<p>Could not retrieve customer ID.");

    PrintWriter out = resp.getWriter();

    // Generate HTML markup

    out.println("<html>");
    out.println("<head>");
    out.println("<title>Movies Listing</title>");
    out.println("</head>");
    out.println("<body bgcolor=\"white\">");

    try {
      if (pstmt == null) {
        String query = this.getInitParameter("Query2");
        pstmt = con.prepareStatement(query);
      }
      String xmlInfo=this.getQueryResults();

      // Transform the XML results into HTML

      transformer.transform(new InputSource(new StringReader(xmlInfo)),
                          new Result(out));

      out.println("</body>");
      out.println("</html>");
    } 
    catch(Exception e) {
      log("Exception in doGet: "+ e.getMessage());
    }
    }

  /**
   * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b"; a null
   * argument throws, but the only caller passes a non-null value.
   */
  private static String escapeHtml(String s)
  {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i=0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public String getQueryResults()
  {
    ResultSet rs=null;
    try {
     // On SQLException rs stays null and is still handed to JDBCXML.toXMLString.
     rs = pstmt.executeQuery();
    }
    catch(SQLException e) {
      System.out.println("SQLException in ServletExample2.getQueryResults: "+
                           e.getMessage());
    }
    return(JDBCXML.toXMLString(rs));
  }

  /**
   * Create the transformer and set up the database connection
   * looked up through JNDI.
   */

  public void init()
  {
    try {
      String xslStyleSheet=this.getInitParameter("XsltQuery2");
      String sstr;
   
      sstr=defaultStyleSheet;
      // The init parameter is a file path, made into a URL by prefixing "file:", so "/x/rs.xsl"
      // becomes "file:/x/rs.xsl".
      if (xslStyleSheet != null) sstr = "file:"+xslStyleSheet;

      processor = Processor.newInstance("xslt");
      // The stylesheet is compiled once here; doGet reuses the single transformer made from it.
      templates = processor.process(new InputSource(new URL(sstr).openStream()));
      transformer = templates.newTransformer();


      Context ctx = new InitialContext();
      // Looks up the "java:comp/env/jdbc" subcontext, then "moviesmysql" inside it.
      DataSource ds = (DataSource)((Context)ctx.lookup("java:comp/env/jdbc")).
                      lookup("moviesmysql");
      con = ds.getConnection();
    }

    // Catch any exceptions and log to servlet context file

    catch(SQLException e) {
      getServletContext().
        log("SQLException in ServletExample2.init: "+e.getMessage());
      getServletContext().log("yes, this works");
    }
    catch(ProcessorException e) {
      getServletContext().
        log("ProcessorException in ServletExample2.init: "+e.getMessage());
    }
    catch(RemoteException e) {
      getServletContext().
        log("RemoteException in ServletExample2.init: "+e.getMessage());
    }
    catch(NamingException e) {
      getServletContext().
        log("NamingException in ServletExample2.init: "+e.getMessage()+" - "+e);
    }
    catch(Exception e) {
      getServletContext().
        log("Exception in ServletExample2.init: "+e.getMessage());
    }
  }
}
