/*
 * Stand-in for JBoss's naming service (org.jnp.interfaces.NamingContextFactory, jnp://localhost:1099)
 * and the JBoss server behind it, which is not rebuilt. Its context answers, read only, the names
 * that the server supplied, as listed in the deployment file jboss-deployment.properties beside it.
 */
package org.jnp.interfaces;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class NamingContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable environment) {
        return context("", (Hashtable) environment.clone());
    }

    /** The context of the names that start with prefix. */
    static Context context(String prefix, Hashtable env) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "lookup":
                        String name = prefix + args[0];
                        return Deployment.isContext(name) ? context(name + "/", env) : Deployment.lookup(name);
                    case "getEnvironment":
                        return env;
                    case "close":
                        return null;
                    case "toString":
                        return "jnp context " + env.get(Context.PROVIDER_URL) + " " + prefix;
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    // Binding, unbinding and listing throw here, whereas the JBoss naming context
                    // carries them out on the server.
                    default:
                        throw new OperationNotSupportedException(method.getName() + " on a read-only context");
                }
            });
    }
}
