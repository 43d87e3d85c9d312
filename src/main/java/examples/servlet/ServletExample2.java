/*
 * init compiles an XSLT stylesheet, from the context parameter XsltStyleSheet or the default, and
 * creates the MoviesFacade bean through a JNDI lookup on a JNP naming server. doGet asks the bean
 * for the help desk status, treats that string as XML and transforms it into HTML inside a page
 * skeleton. Each request makes its own Transformer from the shared templates, so doGet is not
 * synchronized. init failures are printed to standard output and leave fields null; doGet's catch
 * then logs the resulting exception.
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
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import movies.ejb.MoviesFacadeHome;
import movies.ejb.MoviesFacadeRemote;

import org.xml.sax.InputSource;

/**
 * Servlet which retrieves the help desk status from the
 * movies.ejb.MoviesFacade EJB and transforms it into an HTML page.
 *
 * @see  movies.ejb.MoviesFacade
 */

public class ServletExample2 extends HttpServlet
{
  ServletConfig config;
  ServletContext context;
  MoviesFacadeRemote moviesEJB;
  Processor processor;
  Templates templates;
  Transformer transformer;

  String defaultStyleSheet="file:/lin/home/exampleuser/JDBC_Real/Code/Dynamic/rs.xsl";
  /**
   * Respond to an HTTP GET request.
   *
   * @param	req request object.
   * @param   resp response object
   * @exception IOException thrown if the response writer cannot be obtained.
   * @exception ServletException thrown if error occurs at servlet level.
   */

    public void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws IOException, ServletException
    {
      PrintWriter out = resp.getWriter();

      out.println("<html>");
      out.println("<head>");
      out.println("<title>ServletExample2</title>");
      out.println("</head>");
      out.println("<body bgcolor=\"white\">");
   
      try {
        String xmlInfo=this.getQueryResults();
        // A new Transformer per call keeps concurrent requests from sharing one.
        templates.newTransformer().transform(new InputSource(new StringReader(xmlInfo)), new Result(out));
        out.println("</body>");
        out.println("</html>");
      } 
      catch(Exception e) {
        log("Exception in doGet: "+ e.getMessage());
      }
    }

  public String getQueryResults()
  {
    // Stays null if the remote call fails; StringReader then throws on null in doGet, the
    // exception is logged, and the closing tags are not written.
    String status=null;
    try {
      status = moviesEJB.getHelpDeskStatus();
    }
    catch(RemoteException e) {
      System.out.println("RemoteException in ServletExample2.getQueryResults: "+
                          e.getMessage());
    }
    return(status);
  }

  /**
   * Set up the transformer and the movie bean.
   *
   * @param   config Servlet config.
   */

  public void init(ServletConfig config)
  {
    Object objref;
    Hashtable env = new Hashtable();
    // Required so that getServletContext and log work; a failure here is ignored.
    try { super.init(config); } catch (ServletException e) { }

    this.config = config;
    context=config.getServletContext();
    // Read from the web application's context parameters, not this servlet's own init parameters.
    String xslStyleSheet=this.context.getInitParameter("XsltStyleSheet");
    try {
      String sstr;
      sstr=defaultStyleSheet;
      // A file path is turned into a URL, so "/x/rs.xsl" becomes "file:/x/rs.xsl".
      if (xslStyleSheet != null) sstr = "file:"+xslStyleSheet;

      processor = Processor.newInstance("xslt");
      templates = processor.process(new InputSource(new URL(sstr).openStream()));
      transformer = templates.newTransformer();

      // These three entries point the initial context at a JNP naming server on localhost port
      // 1099.
      env.put(Context.INITIAL_CONTEXT_FACTORY, 
        "org.jnp.interfaces.NamingContextFactory");
      env.put(Context.PROVIDER_URL, 
        "jnp://localhost:1099");
      env.put("java.naming.factory.url.pkgs",
        "org.jboss.naming:org.jnp.interfaces");

      Context ctx = new InitialContext(env);

      objref=ctx.lookup("ejb/MoviesFacade");

      // narrow converts the looked-up reference to the home interface under RMI-IIOP rules instead
      // of relying on a plain cast.
      MoviesFacadeHome moviesEJBHome = (MoviesFacadeHome)
      PortableRemoteObject.narrow(objref, MoviesFacadeHome.class);

      // The remote reference created here is what getQueryResults calls on every request; it stays
      // null if any earlier step threw.
      moviesEJB = moviesEJBHome.create();
    }

    // Catch any exceptions and print them to standard output

    catch(ProcessorException e) {
      System.out.println("ProcessorException in ServletExample2.init: "+
                          e.getMessage());
    }
    catch(NamingException e) {
      System.out.println("NamingException in ServletExample2.init: "+
                          e.getMessage() +" - "+e);
    }
    catch(Exception e) {
      System.out.println("Exception in ServletExample2.init: "+e.getMessage());
    }
  }
}
