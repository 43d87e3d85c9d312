package examples.jaxp;

import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;

import lib.jdbcutil.JDBCXML;
import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs three SQL queries, converts each result set into XML, parses it
 * with SAX and writes every element name and value to an output file.
 *
 * <p>The queries, output file names, data source and xsl template are
 * read from the movies.properties resource.</p>
 */
public class XMLDemo4 extends DefaultHandler {
    private Statement stmt;
    private Connection con;
    private Transformer transformer;

    /**
     * Sized 5, but the constructor fills and main reads only indices 0 to 2; the other entries
     * stay null.
     */
    private String[] query = new String[5];
    private String[] output = new String[5];
    
    /**
     * Shared by characters and endElement. It collects all text since the last endElement and is
     * emptied after each one.
     */
    private StringBuffer buffer;
    private PrintWriter out;
    private String xslTemplate;
    private String dataSource;

    static private Category logger = LoggingService.getLogger(XMLDemo4.class.getName());

    public static void main(String[] argv) {
        try {
            // Instance of my class, which will do all the work
            XMLDemo4 d = new XMLDemo4();

            // Must run after the constructor has read dataSource and before any processQuery call,
            // which uses the statement set here.
            d.getConnected();

            // Create parser
            SAXParserFactory f = SAXParserFactory.newInstance();
            // Validation problems go to error below, which only logs, so parsing carries on past
            // them.
            f.setValidating(true);
            SAXParser parser = f.newSAXParser();

            // XMLReader -> DefaultHandler_sink -> PrintWriter
            XMLReader reader = parser.getXMLReader();
            reader.setContentHandler(d);
            reader.setErrorHandler(d);

            // We loop through each query
            for (int i = 0; i < 3; ++i) {
                logger.info("Processing query: " + i + " - output: " + d.output[i]);

                // A new file for each query. It has to be open before parse, because endElement
                // writes to it.
                d.out = new PrintWriter(new FileWriter(d.output[i]));

                // Convert the result set into an XML string
                String xml = JDBCXML.toXMLString(d.processQuery(i));

                // Now parse the XML with SAX and process it
                ByteArrayInputStream bais =
                    new ByteArrayInputStream(xml.getBytes());

                reader.parse(new InputSource(bais));

                // Close output stream
                d.out.close();
            }

        } catch (IOException e) {
                logger.error("IOException : " + e);

        } catch (ParserConfigurationException e2) {
                logger.error("ParserConfigurationException : " + e2);
        } catch (SAXException e2) {
                logger.error("SAXException : " + e2);
        }
    }

    // SAX impl.
    public void error(SAXParseException e) {
        logger.error("SAXParseException : " + e);
    }

    // SAX impl.
    public void characters(char[] value, int start, int len) {

        // The parser may deliver one run of text in several calls, so pieces are appended rather
        // than assigned.
        buffer.append(value, start, len);
    }

    // SAX impl.
    public void endElement(String nsURI, String lName, String qName) {
        // The buffer holds all text since the previous end tag, not just this element's own. For
        // <a>x<b>y</b>z</a>, b prints "xy" and a prints "z".
        out.println("Element name: " + qName + " - value: " +
                    buffer.toString().trim());

        // Reset the size to 0 in order to avoid allocation and
        // initialization of a new buffer and thus speed up processing
        buffer.setLength(0);
    }

    /**
     * On failure this only logs, leaving stmt and con null.
     */
    public void getConnected() {
        try {
			DirectoryService directoryService = new DirectoryService();

			DirContext ctx = (DirContext) directoryService.getContext ("o=jdbc, o=general-application-objects, dc=movies, dc=com");

			// Obtain DataSource
			DataSource ds = (DataSource) ctx.lookup(dataSource);

			// Get a connection from the DataSource
			con = ds.getConnection();
			stmt = con.createStatement();
        } catch (SQLException e) {
            logger.error("SQLException in getConnected: " + e);
        } catch (NamingException e2) {
            logger.error("NamingException in getConnected: " + e2);
        }
    }

    /**
     * queryNum must be 0 to 2. Returns null if the query fails.
     */
    protected ResultSet processQuery(int queryNum) {
        ResultSet rs = null;
        try{

			rs = stmt.executeQuery(query[queryNum]);
        } catch (SQLException e) {
            logger.error("SQLException e: " + e);
        }
        return(rs);
    }

    public XMLDemo4() {
        try {
            buffer = new StringBuffer(2054);

            // If movies.properties is not on the classpath, getResource returns null and this line
            // throws NullPointerException, which the IOException handler does not catch.
            InputStream in =
                this.getClass().getClassLoader().getResource
                ("movies.properties").openStream();

            Properties props = new Properties();
            props.load(in);

            // Initialize queries and output filenames
            query[0] = props.getProperty("movies.query1");
            query[1] = props.getProperty("movies.query2");
            query[2] = props.getProperty("movies.query3");
            output[0] = props.getProperty("movies.output1");
            output[1] = props.getProperty("movies.output2");
            output[2] = props.getProperty("movies.output3");

            // Initialize DataSource object
            dataSource = props.getProperty("movies.data.source");

            // Initialize XSL style sheet
            xslTemplate = props.getProperty("movies.xsl.template");

            logger.info("DataSource: " + dataSource);
            logger.info("xslTemplate: " + xslTemplate);
        } catch (IOException e) {
            logger.error("IOException thrown in constructor: " +
                         e.getMessage());
        }
    }
}
