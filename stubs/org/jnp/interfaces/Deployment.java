/*
 * Part of the JBoss naming stand-in: what the JBoss server deployed, read from
 * jboss-deployment.properties beside this class. Each name maps to "kind argument":
 *   factory URL    an ActiveMQ connection factory (queue and topic) for the broker at URL
 *   queue NAME     an ActiveMQ queue;   topic NAME   an ActiveMQ topic
 *   string TEXT    an env entry
 *   datasource HOST:PORT/DATABASE USER PASSWORD   a DataSource of the MySQL server
 *   session BEAN HOME REMOTE / entity BEAN HOME REMOTE   the home of a bean run by EJBContainer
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
import org.gjt.mm.mysql.MysqlDataSource;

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

    /** Whether the name is a context: a prefix of deployed names. */
    static boolean isContext(String name) throws NamingException {
        get(name);
        for (Object key : deployed.keySet())
            if (((String) key).startsWith(name + "/")) return true;
        return false;
    }

    static Object lookup(String name) throws NamingException {
        String entry = get(name);
        if (entry == null) throw new NameNotFoundException(name + " not bound");
        String[] kind = entry.trim().split("\\s+", 2);
        // Every lookup builds a new object, and a datasource is unpooled, where JBoss served
        // bound, pooled ones.
        switch (kind[0]) {
            case "factory": return new ActiveMQConnectionFactory(kind[1]);
            case "queue": return new ActiveMQQueue(kind[1]);
            case "topic": return new ActiveMQTopic(kind[1]);
            case "string": return kind[1];
            case "datasource": return dataSource(kind[1].split("\\s+"));
            case "session":
            case "entity": return EJBContainer.home(kind[1].split("\\s+"));
            default: throw new NamingException("unknown deployment of " + name + ": " + entry);
        }
    }

    private static MysqlDataSource dataSource(String[] arg) {
        String[] server = arg[0].split("[:/]");
        MysqlDataSource ds = new MysqlDataSource();
        ds.setServerName(server[0]);
        ds.setPort(Integer.parseInt(server[1]));
        ds.setDatabaseName(server[2]);
        ds.setUser(arg[1]);
        ds.setPassword(arg[2]);
        return ds;
    }
}
