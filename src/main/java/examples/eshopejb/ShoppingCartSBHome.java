/*
 * Remote home whose create call, matched by the container to ejbCreate, returns a cart bound to a
 * user ID.
 */
package examples.eshopejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

 /**
  * Remote Home Interface for ShoppingCartSB.
  */
 public interface ShoppingCartSBHome extends EJBHome {
	
	ShoppingCartSBRemote create( Integer userID ) throws RemoteException, CreateException;
 }
