/*
 * Sends ten order messages to a point-to-point queue. The JNDI setup and factory lookup match the
 * topic client. Each loop pass fills a new OrderDAO, has ObjectToXML turn it into text, and sends
 * that text as the message body. The same queue name is the one OrdersListener reads from.
 */
package examples.jms;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import lib.db.OrderDAO;
import lib.xmlutil.ObjectToXML;

public class JMSClientQueue
{
  public static void main (String[] args) 
  {
    // JNDI Initial context properties
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
    env.put(Context.PROVIDER_URL, "jnp://localhost:1099");
    env.put(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");   

    try
    {
      QueueConnection connection;
       
      Context ic = new InitialContext(env);

      QueueConnectionFactory factory = (QueueConnectionFactory)ic.lookup("QueueConnectionFactory");

      connection = factory.createQueueConnection(); 

      // The session is non-transacted with auto-acknowledge, so each send is delivered without a
      // commit.
      QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);

      Queue queue = (Queue)ic.lookup("queue/movie-orders");

      QueueSender sender = session.createSender(queue);
      // One TextMessage is reused, and setText replaces its body on every pass.
      TextMessage message = session.createTextMessage();

      System.out.println("Queue ready ... ");   

      for (int i=1;i < 11;i++)
      {

 OrderDAO od = new OrderDAO();

 // The order number is a random int from 0 to 9999 turned into a string. For example, 0.42317 ×
 // 10000 = 4231.7, which truncates to "4231". The values are random, so two orders in one run can
 // share a number.
 od.setOrderNumber (Integer.toString(new Double(Math.random()*10000).intValue()));
 // Quantity and movie ID scale with the loop counter. For i = 3, quantity is 6 and movie ID is 9.
 od.setQuantity(i*2);
 od.setMovieID(i*3);
 od.setShipToID("2039093");
 od.setBillToID("9023983");
 od.setUPC("UXA9883983");

        // The message body is the XML string that ObjectToXML builds from the filled order.
        message.setText(ObjectToXML.convertToXML(od));

        sender.send(queue, message);

        System.out.println("Message posted to message queue ... ");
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
