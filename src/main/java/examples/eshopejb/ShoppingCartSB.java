/*
 * Exposes the inherited cart logic as a session bean; apart from storing the context and rebinding
 * on creation, its lifecycle callbacks do nothing.
 */
package examples.eshopejb;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Shopping Cart Session Bean for Movie Shopping Cart E-Shop Demo
 * Subclasses ShoppingCartBean
 */
	public class ShoppingCartSB extends ShoppingCartBean implements SessionBean {
	
	EJBHome ejbHome;
	Handle  ejbHandle;
	SessionContext context;
	

	public void ejbCreate( Integer userID )
		throws CreateException{
		
		setUserID( userID );
	}
	
	public void setSessionContext( SessionContext ctx ) { context = ctx; }
	public void remove(){}
	public void ejbPostCreate(){}
	public void ejbRemove(){}
	public void ejbActivate(){}
	public void ejbPassivate(){}
	
	/**
	 * Super runs setUserID for user 0, which can create a cart row for that user before ejbCreate
	 * rebinds to the real one.
	 */
	public ShoppingCartSB() { super( new Integer(0) ); }
	
	
}
