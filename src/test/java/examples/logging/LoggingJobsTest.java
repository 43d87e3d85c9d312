/*
 * Runs every logging example, mostly in forked JVMs, and where both exist covers its
 * examples.logging copy and its default-package copy. Forking means each run starts with
 * unconfigured logging. Checks cover console output, log files in the working directory and one
 * syslog datagram, and log files are deleted before each run so line counts refer to that run
 * only. The last test points the naming environment at an unreachable LDAP port to check that each
 * logging service survives a failed directory lookup.
 */
package examples.logging;

import static org.junit.Assert.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;

import support.Console;
import support.Fork;

/** The logging examples, each copy (examples.logging and the default package). */
public class LoggingJobsTest {

    private static String read(String file) throws Exception {
        // Decodes with the platform default charset; the text checked is plain ASCII.
        return new String(Files.readAllBytes(new File(file).toPath()));
    }

    @Test
    public void loggingJDKWritesXMLAndOneLineRecords() throws Exception {
        for (String main : new String[] { "examples.logging.LoggingJDK", "LoggingJDK" }) {
            // Deleting both files before each copy runs keeps the two runs apart, so the line
            // count below sees only the current one.
            new File("AnotherLogFile.log").delete();
            new File("AConciseLogFile.log").delete();
            String out = Fork.run(main);
            assertTrue(out, out.contains("** LOG LEVEL HAS BEEN RESET **"));
            assertTrue(read("AnotherLogFile.log").contains("<message>** LOG FILE HAS BEEN ADDED **</message>"));
            List<String> lines = Files.readAllLines(new File("AConciseLogFile.log").toPath());
            assertEquals(2, lines.size());
            // The second line must be the warning, carrying the class name (with or without
            // package), the method main and the message.
            assertTrue(lines.get(1), lines.get(1).matches("WARNING - \\S*LoggingJDK : main : .* - Danger Will Robinson.*"));
        }
    }

    @Test
    public void loggingLog4jLogsThroughItsXMLConfigurationAndSyslog() throws Exception {
        for (String main : new String[] { "examples.logging.LoggingLog4j", "LoggingLog4j" }) {
            new File("LoggingLog4j.log").delete();
            // The socket binds port 514 on localhost before the example runs, so the syslog
            // appender's datagram has a receiver. Binding a port below 1024 can need privileges on
            // Unix systems. The 20-second timeout turns a missing datagram into a
            // SocketTimeoutException.
            try (DatagramSocket syslog = new DatagramSocket(514, InetAddress.getByName("localhost"))) {
                syslog.setSoTimeout(20000);
                Fork.run(main);
                List<String> lines = Files.readAllLines(new File("LoggingLog4j.log").toPath());
                assertEquals(8, lines.size());
                assertTrue(lines.get(7), lines.get(7).endsWith("WARN  [LoggingLog4j] This is a warn message."));
                // A 512-byte buffer; a longer datagram would be cut short and fail the equality
                // check.
                DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                syslog.receive(packet);
                assertEquals("Hello there syslog...\n", new String(packet.getData(), 0, packet.getLength()));
            }
        }
    }

    @Test
    public void logTestLogsThroughTheClassPathConfiguration() throws Exception {
        for (String main : new String[] { "examples.clientserver.LogTest", "LogTest" }) {
            String out = Fork.run(main);
            // "No appenders" is log4j's warning when it found no configuration, so its absence
            // shows the class path configuration was loaded.
            assertFalse(out, out.contains("No appenders"));
            assertTrue(out, out.contains("LogTest] Logging a debug statement."));
            assertTrue(out, out.contains("LogTest] Oh no Mr. Bill"));
        }
    }

    @Test
    public void examplesConfigureLog4jFromTheDirectory() throws Exception {
        String out = Console.run(() -> LoggingExample1.main(new String[0]));
        assertTrue(out, out.contains("ERROR [examples.logging.LoggingExample1] logging an error"));
        out = Console.run(() -> LoggingExample2.main(new String[0]));
        assertTrue(out, out.contains("DEBUG [LoggingExample2] logging a debug statement"));
        for (String service : new String[] { "examples.logging.LoggingService", "LoggingService" }) {
            out = Fork.run(service);
            assertTrue(out, out.contains("Using log config file: file:src/main/resources/log4j.properties"));
            // getLogger is also called in this JVM by reflection, because one of the two classes
            // is in the default package and cannot be named from here. The result must be a log4j
            // Logger.
            Object logger = Class.forName(service).getMethod("getLogger", String.class).invoke(null, "Test");
            assertTrue(logger instanceof Logger);
        }
    }

    /** With the directory out of reach, each logging service still hands out a logger of log4j's own configuration. */
    @Test
    public void loggersWithoutTheDirectory() throws Exception {
        // A temporary directory holds a j2ee_beyond.properties that names the LDAP factory and
        // port 1 on localhost, so the directory lookup is expected to fail. Putting the directory
        // first on each forked class path makes this file win over the normal one.
        File unreachable = Files.createTempDirectory("nodirectory").toFile();
        Files.write(new File(unreachable, "j2ee_beyond.properties").toPath(),
            "java.naming.factory.initial=com.sun.jndi.ldap.LdapCtxFactory\njava.naming.provider.url=ldap://localhost:1\n".getBytes());
        for (String main : new String[] { "examples.logging.LoggingService", "LoggingService", "examples.logging.LoggingExample1",
                                          "examples.logging.LoggingExample2", "lib.service.LoggingService", "service.LoggingService" }) {
            String out = Fork.runWithClassPathFirst(unreachable.getPath(), 60, main);
            // Each main must report the NamingException yet not die with an uncaught exception. It
            // must still log an INFO message containing "starting" through log4j's own
            // configuration.
            assertTrue(out, out.contains("NamingException in getContext") && !out.contains("Exception in thread"));
            assertTrue(out, out.contains("INFO") && out.contains("starting"));
        }
    }
}
