/*
 * Stand-in for java.rmi.activation, removed from Java SE 17 with rmid, its activation system: the
 * members that ActivationSetup and RMIHello3 call. Patched into the java.rmi module
 * (--patch-module java.rmi=target/activation, --add-exports java.rmi/java.rmi.activation=ALL-UNNAMED).
 */
package java.rmi.activation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A remote object that is created when it is first called. register returns a stub whose first
 * call creates the named class (with its (ActivationID, MarshalledObject) constructor) and
 * forwards to it; the registering JVM keeps serving the stub, as rmid did.
 */
public abstract class Activatable extends RemoteServer {

    /** An activatable object exports itself, on the given port (0: any). */
    protected Activatable(ActivationID id, int port) throws RemoteException {
        UnicastRemoteObject.exportObject(this, port);
    }

    public static Remote register(ActivationDesc desc) throws RemoteException {
        try {
            ClassLoader parent = Thread.currentThread().getContextClassLoader();
            ClassLoader loader = desc.getLocation() == null ? parent
                : new URLClassLoader(new URL[] { new URL(desc.getLocation()) }, parent);
            Class type = Class.forName(desc.getClassName(), false, loader);
            List<Class> remotes = new ArrayList<>();
            for (Class c = type; c != null; c = c.getSuperclass())
                for (Class i : c.getInterfaces())
                    if (Remote.class.isAssignableFrom(i) && !remotes.contains(i)) remotes.add(i);
            // Nothing is recorded, so registrations end with this JVM, unlike rmid's log, which
            // kept them.
            ActivationID id = new ActivationID();
            Object[] active = new Object[1];
            Remote activator = (Remote) Proxy.newProxyInstance(loader, remotes.toArray(new Class[0]),
                (proxy, method, args) -> {
                    synchronized (active) {
                        if (active[0] == null) active[0] = activate(type, id, desc);
                    }
                    try {
                        return method.invoke(active[0], args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
            return UnicastRemoteObject.exportObject(activator, 0);
        } catch (Exception e) {
            throw new RemoteException("cannot register " + desc.getClassName(), e);
        }
    }

    private static Object activate(Class type, ActivationID id, ActivationDesc desc) throws Exception {
        // The overrides become system properties of this whole JVM, where rmid gave them only to
        // the group's own new JVM.
        for (Map.Entry e : desc.getGroupID().getDesc().getPropertyOverrides().entrySet())
            System.setProperty((String) e.getKey(), (String) e.getValue());
        return type.getConstructor(ActivationID.class, MarshalledObject.class).newInstance(id, desc.getData());
    }
}
