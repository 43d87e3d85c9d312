package jdbcutil;

import common.ValueObjectException;

import db.GeneralDAO;

import java.sql.SQLException;

public class Unique {

	public static void main(String[] args) {
		System.out.println("user_id: " + Unique.getUniqueID("user_id"));
	}
	
	public static int getUniqueID(String db_key) {
		GeneralDAO dao = new GeneralDAO();
		Integer counter = null;
		try {
			dao.executeQuery("select counter from control where key1 = '" + db_key + "'");
			dao.absolute(0);
			counter = (Integer) dao.getObject("counter");
			counter = new Integer(counter.intValue() + 1);
			dao.executeUpdate("update control set counter = " + counter.toString() + " where key1 = '" + db_key + "' ");
		} catch (SQLException sqle) {
			System.out.println("SQLException in getUniqueID: " + sqle);
		} catch (ValueObjectException voe) {
			System.out.println("ValueObjectException in getUniqueID: " + voe);
		} finally {
			return (counter == null) ? 0 : counter.intValue();
		}
	}
}
