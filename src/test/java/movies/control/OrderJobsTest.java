/*
 * Tests order processing, which writes to sales in the movies database and to orders in the stock
 * database, by counting rows for an order number before and after each run. The socket and TLS
 * tests start the server in a separate JVM on port 1500, run the client here, and always stop the
 * server afterwards. The request processor is tested alone over a free local port, both with a
 * valid request and with input that is not one.
 */
package movies.control;

import static org.junit.Assert.*;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

import org.junit.Test;

import support.Console;
import support.Db;
import support.Fork;

/** Order processing, over sockets and TLS, into sales (MariaDB) and orders (PostgreSQL). */
public class OrderJobsTest {

    /**
     * Counts the sales rows for an order number, read through Db.value.
     */
    private static int sales(String order) throws Exception {
        return Integer.parseInt(Db.value("select count(*) from sales where order_number = '" + order + "'"));
    }

    private static int orders(String order) throws Exception {
        // Counts the orders rows for an order number, read through Db.stock.
        return Integer.parseInt(Db.stock("select count(*) from orders where order_number = '" + order + "'"));
    }

    @Test
    public void orderProcessingStoresTheOrderTwice() throws Exception {
        // Counts are taken first, so the test holds whatever earlier runs left; main adds two rows
        // to each table.
        int sales = sales("1880930923"), orders = orders("1880930923");
        Console.run(() -> OrderProcessing.main(new String[0]));
        assertEquals(sales + 2, sales("1880930923"));
        assertEquals(orders + 2, orders("1880930923"));
    }

    private static void exchange(String server, Console.Body client) throws Exception {
        int sales = sales("09039093"), orders = orders("09039093");
        File log = File.createTempFile("server", ".log");
        // startServer returns only once port 1500 accepts connections, so the client never races
        // the server's start.
        Process p = Fork.startServer(1500, log, server);
        try {
            String out = Console.run(client);
            assertTrue(out, out.contains("recieved: type: 3 - message: Order request has been recieved."));
            assertTrue(out, out.contains("recieved: type: 3 - message: Order cancel request has been recieved."));
        } finally {
            // The server is stopped and awaited even when a check fails, so port 1500 is free for
            // the next exchange.
            p.destroy();
            p.waitFor();
        }
        // An order and a cancel add just one row to each table.
        assertEquals(sales + 1, sales("09039093"));
        assertEquals(orders + 1, orders("09039093"));
        // The newest order row, highest order_id first, must carry the bill-to id that the client
        // sent.
        assertEquals("1109393-A", Db.stock("select bill_to_id from orders where order_number = '09039093' order by order_id desc"));
    }

    @Test
    public void clientSendsAnOrderAndACancelToTheServer() throws Exception {
        exchange("examples.net.Server", () -> examples.net.Client.main(new String[0]));
    }

    @Test
    public void sslClientSendsTheSameOverTLS() throws Exception {
        exchange("examples.jsse.SSLServer", () -> examples.jsse.SSLClient.main(new String[0]));
    }

    @Test
    public void requestStreamAdmitsRequestsAndRefusesOtherClasses() throws Exception {
        // Port 0 takes any free port.
        try (ServerSocket server = new ServerSocket(0)) {
            Socket client = new Socket("localhost", server.getLocalPort());
            new Thread(new OrderRequestProcessor(server.accept())).start();
            // The output stream is opened first because each side's ObjectInputStream waits for
            // the other's stream header.
            ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
            ObjectInputStream in = new ObjectInputStream(client.getInputStream());
            Request cancel = new Request();
            cancel.setType(2);
            cancel.setMessage("<order-cancel><order-number>1</order-number></order-cancel>");
            out.writeObject(cancel);
            assertEquals("Order cancel request has been recieved.", ((Request) in.readObject()).getMessage());
            try {
                // A Date is not a Request; the processor must close the connection, which shows up
                // as EOFException or SocketException.
                out.writeObject(new Date());
                out.flush();
                in.readObject();
                fail("the processor answered a refused class");
            } catch (EOFException | java.net.SocketException closed) {
            }
            client.close();
            // a client of another protocol, as a browser pointed at the port, is let go
            Socket browser = new Socket("localhost", server.getLocalPort());
            new Thread(new OrderRequestProcessor(server.accept())).start();
            browser.getOutputStream().write("GET / HTTP/1.0\r\n\r\n".getBytes());
            // If the processor hangs on text that is not serialized data, the timeout makes the
            // read throw, which fails the test; -1 means it closed the connection.
            browser.setSoTimeout(10000);
            assertEquals(-1, browser.getInputStream().read());
            browser.close();
        }
    }

    @Test
    public void orderStatusReadsShippedAndPendingOrders() throws Exception {
        OrderProcessing processing = new OrderProcessing();
        OrderStatus shipped = processing.getOrderStatus("112233");
        assertEquals("SHIPPED", shipped.getStatusCode());
        assertEquals(3, shipped.getQuantity());
        assertEquals("PENDING", processing.getOrderStatus("445566").getStatusCode());
        // Without an order number, getOrderStatus returns every status, 3 here.
        assertEquals(3, processing.getOrderStatus().size());
    }
}
