/*
 * Loads one cart's money totals through a GeneralDAO on the movies database and exposes subtotal,
 * tax and grand total as Doubles. A loadBean call must come first; until the DAO holds rows, each
 * getter returns null.
 */
package examples.eshop;

import java.sql.SQLException;

import lib.common.StringUtil;
import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.db.GeneralVO;

public class CartTotalsBean {
  /**
   * Replaced by the DAO's VO on each successful load; on failure it keeps the previous values.
   */
  private GeneralVO cart = new GeneralVO();
  private GeneralDAO cartDAO = new GeneralDAO("movies");

  public Double getSubtotal() {
    // Null signals an empty result, for example a cart with no matching items.
    if (cartDAO.getRowCount() == 0) return null;
    else return (Double) cart.getObject("subtotal");
    }
  
  public Double getTax() {
    if (cartDAO.getRowCount() == 0) return null;
    else return (Double) cart.getObject("tax");
    }

  public Double getGrandTotal() {
    if (cartDAO.getRowCount() == 0) return null;
    else return (Double) cart.getObject("grand_total");
    }

  public void loadBean(Integer ID) {
    try {
      // Tax is 15% of cost and the grand total is 115%: items costing 10.00 and 20.00 give
      // subtotal 30.0, tax 4.5 and grand total 34.5.
      String query = "select cart_items.cart_id, cart_items.movie_id, " +
                     " sum(items.cost) as subtotal, sum(items.cost*.15) as tax, " +
                     " sum(items.cost*1.15) as grand_total " +
                     " from items, cart_items " +
                     " where items.movie_id = cart_items.movie_id and" +
                     " cart_items.cart_id = " + ID.toString() +
					 " group by cart_items.cart_id";
      cartDAO.executeQuery(query);
      cartDAO.absolute(0);
      cart = cartDAO.getVO();
      }
    catch (SQLException e) {
      System.out.println("SQLException in loadBean: " + e);
      }
    catch (ValueObjectException e) {
      System.out.println("ValueObjectException in loadBean: " + e);
      }
    }

  public void loadBean(Integer ID, String query) {
    try {
      // The caller's query marks the cart id with "?", which StringUtil.replace swaps for ID
      // before execution.
      query = StringUtil.replace(query, "?", ID.toString());
      cartDAO.executeQuery(query);
      cartDAO.absolute(0);
      cart = cartDAO.getVO();
      }
    catch (SQLException e) {
      // Errors are printed only; the getters then report the earlier result or null.
      System.out.println("SQLException in loadBean: " + e);
      }
    catch (ValueObjectException e) {
      System.out.println("ValueObjectException in loadBean: " + e);
      }
    }
  }
