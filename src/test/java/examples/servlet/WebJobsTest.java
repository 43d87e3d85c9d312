/*
 * Starts the web app once for the class and fetches servlet pages through WebApp. It checks the
 * HTML, the raw bytes and the cookies returned against rows read straight from the movies
 * database. One test inserts its own row and removes it again. The first servlet is also hit with
 * sixteen requests at once, to check that no response carries a partial table.
 */
package examples.servlet;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;
import support.WebApp;

/** The servlets, in the running web app (Jetty). */
public class WebJobsTest {

    @BeforeClass
    public static void startWebApp() throws Exception {
        WebApp.start();
    }

    @Test
    public void bothMoviesListingsRenderTheMoviesAsAList() throws Exception {
        for (String path : new String[] { "MoviesListing", "StrutsMoviesListing" }) {
            String html = WebApp.page(path);
            // The name must be followed by the release date in parentheses, with any whitespace
            // allowed around the date and before the closing tag.
            assertTrue(html, html.matches("(?s).*<li>Casablanca\\s*\\(1942-11-26\\)\\s*</li>.*"));
            assertTrue(html, html.contains("<li>Duck Soup"));
        }
    }

    @Test
    public void blobViewSendsTheStoredImage() throws Exception {
        byte[] stored;
        try (Connection con = Db.movies();
             ResultSet rs = con.createStatement().executeQuery("select movie_image from movie_images where movie_id = 801")) {
            assertTrue(rs.next());
            stored = rs.getBytes(1);
        }
        // The bytes served must equal the stored image exactly. With no movie_id, the servlet must
        // send an empty body.
        assertArrayEquals(stored, WebApp.get("BlobView?movie_id=801", null));
        assertEquals(0, WebApp.get("BlobView", null).length);
        // a movie whose image row holds no image: no image, and no error
        Db.update("delete from movie_images where movie_id = 9701");
        // Row 9701 gets a null image and is deleted again at the end; deleting first keeps the
        // insert repeatable.
        Db.update("insert into movie_images values (9701, null)");
        assertEquals(0, WebApp.get("BlobView?movie_id=9701", null).length);
        // The blob writer main, given id 9701, must report the empty row instead of failing.
        String out = support.Console.main("movies.blobs.BlobWriter", "9701");
        assertTrue(out, out.contains("Blob row has no image."));
        Db.update("delete from movie_images where movie_id = 9701");
    }

    @Test
    public void servletExample1RendersTheQueryAndKeepsTheCustomer() throws Exception {
        String html = new String(WebApp.get("ServletExample1", null));
        // lastCookies is read straight after the first get, before another request can replace it.
        String cookies = WebApp.lastCookies;
        assertTrue(html, html.contains("customer-name: Jane Example"));
        assertTrue(html, html.contains("<td>Casablanca</td>"));
        assertTrue(cookies, cookies.contains("customer-id=13090923"));
        // Sending the cookie back must make the page show the customer id it carries.
        html = new String(WebApp.get("ServletExample1", "customer-id=13090923"));
        assertTrue(html, html.contains("Customer ID: 13090923"));
        // requests at the same moment each get the whole table
        java.util.List<String[]> requests = new java.util.ArrayList<>();
        for (int i = 0; i < 16; i++) requests.add(new String[] { "ServletExample1" });
        for (String page : WebApp.pagesAtOnce(requests)) assertTrue(page, page.contains("<td>Casablanca</td>"));
    }

    @Test
    public void servletExample2ShowsTheHelpDeskStatus() throws Exception {
        String html = WebApp.page("ServletExample2");
        assertTrue(html, html.contains("<td>Casablanca DVD out of stock</td>"));
        assertTrue(html, html.contains("<th>subject</th>"));
    }
}
