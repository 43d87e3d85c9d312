/*
 * Part of the JBoss naming stand-in: the JBoss EJB container's part for a message-driven bean,
 * and no more. It creates the bean (setMessageDrivenContext, ejbCreate) and delivers the messages
 * of the destination that jboss-deployment.properties names for it to onMessage.
 * Usage: MessageDrivenContainer BEAN_CLASS
 */
package org.jnp.interfaces;

import java.lang.reflect.Proxy;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageListener;
import javax.jms.Session;

public class MessageDrivenContainer {

    public static void main(String[] args) throws Exception {
        Object bean = Class.forName(args[0]).getDeclaredConstructor().newInstance();
        // Every call on this context throws UnsupportedOperationException, whereas an EJB
        // container's context answers its methods.
        MessageDrivenContext context = (MessageDrivenContext) Proxy.newProxyInstance(
            MessageDrivenContext.class.getClassLoader(), new Class[] { MessageDrivenContext.class },
            (proxy, method, margs) -> { throw new UnsupportedOperationException(method.getName()); });
        ((MessageDrivenBean) bean).setMessageDrivenContext(context);
        bean.getClass().getMethod("ejbCreate").invoke(bean);

        String destinationName = Deployment.get("mdb." + args[0]);
        Destination destination = (Destination) Deployment.lookup(destinationName);
        Connection connection = ((ConnectionFactory) Deployment.lookup("QueueConnectionFactory")).createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createConsumer(destination).setMessageListener((MessageListener) bean);
        connection.start();
        System.out.println(args[0] + " receives the messages of " + destinationName);
    }
}
