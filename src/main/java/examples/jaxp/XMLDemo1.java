package examples.jaxp;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import lib.jdbcutil.JDBCXML;
import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *
 * This is an example of the use of JAXP in the form to provide
 * database result-set marshalling and demarshalling.  It uses the
 * convenience method methods in the JDBCXML class to obtain XML
 * representation of a query and then demarshals/parsed at the client
 * side using the default implementations or parsers provided the JDK.
 * This talks to the movies database.
 *
 */
public class XMLDemo1
{
    private Statement stmt;
    private static Category logger = LoggingService.getLogger ( "examples.XMLDemo1") ;
    private Connection con;

    /**
     * 22 spaces, so parseNode can indent levels 0 to 11; level 3 indents by 6 spaces.
     */
    private String pad ="                      ";

    public static void main ( String [] args )
    {
        // Use simple traditional approch here.
        InputSource ins;
        Document doc;
        Element contextRoot;

        try
        {
            XMLDemo1 demo = new XMLDemo1();

            // On a lookup or SQL failure the error is only logged, and stmt stays null.
            demo.getConnected();
            ResultSet rs = demo.processQuery();
            String text    = JDBCXML.toXMLString ( rs );

            // Next need to parse the buffer (text) which is attached to an InputSource.
            StringReader stringReader = new StringReader ( text );
            ins = new InputSource ( stringReader );

            // Create a DOM from the parsing, without resolving external entities or DTDs.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // setFeature throws ParserConfigurationException when the parser lacks a feature; the
            // handler below logs it.
            factory.setFeature ( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature ( "http://xml.org/sax/features/external-parameter-entities", false );
            factory.setFeature ( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            doc = factory.newDocumentBuilder().parse ( ins );

            // Normalize text representation.
            doc.normalize();

            // Get the root context and recursivly call my parseNode.
            contextRoot = doc.getDocumentElement();

            // No initial padding.
            demo.parseNode ( contextRoot, 0 );
        }
        catch ( SAXException e )
        {
            logger.error ( "SAXException e: " + e );
        }
        catch (ParserConfigurationException e )
        {
            logger.error ( "ParserConfigurationException e: " +  e  );
        }
        catch ( IOException e )
        {
            logger.error ( "IOException e: " +  e  );
        }
    } // End Main

    /**
     * Must run before processQuery, which relies on stmt being set here.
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
            DataSource dataSource = ( DataSource ) dirContext.lookup ( "cn=movies" );

            // Get connection.
            con = dataSource.getConnection();

            // Create JDBC statement factory method.
            stmt = con.createStatement();
        }
        catch ( NamingException e )
        {
            logger.error ( "NamingException e: " +  e );
        }
        catch ( SQLException e )
        {
            logger.error ( "SQLException e: " +  e );
        }
    }

    protected ResultSet processQuery()
    {
        ResultSet rs = null;

        try
        {
            rs = stmt.executeQuery ( "select * from movies" );
        }
        catch ( SQLException e )
        {
            logger.error ( "Exception e: " + e );
        }

        // null when the query fails.
        return ( rs );
    }

    /**
     * Prints the tree depth-first. Each non-text node starts a new line indented two spaces per
     * level, and non-blank text follows on the same line as its parent's name.
     */
    public void parseNode ( Node contextNode, int level )
    {
        String indent = pad.substring ( 0, level * 2 );

        if ( contextNode instanceof Text )
        {
            String nodeValue = contextNode.getNodeValue();

            // Whitespace-only text between elements is skipped, so the XML's own indentation does
            // not print.
            if ( nodeValue != null )
            {
                if ( nodeValue.trim().length() > 0 )
                {
                    System.out.print ( "- value: " + contextNode.getNodeValue() );
                }
            }
        }
        else
        {
            if ( contextNode.getNodeName() != null )
            {
                System.out.print ( "\n" + indent + contextNode.getNodeName() + ": " );
            }
        }

        if ( contextNode.hasChildNodes() )
        {
            NodeList kids = contextNode.getChildNodes();
            int len = kids.getLength();

            for ( int i = 0 ; i < len ; i++ )
            {
                parseNode ( kids.item ( i ), level + 1 );
            }
        }
    }
}
