/*
 * Test helper shared by the ad tests. The first start() launches the ad service as a separate JVM
 * process and reads its banner. It then leaves a daemon thread copying every later line of output
 * into requests, and publishes the service's address as a system property. Each later call only
 * empties the log, so every test sees only its own requests. requestsWith searches that log, and
 * waitFor pumps Robolectric's main looper until an asynchronous answer or request shows up.
 */
package free.lucky.apps.mathgames;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs stubs/AdService.java with stubs/apps.txt on a free port of this machine, once for all
 * tests, points the app at it (ads.service.url) and keeps the requests that it prints.
 */
final class AdServiceStandIn {
    /**
     * The reader thread and the test thread both touch this list, so every access here locks on
     * the list itself.
     */
    static final List<String> requests = new ArrayList<>();
    private static boolean started;

    /**
     * The log is cleared even when the process is already running, so counts such as size() == 2
     * count only the current test's requests.
     */
    static synchronized void start() throws Exception {
        synchronized (requests) {
            requests.clear();
        }
        if (started) {
            return;
        }
        int port;
        // Port 0 lets the operating system choose a free port; the socket is closed at once so
        // that the child process can bind to that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // This runs the source file with the java launcher of the JDK that runs the tests. The
        // paths are relative to the working directory. stderr is merged into stdout, so a startup
        // error becomes the line that the banner check reports.
        Process service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/AdService.java", "stubs/apps.txt", String.valueOf(port))
                .redirectErrorStream(true).start();
        // The shutdown hook kills the service when the test JVM exits, since nothing else stops
        // it.
        Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(service.getInputStream()));
        // This blocks until the service prints its first line, so the port is known to be
        // listening before any test sends a request.
        String first = out.readLine();
        if (first == null || !first.startsWith("Ad service stand-in on")) {
            throw new IllegalStateException("ad service stand-in did not start: " + first);
        }
        Thread reader = new Thread(() -> {
            try {
                // Each later line is one request, printed by the service as its method, path and
                // form map.
                for (String line; (line = out.readLine()) != null; ) {
                    synchronized (requests) {
                        requests.add(line);
                    }
                }
            } catch (Exception ignored) {
                // the stand-in ended
            }
        });
        // As a daemon, the reader thread cannot keep the test JVM alive after the tests finish.
        reader.setDaemon(true);
        reader.start();
        System.setProperty("ads.service.url", "http://127.0.0.1:" + port + "/");
        started = true;
    }

    /** The printed requests that hold every part. */
    static List<String> requestsWith(String... parts) {
        List<String> found = new ArrayList<>();
        synchronized (requests) {
            for (String line : requests) {
                boolean all = true;
                for (String part : parts) {
                    // Parts are matched as plain substrings, so "adtype=1" would also match a line
                    // that holds "adtype=10".
                    all &= line.contains(part);
                }
                if (all) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    /** Runs the main looper, where Volley hands its answers, until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The loop polls for up to 15 seconds: each pass runs the tasks queued on the main looper,
        // checks the condition, and then sleeps 20 ms so that Volley's network threads can deliver
        // their answers.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
