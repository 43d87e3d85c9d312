/*
 * Struts action guarding checkout: a visitor without a user name goes to "logon". A logged-in user
 * with at least one cart item gets the checkout template and cart query set in the session and
 * goes to "success". Anyone else goes to "failure".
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

public final class CheckoutAction extends Action {
  public ActionForward perform(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws IOException, ServletException {
    HttpSession session = request.getSession();

    // Login is judged by USER_NAME alone.
    if (session.getAttribute(Constants.USER_NAME) == null) {
      return (mapping.findForward("logon"));
    }
    else {
      ShoppingCartBean cart = (ShoppingCartBean) session.getAttribute(Constants.SHOPPING_CART);
	  // A missing cart and an empty cart both count as empty.
	  if (cart != null && cart.getItemCount() > 0) {
        // These two attributes tell the listing page which template and query to use for the
        // checkout view.
        session.setAttribute(Constants.XSL_TEMPLATE, Constants.CHECKOUT_TEMPLATE);
        session.setAttribute(Constants.MOVIES_QUERY, Constants.SHOPPING_CART_QUERY);
        return mapping.findForward("success");
        }
      else {
		System.out.println("Attempting checkout with an empty cart.");
        return mapping.findForward("failure");
        }
      }
  }
}
