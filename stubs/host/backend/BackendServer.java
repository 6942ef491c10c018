package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend and the region APIs (outside hosts that can't be had here): one
 * small HTTP server on 127.0.0.1, built on the JDK's com.sun.net.httpserver, that answers the
 * endpoints the app calls, computed from the made-up data set in stubs/data (its README says the
 * format).
 *
 * <p>The app's backend lives under {@code /api/}: runs and tests point the app's one named base
 * URL at {@link #apiBaseUrl()} through the system property {@link #API_BASE_URL_PROPERTY}, and the
 * config that {@code v3/config/} serves points every other API base URL back at this server.
 *
 * <p>Each endpoint family is one {@link Endpoint}, registered in {@link #registerEndpoints()}; add
 * new ones there. Every request is recorded ({@link #requests(String)}), and a test may make the
 * next answers of one endpoint fail ({@link #failNext(String, int, int)}).
 *
 * <p>Settings (system properties): {@code backend.port} (default 0: a free port), {@code
 * backend.data} (default {@code stubs/data}). Run alone: {@code java backend.BackendServer}.
 */
public final class BackendServer implements AutoCloseable {
    /** The system property from which the app reads its backend base URL (app/data/ServiceSupplier). */
    public static final String API_BASE_URL_PROPERTY = "menetrend.api_base_url";

    /** One endpoint family: answers the requests under the path it is registered with. */
    public interface Endpoint {
        Response answer(Request request) throws IOException;
    }

    /** A request as the server saw it: the path below the registered prefix, query and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String subPath;
        public final Map<String, String> query;
        /** Every value of each query parameter, for those that repeat (e.g. stopId). */
        public final Map<String, List<String>> queryValues;
        public final String body;
        /** The request's headers, by lower-case name (the first value of each). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(String method, String path, String subPath, Map<String, List<String>> queryValues, String body) {
            this.method = method;
            this.path = path;
            this.subPath = subPath;
            this.queryValues = queryValues;
            this.query = new LinkedHashMap<>();
            queryValues.forEach((name, values) -> query.put(name, values.get(values.size() - 1)));
            this.body = body;
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response status(int status) {
            return new Response(status, "text/plain; charset=utf-8", ("status " + status).getBytes(StandardCharsets.UTF_8));
        }
    }

    public final DataSet data;
    /** The regions' timetable packages: v3/updates/ and the package files. */
    public final PackagesEndpoint packages = new PackagesEndpoint(this);
    /** The regions' transit API (realtime departures, schedules, trip details). */
    public final TransitEndpoint transit = new TransitEndpoint(this);
    private final HttpServer http;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, int[]> failures = new ConcurrentHashMap<>();

    private BackendServer(DataSet data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        registerEndpoints();
    }

    /** The endpoint families, one handler each, by their path below the server's root. */
    private void registerEndpoints() {
        handle("api/v3/config/", new ConfigEndpoint(this));
        handle("api/v3/consent/", new ConsentEndpoint());
        handle("api/v3/updates/", packages::updates);
        handle("api/v3/favorite-watcher/", new FavoriteWatcherEndpoint(data));
        handle("packages/", packages::file);
        handle("regions/", transit);
        handle("colibri/", new ColibriEndpoint(this));
        handle("news/", new FilesEndpoint(this, "news", "application/rss+xml; charset=utf-8"));
        handle("photos/", new FilesEndpoint(this, "photos", "image/png"));
        handle("colibri/heimdall/", new GeocodeEndpoint(this));
        for (com.google.gson.JsonObject region : data.regions) {
            handle("regions/" + region.get("id").getAsString() + "/api/extensions/simple-trip-plans/", new TripPlansEndpoint());
        }
    }

    private static BackendServer shared;

    /**
     * One server for a whole test run, started on first use, with the app's backend URL pointed at
     * it: the app builds its API clients once and keeps the first base URL that it reads.
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start();
            System.setProperty(API_BASE_URL_PROPERTY, shared.apiBaseUrl());
        }
        return shared;
    }

    public static BackendServer start() throws IOException {
        Path dataDir = Paths.get(System.getProperty("backend.data", "stubs/data"));
        BackendServer server = new BackendServer(DataSet.read(dataDir), Integer.getInteger("backend.port", 0));
        server.http.start();
        return server;
    }

    /** The server's root, ending in "/", e.g. http://127.0.0.1:40123/. */
    public String baseUrl() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** The app backend's base URL, for {@link #API_BASE_URL_PROPERTY}. */
    public String apiBaseUrl() {
        return baseUrl() + "api/";
    }

    /** The requests received so far by the endpoint registered at {@code path}. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.path.equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** The next {@code count} requests to the endpoint at {@code path} get {@code status}. */
    public void failNext(String path, int count, int status) {
        failures.put(path, new int[]{count, status});
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(String path, Endpoint endpoint) {
        http.createContext("/" + path, exchange -> {
            try (exchange) {
                String requestPath = exchange.getRequestURI().getPath();
                Request request = new Request(exchange.getRequestMethod(), path,
                        requestPath.substring(Math.min(requestPath.length(), path.length() + 1)),
                        parseQuery(exchange.getRequestURI().getRawQuery()),
                        new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(java.util.Locale.ROOT), values.get(0)));
                requests.add(request);
                Response response;
                int[] failure = failures.get(path);
                if (failure != null && failure[0] > 0) {
                    failure[0]--;
                    response = Response.status(failure[1]);
                } else {
                    try {
                        response = endpoint.answer(request);
                    } catch (RuntimeException | IOException e) {
                        e.printStackTrace();
                        response = Response.status(500);
                    }
                }
                send(exchange, response);
            }
        });
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        if (response.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.computeIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8), key -> new ArrayList<>())
                    .add(URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start();
        System.out.println("Backend stand-in at " + server.baseUrl() + " (app base URL: -D"
                + API_BASE_URL_PROPERTY + "=" + server.apiBaseUrl() + ")");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.close();
        }
    }
}
