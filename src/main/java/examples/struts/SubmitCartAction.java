package examples.struts;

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

/**
 * Validate and process the submission of a shopping cart.
 */

public final class SubmitCartAction extends Action {


    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param actionForm The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform
        (ActionMapping mapping, ActionForm actionForm, 
         HttpServletRequest request, HttpServletResponse response) 
        throws IOException, ServletException {

        // Extract attributes we will need
        ActionErrors errors = new ActionErrors();
        HttpSession session = request.getSession();


        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        String action = request.getParameter ("cart-action");
        // A request without cart-action is treated as an add.
        if (action==null) action="movies-add";
        String [] ids = request.getParameterValues ("movie_id");
        // The cart has to be stored in the session under "shoppingCart" beforehand; without it the
        // request fails with an exception rather than a forward.
        ShoppingCartBean cart = (ShoppingCartBean)session.getAttribute ("shoppingCart");

        if (cart==null) {
           servlet.log ("Shopping cart has not been found in the session.");
           throw new ServletException ("Shopping cart has not been found in the session.");
        }
        
        // No movie_id parameters means the cart is left unchanged and the request still succeeds.
        if (ids!=null) {
           
            // The cart methods take a Collection of id Strings and parse each one themselves.
            Vector v = new Vector();

            for (int i=0; i<ids.length; i++) {
               v.add (ids[i]);
            }

            try {
               // An unknown cart-action value changes nothing and still forwards to success.
               if (action.equals("movies-add")) cart.addMovies (v);
               if (action.equals("movies-delete")) cart.deleteMovies (v);
            } catch (ValueObjectException e) {
                servlet.log ("ValueObjectException adding/deleting movies in the cart: "+e);
                // Only ValueObjectException leads to failure; other errors are logged inside the
                // cart methods and end in success.
                return mapping.findForward("failure");            
            }
        }

        // Setting the attribute again, even with the same bean, lets the container treat it as
        // changed.
        session.setAttribute ("shoppingCart", cart);

        // Forward control to the specified success URI
        return (mapping.findForward("success"));
      
    }
}
