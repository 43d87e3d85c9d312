/*
 * Lists the mail providers that the default session can load, then builds a one-line text message
 * and sends it over SMTP. A session built from the system properties is used only for the listing.
 * A second session, with an explicit SMTP host, builds the message.
 */
package examples.javamail;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Provider;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class JMTest
{
    public static void main ( String [] args )
    {
         try
         {
            Session session = Session.getInstance ( System.getProperties(), null ) ;
            // Each provider is printed with its implementing class and its protocol.
            Provider[] providers = session.getProviders() ;
            for ( int i = 0 ; i < providers.length ; i++ )
            {
                System.out.println ( "Provider name: " + providers[i].getClassName() + "\n"
                                   + "Protocol: "      + providers[i].getProtocol() ) ;
            }

            Properties props = new Properties() ;

            // mail.smtp.host names the server that this session's SMTP transports use by default.
            props.put ( "mail.smtp.host", "pop.mail.example" );
            Session mailSession = Session.getInstance ( props, null );
            MimeMessage message = new MimeMessage ( mailSession );

            // Field in message can be multi but just do single,
            message.addFrom ( new Address[] { new InternetAddress ( "sender@mail.example" ) } );
            // The sender address is also the only TO recipient.
            message.addRecipient ( Message.RecipientType.TO, new InternetAddress ( "sender@mail.example" ) );
            message.setSubject ( "Nothing Important." );
            message.setText ( "This is my mail message." );

            // Connect a transport, then send with the static API.
            Transport transport = mailSession.getTransport ( "smtp" );
            // Connects on port 25 with a user name and a null password.
            transport.connect ( "pop.mail.example", 25, "mailuser", null );
            System.out.println ( "Connected. URL: " + transport.getURLName() + "\n Sending message ... " );
            // The static send takes its session and server settings from the message, not from the
            // transport connected above.
            Transport.send ( message );
            transport.close ( );

        }
        catch ( AddressException e )
        {
            // AddressException extends MessagingException, so it has to be caught before the
            // broader handler.
            System.out.println ( "AddressException caught: " + e );
        }
        catch ( MessagingException e )
        {
            System.out.println ( "MessagingException caught: "  + e );
        }
    }
}
