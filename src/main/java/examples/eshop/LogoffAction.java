/*
 * Struts action that logs the user off by removing the user ID, user name and cart from the
 * session and setting the LOGGED_IN and HAS_CART flags to false. The session itself is kept.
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

public final class LogoffAction extends Action {
  public ActionForward perform(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws IOException, ServletException {

    HttpSession session = request.getSession();
    // Removing all three keeps EmailAction, ListMoviesAction and CheckoutAction from treating the
    // visitor as logged in or holding a cart.
    session.removeAttribute(Constants.USER_ID);
    session.removeAttribute(Constants.USER_NAME);
    session.removeAttribute(Constants.SHOPPING_CART);

    // set session for all items
    session.setAttribute(Constants.LOGGED_IN, new Boolean(false));
    session.setAttribute(Constants.HAS_CART, new Boolean(false));
    return (mapping.findForward("success"));
  }
}
