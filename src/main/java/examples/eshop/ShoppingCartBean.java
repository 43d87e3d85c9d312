/*
 * Client-side wrapper around a remote shopping cart session bean. The constructor looks up the
 * bean's home through JNDI, creates one bean for the given user id and keeps only its Handle.
 * Every other method turns the handle back into the remote interface with getEJBObject and
 * forwards the call. Remote failures are handled per method: some log and return a default, while
 * addMovies and deleteMovies rethrow them as ValueObjectException so callers can react.
 */
package examples.eshop;

import examples.eshopejb.ShoppingCartSBHome;
import examples.eshopejb.ShoppingCartSBRemote;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Hashtable;

import javax.ejb.Handle;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import lib.common.ValueObjectException;

/** 
 * <p>This is a local bean that delegates its business 
 *    functionalities to the remote ShoppingCart stateful
 *    session bean.
 * 
 * @see SubmitCartAction
 * @see LogonAction
 * @see ShoppingCartSB 
 *
 * The following methods are wrappers to the remote session bean:
 * <p>
 *      getItemCount  : returns the number of items in the cart
 *      getObject     : gets an object by its key
 *      setObject     : sets an object given its key
 *      addMovies     : adds a list of movies to the cart
 *      deleteMovies  : deletes movies from the cart
 *      loadCartItems : loads the cart items given the userID
 *  
 */    


public class ShoppingCartBean {
    /**
     * A javax.ejb.Handle is serializable, which lets this bean live in the HTTP session; only the
     * constructor sets it.
     */
    Handle               cart;
    
    //
    // returns an object currently in the cart
    //
   
    public Object getObject(String key) throws RemoteException {
        Object value = null;
        try {
            // Any failure, remote or otherwise, leaves value null, so callers see null rather than
            // an exception.
            value = ((ShoppingCartSBRemote)cart.getEJBObject()).getObject(key);
        } catch (RemoteException e) {
            System.out.println("RemoteException in addMovies: " + e);
        } catch (Throwable th) {}
        return value;
    }
    
    public int getItemCount() throws RemoteException {
        int itemCount = 0;
        try {
            // Failures are logged or swallowed and the count stays 0, so a result of 0 does not
            // prove an empty cart.
            itemCount = ((ShoppingCartSBRemote)cart.getEJBObject()).getItemCount();
        } catch (RemoteException u) {
            System.out.println("RemoteException in getItemCount: " + u);
        } catch (Throwable t) {}
        return itemCount;
    }
    
    public void setObject(String key,Object value) {
        // A RemoteException is logged and the call returns normally, so the caller cannot tell the
        // set failed.
        try {
            ((ShoppingCartSBRemote)cart.getEJBObject()).setObject(key,value);
        } catch (RemoteException e) {
            System.out.println("RemoteException in addMovies: " + e);
        }
    }
    
    public void addMovies(Collection movies) throws ValueObjectException {
        // Wrapping RemoteException in ValueObjectException lets SubmitCartAction catch one type
        // and forward to its failure page.
        try {
            System.out.println("** local bean: adding movies ... ");
            ((ShoppingCartSBRemote)cart.getEJBObject()).addMovies(movies);
        } catch (RemoteException e) {
            System.out.println("RemoteException in addMovies: " + e);
            throw new ValueObjectException("RemoteException in addMovies: " + e);
       }
    }
    
    public void deleteMovies(Collection movies) throws ValueObjectException {
        try {
            ((ShoppingCartSBRemote)cart.getEJBObject()).deleteMovies(movies);
        } catch (RemoteException e) {
            System.out.println("RemoteException in deleteMovies: " + e);
            throw new ValueObjectException("RemoteException in deleteMovies: " + e);
        }
    }
    
    public void loadCartItems(Integer userID) {
        try {
            ((ShoppingCartSBRemote)cart.getEJBObject()).loadCartItems(userID);
        } catch (RemoteException e) {
            System.out.println("RemoteException in loadCartItems e: " + e);
        }
    }
    
    public ShoppingCartBean(Integer userID) throws ValueObjectException {
        try {
            Hashtable env = new Hashtable();
            // These JNDI settings select the JNP naming client and the naming server used to find
            // the cart home.
            env.put(Context.INITIAL_CONTEXT_FACTORY,"org.jnp.interfaces.NamingContextFactory");
            env.put(Context.PROVIDER_URL, "jnp://localhost:1099");
            env.put(Context.URL_PKG_PREFIXES,"org.jboss.naming:org.jnp.interfaces");
            env.put("jnp.socketFactory","org.jnp.interfaces.TimedSocketFactory");

            System.out.println("getting initial context ... ");
            InitialContext iniCtx = new InitialContext(env);
            System.out.println("Initialcontext retrieved ... ");
            
            Object ref = iniCtx.lookup("ejb/ShoppingCartSB");
            if(ref == null) {
                System.out.println("Null reference returned by naming service.");
                throw new NamingException("Null reference returned by naming service.");
            } 
            // narrow is used instead of a plain cast so the reference also works when it arrives
            // as an RMI-IIOP stub.
            ShoppingCartSBHome cartHome = (ShoppingCartSBHome)PortableRemoteObject.narrow(ref,ShoppingCartSBHome.class);
        
            // create gives each ShoppingCartBean its own stateful bean for userID; only the handle
            // is kept so the bean can be reopened on later calls.
            cart = cartHome.create(userID).getHandle();
        }
        catch (NamingException e) {
            System.out.println("NamingException in ShoppingCartBean constructor: " + e);
            throw new ValueObjectException("NamingException in ShoppingCartBean constructor: " + e);
        }
        catch (RemoteException e) {
            System.out.println("RemoteException in ShoppingCartBean constructor: " + e);
            throw new ValueObjectException("RemoteException in ShoppingCartBean constructor: " + e);
        }
        catch (Exception e) {
            System.out.println("Exception in ShoppingCartBean constructor: " + e);
            throw new ValueObjectException("Exception in ShoppingCartBean constructor: " + e);
        }
        catch (Throwable e) {
            System.out.println("Exception in ShoppingCartBean constructor: " + e);
            e.printStackTrace();
            throw new ValueObjectException("Exception in ShoppingCartBean constructor: " + e);
        }
    }
}
