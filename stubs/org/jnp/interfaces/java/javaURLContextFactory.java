/*
 * Part of the JBoss naming stand-in: the "java:" names (java:comp/env/..., java:/...) that the
 * JBoss server gave its components, answered from jboss-deployment.properties. Reached through
 * java.naming.factory.url.pkgs=org.jboss.naming:org.jnp.interfaces, as on a JBoss client.
 */
package org.jnp.interfaces.java;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

import org.jnp.interfaces.NamingContextFactory;

public class javaURLContextFactory implements ObjectFactory {

    public Object getObjectInstance(Object url, Name name, Context nameCtx, Hashtable env) throws Exception {
        Context context = new NamingContextFactory().getInitialContext(env == null ? new Hashtable() : env);
        return url instanceof String ? context.lookup((String) url) : context;
    }
}
