package examples.jaxp;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;

/**
 * Applies the rs.xsl style sheet to the XML file given on the command
 * line and writes the result to test.out.
 */
public class XMLDemo5 {
    private Transformer transformer;
    private StringBuffer buffer;
    private PrintWriter out;
    private String xslTemplate;
    private String dataSource;

    static Category logger = Category.getInstance(XMLDemo5.class);

    public XMLDemo5() {
        try {
            buffer = new StringBuffer(2054);

            // A relative file URL, so the style sheet is looked up from the working directory.
            InputStream in = new URL("file:src/main/resources/rs.xsl").openStream();

            StreamSource stylesource = new StreamSource(in);
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Templates stylesheet = tFactory.newTemplates(stylesource);
            // Left null if the style sheet cannot be read or compiled; main then fails when it
            // calls transform.
            transformer = stylesheet.newTransformer();
        } catch (IOException e) {
            logger.error("IOException thrown in constructor: " + e.getMessage());
            e.printStackTrace();
        } catch (TransformerConfigurationException e1) {
            logger.error("TransformerConfigurationException thrown in constructor: " + e1.getMessage());
        }
    }


    public static void main (String[] argv) {
		try {
			// Instance of my class, which will do all the work
			XMLDemo5 d = new XMLDemo5();

			// Set the default values
			// Source and result
			FileReader fr = null;
			FileOutputStream fos = null;

			String srcFileName = null;

			// Exactly one argument, the XML file, is required; otherwise the program exits with
			// status -1 before any file is opened.
			if (argv.length == 1)
				srcFileName = argv[0];
			else
				System.exit(-1);

			// Create streams to read from/write to
			fr = new FileReader(srcFileName);
			StreamSource source = new StreamSource(fr);

    		// Written in the working directory, replacing any earlier test.out.
    		fos = new FileOutputStream("test.out");
			StreamResult result = new StreamResult(fos);

			// Apply xsl to xml and write the result to test.out
			d.transformer.transform(source, result);

		} catch(IOException e) {
			logger.error("IOException : " + e);

		} catch(TransformerConfigurationException e1) {
			logger.error("TransformerConfigurationException : " + e1);

		} catch(TransformerException e2) {
			logger.error("TransformerException : " + e2);
		}
    }
}
