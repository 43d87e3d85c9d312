/*
 * Runs one status query whose SQL text comes from the JNDI environment entry statusQuery1,
 * prepared once against the named database. The constructor must set statusQuery1 before
 * prepareQueries reads it. Any failure there is printed, and the fields it failed to set stay
 * null.
 */
package db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.InitialContext;

public class StatusDAO
{
	DBUtil dbutil;
	PreparedStatement generalStatusQuery;
	public StatusDAO(String db){
		try
		{
			dbutil = new DBUtil(db);
			InitialContext ctx = new InitialContext();
			statusQuery1 = (String)ctx.lookup("java:comp/env/statusQuery1");
			prepareQueries();

		}
		catch(Exception e)
		{
			System.out.println("Exception in StatusDAO.constructor: "+e.getMessage());
		}

	}
	private void prepareQueries(){

		try{
			generalStatusQuery = dbutil.createPreparedStatement(statusQuery1);

		}catch(Exception e){
			System.out.println("** Exception in StatusDAO.prepareQueries: "+e.getMessage()+" - "+e);
		}
	}

	public ResultSet getGeneralStatus(){

		ResultSet rs = null;
		// Because the return sits in finally, any exception from the try, not only SQLException,
		// is discarded and null is returned.
		try {
			rs = generalStatusQuery.executeQuery();
		}
		catch(SQLException sqle){
			System.out.println("Exception caught in StatusDAO.getGeneralStatus: "+sqle.getMessage());
		}
		finally{
			return rs;
		}
	}

	public static void main( String [] args){
		StatusDAO sd = new StatusDAO("knowledgebase");
		System.out.println("sd.getGeneralStatus: "+sd.getGeneralStatus());
	}
	String statusQuery1;
}
