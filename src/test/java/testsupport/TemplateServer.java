package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * The template server for tests: makes the sample content once with
 * stubs/server/make_sample_content.py into target/server and serves that folder on this machine at
 * the port of the app's template_server_url (8000).
 */
public final class TemplateServer {
    public static final File ROOT = new File("target/server");
    private static HttpServer server;

    private TemplateServer() {
    }

    /** Makes the content (once) and starts serving it (once per test JVM). */
    public static synchronized void start() throws Exception {
        // music.json is written last: without it the content is missing or older than the script.
        if (!new File(ROOT, "music.json").exists()) {
            Process process = new ProcessBuilder("python3", "stubs/server/make_sample_content.py",
                    ROOT.getPath()).inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IllegalStateException("sample content script failed");
            }
        }
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        server.createContext("/", exchange -> {
            File file = new File(ROOT, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Stops serving, so that requests fail as when the device is offline. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
