/*
 * Stand-in for Saxon's early TrAX API (com.icl.saxon.trax), which no registry serves: the members
 * that the servlets call, handing the work to JAXP's javax.xml.transform.
 */
package com.icl.saxon.trax;

import org.xml.sax.SAXException;

/** A transformation failed. */
public class TransformException extends SAXException {

    public TransformException(String message) {
        super(message);
    }

    public TransformException(String message, Exception cause) {
        super(message, cause);
    }
}
