package examples.eshopejb;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.db.GeneralVO;
import lib.jdbcutil.Unique;

/**
 * Shopping Cart Bean for Movie Shopping Cart E-Shop Demo
 * Makes use of GeneralDAO
 */
public class ShoppingCartBean {
	/**
	 * cartDAO holds the user's shopping_cart header row, cartItems that cart's cart_items rows.
	 * loadCartItems replaces cartItems on every call.
	 */
	private GeneralDAO cartDAO;
	private GeneralDAO cartItems;
	
	private GeneralDAO control;
	private Integer userID;
	
	/**
	 * Written to the status column of a new header. CHECKOUT_STATUS is never written in this
	 * class.
	 */
	final private String NEW_CART_STATUS = "N";
	final private String CHECKOUT_STATUS = "C";
		
	
	/**
	 * getObject
	 *
	 * Called to obtain an object reference to the specified DB column 
	 * of the currently positioned row from the cart's table.
	 *
	 * @param columnName a String containing value to be obtained from table 
	 * @return Object containing data, or null if invalid property (column) name
	 * @throws ValueObjectException
	 */
	public Object getObject( String columnName ) throws ValueObjectException {
		return( cartDAO.getObject( columnName ) );
	}

	
	/**
	 * getItemCount
	 *
	 * Called to obtain the count of items in the user's shopping cart
	 *
	 * @return int containing number of items in cart.
	 */	
	public int getItemCount() {
		int count = 0;
		
		if (cartItems == null ) return( 0 );
		
		count = cartItems.getRowCount();
		
		return( count );
	}
	
	/**
	 * setObject
	 *
	 * Called to set a specified DB column of the currently positioned row of the 
	 *	cart's table to the supplied value.
	 *
	 * @param columnName a String containing the column name
	 * @param obj an Object containing the value to be stored in the 
	 *	specified column.
	 * @throws ValueObjectException
	 */
	public void setObject( String columnName, Object obj) throws ValueObjectException {
		cartDAO.setObject( columnName, obj );
	}
	
	
	/**
	* addMovies
	* 
	* Adds the specified collection of movies, if not already present, to the 
	*  	cart items table. Stores a reference to the moves as well as 
	* 	the date of addition.
	* 
	* @param movies a Collection containing movie ID strings to be added to 
	* 	the cart.
	* @throws ValueObjectException
	* 
	*/
	public void addMovies( Collection movies ) throws ValueObjectException {
	
		try {
			Iterator i = movies.iterator();
			Integer movieID;
			String movieIDStr;
			GeneralVO vo;
			// One timestamp is taken before the loop, so every row inserted by a single call
			// shares the same date_added.
			java.util.Date d = new java.util.Date();
			Date sqlDate = new Date( d.getTime() );
			
			while ( i.hasNext() ) {
				movieIDStr = (String)i.next();
				// A non-numeric ID throws here and ends the loop in the catch below. Rows inserted
				// before it are kept, and the reload is skipped.
				movieID = new Integer( movieIDStr );
				
				// Movies the cart already holds are skipped, so a movie_id is inserted at most
				// once per call.
				if ( !cartItems.contains( movieID )) {
					vo = new GeneralVO();
					vo.setObject( "cart_id", cartDAO.getObject( "cart_id" ) );
					vo.setObject( "movie_id", movieID );
					vo.setObject( "date_added", sqlDate );
					cartItems.insertVO( "cart_items", vo );
				}
			}
			// The reload makes getItemCount count the rows just inserted.
			loadCartItems( (Integer)cartDAO.getObject( "cart_id") );
		}
		catch( Throwable t ) {
			System.out.println( "Throwable exception in addMovies: " + t );
			t.printStackTrace();
		}
	}
	
	
	/**
	 * deleteMovies
	 * 
	 *  Deletes the specified collection of movies from the cart items table.
	 * 	
	 * @param movies a Collection containing movie ID strings to be removed
	 * @throws ValueObjectException
	 */
	public void deleteMovies( Collection movies ) throws ValueObjectException {
			
			// For cart 7 and movies "201" and "301" already in the cart, this builds "delete from
			// cart_items where cart_id = 7 and movie_id in ( 201,301)".
			String query = "delete from cart_items where cart_id = "
				+ (Integer)cartDAO.getObject("cart_id") + " and movie_id in ( ";
		
		try {
			Iterator i = movies.iterator();
			Integer movieID;
			String movieIDStr;			
			int k = 0;
			
			while ( i.hasNext() ) {
				movieIDStr = (String)i.next();
				movieID = new Integer( movieIDStr );
				
				// Only movies found in the loaded items go into the list. k tells whether a comma
				// must come first.
				if ( cartItems.contains( movieID ) ) {
					if( k == 0 )
						query += movieID;
					else
						query += ("," + movieID);
						
					k++;
				}
			}
			
			query += ")";
			int delCount = cartItems.executeUpdate( query );
			
			// Deleting nothing is only logged. The items are reloaded either way.
			if ( delCount < 1 ) System.out.println( "No rows deleted in deleteMovies." );
			
			loadCartItems( (Integer)cartDAO.getObject( "cart_id") );
			
		}
		catch( Exception e ) {
			System.out.println( "SQLException in deleteMovies: " + e );
		}
	}
	
	
	/**
	 * loadCartItems
	 *
	 * Loads the items of the specified cart if the user has a cart;
	 * otherwise inserts a new cart header for the user.
	 * Creates a fresh DAO for the cart items.
	 *
	 * @param cartID an Integer containing the ID of the cart to load.
	 */	
	public void loadCartItems( Integer cartID ) {
		String query;
		GeneralVO vo;
		
		try {
		
			// A fresh DAO drops the rows loaded before. After a new header is created it stays
			// empty.
			cartItems = new GeneralDAO( "movies" );
			// The branch follows the header row count, not cartID, which is null when setUserID
			// found no cart.
			if ( cartDAO.getRowCount() > 0 ) {
			// Load the cart items
				query = "select * from cart_items where cart_id = " + cartID;
				cartItems.executeQuery( query );
			} 
			else {
			// Otherwise, insert a new cart header (all others params will be null)
				vo = new GeneralVO();
				java.util.Date d = new java.util.Date();
				Date today = new Date( d.getTime()  );
				
				// The ID comes from Unique.getUniqueID, not from getNewCartID.
				vo.setObject( "cart_id", new Integer( Unique.getUniqueID( "cart_id" ) )  );
				vo.setObject( "user_id", userID );
				vo.setObject( "create_date", today );
				vo.setObject( "update_date", today );
				vo.setObject( "status", NEW_CART_STATUS );
				// Append an empty row, move to it (the only row, since the count was 0), copy the
				// values in, then write it.
				cartDAO.appendRow();
				cartDAO.absolute(0);
				cartDAO.loadVO( vo );
				cartDAO.applyUpdates();
			}
		}		
		catch ( SQLException e ) {
			System.out.println( "SQLException in loadCartItems: " + e );
		}
		catch ( ValueObjectException e ) {
			System.out.println( "ValueObjectException in loadCartItems: " + e );
		}		
	}
	
	
	/**
	 * ShoppingCartBean
	 *
	 * Constructor -- call specialized constructor with default value
	 */	
	public ShoppingCartBean() {
		this( new Integer( 0 ));
	}
	
	
	/**
	 * ShoppingCartBean
	 * 
	 * Constructor -- creates GeneralDAOs for manipulating shopping cart data
	 */
	public ShoppingCartBean( Integer userID ) {
		// All three DAOs must exist before setUserID, which uses cartDAO and replaces cartItems.
		control = new GeneralDAO( "movies" );
		cartDAO = new GeneralDAO( "movies" );
		cartItems = new GeneralDAO( "movies" );
	
		setUserID( userID );
	}
	
	
	/**
	 * setUserID
	 * 
	 * Sets the cart for the specified userID.
	 * Queries the cartDAO for the shopping cart record
	 * of the userID and loads the corresponding cart items.
	 *
	 * @param userID an Integer containing the ID of the current user.
	 */
	protected void setUserID( Integer userID ) {
	
		try {
			// userID 1 gives "select * from shopping_cart where user_id = '1'".
			String query = "select * from shopping_cart where user_id = '"
				+ userID + "'";

			cartDAO.executeQuery( query );
			// Set before loading, because creating a new header reads this.userID.
			this.userID = userID;
			if ( cartDAO.getRowCount() == 0 ) {	// no cart yet: loadCartItems creates one
				loadCartItems( null );
				return;
			}
			// If the user has several carts, only the first row's cart_id is used.
			cartDAO.absolute(0);
			loadCartItems( (Integer)cartDAO.getObject("cart_id") );
		}

		catch (SQLException e) {
			System.out.println( "SQLException in ShoppingCartBean constructor: " + e );
		}		
		catch (ValueObjectException e) {
			System.out.println( "ValueObjectException in ShoppingCartBean constructor: " + e );
		}
	}
	
	
	
	/**
	 * getNewCartID
	 * 
	 * Retrieves the next cart_id record in sequence from the control table.
	 * The counter is incremented and stored back in the control table.
	 */
	protected int getNewCartID() {
	
		Integer counter = null;
		
		try {
		
			String query = "select counter from control where key1 = 'cart_id'";
			control.executeQuery( query );
			control.absolute(0);
			counter = (Integer)control.getObject( "counter" );
			// A stored counter of 41 is written back as 42, and 42 is returned.
			counter = new Integer( counter.intValue() + 1 );
			query = "update control set counter = " + counter.toString() 
					+  " where key1 = 'cart_id' ";
			control.executeUpdate( query );
		}
		catch (SQLException e) {
			System.out.println( "SQLException in getNewCartID: " + e );
		}
		catch (ValueObjectException e) {
			System.out.println( "ValueObjectException in getNewCartID: " + e );
		}
		finally {
			// Returns 0 when the counter could not be read. Because the return sits in finally,
			// any exception thrown above is discarded.
			return( (counter == null) ? 0 : counter.intValue() );
		}
	}
}
