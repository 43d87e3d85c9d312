/*
 * Struts action that picks the movie listing for a logged-in user by writing a template key and a
 * query key into the session before forwarding to LIST_MOVIES. An explicit "list-all" request
 * always shows the whole stock. Otherwise a cart with items selects the cart view, and an absent
 * or empty cart falls back to the full listing.
 */
package examples.eshop;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/* ListMoviesAction: based on user inputs or session attributes
 * determines if show all movies or movies in cart and determe XSL
 * template.
 */

public final class ListMoviesAction extends Action {
  public ActionForward perform(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws IOException, ServletException {
    HttpSession session = request.getSession();
    // Reads the request parameter named "list-action"; it may be absent, giving null.
    String action = request.getParameter(Constants.LIST_ACTION);

    // Users without USER_NAME in the session go to the logon forward before any session attributes
    // change.
    if (session.getAttribute(Constants.USER_NAME) == null) {
      return (mapping.findForward(Constants.LOGON));
    }
    else {
      // listing allmovies in stock?
      if (action != null && action.equals(Constants.LIST_ALL_MOVIES)) {
        session.setAttribute(Constants.XSL_TEMPLATE, Constants.ALL_TEMPLATE);
        session.setAttribute(Constants.MOVIES_QUERY, Constants.ALL_MOVIES_QUERY);
        return mapping.findForward(Constants.LIST_MOVIES);
      }
      else {
        // listing movies in cart or all movies in stock depending on cart content
        ShoppingCartBean cart = (ShoppingCartBean) session.getAttribute(Constants.SHOPPING_CART);
        // The cart view needs at least one item; a null cart or zero items gives the full listing.
        if (cart != null && cart.getItemCount() > 0) {
          session.setAttribute(Constants.XSL_TEMPLATE, Constants.CART_TEMPLATE);
          session.setAttribute(Constants.MOVIES_QUERY, Constants.SHOPPING_CART_QUERY);
          }
        else {
          session.setAttribute(Constants.XSL_TEMPLATE, Constants.ALL_TEMPLATE);
          session.setAttribute(Constants.MOVIES_QUERY, Constants.ALL_MOVIES_QUERY);
          }
        // Both cart branches share this forward; only the two session attributes differ.
        return (mapping.findForward(Constants.LIST_MOVIES));
        }
      }
  }
}
