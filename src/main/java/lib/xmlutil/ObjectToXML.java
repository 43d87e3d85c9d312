package lib.xmlutil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lib.db.OrderDAO;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Renders an object's public getters as XML in three styles. Errors are printed, not thrown,
 * because each method returns from its finally block.
 */
public class ObjectToXML {

    /**
     * Demo that prints the DOM-based result-set XML for a sample OrderDAO.
     */
    public static void main(String args[]) {
        OrderDAO od = new OrderDAO();
        od.setOrderNumber("123545");
        od.setQuantity(2390);
        od.setShipToID("093093");
        od.setBillToID("9093409");
        od.setUPC("K09393");
        System.out.println("order: " + objectToResultSetXML(od));
    }

    /**
     * Methods declared in java.lang.Object (such as getClass) are skipped
     * by checking the declaring class.
     * Converts a Java Object into result-set style XML: one row with a
     * column per GET method, holding the method name minus the get and
     * the data returned by the method.
     *
     */
    public static String convertToResultSetXML(Object aObject) {
        StringBuffer outputBuffer = new StringBuffer(1024);
        try {
            // getMethods returns public methods, inherited ones included, in no particular order,
            // so column order is not fixed.
            Method[] methods = aObject.getClass().getMethods();
            Object[] parms = null;
            // The root tag is the fully qualified class name in lower case, e.g. lib.db.OrderDAO
            // gives <lib.db.orderdao>.
            String entity = aObject.getClass().getName().toLowerCase();
            outputBuffer.append("<" + entity + ">\n");
            outputBuffer.append("  <row>\n");
            for (int i = 0; i < methods.length; i++) {
                if (
                !methods[i].getDeclaringClass().getName().
                equals("java.lang.Object") &&
 // skip methods in class, Object
                 methods[i].getName().startsWith("get")) {
              outputBuffer.append("    <column>\n");
              // Drops the "get" prefix and lowercases the rest, e.g. getShipToID becomes
              // "shiptoid".
              String propertyName =
              methods[i].getName().substring(3).toLowerCase();
              outputBuffer.append(
                      "      <name>" + propertyName + "</name>\n");
              outputBuffer.append("      <data>");
              // String.valueOf turns a null return into the text "null". escapeXml escapes markup
              // characters so a getter value cannot break the surrounding tags.
              outputBuffer.append(StringEscapeUtils.escapeXml(String.valueOf(methods[i].invoke(aObject, parms))));
              outputBuffer.append("      </data>\n");
              outputBuffer.append("    </column>\n");
                }
            }
            outputBuffer.append("  </row>\n");
            outputBuffer.append("</" + entity + ">\n");
        } catch (Exception e) {
            System.err.println("Exception e: " + e);
        } finally {
            // Returning from finally discards any exception, so the caller gets whatever XML was
            // built before the failure.
            return (outputBuffer.toString());
        }
    }

    /**
     * Methods declared in java.lang.Object (such as getClass) are skipped
     * by checking the declaring class.
     * Converts a Java Object into XML format.  Uses all of the
     * object's GET method names minus the get as the tag names and the data
     * from the GET methods as the content for the tag.
     *
     */
    public static String convertToXML(Object aObject) {
        StringBuffer outputBuffer = new StringBuffer(1024);
        try {
            Method[] methods = aObject.getClass().getMethods();
            Object[] parms = null;
            String entity = aObject.getClass().getName().toLowerCase();
            outputBuffer.append("<" + entity + ">\n");
            for (int i = 0; i < methods.length; i++) {
                if (
                !methods[i].getDeclaringClass().getName().
                equals("java.lang.Object") &&
 // skip methods in class, Object
                 methods[i].getName().startsWith("get")) {
              String propertyName =
              methods[i].getName().substring(3).toLowerCase();
                    // The property name is used directly as the element name, e.g. getUPC gives
                    // <upc>.
                    outputBuffer.append("<" + propertyName + ">");
              outputBuffer.append(StringEscapeUtils.escapeXml(String.valueOf(methods[i].invoke(aObject, parms))));
              outputBuffer.append("</" + propertyName + ">\n");
                }
            }
            outputBuffer.append("</" + entity + ">\n");
        } catch (Exception e) {
            System.err.println("Exception e: " + e);
            e.printStackTrace();
        } finally {
            return (outputBuffer.toString());
        }
    }

    /**
     * Methods declared in java.lang.Object (such as getClass) are skipped
     * by checking the declaring class.
     * Converts a Java Object into result-set style XML built with DOM: one
     * row with a column per GET method, holding the method name minus the
     * get and the value returned by the method.
     */
   public static String objectToResultSetXML(Object aObject) {
       // Unlike convertToResultSetXML, values go into text nodes, which the Transformer escapes
       // when it writes them. Each column holds a "value" element rather than "data".
       ByteArrayOutputStream outBuffer = null;

       try {
           Transformer transformer =
                   TransformerFactory.newInstance().newTransformer();
           DocumentBuilder documentBuilder =
                   DocumentBuilderFactory.newInstance().newDocumentBuilder();
           outBuffer = new ByteArrayOutputStream();
           Document xmlDoc = documentBuilder.newDocument();
           Method[] methods = aObject.getClass().getMethods();
           Object[] parms = null;
           // appendChild returns the node it appended, so root and row can be captured in one
           // step.
           Node root =
                   xmlDoc.appendChild(xmlDoc.createElement(aObject.getClass().
                getName().toLowerCase()));
           Node rowNode = root.appendChild(xmlDoc.createElement("row"));
           for (int i = 0; i < methods.length; i++) {
               if (!methods[i].getDeclaringClass().getName().
                       equals("java.lang.Object") &&
// skip methods in class, Object
                        methods[i].getName().startsWith("get")) {
                  Node columnNode = rowNode.appendChild(xmlDoc.createElement("column"));
                  String propertyName = methods[i].getName().substring(3).
                                         toLowerCase();
                  Node nameNode =
                          columnNode.appendChild(xmlDoc.createElement("name"));
                  nameNode.appendChild(xmlDoc.createTextNode(propertyName));
                  Node nodeValue =
                          columnNode.appendChild(xmlDoc.createElement("value"));
                  nodeValue.appendChild(xmlDoc.createTextNode(String.valueOf(methods[i].invoke(aObject,
                           parms))));
               }
           }
           StreamResult result = new StreamResult(outBuffer);
           // Nothing reaches outBuffer until this transform, so a failing getter leaves the
           // returned string empty.
           transformer.transform(new DOMSource(xmlDoc), result);
       } catch (TransformerConfigurationException tce) {
           System.err.println(
                   "TransformerConfigurationException in objToXML: " + tce);
       } catch (TransformerException te) {
           System.err.println("TransformerException in objToXML: " + te);
       } catch (IllegalAccessException iae) {
           System.err.println("IllegalAccessException in objToXML: " + iae);
       } catch (InvocationTargetException ite) {
          System.err.println("InvocationTargetException in objToXML: " + ite);
       } catch (Throwable t) {
           System.err.println("Throwable in objToXML: " + t);
       } finally {
           // As above, returning here swallows every exception caught or not.
           return (outBuffer.toString());
       }
   }
}
