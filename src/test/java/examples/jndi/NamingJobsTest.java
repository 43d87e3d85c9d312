/*
 * Runs the naming examples and then looks their bindings up again, either in the default
 * InitialContext or in an RMI registry on port 1100. A connection is opened through each
 * DataSource it finds, and the server is asked for its current database name. A binding that
 * connects to the wrong database therefore still fails.
 */
package examples.jndi;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.Test;

import support.Console;

/** The naming examples: a file-system context, the default context and the RMI registry. */
public class NamingJobsTest {

    /**
     * The lookup result is cast to DataSource here, so a binding of any other type fails with
     * ClassCastException instead of an assertion.
     */
    private static void assertConnectsTo(String database, Object ds) throws Exception {
        try (Connection con = ((DataSource) ds).getConnection();
             ResultSet rs = con.createStatement().executeQuery("select database()")) {
            assertTrue(rs.next());
            assertEquals(database, rs.getString(1));
        }
    }

    @Test
    public void jndiDemoBindsAndReadsBackTheOrderValues() throws Exception {
        // The example exists both in examples.jndi and in the default package. Console.main runs
        // each by class name, and both copies must print the same values.
        for (String main : new String[] { "examples.jndi.JNDIDemo1", "JNDIDemo1" }) {
            String out = Console.main(main);
            assertTrue(out, out.contains("OrderQueueName: \tMemphis"));
            assertTrue(out, out.contains("StandardDiscountRate: \t0.12"));
            assertTrue(out, out.matches("(?s).*Q1ClosingDate: \t\t\\w+ 25, 2001.*"));
        }
    }

    @Test
    public void bindItBindsDataSourcesInTheDefaultContext() throws Exception {
        Console.run(() -> bind.bindIt.main(new String[0]));
        // A no-argument InitialContext must reach what bindIt bound, so the default naming
        // configuration on the test class path has to point at the same provider.
        InitialContext ctx = new InitialContext();
        assertConnectsTo("movies", ctx.lookup("moviesmysql"));
        assertConnectsTo("knowledgebase", ctx.lookup("knowledgebase"));
        assertConnectsTo("test", ctx.lookup("test"));
    }

    @Test
    public void bindSpecBindsDataSourcesInTheRegistry() throws Exception {
        String out = Console.run(() -> bind.bindSpec.main(new String[0]));
        assertTrue(out, out.contains("DataSources binding complete"));
        Hashtable env = new Hashtable();
        // The registry context is configured by hand for port 1100, the registry bindSpec writes
        // to, which is separate from 1099.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.rmi.registry.RegistryContextFactory");
        env.put(Context.PROVIDER_URL, "rmi://localhost:1100");
        InitialContext registry = new InitialContext(env);
        assertConnectsTo("movies", registry.lookup("movies-mysql"));
        assertConnectsTo("knowledgebase", registry.lookup("knowledgebase"));
    }
}
