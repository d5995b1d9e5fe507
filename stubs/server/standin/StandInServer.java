/*
 * Stand-in for the SDK's own servers (account, collect, network report), which can't be had here:
 * a small HTTP server on 127.0.0.1 at a free port. Each part adds its paths with route(); every request
 * is kept, in order, for tests and the example to read. Started by the tests and the example only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

    /** One request as the server read it: its path, its query and form fields, and its raw body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String contentType;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.contentType = contentType;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** Answers one request with the reply's text (JSON as a rule). */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    public final List<Request> received = new CopyOnWriteArrayList<>();

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Adds a path; a request goes to the longest route that its path starts with. */
    public StandInServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    /** The server's address, without a trailing slash: http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received on a path, in order. */
    public List<Request> requests(String path) {
        List<Request> found = new CopyOnWriteArrayList<>();
        for (Request r : received) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Request request = new Request(exchange.getRequestMethod(), path, params, contentType, body);
        received.add(request);
        Handler handler = null;
        String best = null;
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            if (path.startsWith(route.getKey()) && (best == null || route.getKey().length() > best.length())) {
                best = route.getKey();
                handler = route.getValue();
            }
        }
        int status = 200;
        String reply;
        try {
            if (handler == null) {
                status = 404;
                reply = "{\"code\":404,\"msg\":\"not found\"}";
            } else {
                reply = handler.handle(request);
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"code\":500,\"msg\":\"" + e + "\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
