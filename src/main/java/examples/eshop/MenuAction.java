/*
 * Sets two Boolean session flags for the menu pages, LOGGED_IN and HAS_CART, from whether the
 * session holds a user id and a shopping cart, then always forwards to "success".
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

/**
*  MenuAction sets session flags telling whether the user is logged in
*  and whether a shopping cart exists.
*/
public final class MenuAction extends Action {
    
    public ActionForward perform(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            
            throws IOException, ServletException
    {

        HttpSession session = request.getSession();

        // LogonAction puts USER_ID in the session on a match, so its presence serves as the login
        // test; both flags are rewritten on every request, so they follow the session's current
        // state.
        if (session.getAttribute(Constants.USER_ID) != null)
            session.setAttribute(Constants.LOGGED_IN,new Boolean(true));
        else
            session.setAttribute(Constants.LOGGED_IN,new Boolean(false));

        if (session.getAttribute(Constants.SHOPPING_CART) != null)
            session.setAttribute(Constants.HAS_CART , new Boolean(true));
        else
            session.setAttribute(Constants.HAS_CART , new Boolean(false));

        return mapping.findForward("success");
    }
}
