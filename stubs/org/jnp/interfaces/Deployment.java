/*
 * Part of the JBoss naming stand-in: what the JBoss server deployed, read from
 * jboss-deployment.properties beside this class. Each name maps to "kind argument":
 *   factory URL    an ActiveMQ connection factory (queue and topic) for the broker at URL
 *   queue NAME     an ActiveMQ queue;   topic NAME   an ActiveMQ topic
 */
package org.jnp.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;

public class Deployment {

    private static Properties deployed;

    static synchronized String get(String key) throws NamingException {
        if (deployed == null) {
            Properties p = new Properties();
            try (InputStream in = Deployment.class.getResourceAsStream("jboss-deployment.properties")) {
                p.load(in);
            } catch (IOException | NullPointerException e) {
                throw (NamingException) new NamingException("no jboss-deployment.properties").initCause(e);
            }
            deployed = p;
        }
        return deployed.getProperty(key);
    }

    static Object lookup(String name) throws NamingException {
        String entry = get(name);
        if (entry == null) throw new NameNotFoundException(name + " not bound");
        String[] kind = entry.trim().split("\\s+", 2);
        switch (kind[0]) {
            case "factory": return new ActiveMQConnectionFactory(kind[1]);
            case "queue": return new ActiveMQQueue(kind[1]);
            case "topic": return new ActiveMQTopic(kind[1]);
            default: throw new NamingException("unknown deployment of " + name + ": " + entry);
        }
    }
}
