/*
 * Stand-in for the JAXM API (javax.xml.messaging) and its messaging provider, which no registry
 * serves: the members the web services call, over SAAJ.
 */
package javax.xml.messaging;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * A servlet that receives SOAP messages: it reads the posted message, hands it to the servlet's
 * onMessage (as a ReqRespListener or an OnewayListener) and writes back the reply, if there is one.
 */
public abstract class JAXMServlet extends HttpServlet {

    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        try {
            MimeHeaders headers = new MimeHeaders();
            for (Enumeration names = req.getHeaderNames(); names.hasMoreElements();) {
                String name = (String) names.nextElement();
                headers.addHeader(name, req.getHeader(name));
            }
            // A new SAAJ factory is made per request, where the real JAXMServlet keeps one set in
            // init() or by setMessageFactory.
            SOAPMessage message = MessageFactory.newInstance().createMessage(headers, req.getInputStream());
            SOAPMessage reply = null;
            if (this instanceof ReqRespListener) reply = ((ReqRespListener) this).onMessage(message);
            else if (this instanceof OnewayListener) ((OnewayListener) this).onMessage(message);
            if (reply == null) {
                resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
                return;
            }
            if (reply.saveRequired()) reply.saveChanges();
            resp.setStatus(HttpServletResponse.SC_OK);
            for (Iterator i = reply.getMimeHeaders().getAllHeaders(); i.hasNext();) {
                MimeHeader h = (MimeHeader) i.next();
                resp.setHeader(h.getName(), h.getValue());
            }
            reply.writeTo(resp.getOutputStream());
        } catch (SOAPException e) {
            throw new ServletException("JAXMServlet: " + e, e);
        }
    }
}
