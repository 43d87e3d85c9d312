package support;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs a program's code and returns what it printed to System.out and System.err (and echoes it). */
public final class Console {

    public interface Body { void run() throws Exception; }

    /** Runs the main method of a class by name (also one of the default package). */
    public static String main(String className, String... args) throws Exception {
        // The cast passes args as the one argument of main instead of spreading it as varargs.
        return run(() -> Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) args));
    }

    public static String run(Body body) throws Exception {
        PrintStream old = System.out, oldErr = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Both streams share one buffer, so printed lines keep their order; autoflush writes each
        // println at once.
        PrintStream both = new PrintStream(buf, true);
        System.setOut(both);
        System.setErr(both);
        try {
            body.run();
        } finally {
            // Restored in finally so a failing body does not leave the streams captured.
            System.setOut(old);
            System.setErr(oldErr);
        }
        // Echoed only when the body returns; on an exception the captured output is not printed.
        old.print(buf);
        return buf.toString();
    }
}
