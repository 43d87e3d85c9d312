/*
 * Subscribes to a topic and prints every text message delivered to it. main builds the JNDI
 * context and creates the connection, session and subscriber. It registers a JMSListenerPS
 * instance as the listener and then starts the connection. After that, the JMS provider calls
 * onMessage once per message, apart from main's thread. onMessage casts the message to text and
 * prints its ID and body.
 */
package examples.jms;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/*
  Subscribes to the movie orders topic using an event listener.
*/

public class JMSListenerPS implements MessageListener
{
  public static void main(String[] args)
  {
    // This instance receives the callbacks once it is registered with the subscriber.
    JMSListenerPS ml = new JMSListenerPS();

    Context jndiContext;

    // required initial values
    Hashtable env = new Hashtable();

    // might be different in another vendor
    env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
    env.put(Context.PROVIDER_URL, "jnp://localhost:1099");
    env.put(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");

    try
    {
      TopicConnectionFactory factory;
      TopicConnection connection;
      TopicSession session;
      TopicSubscriber subscriber;

	// Read in configuration - factory and destination
        jndiContext = new InitialContext(env);
	// This looks up a factory bound as TopicConnectionFactory, on the same JNP server the
	// publisher uses.
	factory = (TopicConnectionFactory)jndiContext.lookup("TopicConnectionFactory");
	connection = factory.createTopicConnection();
	session = connection.createTopicSession (false, Session.AUTO_ACKNOWLEDGE);

      Topic topic = (Topic)jndiContext.lookup("topic/movie-orders");

	// The subscriber is non-durable, so it receives only messages published while it is active.
	subscriber = session.createSubscriber(topic);

	System.out.println("Subscribed to topic ... ");

        // The listener is registered before start. No message is delivered until
        // connection.start() is called.
        subscriber.setMessageListener(ml);  

	System.out.println("Starting connection ... ");

        // Starting the connection begins asynchronous delivery to onMessage. main returns right
        // after this call.
        connection.start();
    }
    catch (NamingException nx)
    {
      System.out.println("NamingException e: " + nx);
      nx.printStackTrace();
    } 
    catch (JMSException jx)
    {
      System.out.println("JMSException in main: e: " + jx);
      jx.printStackTrace();
    }
  }

  public void onMessage(Message m)
  {
    TextMessage message = null;

    try 
    {
      System.out.println("Processing message ... ");
      // A message that is not a TextMessage throws ClassCastException here. The JMSException
      // handler does not catch it, so the exception leaves onMessage.
      message = (TextMessage)m;

      String value = message.getText();

      System.out.println("received message id: " + m.getJMSMessageID() + " - value: " + value);
    } 
    catch (JMSException jx)
    {
        System.out.println("JMSException thrown in onMessage: " + jx);
    }
  }
}
