// Stand-in for the app's backend: the HTTP server, its routes and the request/response helpers.
package com.lanrezo.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the endpoints the app's Retrofit interfaces call, each under the path prefix its base-URL
 * string names (see README). Content comes from a folder; what clients post is kept in memory.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_CONTENT = "stubs/backend/content";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A handler answers one route; the matcher holds the path's groups. */
    interface Handler {
        void handle(Call call, Matcher path) throws IOException;
    }

    private record Route(String method, Pattern path, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    final Content content;
    private final State state;
    /** The landaZo SDK's conversations, for tests to look into. */
    public final Conversations conversations;

    private BackendServer(Path contentDir, int port) throws IOException {
        content = new Content(contentDir);
        state = new State(content);
        new Feeds(content, state).register(this);
        new Accounts(state).register(this);
        conversations = new Conversations(content, state);
        new Comments(content, state, conversations).register(this);
        new Services(content, state).register(this);
        conversations.register(this);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(executor);
    }

    /** Starts a server on the port (0 picks a free one) serving the given content folder. */
    public static BackendServer start(Path contentDir, int port) throws IOException {
        BackendServer backend = new BackendServer(contentDir, port);
        backend.server.start();
        return backend;
    }

    /** The mails sent so far (activation links), newest last, as a reader's inbox would show them. */
    public List<String> mails() {
        synchronized (this) {
            return new ArrayList<>(state.mails);
        }
    }

    /** The push subscription kept for a device token, as last posted (subscription and metadata), or null. */
    public JsonObject pushSubscription(String deviceToken) {
        synchronized (this) {
            JsonObject subscription = state.pushSubscriptions.get(deviceToken);
            return subscription == null ? null : subscription.deepCopy();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The root every base-URL string starts with, e.g. http://localhost:8089 */
    public String baseUrl() {
        return "http://localhost:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        System.out.println(call.method + " " + exchange.getRequestURI());
        try {
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(call.path);
                if (!matcher.matches()) {
                    continue;
                }
                pathKnown = true;
                if (route.method.equals(call.method)) {
                    synchronized (this) {
                        route.handler.handle(call, matcher);
                    }
                    return;
                }
            }
            if (pathKnown) {
                throw new HttpError(405, "method not allowed");
            }
            throw new HttpError(404, "no such path");
        } catch (HttpError e) {
            JsonObject body = new JsonObject();
            body.addProperty("status", "error");
            body.addProperty("error", e.getMessage());
            call.json(e.status, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            call.text(500, "text/plain", e.toString());
        } finally {
            exchange.close();
        }
    }

    /** A failed request: the status and a short reason go back to the client. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its parts, parsed on demand, and the ways to answer it. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query;
        private byte[] body;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            this.query = decodeForm(exchange.getRequestURI().getRawQuery());
        }

        /** http://host:port as the client addressed this server; replaces {{base}} in content. */
        String base() {
            String host = exchange.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort());
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        byte[] body() throws IOException {
            if (body == null) {
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
            }
            return body;
        }

        JsonObject jsonBody() throws IOException {
            try {
                JsonElement element = JsonParser.parseString(new String(body(), StandardCharsets.UTF_8));
                if (!element.isJsonObject()) {
                    throw new HttpError(400, "body must be a JSON object");
                }
                return element.getAsJsonObject();
            } catch (com.google.gson.JsonParseException e) {
                throw new HttpError(400, "body is not JSON");
            }
        }

        Map<String, String> formBody() throws IOException {
            return decodeForm(new String(body(), StandardCharsets.UTF_8));
        }

        String queryOr(String name, String fallback) {
            String value = query.get(name);
            return value == null ? fallback : value;
        }

        int intQuery(String name, int fallback) {
            return parseInt(query.get(name), fallback, name);
        }

        void json(int status, JsonElement body) throws IOException {
            text(status, "application/json; charset=utf-8", GSON.toJson(body).replace("{{base}}", base()));
        }

        void text(int status, String type, String text) throws IOException {
            bytes(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        void bytes(int status, String type, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        }

        void empty(int status) throws IOException {
            exchange.sendResponseHeaders(status, -1);
        }
    }

    static int parseInt(String value, int fallback, String name) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new HttpError(400, name + " must be a number");
        }
    }

    static long parseLong(String value, String name) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw new HttpError(400, name + " must be a number");
        }
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    /**
     * Arguments: [content folder] [port]; or the system properties backend.content and
     * backend.port. Defaults: stubs/backend/content and 8089.
     */
    public static void main(String[] args) throws IOException {
        String dir = args.length > 0 ? args[0] : System.getProperty("backend.content", DEFAULT_CONTENT);
        int port = args.length > 1 ? Integer.parseInt(args[1])
                : Integer.parseInt(System.getProperty("backend.port", String.valueOf(DEFAULT_PORT)));
        BackendServer backend = start(Paths.get(dir), port);
        System.out.println("Backend stand-in serving " + Paths.get(dir).toAbsolutePath() + " on " + backend.baseUrl());
    }
}
