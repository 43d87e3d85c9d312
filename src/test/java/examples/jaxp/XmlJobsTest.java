/*
 * Runs the XML demo programs and the two JDBCXML converters against the movies data, then checks
 * the printed text or the files they write. Most demos run in-process through Console, and the
 * output files are read back whole as strings. The converter check feeds both JDBCXML copies the
 * same result sets from a temporary table with tricky values, checking that markup is escaped and
 * that a failing row yields no document.
 */
package examples.jaxp;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import support.Console;

/** The XML examples over the movies data. */
public class XmlJobsTest {

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(new File(file).toPath()));
    }

    @Test
    public void xmlDemo1PrintsTheMoviesTree() throws Exception {
        String out = Console.run(() -> XMLDemo1.main(new String[0]));
        assertTrue(out, out.matches("(?s).*data: - value: Casablanca.*"));
    }

    /** A value with markup characters stays a value; a result set that fails midway gives no document. */
    @Test
    public void jdbcXMLWritesWholeDocumentsOnly() throws Exception {
        java.sql.Connection con = support.Db.movies();
        java.sql.Statement st = con.createStatement();
        // A temporary table exists only on this connection and goes away when the connection
        // closes.
        st.execute("create temporary table runs (title varchar(30), running time)");
        // a running time past 24 hours is a MySQL TIME that java.sql.Time cannot hold
        st.execute("insert into runs values ('Tom & Jerry <1>', '01:30:00'), ('The Cure for Insomnia', '87:00:00')");
        // Ordering by running puts '01:30:00' before '87:00:00', so Tom & Jerry <1> is the first
        // data element in both documents.
        String[] copies = { lib.jdbcutil.JDBCXML.toXMLString(st.executeQuery("select title from runs order by running")),
                            jdbcutil.JDBCXML.toXMLString(st.executeQuery("select title from runs order by running")) };
        for (String xml : copies) {
            org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
            // The XML must parse, and the first data element must hold the raw title, so the & and
            // < were escaped when written.
            assertEquals("Tom & Jerry <1>", doc.getElementsByTagName("data").item(0).getTextContent());
        }
        // Selecting running as well makes the second row's 87-hour time fail while it is read.
        // Both converters must then return null instead of a partial document.
        assertNull(lib.jdbcutil.JDBCXML.toXMLString(st.executeQuery("select title, running from runs order by running")));
        assertNull(jdbcutil.JDBCXML.toXMLString(st.executeQuery("select title, running from runs order by running")));
        con.close();
    }

    @Test
    public void xmlDemo2ReadsTheDefaultContextOrAFile() throws Exception {
        // Binds the default data source that XMLDemo2 reads when it gets no file argument.
        Console.run(() -> bind.bindIt.main(new String[0]));
        String out = Console.run(() -> XMLDemo2.main(new String[0]));
        assertTrue(out, out.matches("(?s).*data:  Casablanca.*"));
        File xml = File.createTempFile("demo", ".xml");
        // A one-row document in the resultset/row/column/name/data shape that the demo reads.
        Files.write(xml.toPath(), "<resultset><row><column><name>n</name><data>Harvey</data></column></row></resultset>".getBytes());
        out = Console.run(() -> XMLDemo2.main(new String[] { xml.getPath() }));
        assertTrue(out, out.matches("(?s).*data:  Harvey.*"));
        // With a file argument, the default source is not read at all.
        assertFalse(out, out.contains("Casablanca"));
    }

    @Test
    public void xmlDemo3TransformsEachQueryToItsOutputFile() throws Exception {
        // Deletes the first output file, so the check reads what this run wrote.
        new File("movies-output1.html").delete();
        Console.run(() -> XMLDemo3.main(new String[0]));
        assertTrue(read("movies-output1.html").contains("<td>Casablanca</td>"));
        assertTrue(read("movies-output2.html").contains("<td>Doe</td>"));
        assertTrue(read("movies-output3.html").contains("<th>cost</th>"));
    }

    @Test
    public void xmlDemo4WritesElementNamesAndValues() throws Exception {
        new File("movies-output1.html").delete();
        Console.run(() -> XMLDemo4.main(new String[0]));
        assertTrue(read("movies-output1.html").contains("Element name: data - value: Casablanca"));
    }

    @Test
    public void xmlDemo5RendersAResultSetAsAnHTMLTable() throws Exception {
        File xml = File.createTempFile("result", ".xml");
        Files.write(xml.toPath(), "<resultset><row><column><name>movie_name</name><data>Vertigo</data></column></row></resultset>".getBytes());
        for (String main : new String[] { "examples.jaxp.XMLDemo5", "XMLDemo5" }) {
            // test.out is deleted before each main, so each pass checks its own output.
            new File("test.out").delete();
            Console.main(main, xml.getPath());
            String html = read("test.out");
            assertTrue(html, html.contains("<th>movie_name</th>"));
            assertTrue(html, html.contains("<td>Vertigo</td>"));
        }
    }
}
