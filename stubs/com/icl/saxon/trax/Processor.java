/*
 * Stand-in for Saxon's early TrAX API (com.icl.saxon.trax), which no registry serves: the members
 * that the servlets call, handing the work to JAXP's javax.xml.transform.
 */
package com.icl.saxon.trax;

import java.io.IOException;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

/** Compiles stylesheets into Templates. */
public class Processor {

    private final TransformerFactory factory;

    private Processor(TransformerFactory factory) {
        this.factory = factory;
    }

    /** A processor of the given type; "xslt" is the one there is. */
    public static Processor newInstance(String type) throws ProcessorFactoryException {
        if (!"xslt".equals(type)) throw new ProcessorFactoryException("no processor of type " + type);
        // This is whichever JAXP factory the classpath provides, not necessarily Saxon's own
        // processor.
        return new Processor(TransformerFactory.newInstance());
    }

    public synchronized Templates process(InputSource stylesheet) throws ProcessorException, IOException {
        if (stylesheet.getByteStream() == null && stylesheet.getCharacterStream() == null && stylesheet.getSystemId() == null)
            throw new IOException("no stylesheet to read");
        try {
            return new Templates(factory.newTemplates(new SAXSource(stylesheet)));
        } catch (TransformerConfigurationException e) {
            throw new ProcessorException(e.getMessage(), e);
        }
    }
}
