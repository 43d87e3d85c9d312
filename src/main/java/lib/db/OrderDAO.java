/*
 * Holds one movie order (order number, movie id, UPC, ship-to and bill-to ids, quantity) and moves
 * it to and from XML text. toXMLString writes the fields into a movie-order document by string
 * concatenation, while loadXMLDoc parses text with the DocumentBuilder made in the constructor and
 * copies named element values into the fields through the setters. The builder is shared per
 * object, so construction must have succeeded before any load. main sets three fields, turns the
 * object into XML with ObjectToXML and feeds that same text back into loadXMLDoc.
 */
package lib.db;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import lib.service.LoggingService;
import lib.xmlutil.ObjectToXML;
import xmlutil.XMLUtil;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class OrderDAO implements Serializable
{
   /**
    * Shared log4j category; loadXMLDoc and the constructor report their failures here instead of
    * throwing.
    */
   private static Category logger = LoggingService.getLogger("db.OrderDAO");
  private String orderNumber;
  private int movieID;
  private String UPC;
  private String shipToID;
  private String billToID;
  private int quantity;
  /**
   * Built once in the constructor and reused by every loadXMLDoc call on this object; it stays
   * null if parser configuration fails.
   */
  DocumentBuilder docBuilder;
  
  public static void main(String[] args)
  {
     // test code.
     OrderDAO o = new OrderDAO();
     o.setOrderNumber("012393");
     o.setQuantity(12);
     o.setMovieID(930293);
     
     System.out.println("Order: " + ObjectToXML.convertToXML(o));
  
     o.loadXMLDoc(ObjectToXML.convertToXML(o));
     System.out.println("order number: " + o.getOrderNumber());
     System.out.println("quantity: " + o.getQuantity());
     System.out.println("Movie ID: " + o.getMovieID());
  }

  public void setOrderNumber(String orderNumber)
  {
    this.orderNumber = orderNumber;
  }

  public void setMovieID(int movieID)
  {
    this.movieID = movieID;
  }

  public void setQuantity(int quantity)
  {
    this.quantity = quantity;
  }
  
  public void setShipToID(String shipToID)
  {
    this.shipToID = shipToID;
  }
  
  public void setBillToID(String billToID)
  {
    this.billToID = billToID;
  }
  
  public void setUPC(String UPC)
  {
    this.UPC = UPC;
  }

  public int getQuantity()
  {
    return quantity;
  }

  public String getOrderNumber()
  {
    return orderNumber;
  }

  public int getMovieID()
  {
    return movieID;
  }
  
  public String getShipToID()
  {
    return shipToID;
  }
  
  public String getBillToID()
  {
    return billToID;
  }
  
  public String getUPC()
  {
    return UPC;
  }

  /**
   * Values are appended raw after each opening tag and its newline, so orderNumber "012393" and
   * quantity 12 give
   * "<order-number>\n012393</order-number>\n<order-quantity>\n12</order-quantity>\n"; a null
   * string field is written as the text "null".
   */
  public String toXMLString()
  {
    StringBuffer orderString = new StringBuffer(255);

    orderString.append("<?xml version=\"1.0\" ?>\n");
    orderString.append("<movie-order>\n");
    orderString.append("<order-number>\n");
    orderString.append(getOrderNumber());
    orderString.append("</order-number>\n");
    orderString.append("<order-quantity>\n");
    orderString.append(getQuantity());
    orderString.append("</order-quantity>\n");
    orderString.append("<movie-id>\n");
    orderString.append(getMovieID());
    orderString.append("</movie-id>\n");
    orderString.append("<ship-to-id>\n");
    orderString.append(getShipToID());
    orderString.append("</ship-to-id>\n");
    orderString.append("<bill-to-id>\n");
    orderString.append(getBillToID());
    orderString.append("</bill-to-id>\n");
    orderString.append("<upc>\n");
    orderString.append(getUPC());
    orderString.append("</upc>\n");
    orderString.append("</movie-order>\n");
    
    return(orderString.toString());
  }

  // xmlSource is the xml document
  public void loadXMLDoc(String xmlSource)
  {
      Document doc;
      // Initialised to null because Java requires a definitely assigned variable before the catch
      // block can log it.
      Element rootElement=null;
    
    try
    {
      InputSource inputSource = new InputSource(new StringReader(xmlSource));
      doc = docBuilder.parse(inputSource);
      // Merges adjacent text nodes so each element's value is read as one piece.
      doc.normalize();
      rootElement = doc.getDocumentElement();
      setOrderNumber(XMLUtil.getElementValueByName(rootElement, "ordernumber"));
      // trim is needed because Integer.parseInt rejects whitespace, so "\n12\n" becomes 12. Fields
      // are set in this order, so a bad quantity leaves the new order number in place while
      // bill-to, ship-to, UPC and movie id keep their old values.
      setQuantity(Integer.parseInt(XMLUtil.getElementValueByName(rootElement, "quantity").trim()));
      setBillToID(XMLUtil.getElementValueByName(rootElement, "billtoid"));
      setShipToID(XMLUtil.getElementValueByName(rootElement, "shiptoid"));
      setUPC(XMLUtil.getElementValueByName(rootElement, "upc"));
      setMovieID(Integer.parseInt(XMLUtil.getElementValueByName(rootElement, "movieid").trim()));
    }
    catch (SAXException sex)
    {
      // Failures are only logged; the method returns normally and the caller cannot tell a failed
      // load from a good one.
      logger.error("SAXException in loadXMLDoc: " + sex);
    }
    catch (IOException ie)
    {
      logger.error("IOException in loadXMLDoc: " + ie);
    }
    catch (NumberFormatException n)
    {
      logger.error("NumberFormatException in loadXMLDoc: " + n);
      logger.error("element value: " + rootElement);
    }
  }
  
  public OrderDAO(){
    super();
    
    try {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // keep external entities out of parsed order documents
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        docBuilderFactory.setExpandEntityReferences(false);
        // setFeature can itself throw ParserConfigurationException, so both the feature settings
        // and builder creation share this one handler.
        docBuilder = docBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
        logger.error("ParserConfigurationException e:" + e);
    }
  }
  
  
 
}
