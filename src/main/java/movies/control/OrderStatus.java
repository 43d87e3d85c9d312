/*
 * Serializable value object for one order's shipping status, filled by OrderProcessing from a
 * query row, with plain setters and getters and a tab-indented toString that prints one field per
 * line.
 */
package movies.control;

public class OrderStatus implements java.io.Serializable
{	
	private String orderNumber;
	private String statusCode;
	private String shipToID;
	/**
	 * Stays 0 for an unshipped order, where the query returns SQL NULL.
	 */
	private int quantity;
	/**
	 * Null until the order has shipped.
	 */
	private java.util.Date shipDate;
	
	public void setOrderNumber(String orderNumber)
	{
		this.orderNumber = orderNumber;
	}

	public void setShipDate(java.util.Date shipDate)
	{
		this.shipDate = shipDate;
	}

	public void setShipToID(String shipToID)
	{
		this.shipToID = shipToID;
	}

	public void setStatusCode(String statusCode)
	{
		this.statusCode = statusCode;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public String getOrderNumber()
	{
		return this.orderNumber;
	}

	public java.util.Date getShipDate()
	{
		return this.shipDate;
	}

	public String getStatusCode()
	{
		return this.statusCode;
	}

	public String getShipToID()
	{
		return this.shipToID;
	}

	public int getQuantity()
	{
		return this.quantity;
	}
	
	public  String toString()
	{
		// Null fields print as the word null, because string concatenation converts them that way.
		StringBuffer sb = new StringBuffer(1024);
		sb.append("\tOrder number: " + this.getOrderNumber() + "\n");
		sb.append("\tShip date: " + this.getShipDate() + "\n");
		sb.append("\tStatus code: " + this.getStatusCode() + "\n");
		sb.append("\tShip to ID: " + this.getShipToID() + "\n");
		sb.append("\tQuantity: " + this.getQuantity() + "\n");
		
		return sb.toString();
	}
}
