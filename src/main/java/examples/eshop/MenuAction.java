package examples.eshop;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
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
        ActionErrors errors = new ActionErrors();

        HttpSession session = request.getSession();

        if (session.getAttribute("userID") != null)
            session.setAttribute("logged-in",new Boolean(true));
        else
            session.setAttribute("logged-in",new Boolean(false));

        if (session.getAttribute("shoppingCart") != null)
            session.setAttribute("has-cart" , new Boolean(true));
        else
            session.setAttribute("has-cart" , new Boolean(false));

        return mapping.findForward("success");
    }
}
