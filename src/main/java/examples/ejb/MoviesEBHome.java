package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home of the BMP entity bean MoviesEB, at JNDI ejb/MoviesEntityBean.
 */
public interface MoviesEBHome extends EJBHome {
	MoviesEBRemote findByPrimaryKey(Integer key) throws FinderException, RemoteException;
}
