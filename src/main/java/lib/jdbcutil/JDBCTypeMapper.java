/*
 * Turns one column of the result set's current row into a value, chosen by the column's JDBC type
 * code from the metadata. getColumnDataString gives display text, and getColumnData gives typed
 * wrapper objects. Both print an SQLException and then return whatever value was set before it,
 * which is null if the failure came first.
 */
package lib.jdbcutil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class JDBCTypeMapper  {

	/*
	 4	INTEGER 	getInt 	
	 -5	BIGINT 	getLong 	
	 6	FLOAT 	getDouble 	
	 8	DOUBLE 	getDouble 	
	 2	NUMERIC 	getBigDecimal 	
		DECIMAL 	getBigDecimal 	
	 1	CHAR 	getString 	
	 12	VARCHAR 	getString 	
	 -1	LONGVARCHAR 	getString 	
	 91	DATE 	getDate 	
	 92	TIME 	getTime 	
	 93	TIMESTAMP 	getTimestamp 	
	 -7	BIT 	getBoolean 	
	 16	BOOLEAN 	getBoolean 	
	 -2	BINARY 	getBytes 	
	 -3	VARBINARY 	getBytes 	
	 -4	LONGVARBINARY 	getBytes 	
		NULL 		
	 1111	OTHER 	getObject 

	 */

	public static Object getColumnDataString(int col, ResultSet rs){
		Object value = null;

		try {
			// The column index is 1-based, as in JDBC, and the type is read from the metadata
			// again on every call.
			switch (rs.getMetaData().getColumnType(col)) {
			 case Types.VARCHAR:
			 case Types.CHAR:
			 case Types.LONGVARCHAR:
				 value = rs.getString(col);
				 break;
			 
			 case Types.DATE:
			    // An SQL NULL date becomes the fixed text "0000-00-00", not null. Other dates are
			    // formatted in the default locale's LONG date style.
			    if(rs.getDate(col) != null) {
					value = DateFormat.getDateInstance(DateFormat.LONG).format(rs.getDate(col));
			    } else {
			        value = "0000-00-00";
			    }
			     break;
			     
			 case Types.INTEGER:
			 case Types.BIGINT:
			 case Types.SMALLINT:
			 case Types.TINYINT:
			 case Types.VARBINARY:
			 case Types.LONGVARBINARY:
			     // Integer and binary types share getObject(col).toString(). Note that a byte
			     // array's toString gives its type and hash, not its contents.
			     value = rs.getObject(col).toString();
			     break;

			 case Types.BIT:
			     // BIT is rendered as the text "1" or "0".
			     value = rs.getBoolean(col) ? "1" : "0";
			     break;
			 
			 case Types.DOUBLE:
			 case Types.DECIMAL:
			 case Types.NUMERIC:
			 case Types.FLOAT:
				// All four types go through getDouble, so DECIMAL or NUMERIC digits beyond a
				// double's precision are lost. At most three fraction digits are kept, so in a US
				// locale 1234.56789 formats as "1,234.568".
				DecimalFormat form = (DecimalFormat) NumberFormat.getInstance();
				form.setMaximumFractionDigits(3);
				  value = form.format(rs.getDouble(col));
				  break;

			 case Types.BLOB:
			 case Types.CLOB:
			     // BLOB and CLOB contents are never read; only this placeholder text is returned.
			     value = "<BLOB>";
			     break;
			 
			 case Types.NULL:
			     value = " ";
			     break;
			     
			 default:
			 value = rs.getObject(col).toString();
			 
			}
		} catch (SQLException e) {
			System.out.println( "SQLException in getColumnData: "  + e.getMessage());
		} finally {
	   		// Because the return sits in finally, it also discards any runtime exception thrown
	   		// above, and the method returns the value set so far.
	   		return value;
		}
	}	
	
	/**
	 * For primitive getters, JDBC returns 0 or false on SQL NULL, so these wrappers are never null
	 * for such columns.
	 */
	public static Object getColumnData(int col, ResultSet rs){
		Object value = null;

		try {
			switch (rs.getMetaData().getColumnType(col)) {
			 case Types.DATE:
			     value = rs.getDate(col);
			     break;
			 
			 case Types.BLOB:
			 case Types.CLOB:
			     value = "<BLOB>";
			     break;
			     
			 case Types.BIT:
			     value = new Boolean(rs.getBoolean(col));
			     break;
			     
			 case Types.INTEGER:
			 case Types.SMALLINT:
			 case Types.TINYINT:
			     value = new Integer(rs.getInt(col));
			     break;
			     
			 case Types.BIGINT:
			     value = new Long(rs.getLong(col));
			     break;
			     
			 case Types.DOUBLE:
			 case Types.FLOAT:
			  value = new Double(rs.getDouble(col));
			  break;
			 
			 case Types.NUMERIC:
			  // DECIMAL has no case here, so it takes the default branch and returns the driver's
			  // own object.
			  value = new Double(rs.getDouble(col));
			  break;
			
			 case Types.VARCHAR:
			 case Types.CHAR:
			 case Types.LONGVARCHAR:
			  value = rs.getString(col);
			  break;
			
			 default:
			 // The driver's object is returned as it stands, and is null for SQL NULL.
			 value = rs.getObject(col);
			}
		} catch (SQLException e) {
			System.err.println( "SQLException in getColumnData: "  + e.getMessage());
		} finally {
	   		return value;
		}
	}	
}
