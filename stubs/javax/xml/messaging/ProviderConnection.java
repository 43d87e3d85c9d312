/*
 * Stand-in for the JAXM API (javax.xml.messaging) and its messaging provider, which no registry
 * serves: the members the web services call, over SAAJ.
 */
package javax.xml.messaging;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import com.sun.xml.messaging.soaprp.SOAPRPMessageImpl;

/**
 * A connection to the messaging provider. The provider delivers a sent message by HTTP to the URL
 * that its "to" endpoint maps to in jaxm-provider.properties beside this class (as a provider's own
 * configuration did); an endpoint with no mapping is used as it is.
 */
public class ProviderConnection {

    private final Properties endpoints = new Properties();

    ProviderConnection() throws JAXMException {
        try (InputStream in = ProviderConnection.class.getResourceAsStream("jaxm-provider.properties")) {
            if (in != null) endpoints.load(in);
        } catch (IOException e) {
            throw new JAXMException("cannot read jaxm-provider.properties", e);
        }
    }

    public ProviderMetaData getMetaData() {
        // It carries no provider name, version or supported profiles.
        return new ProviderMetaData();
    }

    /** The message factory of a profile: "soaprp" makes SOAP-RP messages. */
    public MessageFactory createMessageFactory(String profile) throws JAXMException {
        if (!"soaprp".equals(profile)) throw new JAXMException("profile not supported: " + profile);
        return new MessageFactory() {
            public SOAPMessage createMessage() throws SOAPException {
                return new SOAPRPMessageImpl();
            }

            public SOAPMessage createMessage(MimeHeaders headers, InputStream in) throws IOException, SOAPException {
                return MessageFactory.newInstance().createMessage(headers, in);
            }
        };
    }

    public void send(SOAPMessage message) throws JAXMException {
        if (!(message instanceof SOAPRPMessageImpl) || ((SOAPRPMessageImpl) message).getTo() == null)
            throw new JAXMException("a message to send needs its \"to\" endpoint");
        String to = ((SOAPRPMessageImpl) message).getTo().getURL();
        try {
            SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
            // Delivery is a blocking call whose reply is dropped, where a real provider queued the
            // message and returned.
            connection.call(message, new URLEndpoint(endpoints.getProperty(to, to)));
            connection.close();
        } catch (SOAPException e) {
            throw new JAXMException("delivery to " + to + " failed: " + e.getMessage(), e);
        }
    }

    public void close() {
    }
}
