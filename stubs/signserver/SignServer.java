// Working replacement for the app's sign server (https://app-server.example), which can't be reached
// here. A JDK HTTP server on this machine's loopback address serves /signs/manifest, built from a
// folder of light_<id>.png and dark_<id>.png pairs (or taken from the folder's manifest.json when it
// has one), with an ETag and 304 on a matching If-None-Match, and the PNGs under /signs/. While it
// runs, the app's https requests for app-server.example are routed to it, so SignSync keeps its URLs.
package signserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

public final class SignServer implements AutoCloseable {
    private static final String HOST = "app-server.example";
    // JVM-wide settings, so that the route also works from another class loader (Robolectric's).
    private static final String PORT_PROPERTY = "signserver.port";
    private static final String ROUTED_PROPERTY = "signserver.routed";

    private final File folder;
    private final HttpServer server;

    public SignServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/signs/", this::handle);
        server.start();
        routeAppHost();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
    }

    @Override
    public void close() {
        // With the port cleared, requests for app-server.example fail with ConnectException after
        // close, although the https route set up by routeAppHost stays in place.
        System.clearProperty(PORT_PROPERTY);
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/signs/".length());
        byte[] body;
        if (name.equals("manifest")) {
            body = manifest();
            String etag = "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"";
            exchange.getResponseHeaders().set("ETag", etag);
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
                return;
            }
        } else {
            File file = new File(folder, name);
            if (name.contains("/") || !name.endsWith(".png") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // {"signs":[{"id":"<id>","light":"/signs/light_<id>.png","dark":"/signs/dark_<id>.png"}, …]}
    private byte[] manifest() throws IOException {
        File given = new File(folder, "manifest.json");
        if (given.isFile()) {
            return Files.readAllBytes(given.toPath());
        }
        TreeSet<String> ids = new TreeSet<>();
        String[] names = folder.list();
        for (String name : names == null ? new String[0] : names) {
            if (name.startsWith("light_") && name.endsWith(".png")
                    && new File(folder, "dark_" + name.substring("light_".length())).isFile()) {
                ids.add(name.substring("light_".length(), name.length() - ".png".length()));
            }
        }
        StringBuilder json = new StringBuilder("{\"signs\":[");
        for (String id : ids) {
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            json.append("{\"id\":\"").append(id).append("\",\"light\":\"/signs/light_").append(id)
                    .append(".png\",\"dark\":\"/signs/dark_").append(id).append(".png\"}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    // A URL stream handler factory can be set once per JVM: it stays, and reads the port each time.
    private static synchronized void routeAppHost() {
        if (Boolean.getBoolean(ROUTED_PROPERTY)) {
            return;
        }
        // From here on, https URLs made in this JVM go through AppHostHandler, so an https request
        // to any host other than app-server.example fails with ConnectException instead of
        // reaching the network.
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new AppHostHandler() : null);
        System.setProperty(ROUTED_PROPERTY, "true");
    }

    private static final class AppHostHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            String port = System.getProperty(PORT_PROPERTY);
            if (!HOST.equals(url.getHost()) || port == null) {
                throw new ConnectException("No server for " + url.getHost() + " on this machine");
            }
            String loopback = InetAddress.getLoopbackAddress().getHostAddress();
            // The request goes to the loopback server as plain http, not https, and keeps only the
            // URL's path and query.
            return new URL("http", loopback, Integer.parseInt(port), url.getFile()).openConnection();
        }
    }
}
