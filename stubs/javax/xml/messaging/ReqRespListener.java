/*
 * Stand-in for the JAXM API (javax.xml.messaging) and its messaging provider, which no registry
 * serves: the members the web services call, over SAAJ.
 */
package javax.xml.messaging;

import javax.xml.soap.SOAPMessage;

/** A service that answers each message with a reply. */
public interface ReqRespListener {
    SOAPMessage onMessage(SOAPMessage message);
}
