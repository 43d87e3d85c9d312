/*
 * Checks the EJB shopping carts, the movie entity bean and the session facade, reading cart rows
 * back with SQL after each bean call. dropCarts clears one user's carts, and items returns that
 * user's cart movie ids as a sorted comma list such as "201,301". Console.run captures what a
 * client or loader prints, so the tests can check reported errors as well as stored rows.
 */
package examples.eshopejb;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import movies.beans.MoviesBean;
import movies.ejb.MoviesFacadeHome;

import org.junit.Test;

import support.Console;
import support.Db;

/** The beans, run in-process by the JBoss naming stand-in's container. */
public class EjbJobsTest {

    private static void dropCarts(int user) throws Exception {
        Db.update("delete from cart_items where cart_id in (select cart_id from shopping_cart where user_id = " + user + ")");
        // Items are deleted first because they are found through the cart rows that this statement
        // removes.
        Db.update("delete from shopping_cart where user_id = " + user);
    }

    private static String items(int user) throws Exception {
        return Db.value("select group_concat(movie_id order by movie_id) from cart_items"
            + " where cart_id in (select cart_id from shopping_cart where user_id = " + user + ")");
    }

    @Test
    public void clientCreatesACartAndAddsThreeMovies() throws Exception {
        dropCarts(1);
        String out = Console.run(() -> ShoppingCartEJBClient.main(new String[0]));
        assertTrue(out, out.contains("cart records: 3"));
        assertEquals("N", Db.value("select status from shopping_cart where user_id = 1"));
        assertEquals("201,301,401", items(1));
        // Running the client again leaves the same three movies, so repeated adds do not duplicate
        // rows.
        out = Console.run(() -> ShoppingCartEJBClient.main(new String[0]));
        assertTrue(out, out.contains("cart records: 3"));
        assertEquals("201,301,401", items(1));
    }

    /** The Struts cart bean opens a first cart, as the user's own, for a user who has none. */
    @Test
    public void strutsCartBeanOpensAFirstCartForItsUser() throws Throwable {
        dropCarts(1);
        new examples.struts.ShoppingCartBean(1);
        // Creating the bean for a user with no cart stores a new cart with status "N".
        assertEquals("N", Db.value("select status from shopping_cart where user_id = 1"));
    }

    @Test
    public void webShopBeanFillsAndEmptiesTheCartThroughItsHandle() throws Throwable {
        dropCarts(3);
        examples.eshop.ShoppingCartBean cart = new examples.eshop.ShoppingCartBean(3);
        assertEquals(0, cart.getItemCount());
        cart.addMovies(Arrays.asList("201", "301"));
        assertEquals(2, cart.getItemCount());
        // Adding 301 again keeps a single 301 row, as items shows.
        cart.addMovies(Arrays.asList("301"));
        assertEquals("201,301", items(3));
        cart.deleteMovies(Arrays.asList("201"));
        assertEquals(1, cart.getItemCount());
        assertEquals("301", items(3));
        // A new bean for the same user sees the stored item, so the count comes from the database
        // and not from the first bean instance.
        assertEquals(1, new examples.eshop.ShoppingCartBean(3).getItemCount());
    }

    @Test
    public void moviesBeanLoadsAMovieFromTheEntityBean() throws Exception {
        MoviesBean movie = new MoviesBean();
        movie.loadBean("801");
        assertEquals("Casablanca", movie.getMovie_name());
        assertEquals(1, movie.getSpecial_promotion());
        MoviesBean missing = new MoviesBean();
        // A missing id leaves the name null, and the loader prints a FinderException, which the
        // captured output is checked for.
        String out = Console.run(() -> missing.loadBean("123456"));
        assertNull(missing.getMovie_name());
        assertTrue("a movie that is not there is reported as not found: " + out, out.contains("FinderException in MoviesBean loadbean"));
    }

    @Test
    public void facadeReturnsTheHelpDeskStatusAsXML() throws Exception {
        Hashtable env = new Hashtable();
        // Looks up the facade through a JNP naming context at localhost:1099 and narrows the stub
        // to its home interface, as RMI-IIOP lookups require.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        env.put(Context.PROVIDER_URL, "jnp://localhost:1099");
        MoviesFacadeHome home = (MoviesFacadeHome) PortableRemoteObject.narrow(
            new InitialContext(env).lookup("ejb/MoviesFacade"), MoviesFacadeHome.class);
        String xml = home.create().getHelpDeskStatus();
        assertTrue(xml, xml.contains("<data>Casablanca DVD out of stock</data>"));
        // Binds the names that the StatusDAO mains use. The packaged and default-package StatusDAO
        // must both print a general status.
        Console.run(() -> bind.bindIt.main(new String[0]));
        for (String main : new String[] { "lib.db.StatusDAO", "db.StatusDAO" }) {
            String out = Console.main(main);
            assertTrue(out, out.contains("sd.getGeneralStatus: com.mysql"));
        }
    }
}
