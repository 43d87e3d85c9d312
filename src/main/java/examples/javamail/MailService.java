package examples.javamail;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailService
{
    /**
     * Built once in the constructor and shared by every message and transport this instance
     * creates.
     */
    private Session session;

    public static void main ( String []args )
    {
        MailService sender = new MailService();

        MimeMessage message = sender.makeMessage ( "sender@mail.example", "recipient@mail.example" );

        // Now use the other interefaces on the message to set further stuff.
        try
        {
            message.setSubject ( "Nothing Important." );
            message.setText ( "This is my mail message." );
        }
        catch ( Exception e )
        {
            System.out.println ( "Exception in main: " + e );
        }

        sender.sendMessage ( message );

        // Go for two fer.
        MimeMessage messageTwo = sender.makeMessage ( "sender@mail.example", "recipient@mail.example", "slick subject", "this is yet another interesting message." );
        sender.sendMessage ( messageTwo );

    }

    /**
     * No Recipient
     *
     */
    public MimeMessage makeMessage ( )
    {
        // Empty message on the shared session; sender, recipients, subject and text are all left
        // to the caller.
        MimeMessage message = new MimeMessage ( session );

        return ( message );
    }

    /**
     * Create and return a message with the given sender and recipient.
     *
     */
    public MimeMessage makeMessage ( String fromAddress, String toAddress )
    {
        MimeMessage message = null;

        // The MimeMessage constructor throws no checked exception, so on an address error the
        // message is still returned without the addresses not yet set. For example, a bad
        // toAddress leaves From set but no recipient.
        try
        {
            message = new MimeMessage ( session );

            // Add the sender address.
            // field in message can be multi but just do single.
            message.addFrom ( new Address[] { new InternetAddress ( fromAddress ) } );

            // Add the recipient address.
            message.addRecipient ( Message.RecipientType.TO, new InternetAddress ( toAddress ) );
        }
        catch ( MessagingException e )
        {
            System.out.println ( "MessagingException in makeMessage: "  + e );
        }

        return ( message );
    } // MakeMessage.

    /**
     * Create and return a message with the given sender, recipient, subject and text.
     *
     */
    public MimeMessage makeMessage ( String fromAddress, String toAddress, String subject, String text )
    {
        // Set the delivery and from addresses.
        MimeMessage message = makeMessage ( fromAddress , toAddress );

        // On failure the message is returned without whatever subject or text could not be set.
        try
        {
            message.setSubject ( subject );
            message.setText ( text );
        }
        catch ( MessagingException e )
        {
            System.out.println ( "MessagingException in makeMessage: "  + e );
        }

        return ( message );
    } // MakeMessage.

    /**
     * Opens a fresh connection per call; the finally block closes it whether or not send succeeds.
     */
    public void sendMessage ( MimeMessage message )
    {
        try
        {
            // Now use a transport to send it.
            Transport transport = session.getTransport ( "smtp" );
            transport.connect ( "pop.mail.example", 25, "mailuser", null );

            // Now actually send the message, and give the connection back.
            try
            {
                // The static send connects on its own using the session's mail.smtp.host, not
                // through the connection opened above.
                Transport.send ( message );
            }
            finally
            {
                transport.close ( );
            }
        }
        catch ( MessagingException e )
        {
            System.out.println ( "MessagingException in makeMessage: "  + e );
        }
    }

    public MailService ()
    {
        Properties props = new Properties();

        props.put ( "mail.smtp.host", "pop.mail.example" );
        session = Session.getInstance ( props, null );
    }
}
