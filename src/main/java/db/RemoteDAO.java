/*
 * Remote interface for a data-access object used over Java RMI; each method declares
 * RemoteException, as RMI requires.
 */
package db;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteDAO extends Remote
{
	public void executeQuery(String query) throws RemoteException;
	public void applyUpdates(AggregateVO gvo) throws RemoteException;
	public AggregateVO getGeneralAggregateVO() throws RemoteException;
	public void deleteRow(int index) throws RemoteException;
	
}
