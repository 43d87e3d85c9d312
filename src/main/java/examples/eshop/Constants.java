/*
 * Shared string keys for session attributes and Struts forward names, so every action reads and
 * writes the same names.
 */
package examples.eshop;

/* Constants class for:
 * 1. session attributes: well known names.
 * 2. Struts forward pages for application controller. 
 */
public class Constants {
  // session attributes
  public static final String USER_NAME = "username";
  /**
   * Holds an Integer; EmailAction treats only values above zero as logged in, and LogoffAction
   * removes it.
   */
  public static final String USER_ID = "userID";
  /**
   * Holds the ShoppingCartBean whose item count decides the cart and checkout views.
   */
  public static final String SHOPPING_CART = "shoppingCart";
  /**
   * Its value is one of ALL_TEMPLATE, CART_TEMPLATE or CHECKOUT_TEMPLATE.
   */
  public static final String XSL_TEMPLATE = "xsl-template";
  public static final String ALL_TEMPLATE = "all-template";
  public static final String CART_TEMPLATE = "cart-template";
  public static final String CHECKOUT_TEMPLATE = "checkout-template";
  /**
   * Its value is ALL_MOVIES_QUERY or SHOPPING_CART_QUERY.
   */
  public static final String MOVIES_QUERY = "movies-query";
  /**
   * Must hold a UserBean before AddUserAction runs.
   */
  public static final String USER_BEAN = "user-bean";
  public static final String SHOPPING_CART_QUERY = "existing-cart-query";
  public static final String ALL_MOVIES_QUERY = "all-movies-query";
  public static final String CART_TOTALS_QUERY = "cart-totals-query";
  // forward conditions
  public static final String LIST_MOVIES = "list-movies";
  public static final String LOGON = "logon";
  public static final String CART_ACTION = "cart-action";
  /**
   * Used by ListMoviesAction as a request parameter name; LIST_ALL_MOVIES is its value for listing
   * all movies.
   */
  public static final String LIST_ACTION = "list-action";
  public static final String CHECKOUT_ACTION = "checkout-action";
  public static final String LIST_ALL_MOVIES = "list-all";
  public static final String ADD_MOVIES = "movies-add";
  public static final String DELETE_MOVIES = "movies-delete";
  /**
   * Used as session attribute names: LogoffAction sets both to Boolean false.
   */
  public static final String HAS_CART = "has-cart";
  public static final String LOGGED_IN = "logged-in";
  }
