/*
 * Exposes GeneralDAO through RemoteDAO, handling its checked exceptions in two ways: query and
 * delete failures are printed and swallowed, while update failures are logged and rethrown as
 * IllegalStateException. The row values travel in the inherited gvo field, which loadAggregateVO
 * sets before applyUpdates writes it.
 */
package lib.db;

import java.rmi.RemoteException;
import java.sql.SQLException;

import lib.common.ValueObjectException;

/**
 * 
 * Implementation of a remote interface to the GeneralDAO class.
 *
 **/
public class RemoteGeneralDAO extends GeneralDAO implements RemoteDAO{
    
    public void executeQuery(String query)
    {
       try {
           super.executeQuery(query);
         } catch (SQLException e) {System.out.println("SQLException e: "+e);
         } catch (ValueObjectException e) {System.out.println("SQLException e: "+e);}
     }
    
    public void applyUpdates(AggregateVO gvo)
    {
  try {
     // The aggregate must be loaded into gvo first, because the inherited applyUpdates takes no
     // argument and works from that field.
     loadAggregateVO(gvo);
           applyUpdates();
         } 
         catch (ValueObjectException ve)
         {
            logger.error("ValueObjectException in applyUpdates: " +ve.getMessage());
            throw new IllegalStateException("ValueObjectException in applyUpdates: " + ve.getMessage());
         }
             catch (SQLException sqle)
         {
            logger.error("SQLException in applyUpdates: " +sqle.getMessage());
            // the client learns that its updates were not stored
            throw new IllegalStateException("SQLException in applyUpdates: " + sqle.getMessage(), sqle);
         }
     }
    
   public AggregateVO getGeneralAggregateVO()throws RemoteException{ return super.gvo; }
    
    public void loadAggregateVO(AggregateVO gvo)
    {
       super.gvo = gvo;
     }
     
     public void deleteRow(int row)
     {
      //CachedRowSet
      try {
          // Callers pass a 0-based row index while ResultSet positions start at 1, so row 0 moves
          // to the first row.
          super.resultSet.absolute(row+1);
           super.resultSet.deleteRow();
         } catch (SQLException e) {System.err.println("SQLException e: "+e);}
      
     }
}
