/*
 * Runs each JDBC example's main and checks the string that Console.run or Fork returns for the
 * movie row or the messages the example should print. For the batch example it also reads the
 * database back through Db. Every listing check goes through assertListsMovies, so a change to the
 * expected movie row is made in one place.
 */
package examples.jdbc;

import static org.junit.Assert.*;

import org.junit.Test;

import support.Console;
import support.Db;
import support.Fork;

/** The JDBC examples, each reading the movies data. */
public class JdbcJobsTest {

    /**
     * Passes only when the movie name and its release date both appear, each written as its label,
     * a colon and a tab. A change to the examples' print format therefore breaks every listing
     * test here.
     */
    private static void assertListsMovies(String out) {
        assertTrue(out, out.contains("movie_name: \tCasablanca"));
        assertTrue(out, out.contains("release_date: \t1942-11-26"));
    }

    @Test
    public void basicExamplesConnectThroughTheDriverManager() throws Exception {
        assertListsMovies(Console.run(() -> BasicExample.main(new String[0])));
        assertListsMovies(Console.run(() -> BasicExample4.main(new String[0])));
    }

    @Test
    public void basicExample3UsesPoolMansBoundDataSource() throws Exception {
        // BasicExample3 runs in a forked JVM with src/main/poolman at the front of its class path,
        // so classes and resources found there are picked up before the default ones.
        String out = Fork.runWithClassPathFirst("src/main/poolman", 8, "examples.jdbc.BasicExample3");
        assertTrue(out, out.contains("PoolManDataSource bound to JNDI under name movies"));
        assertListsMovies(out);
    }

    @Test
    public void jdbcExample1ReadsPostgreSQL() throws Exception {
        assertListsMovies(Console.run(() -> JDBCExample1.main(new String[0])));
    }

    @Test
    public void jndiExampleFindsTheDataSourceInTheDirectory() throws Exception {
        assertListsMovies(Console.run(() -> JNDIExample.main(new String[0])));
    }

    @Test
    public void batchExampleInsertsItsBatches() throws Exception {
        String out = Console.run(() -> BatchExample.main(new String[0]));
        assertTrue(out, out.contains("Result from query 1 = 1"));
        assertEquals("Zombast", Db.value("select last_name from users where user_id = 4491"));
        assertEquals("Trying Again", Db.value("select movie_name from movies where movie_id = 9901"));
        // A count of zero means every movie with a non-null description holds the placeholder
        // text, so the batch must have reset all of them.
        assertEquals("0", Db.value("select count(*) from movies where movie_desc <> '** not provided **'"));
    }

    @Test
    public void preparedExampleRunsItsThreeJoins() throws Exception {
        String out = Console.run(() -> PreparedExample.main(new String[0]));
        assertTrue(out, out.contains("Rentals by Customer ID: 3"));
        assertTrue(out, out.matches("(?s).*Mary\tSmith\tTX\tDuck Soup.*"));
        assertTrue(out, out.matches("(?s).*John\tDoe\tTN\tCasablanca.*"));
    }
}
