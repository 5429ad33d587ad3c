package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend server (NetworkConfig's host), on 127.0.0.1 only. A GET on a
 * path with "/config/" (the app's configPath) answers with the JSON of the config file, read
 * again on every request; a POST on a path with "/log/" (the app's logPath) is an event, which
 * is kept and printed. Anything else is 404.
 *
 * Start: java stubs/stub/backend/BackendServer.java [port, default 8080] [config file, default
 * stubs/backend/config.json]
 */
public class BackendServer {
    private final Path configFile;
    private final List<String> events = new ArrayList<>();
    private HttpServer server;

    public BackendServer(Path configFile) {
        this.configFile = configFile;
    }

    /** Starts on the port (0: any free one) and returns the port it listens on. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Waits up to timeoutMillis for an event whose body contains the text; true if one came. */
    public synchronized boolean awaitEvent(String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (String event : events) {
                if (event.contains(text)) {
                    return true;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        int status = 200;
        byte[] body;
        if ("GET".equals(method) && path.contains("/config/")) {
            body = Files.readAllBytes(configFile);
        } else if ("POST".equals(method) && path.contains("/log/")) {
            String event = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                events.add(event);
                notifyAll();
            }
            System.out.println("event " + event);
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path config = Paths.get(args.length > 1 ? args[1] : "stubs/backend/config.json");
        port = new BackendServer(config).start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + ", config from " + config.toAbsolutePath());
    }
}
