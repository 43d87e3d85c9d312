/*
 * Stand-in for the JAXM API (javax.xml.messaging) and its messaging provider, which no registry
 * serves: the members the web services call, over SAAJ.
 */
package javax.xml.messaging;

import javax.xml.soap.SOAPMessage;

/** A service that takes messages and answers none. */
public interface OnewayListener {
    void onMessage(SOAPMessage message);
}
