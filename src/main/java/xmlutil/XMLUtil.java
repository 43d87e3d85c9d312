package xmlutil;

import org.apache.log4j.Category;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import service.LoggingService;

public class XMLUtil {

private static Category logger = LoggingService.getLogger("service.XMLUtil");

	/**
	 * <p>
	 * Takes a Node and recursively searches down the Node hierarchy for a String
	 * that matches an element name in the specified Node's hierarchy.  If found,
	 * and if that element has a value, that value is returned.  For example, if you
	 * pass in a node and pass in a String searchForElement value of "customerID", the 
	 * method will return the String value of the text child of a node somewhere in 
	 * the Node's hierarchy which has a name element value of "customerID" (case sensitive).
	 * </p><p>
	 * This is useful when troubleshooting message data.  For example, this method can pull data out
	 * of a DOM and return its value (as a Node Value).
	 * The only trick, is that the searchForElement String can not be duplicated anywhere in the
	 * hierarchy of the Node Elements, otherwise only the first instance will be found.
	 * </p>
	 */
	public static String getElementValueByName (Node n, String searchForElement) {
		// Depth-first search: each child is tested by name, then searched recursively before
		// moving to its next sibling. A deep match under an earlier child wins over a later direct
		// child.
		String elementValue = null;
		
		try {
			if (!n.getNodeName().equals(searchForElement) && n.hasChildNodes()) {
				NodeList testlist = n.getChildNodes();
				for (int c=0; c<testlist.getLength(); c++) {	
					if (testlist.item(c).getNodeName().equals(searchForElement)) {
						n = testlist.item(c);
						break;
					} else if (n.hasChildNodes()) {
						elementValue = getElementValueByName(testlist.item(c), searchForElement) ;
						if (elementValue != null) break;
					}
				}
			}
			
			// Returns the first Text child, which may be whitespace indentation. The loop tests
			// hasChildNodes on the current child, so it stops at the first childless non-Text
			// node. For example, "<id><!--c-->42</id>" yields null. With no match the result is
			// null.
			if (elementValue == null && n.getNodeName().equals(searchForElement)) {
				NodeList testlist = n.getChildNodes();
				for (int c=0; n != null && n.hasChildNodes() && c<testlist.getLength(); c++) {
					
					n = testlist.item(c);					
	
					if (n instanceof Text) {
						elementValue = n.getNodeValue();
						break;
					}
				}
			}
			
		} catch (Exception exx) {
			logger.error("Exception in getElementValueByName: "+exx);
		} catch (Throwable t) {
			logger.error("Throwable error in getElementValueByName: "+t);
		} finally {
			return elementValue;
		}
		
	}	
	
	
	
	/**
	 * Checks only n itself and its direct children, with no recursion. Only nodes named "#text"
	 * count, so CDATA content is not returned. Other throwables are dropped silently.
	 */
	public static String getChildElementValueByName (Node n, String searchForElement) {
		String elementValue = null;
		
		try {
			if (!n.getNodeName().equals(searchForElement) && n.hasChildNodes()) {
				NodeList testlist = n.getChildNodes();
				for (int c=0; c<testlist.getLength(); c++) {	
					if (testlist.item(c).getNodeName().equals(searchForElement)) {
						n = testlist.item(c);
						break;
					}
				}
			}

			if (n.getNodeName().equals(searchForElement)) {
				NodeList testlist = n.getChildNodes();
				for (int c=0; n != null && n.hasChildNodes() && c<testlist.getLength(); c++) {
					n = testlist.item(c);					
					
					if (n.getNodeName().equals("#text")) {
						elementValue = n.getNodeValue();
						break;
					}					
				}
			}
			
		} catch (Exception exx) {
			System.out.println("Exception in getElementValueByName: "+exx);
		} catch (Throwable t) {
			
		} finally {
			return elementValue;
		}
		
	}

	/**
	 * With debug set, prints each search to stdout at every recursion level. Otherwise it
	 * delegates to the quiet version.
	 */
	public static String getElementValueByName (Node n, String searchForElement, boolean debug) {
		
		if (!debug) return getElementValueByName(n, searchForElement);
		
		String elementValue = null;
		
		try {
			
			System.out.println("getElementValueByName: ** searching for : "+searchForElement);
			
			if (!n.getNodeName().equals(searchForElement) && n.hasChildNodes()) {
				NodeList testlist = n.getChildNodes();
				for (int c=0; c<testlist.getLength(); c++) {	
					if (testlist.item(c).getNodeName().equals(searchForElement)) {
						n = testlist.item(c);
						break;
					} else if (n.hasChildNodes()) {
						elementValue = getElementValueByName(testlist.item(c), searchForElement, true) ;
						if (elementValue != null) break;
					}
				}
			}
			
				
			if (elementValue == null && n.getNodeName().equals(searchForElement)) {
				NodeList testlist = n.getChildNodes();
				for (int c=0; n != null && n.hasChildNodes() && c<testlist.getLength(); c++) {
					n = testlist.item(c);					
					
					if (n instanceof Text) {
						elementValue = n.getNodeValue();
						break;
					}					
				}
			}
			
		} catch (Exception exx) {
			logger.error("Exception in getElementValueByName: "+exx);
		} catch (Throwable t) {
			logger.error("Throwable error in getElementValueByName: "+t);
		} finally {
			return elementValue;
		}
		
	}	
}
