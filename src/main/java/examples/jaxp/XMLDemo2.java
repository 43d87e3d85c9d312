package examples.jaxp;

import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lib.jdbcutil.JDBCXML;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 *
 * This is the same functionality as XMLDemo1 but uses a slightly
 * different approch.  When the application is started it optionally
 * takes one argument, the name of the XML file to read.  This is just
 * the file you could marshall/demarshall from the previous example
 * (XMLDemo1).  Without the argument the query results are parsed.
 *
 */
public class XMLDemo2
{
    private Statement stmt;
    private Connection con;

    /**
     * 25 spaces, so indentation allows levels 0 to 12 (24 spaces).
     */
    private String pad ="                         ";

    // Default flag.
    private boolean attributeFlag = false;

    public static void main ( String [] args )
    {
        // Use simple traditional approch here.
        InputSource ins;
        Document doc;
        Reader reader;

        try
        {
            // The query runs even when a file is named; its XML is only parsed when no argument is
            // given.
            XMLDemo2 demo = new XMLDemo2();

            // Connect to a database source.
            demo.getConnected();

            // Perform a simple query to fetch from DB.
            ResultSet rs = demo.processQuery();

            // Marshall the contents from the ResultSet into a String.
            String text    = JDBCXML.toXMLString ( rs );

            // Determine the source for the text data, either a File, or the text contents of an XML string.
            if ( args.length == 1 )
            {
                // Create a Reader on the file named by the only command-line argument.
                reader = new FileReader ( args[0] );
            }
            else
            {
                // Create a Reader with the text demarshalled.
                reader = new StringReader ( text );
            }

            // Attach the source to the input source.
            ins = new InputSource ( reader );

            // Create a DOM from the parsing by the DocumentBuilder, without resolving external entities or DTDs.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // As in XMLDemo1, an unsupported feature raises ParserConfigurationException, which
            // the generic handler below prints.
            factory.setFeature ( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature ( "http://xml.org/sax/features/external-parameter-entities", false );
            factory.setFeature ( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            doc = docBuilder.parse ( ins );

            // Normalize text representation.
            doc.normalize();


            // Parse from the document node itself.
            demo.parseNode ( doc, 0 );
        }
        catch ( Exception e )
        {
            // Every failure, from the lookup to the parse, ends here as one printed line.
            System.out.println ( "Exception e: " + e );
        }
    } // End Main

    public void getConnected()
    {
        try
        {
            // Now get access to the datasource.
            DataSource dataSource = ( DataSource ) new InitialContext().lookup ( "moviesmysql" );
            // On failure only a line is printed, and stmt stays null.
            con = dataSource.getConnection();

            // Create JDBC statement factory method.
            stmt = con.createStatement();
        }
        catch ( Exception e )
        {
            System.out.println ( "Exception e: " + e );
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
            System.out.println ( "Exception e: " + e );
        }

        // null when the query fails.
        return ( rs );
    }

    public void parseNode ( Node contextNode, int level )
    {
        String indent = pad.substring ( 0, level * 2 );

        // Matching on the name "#text" picks plain text nodes only. CDATA sections are named
        // "#cdata-section", so they take the element branch and print their name.
        if ( contextNode.getNodeName().equals ( "#text" ) )
        {
            String nodeValue = contextNode.getNodeValue();

            if ( nodeValue != null )
            {
                if ( nodeValue.trim().length() > 0 )
                {
                    // attributeFlag is instance state shared by the whole recursion. It is set by
                    // the last node whose attributes printed and puts the next non-blank text
                    // node, wherever it lies, on its own line; that text node then clears it.
                    if ( attributeFlag )
                    {
                        System.out.print ( "\n " + indent + " Node value: " + contextNode.getNodeValue() );
                    }
                    else
                    {
                        System.out.print ( " " + contextNode.getNodeValue() );
                    }

                    // Reset attribute flag.
                    attributeFlag = false;
                } // End if has value.
            } // End if not null.
        } // end if text node.
        else
        {
            if ( contextNode.getNodeName() != null )
            {
                System.out.print ( "\n" + indent + contextNode.getNodeName() + ": " );
            }
        }

        // len stays 0 without children, so childKids is only read after it was assigned.
        int len = 0;
        NodeList childKids = null;

        if ( contextNode.hasChildNodes() )
        {
            childKids = contextNode.getChildNodes();
            len = childKids.getLength();
        }

        // Attributes are only printed for nodes that also have children; the
        // following #text child is then printed on its own line.
        boolean hasAttributes = contextNode.hasAttributes();

        if ( hasAttributes )
        {
            if ( len > 0 )
            {
                // Set the flag that there was some attributes parsed.
                attributeFlag = true;
                NamedNodeMap attributeList = contextNode.getAttributes();

                for ( int i = 0 ; i < attributeList.getLength() ; i++ )
                {
                    System.out.print ( "\n" + indent + "  " + "Attribute Name: " + attributeList.item ( i ).getNodeName() +
                        " - value: " + attributeList.item ( i ).getNodeValue() );
                }
            }
        }

        // Recurse into the children.
        if ( len > 0 )
        {
            for ( int i = 0 ; i < childKids.getLength() ; i++ )
            {
                // Children are one level deeper. Starting from the Document node puts "#document"
                // at level 0 and the root element at level 1.
                parseNode ( childKids.item ( i ), level + 1 );
            }
        }
    }
}
