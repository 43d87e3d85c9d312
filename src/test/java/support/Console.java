package support;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs a program's code and returns what it printed to System.out (and echoes it). */
public final class Console {

    public interface Body { void run() throws Exception; }

    public static String run(Body body) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            body.run();
        } finally {
            System.setOut(old);
        }
        old.print(buf);
        return buf.toString();
    }
}
