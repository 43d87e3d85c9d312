/*
 * Serves one client socket by reading serialized Request objects in a loop. New-order messages go
 * to this handler's own OrderProcessing, and each order or cancel request is answered with a type
 * 3 Request. Incoming objects pass a class filter that resolves only classes from movies.control
 * or java.lang, plus arrays of those classes or of primitives.
 */
package movies.control;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class OrderRequestProcessor implements Runnable
{
    private Socket socket;
    private OrderProcessing processor;

    /**
     * Each handler builds its own OrderProcessing, so every client gets fresh database connections
     * and its own reused OrderDAO.
     */
    public OrderRequestProcessor(Socket socket)
    {
        this.socket = socket;
        processor = new OrderProcessing();
    }

    public void run()
    {
        ObjectInputStream ois = null;
        ObjectOutputStream oos = null;

        try
        {
            // The ObjectInputStream constructor reads the client's stream header, so this call
            // blocks until the client has opened its output stream.
            ois = openRequestStream(socket.getInputStream());
            oos = new ObjectOutputStream(socket.getOutputStream());

            Request request = (Request)ois.readObject();
            while (request != null)
            {
                // Type 1 carries the order as XML in its message; a type other than 1 or 2 is read
                // and skipped without a reply.
                if (request.getType() == 1)
                {
                    // this is a new order request
                    System.out.println("Order request received.");
                    System.out.println("message: " + request.getMessage());
                    processor.processOrder(request.getMessage());
                    // reply with an order status
                    Request res = new Request();
                    res.setType(3);
                    res.setMessage("Order request has been recieved.");
                    oos.writeObject(res);
                    oos.flush();
                }
                // Cancel requests are only acknowledged; nothing is passed to the processor.
                if (request.getType() == 2)
                {
                    // this is an order cancel request
                    System.out.println("Order cancel request received.");
                    System.out.println("message: " + request.getMessage());
                    // reply with an order status
                    Request res = new Request();
                    res.setType(3);
                    res.setMessage("Order cancel request has been recieved.");
                    oos.writeObject(res);
                    oos.flush();
                }
                // An IOException here, such as EOFException when the client closes its stream,
                // ends the session normally; a null object also ends the loop.
                try { request = (Request)ois.readObject(); }
                catch (java.io.IOException e) { break; }
            }
        }
        catch (IOException e)
        {
            System.out.println("IOException in run(): " + e);
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            System.out.println("ClassNotFoundException in run(): " + e);
            e.printStackTrace();
        }
        finally
        {
            // the client's socket, and its streams with it, is let go however the session ended
            try { socket.close(); } catch (IOException e) { }
        }
    }

    /**
     * This anonymous subclass checks each class name before resolving it and refuses dynamic
     * proxies outright, so a disallowed class fails with InvalidClassException.
     */
    private static ObjectInputStream openRequestStream(InputStream in) throws IOException
    {
        return new ObjectInputStream(in)
        {
            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                if (!isAcceptedClass(desc.getName()))
                    throw new InvalidClassException(desc.getName(), "class not accepted in request stream");
                return super.resolveClass(desc);
            }

            protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
            {
                throw new InvalidClassException("proxy classes not accepted in request stream");
            }
        };
    }

    private static boolean isAcceptedClass(String name)
    {
        String n = name;
        if (n.startsWith("["))
        {
            while (n.startsWith("["))
                n = n.substring(1);
            if (n.length() == 1)
                return true;
            if (!n.startsWith("L") || !n.endsWith(";"))
                return false;
            n = n.substring(1, n.length() - 1);
        }
        int dot = n.lastIndexOf('.');
        String pkg = dot < 0 ? "" : n.substring(0, dot);
        return pkg.equals("movies.control") || pkg.equals("java.lang");
    }
}
