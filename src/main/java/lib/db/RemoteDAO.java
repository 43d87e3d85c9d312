/*
 * Declares the RMI-callable operations for running a query, exchanging an aggregate of row values
 * and deleting a row.
 */
package lib.db;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteDAO extends Remote{
  void executeQuery(String query) throws RemoteException;
  void applyUpdates(AggregateVO gvo) throws RemoteException;
  AggregateVO getGeneralAggregateVO() throws RemoteException;
  void deleteRow(int row) throws RemoteException;
}
