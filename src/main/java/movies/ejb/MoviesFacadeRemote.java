/*
 * Remote view of the facade, exposing only the help-desk status XML.
 */
package movies.ejb;

import java.rmi.RemoteException;

public interface MoviesFacadeRemote extends javax.ejb.EJBObject
{
	public String getHelpDeskStatus() throws RemoteException;
}
