/*
 * Writes a ResultSet as nested XML text: a resultset element holding one row per record, each with
 * a column element giving name, table, type name and escaped data. toXMLFile builds the whole
 * string through toXMLString, then writes it and closes the writer.
 */
package jdbcutil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Category;

import service.LoggingService;

public class JDBCXML {

	/**
	 * Shared by both methods to log failures instead of throwing them.
	 */
	private static Category logger =
		LoggingService.getLogger("JDBCXML");

	public static String toXMLString(ResultSet rs) {
		StringBuffer xml = new StringBuffer(1024);
		int rowcount = 0;

		// <resultset>
		xml.append("<resultset>\n");
		try {
			ResultSetMetaData rsMeta = rs.getMetaData();
			// Reads forward from the cursor's current place to the end, so the ResultSet is used
			// up after this call.
			while (rs.next()) {
				rowcount++;

				// <row>
				xml.append("  <row>\n");
				
				// Process the columns
				for (int fields = 1; fields <= rsMeta.getColumnCount(); fields++) {
					// <column>
					xml.append("   <column>\n");
					
					// <name>
					xml
						.append("     <name>")
						.append(rsMeta.getColumnName(fields))
						.append("</name>\n");
							
					// <table>
					xml
						.append("     <table>")
						.append(rsMeta.getTableName(fields))
						.append("</table>\n");
						
					// <type>
					xml
						.append("     <type>")
						.append(rsMeta.getColumnTypeName(fields))
						.append("</type>\n");
							
					// Get the column data.
					Object data = rs.getObject(fields);
					
					// Make sure to handle null
					if (rs.wasNull())
						xml.append("     <data>null</data>\n");
					else
						xml.append("     <data>").append(StringEscapeUtils.escapeXml(data.toString())).append("</data>\n");
						
					// </column>
					xml.append("   </column>\n");
				}
				
				// </row>
				xml.append("  </row>\n");
			}
			// An empty result yields an empty string, which keeps it apart from the null returned
			// on a SQL error.
			if (rowcount > 0)
				// </resultset>
				xml.append("</resultset>\n");
			else
				xml.setLength(0);
		} catch (SQLException sqle) {
			logger.error("SQLException thrown in toXMLString " + sqle.getMessage());
			// no document rather than a cut-off one
			xml = null;
		} finally {
			return (xml != null ? xml.toString() : null);
		}
	
	}
	
	public static void toXMLFile(ResultSet rs, Writer writer) {
		try {
			BufferedWriter bw = new BufferedWriter(writer);
			// Closing the BufferedWriter also closes the writer passed in, so the caller cannot
			// write to it afterwards.
			bw.write(toXMLString(rs));
			bw.close();
		} catch (IOException ioe) {
			logger.error("IOException thrown in toXMLString " + ioe.getMessage());
		}
	}
}
