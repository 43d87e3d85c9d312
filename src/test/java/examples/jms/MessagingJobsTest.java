/*
 * Drives the messaging examples end to end. Each test starts a listener or container and then a
 * sender inside one Console.run, waits for delivery, and checks the captured output, the sales and
 * orders tables, or the IMAP inboxes. Delivery is asynchronous, so the tests either poll with
 * await or sleep for a fixed time before reading results. Counts taken before each run let the
 * checks compare deltas, so rows left by earlier runs do not matter.
 */
package examples.jms;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Properties;

import javax.jms.MapMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Test;

import support.Console;
import support.Db;

/** JMS through the JBoss naming stand-in and ActiveMQ, and mail through the local SMTP server. */
public class MessagingJobsTest {

    /**
     * Parses the single count the query returns. The stock flag picks Db.stock over Db.value, so
     * orders are counted in one database and sales in the other.
     */
    private static int count(String sql, boolean stock) throws Exception {
        return Integer.parseInt(stock ? Db.stock(sql) : Db.value(sql));
    }

    /**
     * Retries the assertion up to 100 times, 200 ms apart (about 20 seconds), and swallows only
     * AssertionError. The final call after the loop is unguarded, so a check that still fails
     * surfaces its own message. Any other exception escapes on the first try.
     */
    private static void await(Console.Body done) throws Exception {
        for (int i = 0; i < 100; i++) {
            try { done.run(); return; } catch (AssertionError notYet) { Thread.sleep(200); }
        }
        done.run();
    }

    @Test
    public void queuedOrdersReachBothDatabases() throws Exception {
        // Both counts are taken before the listener starts, so the +10 checks measure only this
        // run's messages.
        int sales = count("select count(*) from sales", false), orders = count("select count(*) from orders", true);
        String out = Console.run(() -> {
            OrdersListener.main(new String[0]);
            JMSClientQueue.main(new String[0]);
            // Waiting on orders inside the run keeps the listener's output captured until the
            // tenth order lands. Sales is checked afterwards without waiting, so it must be
            // written no later than orders.
            await(() -> assertEquals(orders + 10, count("select count(*) from orders", true)));
        });
        assertTrue(out, out.contains("Message posted to message queue"));
        assertTrue(out, out.contains("Processing message id: ID:"));
        assertEquals(sales + 10, count("select count(*) from sales", false));
    }

    @Test
    public void topicMessagesReachTheSubscriber() throws Exception {
        String out = Console.run(() -> {
            JMSListenerPS.main(new String[0]);
            JMSClientPS.main(new String[0]);
            // Three seconds is the only wait for the subscriber; slower delivery makes the
            // received-message check fail.
            Thread.sleep(3000);
        });
        assertTrue(out, out.contains("Message posted to topic"));
        assertTrue(out, out.matches("(?s).*received message id: .* - value: hello messaging world - number: \\d.*"));
    }

    @Test
    public void mapMessageReachesTheMessageDrivenBean() throws Exception {
        Hashtable env = new Hashtable();
        // The environment is built explicitly, so this lookup uses the jnp naming factory on port
        // 1099 whatever the default InitialContext would pick.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        env.put(Context.PROVIDER_URL, "jnp://localhost:1099");
        InitialContext jnp = new InitialContext(env);
        String out = Console.run(() -> {
            // The container starts with the bean class name before the message is sent, so a
            // receiver exists when the message arrives. The connection is closed before the
            // two-second wait for the bean to print.
            org.jnp.interfaces.MessageDrivenContainer.main(new String[] { "book.ejb.moresecure.ejb.MDBean" });
            QueueConnection connection = ((QueueConnectionFactory) jnp.lookup("QueueConnectionFactory")).createQueueConnection();
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            MapMessage message = session.createMapMessage();
            message.setString("first_name", "Harriet");
            session.createSender((Queue) jnp.lookup("queue/testQueue")).send(message);
            connection.close();
            Thread.sleep(2000);
        });
        assertTrue(out, out.contains("first name: Harriet"));
    }

    private static Message[] inbox(String user) throws Exception {
        // Connects to port 143 on the loopback address as the given user, with any password, and
        // returns the INBOX messages. The folder is opened read-only, so reading marks nothing as
        // seen.
        Store store = javax.mail.Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", 143, user, "any");
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_ONLY);
        return inbox.getMessages();
    }

    private static boolean hasSubject(Message[] messages, String subject) throws Exception {
        for (Message m : messages) if (subject.equals(m.getSubject())) return true;
        return false;
    }

    /** This machine's open connections to the SMTP port (client ends). */
    private static long smtpConnections() throws Exception {
        // Counts rows in both kernel TCP tables whose remote address ends in port field 0019 (the
        // kernel writes ports in hex) and whose state is 01, ESTABLISHED. This counts only this
        // machine's client ends of SMTP connections.
        long n = 0;
        for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" })
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(table)))
                if (line.matches("\\s*\\d+: \\S+ \\S+:0019 01 .*")) n++;
        return n;
    }

    @Test
    public void mailReachesTheSMTPServer() throws Exception {
        int sender = inbox("sender@mail.example").length;
        int recipient = inbox("recipient@mail.example").length;
        long connections = smtpConnections();
        Console.run(() -> examples.javamail.JMTest.main(new String[0]));
        Console.run(() -> examples.javamail.MailService.main(new String[0]));
        // The count is sampled before both mail examples run and must be unchanged after them, so
        // each example has to close its SMTP transport. Connections that were already open are
        // ignored.
        assertEquals("connections left open", connections, smtpConnections());
        Message[] toSender = inbox("sender@mail.example");
        assertEquals(sender + 1, toSender.length);
        assertEquals("Nothing Important.", toSender[toSender.length - 1].getSubject());
        Message[] toRecipient = inbox("recipient@mail.example");
        // The recipient must gain two messages and the sender one. hasSubject searches the whole
        // recipient inbox, so the order of the two new messages does not matter.
        assertEquals(recipient + 2, toRecipient.length);
        assertTrue(hasSubject(toRecipient, "slick subject"));
    }
}
