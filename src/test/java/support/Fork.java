package support;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs a program in its own JVM, as bin/run does, and returns what it printed. */
public final class Fork {

    public static String run(String... args) throws Exception {
        return runWithClassPathFirst(null, 60, args);
    }

    /**
     * The same, with a folder ahead of the class path; a program that keeps serving is
     * stopped after the given seconds.
     */
    public static String runWithClassPathFirst(String first, int seconds, String... args) throws Exception {
        // No input is typed.
        return runTyping(first, seconds, "", args);
    }

    /** The same, with the lines of input typed at the program's standard input. */
    public static String runTyping(String first, int seconds, String input, String... args) throws Exception {
        File log = File.createTempFile("fork", ".out");
        Process p = start(first, log, args);
        // Closing stdin after writing gives the program end of input; an IOException means it
        // already exited.
        try (java.io.OutputStream in = p.getOutputStream()) {
            in.write(input.getBytes());
        } catch (java.io.IOException exited) { }
        // A program still running after the given seconds is destroyed and given up to 10 more
        // seconds to exit.
        if (!p.waitFor(seconds, TimeUnit.SECONDS)) {
            p.destroy();
            p.waitFor(10, TimeUnit.SECONDS);
        }
        String out = new String(Files.readAllBytes(log.toPath()));
        log.delete();
        System.out.print(out);
        return out;
    }

    /** Starts a server in its own JVM and waits until it listens on the port; its output goes to log. */
    public static Process startServer(int port, File log, String... args) throws Exception {
        Process p = start(null, log, args);
        // Up to 120 tries 250 ms apart, about 30 seconds; the server also sees each probe as an
        // accepted connection.
        for (int i = 0; i < 120; i++) {
            try (java.net.Socket s = new java.net.Socket("localhost", port)) {
                return p;
            } catch (java.io.IOException notYet) {
                Thread.sleep(250);
            }
        }
        p.destroy();
        throw new AssertionError("no server on port " + port + ": " + new String(Files.readAllBytes(log.toPath())));
    }

    /** Starts a program in its own JVM (with a folder ahead of the class path, if given); its output goes to log. */
    public static Process start(String first, File log, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        // The JVM options come from .mvn/jvm.config, split on whitespace; the file must exist in
        // the working directory.
        cmd.addAll(Arrays.asList(new String(Files.readAllBytes(Paths.get(".mvn/jvm.config"))).trim().split("\\s+")));
        cmd.add("-cp");
        String cp = System.getProperty("java.class.path");
        // Classes in the first folder win over those of the same name on the test class path.
        cmd.add(first == null ? cp : first + File.pathSeparator + cp);
        cmd.addAll(Arrays.asList(args));
        // Standard error is merged, so the log holds both streams in order.
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
    }
}
