/*
 * Stand-in for the JAXM API (javax.xml.messaging) and its messaging provider, which no registry
 * serves: the members the web services call, over SAAJ.
 */
package javax.xml.messaging;

/** What the messaging provider is and which profiles it speaks. */
public class ProviderMetaData {

    public String getName() {
        return "JAXM provider stand-in (HTTP delivery)";
    }

    public String[] getSupportedProfiles() {
        return new String[] { "soaprp" };
    }
}
