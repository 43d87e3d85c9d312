/*
 * Turns the value in one column of a ResultSet's current row into either display text or a boxed
 * Java object, picking the conversion from the column's java.sql.Types code in the metadata.
 * Neither method moves the cursor, so it must already be on a row. Both print any SQLException and
 * return from a finally block, giving back whatever was set before a failure instead of throwing.
 */
package jdbcutil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;

public class JDBCTypeMapper {
	/**
	 * Returns a string representation of the column data based on the column type.
	 */
	public static Object getColumnDataString(int column, ResultSet rs) {
		String result = null;
		try {
			int columnType = rs.getMetaData().getColumnType(column);
			switch (columnType) {
				case java.sql.Types.CHAR:
				case java.sql.Types.LONGVARCHAR:
				case java.sql.Types.VARCHAR:
					result = rs.getString(column);
					break;
				case java.sql.Types.INTEGER:
				case java.sql.Types.SMALLINT:
				case java.sql.Types.TINYINT:
					result = rs.getObject(column).toString();
					break;
				case java.sql.Types.NULL:
					result = " ";
					break;
				case java.sql.Types.FLOAT:
				case java.sql.Types.DOUBLE:
				case java.sql.Types.DECIMAL:
				case java.sql.Types.NUMERIC:
					// Uses the default locale and keeps up to three fraction digits, so 1234.56789
					// becomes 1,234.568 in an English locale; a SQL NULL reads as 0.0 and prints
					// as 0.
					NumberFormat format  = NumberFormat.getInstance();
					format.setMaximumFractionDigits(3);
					result = format.format(rs.getDouble(column));
					break;
				case java.sql.Types.DATE:
					if(rs.getDate(column) != null) {
						DateFormat dformat = DateFormat.getDateInstance(DateFormat.LONG);
						result = dformat.format(rs.getDate(column));
					} else
						result = "0000-00-00";
					break;
				case java.sql.Types.BIT:
					result = (rs.getBoolean(column) ? "1" : "0");
					break;
				case java.sql.Types.BLOB:
				case java.sql.Types.CLOB:
					result = "<BLOB>";
					break;
				default:
					result = rs.getObject(column).toString();
					
			}
		} catch (SQLException sqle) {
			System.out.println("SQLException in getColumnData: " + sqle.getMessage());
		} finally {
			// any other failure (e.g. a null column value) yields what was collected so far
			return result;
		}
	}

	/**
	 * Returns the column data as an object matching the column type.
	 */
	public static Object getColumnData(int column, ResultSet rs) {
		Object obj = null;
		try {
			int columnType = rs.getMetaData().getColumnType(column);
			switch (columnType) {
				case java.sql.Types.CHAR:
				case java.sql.Types.LONGVARCHAR:
				case java.sql.Types.VARCHAR:
					obj = rs.getString(column);
					break;
				case java.sql.Types.INTEGER:
				case java.sql.Types.SMALLINT:
				case java.sql.Types.TINYINT:
					// getInt returns 0 for SQL NULL, so a null integer column comes back as 0, not
					// null; the double, long and boolean branches do the same with 0.0, 0 and
					// false.
					obj = new Integer(rs.getInt(column));
					break;
				case java.sql.Types.FLOAT:
				case java.sql.Types.DOUBLE:
					obj = new Double(rs.getDouble(column));
					break;
				// DECIMAL is not listed here, so it falls to the default and keeps whatever type
				// getObject gives, while NUMERIC becomes a Double.
				case java.sql.Types.NUMERIC:
					obj = new Double(rs.getDouble(column));
					break;
				case java.sql.Types.BIGINT:
					obj = new Long(rs.getLong(column));
					break;
				case java.sql.Types.DATE:
					obj = rs.getDate(column);
					break;
				case java.sql.Types.BIT:
					obj = new Boolean(rs.getBoolean(column));
					break;
				case java.sql.Types.BLOB:
				case java.sql.Types.CLOB:
					obj = "<BLOB>";
					break;
				default:
					obj = rs.getObject(column);
			}
		} catch (SQLException sqle) {
			System.out.println("SQLException in getColumnData: " + sqle.getMessage());
		} finally {
			// Returning from finally also drops any runtime exception, so such a failure still
			// returns obj as set so far.
			return obj;
		}
	}
}
