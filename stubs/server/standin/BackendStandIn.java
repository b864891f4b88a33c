package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the backend (video feed, app config, version list, server clock) and the push
 * server, which cannot be had here. A small HTTP server on 127.0.0.1:
 * <ul>
 * <li>GET and HEAD serve the files of the given folder, with Last-Modified from each file's time,
 * 404 for a file that is absent. The request line may hold a path or a whole http:// URL, as a
 * proxy receives it, so the JVM's http.proxyHost/http.proxyPort can point a fixed URL at it.</li>
 * <li>GET {@link #CLOCK_PATH} answers the server's clock in milliseconds as plain text.</li>
 * <li>POST stores the body it received (a push registration) and answers 200; the clock takes no
 * POST (405).</li>
 * </ul>
 */
public class BackendStandIn implements Closeable {

    public static final String CLOCK_PATH = "/clock";

    private final Path folder;
    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<String>();

    /**
     * Starts serving the folder on the given port, 0 for a free one.
     */
    public BackendStandIn(Path folder, int port) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The URL of a path on this server, e.g. url("/clock").
     */
    public String url(String path) {
        return "http://127.0.0.1:" + getPort() + path;
    }

    /**
     * The bodies of the POST requests received so far, oldest first.
     */
    public List<String> getReceived() {
        return received;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (method.equals("POST") && !path.equals(CLOCK_PATH)) {
                received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
            } else if (!method.equals("GET") && !method.equals("HEAD")) {
                send(exchange, 405, "Method not allowed".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(CLOCK_PATH)) {
                send(exchange, 200, String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = folder.resolve(path.substring(1)).normalize();
                if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                            .format(Files.getLastModifiedTime(file).toInstant().atOffset(ZoneOffset.UTC)));
                    send(exchange, 200, Files.readAllBytes(file));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
