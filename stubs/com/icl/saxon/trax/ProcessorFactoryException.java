/*
 * Stand-in for Saxon's early TrAX API (com.icl.saxon.trax), which no registry serves: the members
 * that the servlets call, handing the work to JAXP's javax.xml.transform.
 */
package com.icl.saxon.trax;

import org.xml.sax.SAXException;

/** No processor of the asked type. */
public class ProcessorFactoryException extends SAXException {

    public ProcessorFactoryException(String message) {
        super(message);
    }

    public ProcessorFactoryException(String message, Exception cause) {
        super(message, cause);
    }
}
