package examples.servlet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import movies.blobs.BlobWriter;

/**
 * Servlet class to display movie BLOBs in a browser.
 *
 * @see	movies.blobs.BlobWriter
 */

public class BlobView extends HttpServlet
{
  ServletConfig config;
  ServletContext context;
  /**
   * Created once in init and shared by every request.
   */
  BlobWriter blobwriter;

  /**
   * Retrieve BLOBs.
   *
   * @param req   HttpServletRequest request with parameters.
   * @param res   HttpServletResponse the image is written to.
   * @exception   IOException thrown if the output stream cannot be obtained.
   * @exception   ServletException thrown if error occurs at servlet level.
   */

  public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws IOException, ServletException
  {
    ServletOutputStream out = res.getOutputStream();

    // The stored BLOBs are served as JPEG images

    res.setContentType("image/jpeg");

    try {

      // Display the BLOB

      blobwriter.getBlob(Integer.parseInt(req.getParameter("movie_id")),out);
    }

    // Catch exceptions and write to servlet log file

    catch (Exception e) {
      log("Exception in doGet: "+ e.getMessage());
    }
  }

  /**
   * Set up the BLOB writer.
   *
   * @param   config Servlet config.
   */

  public void init(ServletConfig config)
  {
    // A ServletException from the superclass is swallowed, so the BLOB writer is created
    // regardless.
    try { super.init(config); } catch (ServletException e) { }
    blobwriter = new BlobWriter("moviesmysql");
    context = config.getServletContext();
  }
}
