/*
 * Exposes GeneralDAO to RMI clients through RemoteDAO, working on the inherited gvo and resultSet
 * state. Database and value-object errors are caught and printed or logged, so they never reach
 * the remote caller.
 */
package db;

import common.ValueObjectException;

import java.rmi.RemoteException;
import java.sql.SQLException;

public class RemoteGeneralDAO extends GeneralDAO implements RemoteDAO
{


	public void executeQuery(String query)
	{
		try
		{
			super.executeQuery(query);
		}catch(SQLException se)
		{
			System.out.println("SQLException e: "+se);
		}catch(ValueObjectException voe)
		{
			System.out.println("SQLException e: "+voe);
		}
	}

	public void applyUpdates(AggregateVO gvo)
	{
		try
		{
			loadAggregateVO(gvo);
			// Writes the aggregate stored just above, so these two calls must stay in this order.
			applyUpdates();
		}catch(ValueObjectException voe)
		{
			logger.error("ValueObjectException in applyUpdates: "+voe.getMessage());
		}catch(SQLException se)
		{
			logger.error("SQLException in applyUpdates: "+se.getMessage());
		}
	}

	public AggregateVO getGeneralAggregateVO() throws RemoteException
	{
		return this.gvo;
	}

	public void loadAggregateVO(AggregateVO gvo)
	{
		this.gvo = gvo;
	}

	public void deleteRow(int row)
	{
		try
		{
			// JDBC row numbers start at 1, so index 0 selects the first row.
			resultSet.absolute(row+1);
			resultSet.deleteRow();
		}catch(SQLException se)
		{
			System.err.println("SQLException e: "+se);
		}
	}
}
