/*
 * Part of the JBoss naming stand-in: the JBoss EJB container's part for session and entity beans,
 * run in the caller's process, and no more. A home's create(...) makes the bean, gives it its
 * context and calls the matching ejbCreate (and ejbPostCreate); findByPrimaryKey calls
 * ejbFindByPrimaryKey, then ejbLoad (the context answers getPrimaryKey); a remote call goes to the
 * bean's method of the same name; getHandle() gives a Handle whose getEJBObject() returns the remote.
 */
package org.jnp.interfaces;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.Handle;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

class EJBContainer {

    /** The home of a bean: arg = bean class, home interface, remote interface. */
    static Object home(String[] arg) throws javax.naming.NamingException {
        try {
            Class bean = Class.forName(arg[0]), home = Class.forName(arg[1]), remote = Class.forName(arg[2]);
            return proxy(home, (proxy, method, args) -> {
                String name = method.getName();
                if (name.equals("create") || name.startsWith("find"))
                    return instance(bean, remote, name, args);
                return objectMethod(proxy, method, args, "home of " + arg[0]);
            });
        } catch (ClassNotFoundException e) {
            throw (javax.naming.NamingException) new javax.naming.NamingException("bean not deployed: " + e).initCause(e);
        }
    }

    private static Object instance(Class beanClass, Class remote, String name, Object[] args) throws Throwable {
        Object bean = beanClass.getDeclaredConstructor().newInstance();
        Object[] key = new Object[1];
        Object[] self = new Object[1];
        Object context = proxy(bean instanceof EntityBean ? EntityContext.class : SessionContext.class,
            (proxy, method, margs) -> {
                if (method.getName().equals("getPrimaryKey")) return key[0];
                return objectMethod(proxy, method, margs, "context of " + beanClass.getName());
            });
        if (bean instanceof EntityBean) ((EntityBean) bean).setEntityContext((EntityContext) context);
        if (bean instanceof SessionBean) ((SessionBean) bean).setSessionContext((SessionContext) context);
        if (name.equals("create")) {
            key[0] = call(bean, "ejbCreate", args);
            if (bean instanceof EntityBean) call(bean, "ejbPostCreate", args);
        } else {
            // A finder's result is taken as a single key, where a container wraps each key of a
            // collection-returning finder.
            key[0] = call(bean, "ejbF" + name.substring(1), args);
            if (key[0] == null) return null;
            call(bean, "ejbLoad", new Object[0]);
        }
        // Remote calls reach the bean directly, with no transaction and no later ejbStore, unlike
        // a container. An entity's changes last only if its own method writes them. remove() looks
        // for the bean's own remove(), not ejbRemove.
        self[0] = proxy(remote, (proxy, method, margs) -> {
            if (method.getName().equals("getHandle")) return (Handle) () -> (EJBObject) self[0];
            if (method.getDeclaringClass() == Object.class) return objectMethod(proxy, method, margs, beanClass.getName());
            return call(bean, method.getName(), margs);
        });
        return self[0];
    }

    /** Calls the bean's public method of that name and argument count. */
    private static Object call(Object bean, String name, Object[] args) throws Throwable {
        int count = args == null ? 0 : args.length;
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == count) {
                try {
                    return m.invoke(bean, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new RemoteException("no method " + name + " with " + count + " arguments in " + bean.getClass().getName());
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args, String what) {
        switch (method.getName()) {
            case "toString": return what;
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            default: throw new UnsupportedOperationException(method.getName() + " on the " + what);
        }
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler);
    }
}
