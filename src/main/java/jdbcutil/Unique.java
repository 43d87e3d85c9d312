package jdbcutil;

import common.ValueObjectException;

import db.GeneralDAO;

import java.sql.Connection;
import java.sql.SQLException;

public class Unique {

	/**
	 * Running this uses up a real user_id value.
	 */
	public static void main(String[] args) throws SQLException {
		System.out.println("user_id: " + Unique.getUniqueID("user_id"));
	}
	
	/**
	 * Adds one to the control row keyed by db_key and returns the new value. With 41 stored, this
	 * returns 42 and stores 42.
	 */
	public static int getUniqueID(String db_key) throws SQLException {
		GeneralDAO dao = new GeneralDAO();
		Connection con = dao.getConnection();
		Integer counter = null;
		try {
			// the row stays locked from this read to the commit, so no two callers get the same id
			con.setAutoCommit(false);
			dao.executeQuery("select counter from control where key1 = '" + db_key + "' for update");
			dao.absolute(0);
			counter = (Integer) dao.getObject("counter");
			counter = new Integer(counter.intValue() + 1);
			// an id is handed out only once its counter is stored
			if (dao.executeUpdate("update control set counter = " + counter.toString() + " where key1 = '" + db_key + "' ") != 1)
				throw new SQLException("The counter of " + db_key + " was not stored.");
			con.commit();
		} catch (SQLException sqle) {
			System.out.println("SQLException in getUniqueID: " + sqle);
			// Logged and rethrown, so the caller also sees the failure.
			throw sqle;
		} catch (ValueObjectException voe) {
			System.out.println("ValueObjectException in getUniqueID: " + voe);
			// Wrapped so callers only handle SQLException.
			throw new SQLException("ValueObjectException in getUniqueID: " + voe);
		} finally {
			// uncommitted, the read is rolled back and the row let go
			con.close();
		}
		return counter.intValue();
	}
}
