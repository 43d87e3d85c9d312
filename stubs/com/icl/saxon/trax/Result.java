/*
 * Stand-in for Saxon's early TrAX API (com.icl.saxon.trax), which no registry serves: the members
 * that the servlets call, handing the work to JAXP's javax.xml.transform.
 */
package com.icl.saxon.trax;

import java.io.OutputStream;
import java.io.Writer;

import javax.xml.transform.stream.StreamResult;

/** Where a transformation writes its output. */
public class Result {

    private final StreamResult result;

    public Result(Writer writer) {
        result = new StreamResult(writer);
    }

    public Result(OutputStream out) {
        result = new StreamResult(out);
    }

    StreamResult streamResult() {
        return result;
    }
}
