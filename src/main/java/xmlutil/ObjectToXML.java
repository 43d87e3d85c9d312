/*
 * Turns any object into XML by reflection, treating each public method whose name starts with get
 * as a property. It does this in three ways. convertToResultSetXML and convertToXML build the text
 * by hand in a StringBuffer. objectToResultSetXML builds a DOM and serializes it with a
 * Transformer. All three skip methods declared by java.lang.Object, name the root element after
 * the lowercased class name, and log failures instead of throwing. main runs the DOM variant on an
 * OrderDAO.
 */
package xmlutil;

import db.OrderDAO;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import service.LoggingService;

public class ObjectToXML {
	/**
	 * Shared by all three converters; errors are logged here and never reach the caller.
	 */
	private static Category logger = LoggingService.getLogger("ObjectToXML");
	
	
	public static void main(String[] args) {
		OrderDAO order = new OrderDAO();
		
		order.setOrderNumber("123545");
		order.setQuantity(2390);
		order.setShipToID("093093");
		order.setBillToID("9093409");
		order.setUPC("K09393");
		// The printed root element is the fully qualified class name in lowercase, so here it is
		// db.orderdao.
		System.out.println("order: "+objectToResultSetXML(order));
		
	}
	
	/**
	 * Wraps every property in a column with name and data children under a single row element.
	 */
	public static String convertToResultSetXML(Object obj) {

		StringBuffer xml = new StringBuffer(1024);
		try {
			
			Method[] methods = obj.getClass().getMethods();
			Object[] params = null;
			//Method will receive any parameters.
			//In this case getter methods will not.		      
			String objectName = obj.getClass().getName().toLowerCase();
			xml.append("<"+objectName+">\n");
			xml.append("  <row>\n");
			
			// getMethods returns methods in no fixed order, so the column order can differ between
			// runs or JVMs.
			for (int i=0; i < methods.length; i++) {

				// Skips getClass, which every object inherits from java.lang.Object, so it never
				// becomes a column.
				if (methods[i].getDeclaringClass().getName().equals("java.lang.Object")) continue;
				if (!methods[i].getName().startsWith("get")) continue;

				xml.append("    <column>\n");
				// Drops the three-letter get prefix and lowercases the rest, so getOrderNumber
				// becomes ordernumber and getUPC becomes upc.
				String key = methods[i].getName().substring(3).toLowerCase();
				xml.append("      <name>"+key+"</name>\n");
				xml.append("      <data>");
				
				// params is null, so the getter is invoked with no arguments.
				Object data = methods[i].invoke(obj, params);
				// String.valueOf turns a null result into the text null, and escapeXml replaces
				// characters such as < and & with entities so the value cannot break the markup.
				xml.append(StringEscapeUtils.escapeXml(String.valueOf(data)));
				
				xml.append("      </data>\n");
				xml.append("    </column>\n");
			}
			xml.append("  </row>\n");
			xml.append("</"+objectName+">\n");
		} catch (Exception e) {
			logger.error("Exception e: "+e);
		}	finally {
			// Because the return sits in finally, an exception still yields whatever XML was
			// appended before it.
			return xml.toString();
		}
	}

	/**
	 * Uses the same traversal, but each property becomes an element named after it, for example
	 * <quantity>2390</quantity>.
	 */
	public static String convertToXML(Object obj) {

		StringBuffer xml = new StringBuffer(1024);
		try {
			
			Method[] methods = obj.getClass().getMethods();
			Object[] params = null;
			//Method will receive any parameters.
			//In this case getter methods will not.		      
			String objectName = obj.getClass().getName().toLowerCase();
			xml.append("<"+objectName+">\n");
			
			for (int i=0; i < methods.length; i++) {

				if (methods[i].getDeclaringClass().getName().equals("java.lang.Object")) continue;
				if (!methods[i].getName().startsWith("get")) continue;

				
				String key = methods[i].getName().substring(3).toLowerCase();
				xml.append("<"+key+">");
				
				Object data = methods[i].invoke(obj, params);
				xml.append(StringEscapeUtils.escapeXml(String.valueOf(data)));
				
				xml.append("</"+key+">\n");				
			}
			xml.append("</"+objectName+">\n");
		} catch (Exception e) {
			logger.error("Exception e: "+e);
		}	finally {
			return xml.toString();
		}
	}
	
	
	/**
	 * With no parameters, this method cycles through all
	 * public "getters" and puts those into a DOM document and uses
	 * the TransformerFactory to build the XML.  This only works with simple 
	 * object properties...not lists or anything. 
	 */
	public static String objectToResultSetXML(Object obj) {
		// Receives the serialized document; toString in the finally block decodes its bytes with
		// the platform default charset.
		ByteArrayOutputStream stream = null;
		try {
		    javax.xml.transform.TransformerFactory tFactory =
		        javax.xml.transform.TransformerFactory.newInstance();
		    javax.xml.transform.Transformer transformer = 
				tFactory.newTransformer();
		    javax.xml.parsers.DocumentBuilderFactory dbf =
                javax.xml.parsers.DocumentBuilderFactory.newInstance();
            javax.xml.parsers.DocumentBuilder   db = dbf.newDocumentBuilder();
            stream = new ByteArrayOutputStream();

            // Gets one root element named after the lowercased class, holding a row element that
            // collects the columns.
            Document doc = db.newDocument();

            Method[] methods = obj.getClass().getMethods();
			Object[] params = null;
			//Method will receive any parameters.
			//In this case getter methods will not.		      
			
			
			Element objNode = doc.createElement(obj.getClass().getName().toLowerCase());
			Element rowNode = doc.createElement("row");			
			doc.appendChild(objNode);
			Element child = (Element) objNode.appendChild(rowNode);
			
			for (int i=0; i < methods.length; i++) {
				if (methods[i].getDeclaringClass().getName().equals("java.lang.Object")) continue;
				if (!methods[i].getName().startsWith("get")) continue;
							
				// Text nodes are escaped by the Transformer when it writes output, so no escapeXml
				// call is needed here.
				Element columnElement = (Element) child.appendChild(doc.createElement("column"));

				// get name of property
				String key = methods[i].getName().substring(3).toLowerCase();
				columnElement.appendChild(doc.createElement("name")).appendChild(doc.createTextNode(key));

				// execute the method and get its data
				Object data = methods[i].invoke(obj, params);
				// The child is called value here, unlike the data element in
				// convertToResultSetXML.
				columnElement.appendChild(doc.createElement("value")).appendChild(doc.createTextNode(String.valueOf(data)));
			}		
			

			// return final xml string
			StreamResult streamResult = new StreamResult(stream);
			// A Transformer created without a stylesheet copies the DOM unchanged into the byte
			// stream.
			transformer.transform(new DOMSource(doc), streamResult);
			
		} catch (javax.xml.transform.TransformerConfigurationException tce) {
			logger.error("TransformerConfigurationException in objToXML: "+tce);
		} catch (javax.xml.transform.TransformerException te) {
			logger.error("TransformerConfigurationException in objToXML: "+te);
		} catch (IllegalAccessException iae) {
			logger.error("IllegalAccessException in objToXML: "+iae);
		} catch (java.lang.reflect.InvocationTargetException ite) {
			logger.error("InvocationTargetException in objToXML: "+ite);
		} catch (Throwable t) {
			logger.error("Throwable in objToXML: "+t);
		} finally {
			return stream.toString();
		}
	}

	
	
}
