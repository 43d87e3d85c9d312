/*
 * Stand-in for the JAXM API (javax.xml.messaging) and its messaging provider, which no registry
 * serves: the members the web services call, over SAAJ.
 */
package javax.xml.messaging;

/** Opens connections to the messaging provider. */
public class ProviderConnectionFactory {

    public static ProviderConnectionFactory newInstance() {
        return new ProviderConnectionFactory();
    }

    public ProviderConnection createConnection() throws JAXMException {
        return new ProviderConnection();
    }
}
