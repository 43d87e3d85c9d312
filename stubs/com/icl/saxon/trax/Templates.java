/*
 * Stand-in for Saxon's early TrAX API (com.icl.saxon.trax), which no registry serves: the members
 * that the servlets call, handing the work to JAXP's javax.xml.transform.
 */
package com.icl.saxon.trax;

import javax.xml.transform.TransformerConfigurationException;

/** A compiled stylesheet. */
public class Templates {

    private final javax.xml.transform.Templates templates;

    Templates(javax.xml.transform.Templates templates) {
        this.templates = templates;
    }

    public Transformer newTransformer() {
        try {
            return new Transformer(templates.newTransformer());
        } catch (TransformerConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
