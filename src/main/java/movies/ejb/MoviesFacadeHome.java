/*
 * Home interface whose create call yields the remote facade.
 */
package movies.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface MoviesFacadeHome extends javax.ejb.EJBHome
{
	public MoviesFacadeRemote create() throws CreateException, RemoteException;
}
