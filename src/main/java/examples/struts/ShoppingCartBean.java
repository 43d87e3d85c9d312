/*
 * Keeps one user's shopping cart in two DAOs. cartDAO holds the shopping_cart row, positioned at
 * row 0, and cartItems holds that cart's cart_items rows. The constructor queries the cart by user
 * id and then calls loadCartItems, which either loads the items or, when no cart row exists,
 * inserts a new cart row. addMovies and deleteMovies read cart_id from cartDAO and consult
 * cartItems, so they rely on the constructor having filled both. getNewCartID keeps a separate
 * counter in the control table. Database failures are printed to stdout rather than thrown.
 */
package examples.struts;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.db.GeneralVO;
import lib.jdbcutil.Unique;

public class ShoppingCartBean {

  /**
   * Cart row; getObject and setObject read and write its columns, and cart_id comes from here.
   */
  private GeneralDAO cartDAO;
  /**
   * Item rows of the current cart; loadCartItems replaces it with a fresh DAO each time.
   */
  private GeneralDAO cartItems;
  /**
   * Used only by getNewCartID, to read and bump the control counter.
   */
  private GeneralDAO control;
  /**
   * Stored before loadCartItems runs, because creating a new cart row writes it as user_id.
   */
  private Integer userID;

  /**
   * Status written on a newly created cart row.
   */
  private final String NEW_CART_STATUS = "N";
  private final String CHECKOUT_STATUS = "C";

  public Object getObject (String attr) throws ValueObjectException {
     return cartDAO.getObject(attr);
  }

  public int getItemCount() {
     // Guard for a null cartItems; otherwise the count comes from the rows of the last query on
     // cartItems.
     if (cartItems==null) return 0;
     return (cartItems.getRowCount());
  }

  public void setObject (String name, Object value) throws ValueObjectException {
      cartDAO.setObject (name, value);
  }

  /**
   * Each element must be a String holding a decimal integer. A parse or cast failure is caught
   * below and stops the remaining ids. For example, with 12 already in the cart, ["12","7"]
   * inserts only 7.
   */
  public void addMovies (Collection movie_ids) 
            throws ValueObjectException {
    
    try {

      Iterator it = movie_ids.iterator();
      // One timestamp is shared by every row inserted in this call.
      Date current = new Date (new java.util.Date().getTime());

      while (it.hasNext()) {
        Integer movieID = new Integer ((String)it.next());
        // Ids already in the cart are skipped, so an existing movie is not added twice.
        if (cartItems.contains (movieID)) continue;
        GeneralVO vo = new GeneralVO();
        vo.setObject ("cart_id", cartDAO.getObject("cart_id"));
        vo.setObject ("movie_id", movieID);
        vo.setObject ("date_added", current);
        cartItems.insertVO ("cart_items", vo);
      }     

    } catch (Throwable e) {
       System.out.println ("Throwable exception in addMovies: "+e);
       e.printStackTrace();
    }
 
  }

  public void deleteMovies (Collection movie_ids) 
              throws ValueObjectException {
    
    // With cart_id 5 and only movie 9 of ["3","9"] in the cart, the statement becomes "delete from
    // cart_items where cart_id = 5 and movie_id in ( 9)".
    String sql = "delete from cart_items where cart_id = "+
                  (Integer)cartDAO.getObject("cart_id")+
                 " and movie_id in ( ";

    try {

        Iterator it = movie_ids.iterator();
        // Counts the ids already appended, so that every id after the first is preceded by a
        // comma.
        int counter = 0;

        while (it.hasNext()) {
          Integer movieID = new Integer ((String)it.next());
          if (!(cartItems.contains(movieID))) continue;
          if (counter==0)
             sql+=movieID;
          else
             sql+=","+movieID;
          
          counter++;             
        }

        sql+=")";

        int res = cartItems.executeUpdate (sql);

        if (res<1) {
           System.out.println ("No rows deleted in deleteMovies.");           
        }

        // Reloading makes cartItems and getItemCount reflect the deletion.
        Integer cartID = (Integer)cartDAO.getObject ("cart_id");
        loadCartItems (cartID);        

    } catch (Exception e) {
        System.out.println ("SQLException in deleteMovies: "+e);
    }
 
  }

  /**
   * Always starts from a fresh items DAO. If cartDAO has a row, it loads the items for cart_id.
   * Otherwise it builds a new cart with a unique id, the stored userID, the current date and
   * status "N", and writes it through cartDAO; the cart_id argument is not read in that branch.
   */
  protected void loadCartItems (Integer cart_id) {
    

    try {
      cartItems = new GeneralDAO ("movies");
      
      if (cartDAO.getRowCount()>0) {
        String sql;

        sql = "select * from cart_items where cart_id = "+cart_id;
        cartItems.executeQuery (sql);
      }
      else {
        GeneralVO vo = new GeneralVO();
        Date current = new Date (new java.util.Date().getTime());
        vo.setObject ("cart_id", new Integer(Unique.getUniqueID("cart_id")));
        vo.setObject ("user_id", userID);
        vo.setObject ("create_date", current);
        vo.setObject ("update_date", current);
        vo.setObject ("status", NEW_CART_STATUS);

        // cartDAO had no rows, so the appended row is row 0; the cursor is moved there before the
        // values are loaded into it and applyUpdates writes it.
        cartDAO.appendRow ();
        cartDAO.absolute (0);

        cartDAO.loadVO (vo);
        cartDAO.applyUpdates ();
      }
    } catch (SQLException e) {
       System.out.println ("SQLException in loadCartItems: "+e);
    } catch (ValueObjectException e) {
       System.out.println ("ValueObjectException in loadCartItems: "+e);
    }
    
  }

  public ShoppingCartBean (Integer user_id) {
    
    try {
      // All three DAOs are created first, so the methods below find them assigned.
      control = new GeneralDAO ("movies");
      cartDAO = new GeneralDAO ("movies");
      cartItems = new GeneralDAO ("movies");
        
      String sql = "select * from shopping_cart where user_id = '"+user_id+"'";
      cartDAO.executeQuery (sql);
      userID = user_id;
      if (cartDAO.getRowCount()==0) {   // no cart yet: loadCartItems creates one
        loadCartItems (null);
        return;
      }
      // If the user has several carts, the first row returned is used.
      cartDAO.absolute (0);
      loadCartItems ((Integer)cartDAO.getObject("cart_id"));

    } catch (SQLException e) {
      System.out.println ("SQLException in ShoppingCartBean constructor: "+e);
    } catch (ValueObjectException e) {
      System.out.println ("ValueObjectException in ShoppingCartBean constructor: "+e);
    }

  }

  /**
   * Reads the counter row keyed 'cart_id', adds one, writes it back and returns the new value; for
   * example, a stored 41 becomes 42 and 42 is returned.
   */
  protected int getNewCartID() {
     
     Integer counter = null;

     try {

       control.executeQuery ("select counter from control where key1 = 'cart_id'");
       control.absolute (0);
       counter = (Integer)control.getObject ("counter");
       counter = new Integer (counter.intValue()+1);

       String sql = "update control set counter = "+counter.toString()+
                    " where key1 = 'cart_id' ";

       control.executeUpdate (sql);       

     } catch (SQLException e) {
         System.out.println ("SQLException in getNewCartID: "+e);
     } catch (ValueObjectException e) {
         System.out.println ("ValueObjectException in getNewCartID: "+e);
     } catch (Throwable e) {
     }

     // Returns 0 when the counter could not be read; once the increment has happened, that value
     // is returned even if the update then fails.
     if (counter==null) return 0;
     return counter.intValue();

  }

}
