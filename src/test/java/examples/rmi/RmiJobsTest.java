/*
 * Each test first runs a bind main in this JVM, so the remote objects live here. They are then
 * called from forked client JVMs or through stubs looked up in the registries and the directory.
 * The thread-server tests export a local Receiver as a callback and read pushed status collections
 * from its queue. The DAO test writes rows with Db, changes them through a remote AggregateVO
 * round trip, and reads the table back to confirm each change.
 */
package examples.rmi;

import static org.junit.Assert.*;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.naming.directory.DirContext;

import lib.db.AggregateVO;
import lib.db.RemoteDAO;
import lib.service.DirectoryService;

import org.junit.Test;

import support.Console;
import support.Db;
import support.Fork;

/**
 * The remote objects are exported by this JVM and bound in the script's registries
 * (1099, 1100) and the directory; the clients run in JVMs of their own, as their README commands do.
 */
public class RmiJobsTest {

    @Test
    public void helloAnswersTheThreeClients() throws Exception {
        Console.run(() -> bindHello.main(new String[0]));
        assertTrue(Fork.run("examples.rmi.RMIClient").contains("Hello there, Dana."));
        assertTrue(Fork.run("examples.rmi.RMIClient1").contains("Hello there, Fred."));
        assertTrue(Fork.run("examples.rmi.RMIClient2").contains("Hello there, Sammy."));
    }

    @Test
    public void orderStatusClientReadsTheStatusOfThreeOrders() throws Exception {
        Console.run(() -> bindObjs.main(new String[0]));
        String out = Fork.run("examples.rmi.OrderStatusClient");
        assertTrue(out, out.contains("Order number: 112233"));
        assertTrue(out, out.contains("Status code: PENDING"));
    }

    /**
     * Callback target for the status thread. Its queue is bounded at ten, and offer drops pushes
     * once ten are waiting, so the server's call never blocks. Tests wait on the queue with poll.
     */
    static class Receiver implements StatusClientThreadIntf {
        final BlockingQueue<Collection> received = new ArrayBlockingQueue<>(10);
        public void sendStatus(Collection orderStatus) { received.offer(orderStatus); }
    }

    @Test
    public void threadServerPushesTheStatusToARegisteredClient() throws Exception {
        Console.run(() -> bindObjs.main(new String[0]));
        Receiver receiver = new Receiver();
        // Port 0 lets RMI pick any free port. The exported stub, not the Receiver itself, goes to
        // setRemote, so the server calls back over RMI.
        StatusClientThreadIntf stub = (StatusClientThreadIntf) UnicastRemoteObject.exportObject(receiver, 0);
        ((OrderStatusThreadIntf) Naming.lookup("//localhost:1099/orderStatusThreadServer")).setRemote(stub);
        Collection status = receiver.received.poll(20, TimeUnit.SECONDS);
        assertNotNull("no status pushed", status);
        assertEquals(3, status.size());
        UnicastRemoteObject.unexportObject(receiver, true);
    }

    /** The pushes go on past five rounds, and a client that has gone away is dropped, not the others. */
    @Test
    public void threadServerKeepsPushingToTheClientsThatRemain() throws Exception {
        OrderStatusThreadServer server = new OrderStatusThreadServer();
        // Sets the private sleepInterval field to 50 ms by reflection, so eight rounds fit well
        // inside the waits. Renaming that field breaks this test.
        java.lang.reflect.Field interval = OrderStatusThreadServer.class.getDeclaredField("sleepInterval");
        interval.setAccessible(true);
        interval.set(server, 50L);
        int[] asked = { 0 };
        // The first client throws ConnectException on every push and counts its calls. It is
        // registered before the good receiver, so a failure that aborted the round would starve
        // the receiver.
        server.setRemote(status -> { asked[0]++; throw new java.rmi.ConnectException("client gone"); });
        Receiver receiver = new Receiver();
        server.setRemote(receiver);
        // Eight rounds, more than five, each due within five seconds.
        for (int round = 1; round <= 8; round++)
            assertNotNull("no status in round " + round, receiver.received.poll(5, TimeUnit.SECONDS));
        // One call across eight rounds shows the server dropped the failing client after its first
        // failure.
        assertEquals("the gone client is asked once", 1, asked[0]);
        java.lang.reflect.Field thread = OrderStatusThreadServer.class.getDeclaredField("clientThread");
        thread.setAccessible(true);
        ((Thread) thread.get(server)).interrupt();
        UnicastRemoteObject.unexportObject(server, true);
    }

    @Test
    public void remoteDAOQueriesUpdatesAndDeletesThroughTheDirectoryAndTheRegistry() throws Throwable {
        Console.run(() -> examples.jndi.BindRemoteGeneralDAO.main(new String[0]));
        System.gc(); // the stub in the directory holds no lease: the server keeps its object itself
        DirContext rmi = (DirContext) new DirectoryService().getContext("o=rmi, o=general-application-objects, dc=movies, dc=com");
        RemoteDAO dao = (RemoteDAO) rmi.lookup("cn=RemoteGeneralDAO");
        dao.executeQuery("select * from movies where movie_id = 801");
        AggregateVO movies = dao.getGeneralAggregateVO();
        // absolute(0) selects the first row, so row indexes here start at zero.
        movies.absolute(0);
        assertEquals("Casablanca", movies.getObject("movie_name"));

        Console.run(() -> bind.bindRemoteGeneralDAO.main(new String[0]));
        RemoteDAO registered = (RemoteDAO) Naming.lookup("remote_general_dao");
        // Deleting first keeps the insert repeatable when a previous run left user 9501 behind.
        Db.update("delete from users where user_id = 9501");
        Db.update("insert into users (user_id, last_name, city) values (9501, 'Remote', 'Before')");
        registered.executeQuery("select user_id, last_name, city from users where user_id = 9501");
        AggregateVO users = registered.getGeneralAggregateVO();
        users.absolute(0);
        users.updateObject("city", "After");
        registered.applyUpdates(users);
        assertEquals("After", Db.value("select city from users where user_id = 9501"));
        // an update that the database refuses (the user id of another user) reaches the client as a failure
        users.updateObject("user_id", 1);
        // The same users object still holds the city change and now also carries user_id 1.
        // applyUpdates must throw IllegalStateException instead of returning normally.
        try {
            registered.applyUpdates(users);
            fail("a refused update was taken as stored");
        } catch (IllegalStateException expected) { }
        // The row is queried again so that deleteRow(0) works on the stored row, not the refused
        // edit. Afterwards Db.value returns null for the missing row.
        registered.executeQuery("select user_id, last_name, city from users where user_id = 9501");
        registered.deleteRow(0);
        assertNull(Db.value("select city from users where user_id = 9501"));
    }
}
