/*
 * Runs an XSLT transform from the command line. The constructor compiles a fixed stylesheet into a
 * Transformer, and main feeds the XML file named by its single argument through it into test.out.
 * Failures in either step are logged, not rethrown.
 */
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;

/**
 * Applies an XSL stylesheet to an XML file.
 */
public class XMLDemo5 {
	private Transformer transformer;
	private StringBuffer sb;
	private PrintWriter out;
	private String xslTemplate;
	private String dataSource;

	static Category logger = Category.getInstance(XMLDemo5.class);

	public static void main(String[] args) {
		try {
			XMLDemo5 xmlDemo5 = new XMLDemo5();
			FileReader fr = null;
			// Exactly one argument is required; any other count exits with status -1 before
			// anything is read.
			if (args.length == 1) {
				fr = new FileReader(args[0]);
			} else {
				System.exit(-1);
			}

			StreamSource sSource = new StreamSource(fr);
			StreamResult sResult =
				new StreamResult(new FileOutputStream("test.out"));
			xmlDemo5.transformer.transform(sSource, sResult);
		} catch (Exception ioe) {
			logger.error("IOException : " + ioe);
		}
	}

	/**
	 * Loads the stylesheet and creates the transformer.
	 */
	public XMLDemo5() {
		try {
			sb = new StringBuffer(2054);
			InputStream iStream =
				new URL("file:src/main/resources/rs.xsl").openStream();

			// Templates holds the compiled stylesheet, and newTransformer derives the one
			// Transformer used by main. If loading fails, transformer stays null and the transform
			// call in main throws into its catch.
			transformer =
				TransformerFactory
					.newInstance()
					.newTemplates(new StreamSource(iStream))
					.newTransformer();

		} catch (IOException ioe) {
			logger.error(
				"IOException thrown in constructor: " + ioe.getMessage());
            ioe.printStackTrace();
		} catch (TransformerConfigurationException tce) {
			logger.error(
				"TransformerConfigurationException thrown in constructor: "
					+ tce.getMessage());
		}
	}
}
