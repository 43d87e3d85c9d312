/*
 * Stand-in for the JAXM API (javax.xml.messaging) and its messaging provider, which no registry
 * serves: the members the web services call, over SAAJ.
 */
package javax.xml.messaging;

/** What the messaging provider is: the callers only ask for it. */
public class ProviderMetaData {
}
