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
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        cmd.addAll(Arrays.asList(new String(Files.readAllBytes(Paths.get(".mvn/jvm.config"))).trim().split("\\s+")));
        cmd.add("-cp");
        String cp = System.getProperty("java.class.path");
        cmd.add(first == null ? cp : first + File.pathSeparator + cp);
        cmd.addAll(Arrays.asList(args));
        File log = File.createTempFile("fork", ".out");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        if (!p.waitFor(seconds, TimeUnit.SECONDS)) {
            p.destroy();
            p.waitFor(10, TimeUnit.SECONDS);
        }
        String out = new String(Files.readAllBytes(log.toPath()));
        log.delete();
        System.out.print(out);
        return out;
    }
}
