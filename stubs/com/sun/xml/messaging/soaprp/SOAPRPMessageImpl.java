/*
 * Stand-in for the JAXM provider's SOAP-RP profile message (com.sun.xml.messaging.soaprp), which no
 * registry serves: a SAAJ SOAP 1.1 message with the profile's "to" and "from" endpoints.
 */
package com.sun.xml.messaging.soaprp;

import javax.xml.messaging.URLEndpoint;

import com.sun.xml.messaging.saaj.soap.ver1_1.Message1_1Impl;

public class SOAPRPMessageImpl extends Message1_1Impl {

    /**
     * These are kept only in fields, never written into a SOAP-RP header as the profile's message
     * does.
     */
    private URLEndpoint to;
    private URLEndpoint from;

    public void setTo(URLEndpoint to) {
        this.to = to;
    }

    public URLEndpoint getTo() {
        return to;
    }

    public void setFrom(URLEndpoint from) {
        this.from = from;
    }
}
