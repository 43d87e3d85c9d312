/*
 * Holds the fields of one movie order and moves them to and from XML text. toXMLString builds a
 * movie-order document by appending strings. loadXMLDoc parses a string with the DocumentBuilder
 * made in the constructor, then copies named element values back through the setters. The parser
 * is instance state, so loadXMLDoc depends on the constructor having built it. Parse and number
 * errors are logged and swallowed, not thrown.
 */
package db;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import service.LoggingService;

import xmlutil.ObjectToXML;
import xmlutil.XMLUtil;

public class OrderDAO implements Serializable 
{
	private static Category logger = LoggingService.getLogger("db.OrderDAO");
	private String orderNumber;
	private int movieID;
	private String UPC;
	private String shipToID;
	private String billToID;
	private int quantity;
	/**
	 * Built once in the constructor and reused by every loadXMLDoc call; it stays null if the
	 * factory configuration fails.
	 */
	DocumentBuilder docBuilder;


	/**
	 * Round-trip demo: sets three fields, prints the ObjectToXML text, feeds that same text to
	 * loadXMLDoc, then prints the fields it ends up with.
	 */
	public static void main(String[] args) 
	{
		OrderDAO order = new OrderDAO();
		order.setOrderNumber("012393");
		order.setQuantity(12);
		order.setMovieID(930293);
		System.out.println("Order: "+ObjectToXML.convertToXML(order));
		order.loadXMLDoc(ObjectToXML.convertToXML(order));
		System.out.println("order number: "+order.getOrderNumber());
		System.out.println("quantity: "+order.getQuantity());
		System.out.println("Movie ID: "+order.getMovieID());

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
		return this.quantity;
	}

	public String getOrderNumber()
	{
		return this.orderNumber;
	}
	
	public int getMovieID()
	{
		return this.movieID;
	}

	public String getShipToID()
	{
		return this.shipToID;
	}

	public String getBillToID()
	{
		return this.billToID;
	}

	public String getUPC()
	{
		return this.UPC;
	}

	/**
	 * Unset string fields are appended as the text null, and ints as decimal text, e.g. quantity
	 * 12 gives 12. Each opening tag is followed by a newline, so every element's text starts with
	 * one.
	 */
	public String toXMLString()
	{
		// 255 is only the starting capacity; the buffer grows for longer values.
		StringBuffer xmlOrder = new StringBuffer(255);
		xmlOrder.append("<?xml version=\"1.0\" ?>\n");
		xmlOrder.append("<movie-order>\n");
		xmlOrder.append("<order-number>\n");
		xmlOrder.append(getOrderNumber());
		xmlOrder.append("</order-number>\n");
		xmlOrder.append("<order-quantity>\n");
		xmlOrder.append(getQuantity());
		xmlOrder.append("</order-quantity>\n");
		xmlOrder.append("<movie-id>\n");
		xmlOrder.append(getMovieID());
		xmlOrder.append("</movie-id>\n");
		xmlOrder.append("<ship-to-id>\n");
		xmlOrder.append(getShipToID());
		xmlOrder.append("</ship-to-id>\n");
		xmlOrder.append("<bill-to-id>\n");
		xmlOrder.append(getBillToID());
		xmlOrder.append("</bill-to-id>\n");
		xmlOrder.append("<upc>\n");
		xmlOrder.append(getUPC());
		xmlOrder.append("</upc>\n");
		xmlOrder.append("</movie-order>\n");
		return xmlOrder.toString();
	}

	public void loadXMLDoc(String xmlString)
	{
		Element documentElement = null;
		try
		{

			InputSource is = new InputSource(new StringReader(xmlString));
			Document document = docBuilder.parse(is);
			// Merges adjacent text nodes so each element value is read as one string.
			document.normalize();
			documentElement = document.getDocumentElement();
			// Fields are assigned in this order, so a failure partway leaves earlier fields
			// changed. For example, a non-numeric quantity replaces orderNumber but leaves
			// billToID, shipToID, UPC and movieID as they were.
			setOrderNumber(XMLUtil.getElementValueByName(documentElement, "ordernumber"));
			// trim strips surrounding whitespace, which Integer.parseInt would reject.
			setQuantity(Integer.parseInt(XMLUtil.getElementValueByName(documentElement, "quantity").trim()));
			setBillToID(XMLUtil.getElementValueByName(documentElement, "billtoid"));
			setShipToID(XMLUtil.getElementValueByName(documentElement, "shiptoid"));
			setUPC(XMLUtil.getElementValueByName(documentElement, "upc"));
			setMovieID(Integer.parseInt(XMLUtil.getElementValueByName(documentElement, "movieid").trim()));
		} 
		catch(SAXException se)
		{
			logger.error("SAXException in loadXMLDoc: "+se);
		}
		catch(IOException ioe)
		{
			logger.error("IOException in loadXMLDoc: "+ioe);
		}
		catch(NumberFormatException nfe)
		{
			logger.error("NumberFormatException in loadXMLDoc: "+nfe);
			logger.error("element value: "+documentElement);
		}

	}
	

	/**
	 * setFeature throws ParserConfigurationException when the parser lacks that feature; the error
	 * is then logged and docBuilder stays null.
	 */
	public OrderDAO() {
	    try 
	    {
	      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	      // reject DOCTYPE declarations so no external entities are resolved
	      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	      docBuilder = factory.newDocumentBuilder();
	    } 
	    catch (ParserConfigurationException pce) 
	    {
				logger.error("ParserConfigurationException e:"+pce);
 	  }
	}

}
