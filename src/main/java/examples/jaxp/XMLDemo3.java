package examples.jaxp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import lib.jdbcutil.JDBCXML;
import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;

/**
 *
 * Demonstrates transformation with JAXP: the results of the queries
 * configured in movies.properties are marshalled to XML and
 * transformed with the configured XSLT stylesheet into the
 * configured output files.  The queries, output files, data source
 * and stylesheet come from the properties, so no code changes are
 * necessary to change them.
 *
 */
public class XMLDemo3
{
    private Statement stmt;
    private Connection con;
    /**
     * One Transformer, built once in the constructor and reused for each query in turn.
     */
    private Transformer transformer;
    /**
     * Five slots, but only indexes 0 to 2 are filled from the properties; main's loop over three
     * queries has to stay within those.
     */
    private String query [] = new String [5];
    private String output [] = new String [5];

    private String xslTemplate;
    private String dataSource;

    private static Category logger = LoggingService.getLogger ( "examples.jaxp.XMLDemo3" ) ;

    public static void main ( String [] args )
    {
        ResultSet rs = null;

        try
        {
            XMLDemo3 demo = new XMLDemo3();

            // Connect to a database source.
            demo.getConnected();

            // Transform to whatever query, number set.
            for ( int i = 0 ; i < 3 ; i++ )
            {
                // The same index picks the query and the output, so movies.query1 is written to
                // movies.output1 and so on.
                logger.info ( "Processing query: " + i + " - output: " + demo.output[i] ) ;

                // Now get the ResultSet.
                rs = demo.processQuery ( i );
                String text = JDBCXML.toXMLString ( rs );

                // Create the streams.
                StringReader stringReader = new StringReader ( text );
                StreamSource source = new StreamSource ( stringReader );
                // Each output file is created, or overwritten if it exists.
                StreamResult result = new StreamResult ( new FileOutputStream ( demo.output[i] ) );

                // Now go ahead and transform ...
                demo.transformer.transform ( source, result );
            } // end for.
        }
        catch ( IOException e )
        {
            logger.error ( "IOException e: " + e );
        }
        catch ( TransformerException e )
        {
            logger.error ( "TransformerException e: " + e );
        }
    } // End Main

    /**
     * Uses the data source name read from the properties, so the constructor must run first. The
     * local dataSource hides the field, hence this.dataSource.
     */
    public void getConnected()
    {
        try
        {
            // Grab a bare bones instance of the directory service.
            DirectoryService dirservice = new DirectoryService() ;

            // This is the in-context where the objects are stored in the directory.
            String dataRoot = "o=jdbc, o=general-application-objects, dc=movies, dc=com" ;

            // Get the data context.
            DirContext dirContext = ( DirContext ) dirservice.getContext ( dataRoot );

            // Get the data, which is named.
            DataSource dataSource = ( DataSource ) dirContext.lookup ( this.dataSource );

            // Get connection.
            con = dataSource.getConnection();

            // Create JDBC statement factory method.
            stmt = con.createStatement();
        }
        catch ( SQLException e )
        {
            logger.error ( "SQLException e: " + e );
        }
        catch ( NamingException e )
        {
            logger.error ( "NamingException e: " + e );
        }
    }

    /**
     * Returns null when the query fails; i must be 0 to 2 to name a configured query.
     */
    protected ResultSet processQuery ( int i )
    {
        ResultSet rs = null;

        try
        {
            rs = stmt.executeQuery ( query[i] );
        }
        catch ( SQLException e )
        {
            logger.error ( "SQLException e: " + e );
        }

        return ( rs );
    }

    // Constructor.
    public XMLDemo3()
    {
        Properties props = null;

        // Init the transformer.
        try
        {
            // Use my classLoader to find the resources.
            ClassLoader loader = this.getClass().getClassLoader();

            // Open the properties file.
            InputStream in = loader.getResource ( "movies.properties" ).openStream();
            // movies.properties is a class-path resource. If it is absent, getResource returns
            // null and the resulting exception lands in the Throwable handler below, leaving every
            // field unset.
            props = new Properties();

            // Load properties.
            props.load ( in );

            logger.info ( "Properties have been loaded." ) ;

            // Queries and output files are taken from the configuration.
            query[0] = props.getProperty ( "movies.query1" );
            // getProperty returns null for a missing key, which leaves that slot null.
            query[1] = props.getProperty ( "movies.query2" );
            query[2] = props.getProperty ( "movies.query3" );

            output[0] = props.getProperty ( "movies.output1" );
            output[1] = props.getProperty ( "movies.output2" );
            output[2] = props.getProperty ( "movies.output3" );

            dataSource = props.getProperty ( "movies.data.source" );
            // The template name is resolved by the same class loader, so it names a class-path
            // resource, not a file path.
            xslTemplate = props.getProperty ( "movies.xsl.template" );

            logger.info ( "dataSource: "  +    dataSource  ) ;
            logger.info ( "xslTemplate: "  +    xslTemplate  ) ;

            // Open the XSL template.
            InputStream xslFileInputStream = loader.getResource ( xslTemplate ).openStream();

            // Compile the stylesheet and create the transformer.
            Templates templates = TransformerFactory.newInstance().newTemplates ( new StreamSource ( xslFileInputStream ) ) ;
            // Templates hold the compiled stylesheet; newTransformer gives the single Transformer
            // used for all three outputs.
            transformer = templates.newTransformer();
        }
        catch ( IOException e )
        {
            logger.error ( "IOException thrown in constructor: " + e.getMessage() ) ;
        }
        catch ( TransformerConfigurationException e )
        {
            logger.error ( "TransformerConfigurationException thrown in constructor: " + e.getMessage() ) ;
        }
        catch ( Throwable e )
        {
            // Any other failure is logged as well, so construction always completes even with
            // fields left unset.
            logger.error ( "Throwable thrown in constructor: " + e.getMessage() ) ;
            e.printStackTrace();
        }
    } // Constructor.
}
