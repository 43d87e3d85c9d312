/*
 * Struts action that copies ten user profile fields from request parameters into the UserBean
 * stored in the session, calls update on it and forwards to "success".
 */
package examples.eshop;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AddUserAction extends Action {
  public ActionForward perform(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws IOException, ServletException {
    // Expects a UserBean under USER_BEAN; without one the setter calls throw NullPointerException.
    UserBean bean = (UserBean) request.getSession().getAttribute(Constants.USER_BEAN);
    // An absent parameter yields null, which is passed to the setter unchanged.
    bean.setLoginName(request.getParameter("login_name"));
    bean.setFirstName(request.getParameter("first_name"));
    bean.setLastName(request.getParameter("last_name"));
    bean.setAddress1(request.getParameter("address1"));
    bean.setAddress2(request.getParameter("address2"));
    bean.setCity(request.getParameter("city"));
    bean.setStateProvince(request.getParameter("state_province"));
    bean.setPostalCode(request.getParameter("postal_code"));
    bean.setCountry(request.getParameter("country"));
    bean.setEmail(request.getParameter("email"));
	// Runs once, after every field is set, so the bean's own update sees the complete profile.
	bean.update();
    return (mapping.findForward("success"));
  }
}
