/*
 * Message-driven bean that logs incoming JMS messages: the container first hands it its context,
 * then calls onMessage once for each message. Only MapMessage values are read, and the bean prints
 * their first_name entry. Other message types are dropped silently, and a failure while reading
 * prints a notice instead of propagating.
 */
package book.ejb.moresecure.ejb;

import javax.ejb.CreateException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Just receives a message and prints it.
 *
 */
public class MDBean implements MessageDrivenBean, MessageListener {
    private MessageDrivenContext ctx;

    public MDBean() {
    }

    public void ejbCreate() throws CreateException {
    }

    public void ejbRemove() {
    }

    public void setMessageDrivenContext(MessageDrivenContext ctx) {
        this.ctx = ctx;
    }

    public void onMessage(Message message) {
        if (message instanceof MapMessage) {
            MapMessage msg = (MapMessage) message;

            try {
              
                System.out.println("message received ... ");
                System.out.println("first name: "+msg.getString("first_name"));
                
            } catch (Exception e) {
                System.out.println("Ignoring invalid message");
            }
        }
    }
}
