/*
 * Declares a data object that runs a query, edits the current row, commits or cancels those edits,
 * and exchanges its contents as a GenericVO.
 */
package lib.db;

import java.sql.SQLException;

public interface GenericDO {
  
  public boolean executeQuery(String sql) throws SQLException;
  public boolean executeQuery() throws SQLException;
  public void updateString(int col, String val);
  public void updateRow()  throws SQLException;
  public void cancelUpdates() throws SQLException;
  public void setData(GenericVO obj); 
  public boolean update();
  public GenericVO getData() throws SQLException;
}
