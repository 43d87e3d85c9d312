/*
 * Applies an add or delete request to the session's shopping cart. It reads the cart action and
 * the selected movie_id values, hands them to ShoppingCartBean, and forwards to "success", or to
 * "failure" when the cart operation throws.
 */
package examples.eshop;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lib.common.ValueObjectException;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class SubmitCartAction extends Action {
    
    public ActionForward perform(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            
            throws IOException, ServletException
    {
        ActionErrors errors = new ActionErrors();
        String[] movies;
        String btnCartAction;
        ShoppingCartBean cart;

        HttpSession session = request.getSession();

        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        btnCartAction = request.getParameter(Constants.CART_ACTION);
        // A request with no action parameter is treated as an add.
        if (btnCartAction == null ) { btnCartAction = Constants.ADD_MOVIES; }
        movies   = request.getParameterValues("movie_id");

        cart = (ShoppingCartBean)session.getAttribute(Constants.SHOPPING_CART);
    
        // LogonAction puts the cart in the session on a successful logon; without it the request
        // fails with a ServletException.
        if (cart == null) {
            servlet.log("Shopping cart has not been found in the session.");
            throw new ServletException("Shopping cart has not been found in the session.");
        }
    
        // With no movie_id values selected, the cart is left unchanged and the request still
        // forwards to success.
        if (movies != null ) {
            Vector selectedMovies = new Vector();
            for (int i = 0; i < movies.length; i++) 
                selectedMovies.add(movies[i]);
            try { 
                // An action equal to neither ADD_MOVIES nor DELETE_MOVIES changes nothing and also
                // ends in success.
                if (btnCartAction.equals(Constants.ADD_MOVIES))
                cart.addMovies(selectedMovies);
            
                if (btnCartAction.equals(Constants.DELETE_MOVIES)) 
                cart.deleteMovies(selectedMovies);
            } catch (ValueObjectException e) { 
                servlet.log("ValueObjectException adding/deleting movies in the cart: " + e);
                return mapping.findForward("failure");
            }
        }
        session.setAttribute(Constants.SHOPPING_CART, cart);
    
        return mapping.findForward("success");
    }
}
