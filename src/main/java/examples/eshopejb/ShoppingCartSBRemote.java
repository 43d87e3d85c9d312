package examples.eshopejb;

import java.util.Collection;

import javax.ejb.EJBObject;

 /**
  * Remote interface through which clients access the business logic
  * of the Movie Shopping Cart Demo (ShoppingCartSB).
  */
 public interface ShoppingCartSBRemote extends EJBObject {

	Object getObject( String propName );
	void setObject(String propName, Object obj );
	void addMovies( Collection movies );
	void deleteMovies( Collection movies );
	/**
	 * The argument is used as a cart ID, not a user ID.
	 */
	void loadCartItems( Integer userID );
	int getItemCount();
		
 }
