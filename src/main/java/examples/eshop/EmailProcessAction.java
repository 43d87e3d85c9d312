/*
 * Struts action that sends a mail request from a logged-in user. It reads the recipient, sender
 * and body from the request, and MailService builds the message. The subject is always "Movie
 * Store Request". Any failure while setting the subject or text forwards to "failure". Otherwise
 * the message is sent and the action forwards to "success".
 */
package examples.eshop;

import examples.javamail.MailService;

import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class EmailProcessAction extends Action {
  public ActionForward perform(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws IOException, ServletException {
    ActionErrors errors = new ActionErrors();
    HttpSession session = request.getSession();

    if (!errors.empty()) {
      saveErrors(request, errors);
      return (new ActionForward(mapping.getInput()));
    } else if (session.getAttribute(Constants.USER_ID) == null) {
      // only a logged-on user sends mail
      return (mapping.findForward("logon"));
    } else {
      // need to extract values from request
      String messageTo = request.getParameter("message_to");
      String messageFrom = request.getParameter("message_from");
      String messageText = request.getParameter("message");
      MailService mailService = new MailService();
      // Sender and recipient go straight from the request into makeMessage; absent parameters
      // arrive as null.
      MimeMessage message = mailService.makeMessage(messageFrom, messageTo);
      try {
        message.setSubject("Movie Store Request");
        message.setText(messageText);
      } catch (MessagingException e) {
        System.out.println("Messaging Exception: " + e);
        // return not success email
        return mapping.findForward("failure");
      }
      // Sending happens only after both subject and text were set, and the forward to success
      // follows once it returns.
      mailService.sendMessage(message);
      return mapping.findForward("success");
    }
  }
}
