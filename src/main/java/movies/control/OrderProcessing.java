/*
 * Records movie orders in two databases and reads back their shipping status. The constructor
 * looks up two DataSources in a directory context and opens one connection to each. Only when both
 * connections exist does it prepare the four statements that the other methods reuse. processOrder
 * inserts a sales row through the first connection and an orders row through the second, while the
 * getOrderStatus overloads query the second connection for one order or for all. An XML order is
 * loaded into an OrderDAO first and then takes the same path as an object order, and the database
 * methods log exceptions rather than throw them.
 */
package movies.control;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import lib.db.OrderDAO;
import lib.service.DirectoryService;
import lib.service.LoggingService;
import lib.xmlutil.ObjectToXML;

import org.apache.log4j.Category;

public class OrderProcessing
{
	// connections to JDBC data sources
	private Connection conMovies;
	/**
	 * conMovies serves only the sales insert; conStock serves the orders insert and both status
	 * queries.
	 */
	private Connection conStock;
	
	// prepared statements for SQL statements
	private PreparedStatement pstmtMovies;
	/**
	 * These statements stay null unless the constructor obtained both connections; any later use
	 * then throws NullPointerException, which the callers' general catch blocks log.
	 */
	private PreparedStatement pstmtStock;
	private PreparedStatement pstmtOrderStatus;
	private PreparedStatement pstmtOrderStatusAll;

	private static Category logger =
		LoggingService.getLogger("OrderProcessing");

	// DB specific instance attributes
	private OrderDAO order;

    /**
     * Builds one sample order and runs it twice, once as an object and once converted to XML, so
     * the same values are inserted through both processOrder paths.
     */
    public static void main(String [] args)
    {
				OrderProcessing processor = new OrderProcessing();
				System.out.println( "processor created ... " );
				OrderDAO ord = new OrderDAO();
                ord.setOrderNumber("1880930923");
                ord.setMovieID(233330923);
                ord.setShipToID("20930923");
                ord.setBillToID("1111123");
                ord.setUPC("XX20923");
                ord.setQuantity(10);
                processor.processOrder( ord );
                processor.processOrder( ObjectToXML.convertToXML( ord ) );
    }

	public void executeOrders()
	{
	}				

	/**
	 * Binds the order's fields by position: the sales insert takes movie ID, quantity and order
	 * number, and the orders insert takes order number, ship-to, bill-to, UPC and quantity,
	 * matching the column lists prepared below. The inserts go through separate connections, so if
	 * the second throws, the first has already executed; either failure is only logged, and the
	 * caller cannot tell that it happened.
	 */
	public void processOrder(OrderDAO order)
	{
		int upResult = 0;
		
		try
		{	
			// update movies DB -- sales table
            pstmtMovies.setInt(1, order.getMovieID());
            pstmtMovies.setInt(2, order.getQuantity());
            pstmtMovies.setString(3, order.getOrderNumber());
	
			// executeUpdate returns the inserted row count, normally 1 for this single-row insert.
			upResult = pstmtMovies.executeUpdate();
			System.out.println( "movies updated: " + upResult );
	
			// update psql DB order table
            pstmtStock.setString(1, order.getOrderNumber());
			pstmtStock.setString(2, order.getShipToID());
            pstmtStock.setString(3, order.getBillToID());
            pstmtStock.setString(4, order.getUPC());
            pstmtStock.setInt(5, order.getQuantity());
	
			upResult = pstmtStock.executeUpdate();
			System.out.println( "stock updated: " + upResult );
		}
		catch(SQLException e)
		{
			logger.error( "SQLException in processOrder: "+e );
		}
		catch(Exception e)
		{
			logger.error( "Exception in processOrder: "+e );
		}
	}

	/**
	 * Binds the same order number to both placeholders, one per union branch, and reads only the
	 * first row. A shipped order fills every field. An unshipped order comes from the null branch,
	 * so ship-to and ship date are null and quantity reads as 0, because JDBC getInt returns 0 for
	 * SQL NULL. Returns null when no row matches or when any exception is caught.
	 */
	public OrderStatus getOrderStatus(String orderNumber)
	{
		OrderStatus oStatus = null;
				
		try
		{
			pstmtOrderStatus.setString(1, orderNumber);
			pstmtOrderStatus.setString(2, orderNumber);
			
		    ResultSet rs = pstmtOrderStatus.executeQuery();
		    if ( rs.next() )
		    {
			    oStatus = new OrderStatus();
			    
			    // Taken from the argument rather than the row, because the unshipped branch
			    // selects null as its order number.
			    oStatus.setOrderNumber(orderNumber);
			    oStatus.setShipToID(rs.getString("ship_to_id") );
			    oStatus.setQuantity(rs.getInt("quantity") );
			    oStatus.setShipDate(rs.getDate("ship_date") );
			    oStatus.setStatusCode(rs.getString("status_code") );
		    }
		}
		catch(SQLException e)
		{
			logger.error("OrderProcessing: SQLException in getOrderStatus: "+e);
		}
		catch(Exception e)
		{
			logger.error("OrderProcessing: Exception in getOrderStatus: "+e );
		}
		finally
		{
		    return oStatus;
		}
	}

	/**
	 * Collects one OrderStatus per row of the all-orders query into a Vector. If an exception
	 * occurs, the rows read so far are still returned, so an empty collection means either no
	 * orders or a failure before the first row.
	 */
	public java.util.Collection getOrderStatus()
	{
		OrderStatus oStatus = null;
		
		java.util.Vector v = new java.util.Vector();		
		
		try
		{
		    ResultSet rs = pstmtOrderStatusAll.executeQuery();
		    while ( rs.next() )
		    {
				oStatus = new OrderStatus();
				logger.debug("processing order number: "+rs.getString("order_number") );
			    oStatus.setOrderNumber(rs.getString("order_number") );
			    oStatus.setShipToID(rs.getString("ship_to_id") );
			    oStatus.setQuantity(rs.getInt("quantity") );
			    oStatus.setShipDate(rs.getDate("ship_date") );
			    oStatus.setStatusCode(rs.getString("status_code") );
			    
			    v.add(oStatus);
		    }
		}
		catch(SQLException e)
		{
			logger.error("OrderProcessing: SQLException in getOrderStatus: "+e);
		}
		catch(Exception e)
		{
			logger.error("OrderProcessing: Exception in getOrderStatus: "+e );
			e.printStackTrace();
		}
		finally
		{
		    return v;
		}
	}

	/**
	 * Reuses one OrderDAO held on this object for every XML order, creating it on first use;
	 * loadXMLDoc fills it before it is passed to the object overload.
	 */
	public void processOrder(String xmlDoc)
	{
		if ( this.order == null )
			this.order = new OrderDAO();		
		this.order.loadXMLDoc(xmlDoc);
		processOrder(this.order);
	}		
	
	/**
	 * The column order here fixes the parameter indexes 1 to 5 that processOrder binds.
	 */
	public void prepareStockStatements()
	{
		try
		{	
			// prepare the SQL insert statements for the orders table
			// (order_number, ship_to_id, bill_to_id, UPC, quantity )

			pstmtStock = conStock.prepareStatement( "insert into orders" +
						" (order_number, ship_to_id, " +
						" bill_to_id, " +
						" UPC, " + 
						"  quantity ) " +
						" values ( ?,?,?,?,?) ");
		}
		catch(SQLException e)
		{
			logger.error("SQLException in prepareMovieStatements: "+e );
		}
		catch(Exception e)
		{
			logger.error("Exception in prepareMovieStatements: "+e );
		}	
	}

	/**
	 * Both queries run on the stock connection. In each query, the first union branch joins
	 * order_status to shipped for orders that have shipped. The second branch returns only the
	 * status code, with the other columns null, for orders that are absent from shipped. Result
	 * column names follow the first branch, and getOrderStatus reads them by those names.
	 */
	public void prepareOrderStatusStatements()
	{
		try
		{	
			// prepare the SQL statements for the checking order status
			pstmtOrderStatus = conStock.prepareStatement(
						" select shipped.order_number, ship_to_id, " +
						"        quantity, ship_date, status_code " +
						" from   order_status, shipped " +
						" where  order_status.order_number = ? " +
						" and         order_status.order_number = shipped.order_number " +
						" union " +
						" select null, null, " +
						"        null, null, status_code " +
						" from   order_status, shipped " +
						" where  order_status.order_number = ? " +
						" and         order_status.order_number not in " +
						" (select order_number from shipped) " );
						
			// Unlike the single-order query, this second branch keeps order_status.order_number,
			// so unshipped rows still carry their order number.
			pstmtOrderStatusAll = conStock.prepareStatement(
						" select shipped.order_number, ship_to_id, " +
						"        quantity, ship_date, status_code " +
						" from   order_status, shipped " +
						" where  order_status.order_number = shipped.order_number " +
						" union " +
						" select order_status.order_number, null, " +
						"        null, null, status_code " +
						" from   order_status, shipped " +
						" where  order_status.order_number not in " +
						" (select order_number from shipped) " );
		}
		catch(SQLException e)
		{
			logger.error("OrderProcessing: SQLException in prepareOrderStatusStatments: "+e );
		}
		catch(Exception e)
		{
			logger.error("OrderProcessing: Exception in prepareOrderStatus: "+e );
		}	
	}
	
	/**
	 * The parameter order (movie_id, quantity, order_number) matches the setInt, setInt, setString
	 * calls in processOrder.
	 */
	public void prepareMoviesStatements()
	{
		try
		{	
			// prepare the SQL insert statements for the sales table
			// (movie_id, quantity, order_number)

			pstmtMovies = conMovies.prepareStatement( 
						"insert into sales " +
						" (movie_id, quantity, order_number) " +
						" values ( ?,?,? ) ");
		}
		catch(SQLException e)
		{
			logger.error("OrderProcessing: SQLException in prepareMovieStatements: "+e );
		}
		catch(Exception e)
		{
			logger.error("OrderProcessing: SQLException in prepareMovieStatements: "+e );
		}	
	}
	
	/**
	 * Each connection is logged separately, so a log showing only one connection means the
	 * statements were not prepared. Any lookup or connection failure jumps straight to the catch
	 * blocks, which leaves the later fields null while the object is still constructed.
	 */
	public OrderProcessing()
	{
		try
		{
			DirectoryService serv = new DirectoryService();
			DirContext rt = (DirContext)serv.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
			DataSource ds = (DataSource)rt.lookup("cn=movies-mysql");
            if ( ds != null ) {
               conMovies = ds.getConnection();
            } else {
               logger.error("OrderProcessing: Error obtaining connection to movies-mysql.");
            }
            if ( conMovies != null )
                logger.info("OrderProcessing: Connected to the movies-mysql DataSource ... ");
		
			ds = (DataSource)rt.lookup("cn=stock-psql");
            if (ds != null) {
                conStock = ds.getConnection();
            } else {
                logger.error("Error obtaining connection to stock-psql.");
            }
            if ( conStock != null )
                logger.info("Connected to the stock-psql DataSource ... ");

            // if both connections were successfully obtained, prepare the statements
            if ( conStock != null && conMovies != null )
            {
                // The first two calls use conStock and the third uses conMovies; each catches its
                // own errors, so one failure does not stop the others.
                prepareStockStatements();
                prepareOrderStatusStatements();
                prepareMoviesStatements();
                logger.info("Statements have been prepared ... ");
            }
		}
		catch(SQLException de)
		{
			logger.error("OrderProcessing: SQLException in OrderProcessing: "+de );
		}
        catch(NamingException ne)
        {
			logger.error("OrderProcessing: NamingException in OrderProcessing: "+ne );
		}
		catch(Exception e)
		{
			logger.error("OrderProcessing: Exception in OrderProcessing: "+e );
		}
	}
}
