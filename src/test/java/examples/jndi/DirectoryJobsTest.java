/*
 * Exercises the directory service classes against a live LDAP directory and the databases. seed
 * binds the data sources once before any test, and the lookups in connect depend on that binding.
 * The other tests either run a directory example's main and match its output, or call a service
 * class directly and inspect what it built: environment entries, log4j appenders or a logger.
 */
package examples.jndi;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.naming.Context;
import javax.sql.DataSource;

import lib.service.DirectoryService;
import lib.service.Environment;
import lib.service.LoggingService;

import org.apache.log4j.Category;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Console;

/** The directory's jobs, against the running directory and databases. */
public class DirectoryJobsTest {

    /**
     * Runs once before the class's tests. If BindValues does not print its binding message, every
     * test in the class fails.
     */
    @BeforeClass
    public static void seed() throws Exception {
        String out = Console.run(() -> BindValues.main(new String[0]));
        assertTrue(out, out.contains("Binding DataSources"));
    }

    private static Connection connect(String name) throws Exception {
        // Looks data sources up under the jdbc branch of the application-objects tree, so callers
        // pass relative names such as cn=movies.
        Context jdbc = new DirectoryService().getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
        return ((DataSource) jdbc.lookup(name)).getConnection();
    }

    @Test
    public void boundDataSourcesConnectToTheirDatabases() throws Exception {
        try (Connection con = connect("cn=movies");
             ResultSet rs = con.createStatement().executeQuery("select database()")) {
            assertTrue(rs.next());
            assertEquals("movies", rs.getString(1));
        }
        try (Connection con = connect("cn=stock-psql");
             ResultSet rs = con.createStatement().executeQuery("select current_database()")) {
            assertTrue(rs.next());
            assertEquals("stock", rs.getString(1));
        }
    }

    @Test
    public void bothDirectoryServicesPrintTheSouthValues() throws Exception {
        // Runs both DirectoryService mains, the lib.service one and the one in package service,
        // before any check. Both must print the same values.
        for (String out : new String[] {
                Console.run(() -> DirectoryService.main(new String[0])),
                Console.run(() -> service.DirectoryService.main(new String[0])) }) {
            assertTrue(out, out.contains("OrderQueueName value: \tMemphis"));
            assertTrue(out, out.contains("StandardDiscountRate class name: java.lang.Double"));
            assertTrue(out, out.contains("SpecialDiscountRate value: \t0.14"));
            // Only the day and year of the closing date are fixed; \w+ leaves the month word open.
            assertTrue(out, out.matches("(?s).*Q1ClosingDate: \t\\w+ 25, 2001.*"));
        }
    }

    @Test
    public void environmentFallsBackToTheDirectoryDefaults() throws Exception {
        // With nothing overriding them, getEnvironment must supply the LDAP URL on port 389 and no
        // authentication.
        Hashtable env = new Environment().getEnvironment();
        assertEquals("ldap://localhost:389", env.get(Context.PROVIDER_URL));
        assertEquals("none", env.get(Context.SECURITY_AUTHENTICATION));
        String out = Console.run(() -> Environment.main(new String[0]));
        assertTrue(out, out.contains("com.sun.jndi.ldap.LdapCtxFactory"));
    }

    @Test
    public void loggingServiceConfiguresLog4jFromTheDirectory() throws Exception {
        Category logger = LoggingService.getLogger("DirectoryJobsTest");
        assertNotNull(logger);
        // After getLogger, the root category must hold appenders named stdout and file, so the
        // configuration it loads has to define both names.
        assertNotNull(Category.getRoot().getAppender("stdout"));
        assertNotNull(Category.getRoot().getAppender("file"));
        assertNotNull(service.LoggingService.getLogger("DirectoryJobsTest"));
    }

    @Test
    public void listContextListsTheBoundDataSources() throws Exception {
        String out = Console.run(() -> ListContext.main(new String[0]));
        assertTrue(out, out.contains("Node: o=inventory"));
        assertTrue(out, out.contains("Node: cn=John Doe"));
        assertTrue(out, out.contains("Node: cn=movies: org.gjt.mm.mysql.MysqlDataSource"));
    }

    @Test
    public void ldapSearchFindsThePeople() throws Exception {
        String out = Console.run(() -> LdapSearch.main(new String[0]));
        assertTrue(out, out.contains("Common Name: cn: Mary Smith"));
        assertTrue(out, out.contains("Surname: sn: Doe"));
    }
}
