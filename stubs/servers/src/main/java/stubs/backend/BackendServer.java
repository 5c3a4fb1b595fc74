/*
 * Stand-in for the gate app's REST backend (for tests and runs on this machine): a local HTTP server
 * on 127.0.0.1 that answers every endpoint the app's HttpApi declares, from in-memory state seeded by
 * a JSON data file (stubs/backend/seed.json by default).
 *
 * From a run:  java -cp <classes>:<gson jar> stubs.backend.BackendServer [port] [seed.json]
 *              (port 0 or none = a free port; the base URL is printed).
 * From a test: BackendServer server = BackendServer.start(0); server.baseUrl(); server.lastCodeFor(email);
 *              server.stop().
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Backend backend;
    private final String baseUrl;
    private final List<String> refusals = new ArrayList<>();

    private BackendServer(HttpServer http, ExecutorService executor, Backend backend) {
        this.http = http;
        this.executor = executor;
        this.backend = backend;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        backend.baseUrl = baseUrl;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed data on the class path. */
    public static BackendServer start(int port) throws IOException {
        return start(port, Seed.readDefault());
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed data read from the stream. */
    public static BackendServer start(int port, InputStream seed) throws IOException {
        return start(port, Seed.read(seed));
    }

    private static BackendServer start(int port, JsonObject seed) throws IOException {
        Backend backend = new Backend(new Tokens(TOKEN_LIFETIME_SECONDS), line -> System.out.println("[backend] " + line));
        Seed.load(backend, seed);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        BackendServer server = new BackendServer(http, executor, backend);
        http.createContext("/", server::serve);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    /** The base URL the app's HttpApi is given, e.g. "http://127.0.0.1:40123/". */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The last code delivered to an e-mail address or phone number ("+39|3331234"), as the mail or
     * SMS would carry it: a one-time code or a gate's confirmation code; null when none was sent.
     */
    public String lastCodeFor(String address) {
        synchronized (backend) {
            String key = address.contains("@") ? Backend.normEmail(address) : Backend.normPhone(address);
            return backend.outbox.get(key);
        }
    }

    /** Whether the gate's control unit is online (what GET plants/{id} reports). */
    public void setGateLive(String plantId, boolean live) {
        synchronized (backend) {
            Backend.Plant plant = backend.plants.get(plantId);
            if (plant == null) throw new IllegalArgumentException("no gate " + plantId);
            plant.live = live;
        }
    }

    /** Ends every session of the account: its next call gets 401 with code 2002. */
    public void revokeSessions(String email) {
        synchronized (backend) {
            Backend.User user = backend.userByEmail(Backend.normEmail(email));
            if (user == null) throw new IllegalArgumentException("no account " + email);
            backend.tokens.revokeAll(user.id, null);
        }
    }

    /** The next request with this method and path ("POST", "/plants") gets 503, as in an outage. */
    public void refuseNext(String method, String path) {
        synchronized (refusals) {
            refusals.add(method + " " + path);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        String method = exchange.getRequestMethod();
        String rawPath = exchange.getRequestURI().getRawPath();
        try {
            synchronized (refusals) {
                if (refusals.remove(method + " " + rawPath)) throw new ApiError(503, ApiError.UNAVAILABLE, "service unavailable");
            }
            Backend.Request request = new Backend.Request();
            request.method = method;
            request.path = new ArrayList<>();
            for (String segment : rawPath.split("/")) {
                if (!segment.isEmpty()) request.path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            List<String> auth = exchange.getRequestHeaders().get("Authorization");
            if (auth != null) {
                for (String value : auth) request.authorizations.addAll(Arrays.asList(value.split(",")));
            }
            request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = exchange.getRequestBody()) {
                request.body = in.readAllBytes();
            }
            boolean multipart = request.contentType != null && request.contentType.toLowerCase().startsWith("multipart/");
            if (request.body.length > 0 && !multipart) {
                try {
                    request.json = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8));
                } catch (JsonSyntaxException e) {
                    throw ApiError.badRequest("malformed JSON");
                }
            }
            Backend.Reply reply = backend.handle(request);
            status = reply.status;
            if (reply.raw != null) {
                out = reply.raw.bytes;
                contentType = reply.raw.contentType;
            } else {
                out = reply.json == null ? null : reply.json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = error(ApiError.BAD_REQUEST, "bad request: " + e.getMessage());
        }
        System.out.println("[backend] " + method + " " + rawPath + " -> " + status);
        if (out == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private static byte[] error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** java stubs.backend.BackendServer [port] [seed.json] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server;
        if (args.length > 1) {
            try (InputStream in = new FileInputStream(args[1])) {
                server = start(port, in);
            }
        } else {
            server = start(port);
        }
        System.out.println("[backend] listening on " + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
