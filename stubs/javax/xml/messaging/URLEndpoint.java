/*
 * Stand-in for the JAXM API (javax.xml.messaging) and its messaging provider, which no registry
 * serves: the members the web services call, over SAAJ.
 */
package javax.xml.messaging;

/** The address of a party: a URL (SAAJ's SOAPConnection.call takes it through getURL()). */
public class URLEndpoint {

    private final String url;

    public URLEndpoint(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }
}
