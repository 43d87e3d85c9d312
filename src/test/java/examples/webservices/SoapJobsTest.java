/*
 * Calls the SOAP-backed servlets through the running web app and checks the movie rows they render
 * and the orders they store. The concurrent test sends thirty-six requests together, in repeating
 * groups of three. It relies on pagesAtOnce returning pages in request order, so each index maps
 * back to its request.
 */
package examples.webservices;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;
import support.WebApp;

/** The SOAP web services, through the servlets of the running web app. */
public class SoapJobsTest {

    @BeforeClass
    public static void startWebApp() throws Exception {
        WebApp.start();
    }

    @Test
    public void requestMovieInfoRendersTheServicesReply() throws Exception {
        String html = WebApp.page("RequestMovieInfo?movie-id=801");
        assertTrue(html, html.contains("<td>801</td><td>Casablanca</td>"));
        // With no movie-id, the servlet answers for movie 601.
        html = WebApp.page("RequestMovieInfo");
        assertTrue(html, html.contains("<td>601</td><td>The Third Man</td>"));
    }

    @Test
    public void sendingServletProviderMakesTheSameExchange() throws Exception {
        String html = WebApp.page("SendingServletProvider?movie-id=401");
        assertTrue(html, html.contains("<td>401</td><td>Vertigo</td>"));
    }

    /** Requests at the same moment each get their own movie, and orders each land whole. */
    @Test
    public void servicesAnswerRequestsAtOnceEachWithItsOwn() throws Exception {
        // Clears order numbers 880210 to 880221 first, so each quantity read below comes from this
        // run.
        Db.update("delete from sales where order_number like '8802%'");
        java.util.List<String[]> requests = new java.util.ArrayList<>();
        for (int i = 10; i < 22; i++) {
            requests.add(new String[] { "RequestMovieInfo?movie-id=801" });
            requests.add(new String[] { "SendingServletProvider?movie-id=401" });
            // Each order uses its loop index both as the quantity and as the order-number suffix.
            // The stored quantity must equal the suffix, so a mix-up between concurrent orders
            // shows as a mismatch.
            requests.add(new String[] { "SendOrder?movie-id=301&movie-units=" + i + "&ship-to-id=2&bill-to-id=3&order-number=8802" + i + "&upc=UPC-8802" + i });
        }
        java.util.List<String> pages = WebApp.pagesAtOnce(requests);
        // Stepping by three visits the first page of each group. The SendOrder page at i + 2 is
        // not checked here; its effect is read from the database below.
        for (int i = 0; i < pages.size(); i += 3) {
            assertTrue(pages.get(i), pages.get(i).contains("<td>801</td><td>Casablanca</td>"));
            assertTrue(pages.get(i + 1), pages.get(i + 1).contains("<td>401</td><td>Vertigo</td>"));
        }
        for (int i = 10; i < 22; i++)
            assertEquals(String.valueOf(i), Db.value("select quantity from sales where order_number = '8802" + i + "'"));
    }

    @Test
    public void sendOrderDeliversTheOrderToBothDatabases() throws Exception {
        Db.update("delete from sales where order_number = '880011'");
        String page = WebApp.page("SendOrder?movie-id=301&movie-units=4&ship-to-id=2&bill-to-id=3&order-number=880011&upc=UPC-880");
        assertTrue(page, page.contains("Movie order has been sent."));
        assertEquals("4", Db.value("select quantity from sales where order_number = '880011'"));
        // Only sales is cleared beforehand, so the orders database can hold several rows for this
        // number from earlier runs; the newest by order_id is the one read.
        assertEquals("UPC-880", Db.stock("select upc from orders where order_number = '880011' order by order_id desc"));
    }
}
