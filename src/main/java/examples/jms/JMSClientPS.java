/*
 * Publishes ten numbered text messages to a topic through a JMS publish/subscribe connection. JNDI
 * is pointed at a JNP naming server on the local host. The connection factory and the topic are
 * looked up there, and a session and publisher are built from them. The same message object is
 * then refilled and published in a loop. Naming and JMS failures are printed and end the run.
 */
package examples.jms;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JMSClientPS
{
  public static void main (String[] args) 
  {
    // JNDI Initial context properties
    Hashtable env = new Hashtable();
    // These three properties select the JNP naming provider on localhost port 1099. Every lookup
    // through ic depends on them.
    env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
    env.put(Context.PROVIDER_URL, "jnp://localhost:1099");
    env.put(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");   

    try
    {
      TopicConnection connection;
       
      Context ic = new InitialContext(env);

      // The cast throws ClassCastException if the object bound under this name is not a
      // TopicConnectionFactory. Neither catch clause below handles that exception.
      TopicConnectionFactory factory = (TopicConnectionFactory)ic.lookup("QueueConnectionFactory");

      connection = factory.createTopicConnection(); 

      // The session is non-transacted, so each publish goes out at once and does not wait for a
      // commit.
      TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

      Topic topic = (Topic)ic.lookup("topic/movie-orders");
 
      TopicPublisher publisher = session.createPublisher(topic);

      // One message instance is reused for every send. Its text is overwritten before each
      // publish.
      TextMessage message = session.createTextMessage();

	System.out.println("Topic ready ... ");

      // i runs from 1 to 10, so ten messages are sent, numbered 1 through 10.
      for (int i=1;i < 11;i++)
      {
        message.setText("hello messaging world - number: " + i);

        publisher.publish(topic, message);

        System.out.println("Message posted to topic ... ");
      }
    }
    catch (NamingException nx)
    {
      System.out.println("NamingException e: " + nx);
    }
    catch (JMSException jx)
    {
      System.out.println("JMSException e: " + jx);
    }
  }
}
