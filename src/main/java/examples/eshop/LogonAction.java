/*
 * Handles a logon submission: looks up user_id in the logins table for the trimmed name and
 * password, and on a match puts the name, the id and a new ShoppingCartBean into the HTTP session
 * before forwarding to "success". No match forwards to "logonFailure"; every exception, including
 * one from a missing parameter, is logged and rethrown as a ServletException.
 */
package examples.eshop;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
*  LogonAction checks the submitted user name and password and, when they
*  match a login, stores the user and a new shopping cart in the session.
*/

public final class LogonAction extends Action {
    
    public ActionForward perform(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            
            throws IOException, ServletException
    {
        String username;
        String password;
        GeneralDAO loginDAO;
        Integer userID;
        boolean success     = false;

        username = request.getParameter("username");
        password = request.getParameter("password");

        try {
            loginDAO = new GeneralDAO("movies");

            // the values go in as parameters, never into the SQL text
            PreparedStatement loginQuery = loginDAO.getConnection().prepareStatement(
                            "select user_id from logins where login_name = ? and password = ?");
            // Leading and trailing spaces are dropped from both values; a missing parameter is
            // null here, so trim throws and the Throwable catch turns that into a
            // ServletException.
            loginQuery.setString(1, username.trim());
            loginQuery.setString(2, password.trim());
            loginDAO.loadResults(loginQuery.executeQuery());
        
            // An empty result means the name and password matched no login; this returns straight
            // away, so no session attributes are set.
            if (loginDAO.getRowCount() == 0) {
                success = false;
                System.out.println("No rows found. LoginFailure ... ");
                return mapping.findForward("logonFailure");
            }
            else {
                // Positions the DAO at row index 0 so getObject reads user_id from that row; any
                // further matching rows are ignored.
                loginDAO.absolute(0);

                // The cast expects the driver to hand back an Integer; any other type throws
                // ClassCastException, which ends in the Throwable catch.
                userID    = (Integer)loginDAO.getObject("user_id");

                HttpSession session = request.getSession();
                session.setAttribute(Constants.USER_NAME, username);
                session.setAttribute(Constants.USER_ID, userID);
                // Creating the cart contacts the remote cart service; its failure surfaces as
                // ValueObjectException and is rethrown below as a ServletException.
                session.setAttribute(Constants.SHOPPING_CART, new ShoppingCartBean(userID));

                success = true;
            }
        }
        catch (SQLException e) {            
            servlet.log("SQLException : " + e);
            System.out.println("SQLException : " + e);
            success = false;            
            throw new ServletException("SQLException : " + e);
        }
        catch (ValueObjectException e) {
            servlet.log("ValueOjectException : " + e);
            System.out.println("ValueObjectException : " + e);
            success = false;            
            throw new ServletException("ValueObjectException : " + e);
        }
        catch (Throwable e) {
            servlet.log("Exception : " + e);
            System.out.println("LogonAction Exception : " + e);
            success = false;            
            throw new ServletException("LoginAction Exception : " + e);
        }
        if (success) {
            return mapping.findForward("success");
        }
        else {
            return mapping.findForward("failure");
        }
    }
}
