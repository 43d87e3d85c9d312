/*
 * Reads every remaining row of a result set into XML text: one row element per row and, per
 * column, its name, table, type name and escaped value. toXMLFile writes that text through a
 * buffered writer. The cursor is left after the last row.
 */
package lib.jdbcutil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import lib.service.LoggingService;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Category;

public class JDBCXML{
    
private static Category logger = LoggingService.getLogger("JDBCXML"); 
	
public static String toXMLString(ResultSet rs)  {
	int i,j;
	ResultSetMetaData rsmd;
// The buffer holds the whole document, so memory grows with the number of rows.
StringBuffer result = new StringBuffer(1024);

String head = "<resultset>\n";

String tail = "</resultset>\n";

    result.append(head);

	try {
    rsmd = rs.getMetaData();
  	i= 0;
	    
    //Scrolling over the current tuple
	 while (rs.next() ) {
		
    	// The row count tells an empty result apart from a filled one.
    	i++;
		
		result.append("  " + "<row>" + "\n");
	 
		//Scrolling thought columns in a tuple
		 for (j=1; j<= rsmd.getColumnCount(); j++ ){
		 	result.append("   " +"<column>" + "\n" );
		 	result.append("     <name>" + rsmd.getColumnName(j) + "</name>" + "\n");
		 	result.append("     <table>" + rsmd.getTableName(j) + "</table>" + "\n");
		 	result.append("     <type>" + rsmd.getColumnTypeName(j) + "</type>" + "\n");
		 	Object temp = rs.getObject(j);
			// wasNull has to be checked after getObject. An SQL NULL is written as the literal
			// text null.
			if ( rs.wasNull() ) {
		 		result.append("     <data>" + "null" + "</data>" + "\n");
			}	else
		 		result.append("     <data>" + StringEscapeUtils.escapeXml(temp.toString()) + "</data>" + "\n");
			
			result.append("   " + "</column>" + "\n" );
    	  } // each column
		  
		result.append("  " +"</row>" + "\n" );
     } // each row

     // With no rows the result is an empty string, not a lone opening tag.
     if  (i > 0 ) 
    	result.append(tail);
     else 
    	result.setLength(0);

} catch (SQLException e) {
    logger.error( "SQLException thrown in toXMLString " + e.getMessage());
    // no document rather than a cut-off one
    result = null;

} finally {
	// The result is null only after an SQLException.
	if (result != null)
		return result.toString();
	else
		return null;
}
} // toXMLString

public static void toXMLFile(ResultSet rs,  Writer writer){
 try {
   BufferedWriter bw = new BufferedWriter( writer);
   
   bw.write(toXMLString(rs));

   // Closing the BufferedWriter flushes it and also closes the caller's writer.
   bw.close();
  } catch (IOException e) {
    logger.error( "IOException thrown in toXMLString " + e.getMessage());
  }
}

} // class
