/*
 * Stand-in for Saxon's early TrAX API (com.icl.saxon.trax), which no registry serves: the members
 * that the servlets call, handing the work to JAXP's javax.xml.transform.
 */
package com.icl.saxon.trax;

import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

/** Applies a stylesheet to a document. */
public class Transformer {

    private final javax.xml.transform.Transformer transformer;

    Transformer(javax.xml.transform.Transformer transformer) {
        this.transformer = transformer;
    }

    public void transform(InputSource source, Result result) throws TransformException {
        try {
            transformer.transform(new SAXSource(source), result.streamResult());
        } catch (TransformerException e) {
            throw new TransformException(e.getMessage(), e);
        }
    }
}
