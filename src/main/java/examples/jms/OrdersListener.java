/*
 * Consumes order messages from a queue and passes each text body to an OrderProcessing instance.
 * main creates the listener and its processor first. It then opens the queue connection, session
 * and receiver, registers the listener, and starts delivery. From then on, the provider calls
 * onMessage per message. Each queued message goes to one receiver, so running several listeners
 * splits the orders between them.
 */
package examples.jms;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import lib.db.OrderDAO;

import movies.control.OrderProcessing;

/*
  Receives orders from the movie orders queue using an event listener.
*/

public class OrdersListener implements MessageListener
{
     OrderDAO order;
     /**
      * Shared by main and onMessage. main assigns it before delivery starts, and onMessage
      * dereferences it for every message.
      */
     OrderProcessing processor;

  public static void main(String[] args)
  {
    OrdersListener ml = new OrdersListener();

    Context jndiContext;

    // required initial values
    Hashtable env = new Hashtable();

    // might be different in another vendor
    env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
    env.put(Context.PROVIDER_URL, "jnp://localhost:1099");
    env.put(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");

    try
    {
      // This must happen before connection.start(). Otherwise an early onMessage call would hit a
      // null processor.
      ml.processor = new OrderProcessing();

      QueueConnectionFactory factory;
      QueueConnection connection;
      QueueSession session;
      QueueReceiver receiver;

	// Read in configuration - factory and destination
        jndiContext = new InitialContext(env);
	factory = (QueueConnectionFactory)jndiContext.lookup("QueueConnectionFactory");
	connection = factory.createQueueConnection();
	session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);

      // This is the same queue name that JMSClientQueue sends to.
      Queue queueDest = (Queue)jndiContext.lookup("queue/movie-orders");

	// A queue receiver takes each message off the queue. Under auto-acknowledge, the message
	// counts as consumed once onMessage returns.
	receiver = session.createReceiver(queueDest);

        System.out.println("Getting message listener ... ");

        receiver.setMessageListener(ml);  

	System.out.println("Starting connection ... ");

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
      // A message that is not a TextMessage throws ClassCastException. That exception is not
      // caught by the JMSException clause.
      message = (TextMessage)m;

      String value = message.getText();

      System.out.println("** Processing message id: " + m.getJMSMessageID());

      // The raw text body, which is the XML made by the queue client, goes unchanged to
      // processOrder.
      processor.processOrder (value);
    } 
    catch (JMSException jx)
    {
        System.out.println("JMSException thrown in onMessage: " + jx);
    }
  }
}
