/*
 * Checks that RMIHello3 is unbound at first, then starts ActivationSetup in a forked JVM with
 * java.rmi patched from target/activation and the activation package exported. It waits for the
 * name to appear in the registry on port 1099, then calls the object twice through RMIClient3.
 */
package examples.rmi;

import static org.junit.Assert.*;

import java.io.File;
import java.rmi.Naming;
import java.rmi.NotBoundException;

import org.junit.Test;

import support.Fork;

/** ActivationSetup registers RMIHello3 (java.rmi.activation patched in), RMIClient3 calls it. */
public class ActivationJobsTest {

    @Test
    public void registeredHelloIsActivatedByItsFirstCall() throws Exception {
        try {
            // Clearing a binding left by an earlier run lets the first client call prove the name
            // is absent; NotBoundException just means it was already gone.
            Naming.unbind("//localhost:1099/RMIHello3");
        } catch (NotBoundException notYet) { }
        assertTrue(Fork.run("examples.rmi.RMIClient3").contains("NotBoundException in main: RMIHello3"));
        File log = File.createTempFile("activation", ".log");
        Process setup = Fork.start(null, log, "--patch-module", "java.rmi=target/activation",
            "--add-exports", "java.rmi/java.rmi.activation=ALL-UNNAMED", "examples.rmi.ActivationSetup");
        try {
            // Polls the registry up to 100 times, 200 ms apart. If the name never appears, the
            // loop ends quietly and the client checks below fail instead.
            for (int i = 0; i < 100; i++) {
                try {
                    Naming.lookup("//localhost:1099/RMIHello3");
                    break;
                } catch (NotBoundException notYet) {
                    Thread.sleep(200);
                }
            }
            assertTrue(Fork.run("examples.rmi.RMIClient3").contains("Hello there, Harry."));
            // A second call must also succeed, once the first call has activated the object.
            assertTrue(Fork.run("examples.rmi.RMIClient3").contains("Hello there, Harry."));
        } finally {
            // Destroying the setup process in finally keeps it from outliving the test when an
            // assertion fails.
            setup.destroy();
        }
    }
}
