package examples.webservices;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;
import support.WebApp;

/** Step 13: the SOAP web services, through the servlets of the running web app. */
public class SoapJobsTest {

    @BeforeClass
    public static void startWebApp() throws Exception {
        WebApp.start();
    }

    @Test
    public void requestMovieInfoRendersTheServicesReply() throws Exception {
        String html = WebApp.page("RequestMovieInfo?movie-id=801");
        assertTrue(html, html.contains("<td>801</td><td>Casablanca</td>"));
        html = WebApp.page("RequestMovieInfo");
        assertTrue(html, html.contains("<td>601</td><td>The Third Man</td>"));
    }

    @Test
    public void sendingServletProviderMakesTheSameExchange() throws Exception {
        String html = WebApp.page("SendingServletProvider?movie-id=401");
        assertTrue(html, html.contains("<td>401</td><td>Vertigo</td>"));
    }

    @Test
    public void sendOrderDeliversTheOrderToBothDatabases() throws Exception {
        Db.update("delete from sales where order_number = '880011'");
        String page = WebApp.page("SendOrder?movie-id=301&movie-units=4&ship-to-id=2&bill-to-id=3&order-number=880011&upc=UPC-880");
        assertTrue(page, page.contains("Movie order has been sent."));
        assertEquals("4", Db.value("select quantity from sales where order_number = '880011'"));
        assertEquals("UPC-880", Db.stock("select upc from orders where order_number = '880011' order by order_id desc"));
    }
}
