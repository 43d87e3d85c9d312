/*
 * Struts action that lets only a logged-in user reach the mail form: a positive user ID in the
 * session forwards to "success", anything else to "logon".
 */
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

public final class EmailAction extends Action {
  public ActionForward perform(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws IOException, ServletException {
    // Starts with no errors, and nothing adds any before the check below.
    ActionErrors errors = new ActionErrors();
    HttpSession session = request.getSession();

    if (!errors.empty()) {
      saveErrors(request, errors);
      return (new ActionForward(mapping.getInput()));
    } else {
      // get the user ID from the session
      Integer userID = (Integer) session.getAttribute(Constants.USER_ID);
      // A missing ID, 0 or a negative ID are all treated as logged off.
      if (userID != null && userID.intValue() > 0)
        return (mapping.findForward("success"));
      else
        return (mapping.findForward("logon"));
    }
  }
}
