package support;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * The web app at http://localhost:8080/J2EE_Beyond/, started as its README says (mvn jetty:run)
 * unless it already runs, and stopped with this JVM.
 */
public final class WebApp {

    public static final String BASE = "http://localhost:8080/J2EE_Beyond/";
    private static Process jetty;

    public static synchronized void start() throws Exception {
        // Nothing is started if this JVM started the app already or something answers at BASE.
        if (jetty != null || answers()) return;
        File log = new File("target/logs/jetty-test.log");
        log.getParentFile().mkdirs();
        jetty = new ProcessBuilder("mvn", "-q", "jetty:run").redirectErrorStream(true).redirectOutput(log).start();
        // The hook stops the mvn process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> jetty.destroy()));
        // Up to 180 polls 500 ms apart, about 90 seconds.
        for (int i = 0; i < 180 && !answers(); i++) Thread.sleep(500);
        if (!answers()) throw new AssertionError("the web app did not start: see " + log);
    }

    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "MoviesListing").openConnection();
            // Only a 200 counts; redirects and errors mean not ready.
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    /** GETs the path (below the app) and returns the body; cookie, if given, is sent along. */
    public static byte[] get(String path, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        // Asking for the headers sends the request; the cookies of several Set-Cookie headers are
        // joined.
        lastCookies = String.join("; ", c.getHeaderFields().getOrDefault("Set-Cookie", java.util.Collections.emptyList()));
        // From 400 up the body is on the error stream, which can be null; that gives an empty
        // body.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** The cookies the last response set, as a Cookie header. */
    public static String lastCookies;

    /** GETs the paths all at once, each with the cookie beside it (or none); the bodies, in their order. */
    public static java.util.List<String> pagesAtOnce(java.util.List<String[]> requests) throws Exception {
        java.util.concurrent.ExecutorService visitors = java.util.concurrent.Executors.newFixedThreadPool(8);
        try {
            java.util.List<java.util.concurrent.Future<byte[]>> bodies = new java.util.ArrayList<>();
            for (String[] r : requests) bodies.add(visitors.submit(() -> get(r[0], r.length > 1 ? r[1] : null)));
            java.util.List<String> pages = new java.util.ArrayList<>();
            // Bodies are taken in submission order, so pages match requests; ISO-8859-1 turns each
            // byte into one character, so no byte is lost.
            for (java.util.concurrent.Future<byte[]> body : bodies) pages.add(new String(body.get(), "ISO-8859-1"));
            return pages;
        } finally {
            visitors.shutdown();
        }
    }

    public static String page(String path) throws Exception {
        return new String(get(path, null), "ISO-8859-1");
    }
}
