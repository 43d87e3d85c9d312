/*
 * Exercises the Struts web shop over HTTP against a running web app, checking both the returned
 * HTML and the database rows behind it. A new default CookieManager before each test stands for a
 * new visitor with a new session. Tests that need two shoppers swap CookieManagers, or pass cookie
 * strings to WebApp.get directly. Before each test both test logins get known passwords, and the
 * cart helpers read or empty a login's cart items with SQL. The mail check counts messages in an
 * IMAP inbox on the local host.
 */
package examples.eshop;

import static org.junit.Assert.*;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;
import support.WebApp;

/** The Struts web shop, through its ActionServlet in the running web app. */
public class ShopJobsTest {

    @BeforeClass
    public static void startWebApp() throws Exception {
        // Starts the web app once for every test in the class.
        WebApp.start();
    }

    @AfterClass
    public static void forgetCookies() {
        // The cookie handler is JVM-wide, so it is cleared to keep this class's session cookies
        // out of later test classes.
        CookieHandler.setDefault(null);
    }

    /** Each test is a new visitor: a new session. */
    @Before
    public void newVisitor() throws Exception {
        // Replaces whatever session the previous test left, so page() requests carry only this
        // test's cookies.
        CookieHandler.setDefault(new CookieManager());
        // Resets both passwords, because the logon test changes one of them while it runs.
        Db.update("update logins set password = 'secret' where login_name = 'jdoe'");
        Db.update("update logins set password = 'mary' where login_name = 'msmith'");
    }

    private static String page(String path) throws Exception {
        return WebApp.page(path);
    }

    private static String cartOf(String login) throws Exception {
        // Returns the login's cart movie ids as one sorted comma list, such as "201,801", by
        // joining shopping_cart to logins. The login is spliced into the SQL string, so it must
        // contain no quote.
        return Db.value("select group_concat(movie_id order by movie_id) from cart_items where cart_id in"
            + " (select cart_id from shopping_cart, logins where shopping_cart.user_id = logins.user_id and login_name = '" + login + "')");
    }

    private static void emptyCartOf(String login) throws Exception {
        // Deletes only the items and leaves the shopping_cart rows in place.
        Db.update("delete from cart_items where cart_id in (select cart_id from shopping_cart, logins"
            + " where shopping_cart.user_id = logins.user_id and login_name = '" + login + "')");
    }

    @Test
    public void logonTakesTheRightPasswordOnly() throws Exception {
        // A wrong password returns the logon page, and the session stays logged out.
        assertTrue(page("logon.do?username=jdoe&password=wrong").contains("<h2>Log on</h2>"));
        assertTrue(page("menu.do").contains("Logged in: false"));
        // a password is compared as it was typed, backslash and all
        Db.update("update logins set password = 'se\\\\cret' where login_name = 'jdoe'");
        // %5C is a URL-encoded backslash, so the typed password is se\cret. The stored literal
        // above is escaped once for Java and once for the SQL string.
        assertTrue(page("logon.do?username=jdoe&password=se%5Ccret").contains("Logged in: true"));
        page("logoff.do");
        // Restores the usual password for the rest of the test.
        Db.update("update logins set password = 'secret' where login_name = 'jdoe'");
        // a logon that fails with an error is reported as one, not as a wrong password
        assertFalse(page("logon.do").contains("<h2>Log on</h2>"));
        String menu = page("logon.do?username=jdoe&password=secret");
        assertTrue(menu, menu.contains("Logged in: true"));
        assertTrue(menu, menu.contains("as jdoe"));
        // Logging on also puts a cart into the session.
        assertTrue(menu, menu.contains("Has cart: true"));
    }

    @Test
    public void cartTakesMoviesAndGivesThemBack() throws Exception {
        // Both carts are emptied first, so the counts and id lists below start from nothing.
        emptyCartOf("jdoe");
        emptyCartOf("msmith");
        // This CookieManager is kept so the first shopper's session can be resumed after the
        // second shopper's requests.
        CookieManager jdoe = new CookieManager();
        CookieHandler.setDefault(jdoe);
        page("logon.do?username=jdoe&password=secret");
        String all = page("listMovies.do?list-action=list-all");
        assertTrue(all, all.contains("name=\"movie_id\" value=\"801\""));
        // Two movie_id parameters add two movies in a single request.
        String cart = page("submitCart.do?movie_id=201&movie_id=801&cart-action=movies-add");
        assertTrue(cart, cart.contains("Your cart: 2 movies"));
        assertEquals("201,801", cartOf("jdoe"));
        // a second shopper, in a session of her own, changes her cart last
        CookieHandler.setDefault(new CookieManager());
        page("logon.do?username=msmith&password=mary");
        cart = page("submitCart.do?movie_id=601&cart-action=movies-add");
        // The second cart shows only its own 601, The Third Man, and none of the first shopper's
        // movies, such as 801, Casablanca.
        assertTrue(cart, cart.contains("<td>The Third Man</td>") && !cart.contains("Casablanca"));
        // Switches back to the first shopper's cookies. Her session must still hold her own cart,
        // even though the other shopper changed hers last.
        CookieHandler.setDefault(jdoe);
        cart = page("submitCart.do?movie_id=201&cart-action=movies-delete");
        assertTrue(cart, cart.contains("Your cart: 1 movies"));
        assertTrue(cart, cart.contains("<td>Casablanca</td>") && !cart.contains("The Third Man"));
        assertEquals("801", cartOf("jdoe"));
        String checkout = page("checkout.do");
        assertTrue(checkout, checkout.contains("<td>Casablanca</td>") && !checkout.contains("The Third Man"));
        // With only Casablanca left, the grand total must read 34.44. The (?s) flag lets .* cross
        // line breaks in the page.
        assertTrue(checkout, checkout.matches("(?s).*Grand total</td><td>34\\.44.*"));
    }

    /** Two shoppers' lists at the same moment: each page has its own stylesheet and rows. */
    @Test
    public void listsAtTheSameTimeKeepToTheirOwnSession() throws Exception {
        emptyCartOf("msmith");
        // No default handler is set: cookies are passed explicitly per request, so the concurrent
        // pages cannot share a session by accident.
        CookieHandler.setDefault(null);
        WebApp.get("logon.do?username=msmith&password=mary", null);
        // lastCookies holds the cookies of the latest reply, which is the session that was just
        // opened.
        String msmith = WebApp.lastCookies;
        WebApp.get("submitCart.do?movie_id=601&cart-action=movies-add", msmith);
        WebApp.get("logon.do?username=jdoe&password=secret", null);
        String jdoe = WebApp.lastCookies;
        java.util.List<String[]> lists = new java.util.ArrayList<>();
        // Twenty pairs alternate the first login's full list with the second login's cart view,
        // and all forty requests are sent together.
        for (int i = 0; i < 20; i++) {
            lists.add(new String[] { "listMovies.do?list-action=list-all", jdoe });
            lists.add(new String[] { "listMovies.do", msmith });
        }
        java.util.List<String> pages = WebApp.pagesAtOnce(lists);
        // The checks rely on pages coming back in request order: even indices are full lists and
        // odd indices are carts.
        for (int i = 0; i < pages.size(); i += 2) {
            assertTrue(pages.get(i), pages.get(i).contains("<h2>All movies</h2>") && pages.get(i).contains("Casablanca"));
            String cart = pages.get(i + 1);
            // Each cart page must show one movie and no Casablanca. A page carrying the other
            // session's rows fails here.
            assertTrue(cart, cart.contains("<h2>Your cart: 1 movies</h2>") && !cart.contains("Casablanca"));
        }
    }

    @Test
    public void checkoutOfAnEmptyCartGoesBackToTheMenu() throws Exception {
        emptyCartOf("msmith");
        page("logon.do?username=msmith&password=mary");
        String menu = page("checkout.do");
        // With an empty cart, checkout returns the movie menu instead of a total.
        assertTrue(menu, menu.contains("<h2>Movies</h2>"));
        assertFalse(menu, menu.contains("Grand total"));
    }

    @Test
    public void addUserStoresTheFormsUser() throws Exception {
        // Removes the login left by an earlier run, so the check below reads the row that this
        // request makes.
        Db.update("delete from users where login_name = 'tshop'");
        assertTrue(page("adduser.jsp").contains("<h2>Add a user</h2>"));
        // %40 is an encoded at-sign, and address2 is sent empty.
        page("addUser.do?login_name=tshop&first_name=Tess&last_name=Shopper&address1=2+Mill+Rd&address2=&city=Tulsa"
            + "&state_province=OK&postal_code=74101&country=USA&email=tess%40mail.example");
        assertEquals("Shopper", Db.value("select last_name from users where login_name = 'tshop'"));
    }

    private static int mails(String user) throws Exception {
        Store store = javax.mail.Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", 143, user, "any");
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_ONLY);
        int n = 0;
        for (Message m : inbox.getMessages()) if ("Movie Store Request".equals(m.getSubject())) n++;
        store.close();
        return n;
    }

    @Test
    public void mailFormSendsTheMessageWhenLoggedOn() throws Exception {
        String send = "emailProcess.do?message_to=orders%40mail.example&message_from=jdoe%40mail.example&message=Ship+it";
        assertTrue(page("email.do").contains("<h2>Log on</h2>"));
        // The count is taken before sending and compared afterwards, so mail left by earlier runs
        // does not matter.
        int before = mails("orders@mail.example");
        assertTrue(page(send).contains("<h2>Log on</h2>"));
        assertEquals("a visitor who is not logged on sends no mail", before, mails("orders@mail.example"));
        page("logon.do?username=jdoe&password=secret");
        assertTrue(page("email.do").contains("<h2>Send us a mail</h2>"));
        page(send);
        // Once logged on, sending adds exactly one message.
        assertEquals(before + 1, mails("orders@mail.example"));
    }

    @Test
    public void logoffForgetsTheUserAndTheCart() throws Exception {
        page("logon.do?username=jdoe&password=secret");
        String menu = page("logoff.do");
        assertTrue(menu, menu.contains("Logged in: false"));
        assertTrue(menu, menu.contains("Has cart: false"));
        // After logoff, the movie list sends the visitor back to logon, and a cart submission
        // finds no cart in the session.
        assertTrue(page("listMovies.do").contains("<h2>Log on</h2>"));
        assertTrue(page("submitCart.do?movie_id=201").contains("Shopping cart has not been found in the session."));
    }
}
