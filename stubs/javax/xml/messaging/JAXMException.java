/*
 * Stand-in for the JAXM API (javax.xml.messaging) and its messaging provider, which no registry
 * serves: the members the web services call, over SAAJ.
 */
package javax.xml.messaging;

import javax.xml.soap.SOAPException;

/** A failure of the messaging provider. */
public class JAXMException extends SOAPException {

    public JAXMException(String reason) {
        super(reason);
    }

    public JAXMException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
