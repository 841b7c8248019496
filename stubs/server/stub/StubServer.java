/*
 * Stand-in for the app's servers (config index, content API, account, favourites, subscription,
 * history and live-URL services, the sharing platforms), which cannot be had here. One JDK HTTP server on 127.0.0.1:80
 * routes on Host and path; stubs/hosts points every host name the app uses at it. Answers are
 * computed from stubs/data and the server's own state. Run alone:
 *   mvn -q test-compile exec:java -Dexec.mainClass=stub.StubServer -Dexec.classpathScope=test
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer implements HttpHandler {

    /** The host that serves the config index and every URL it names. */
    public static final String PORTAL = "www.portal.example";

    /** One area of the server: it registers its routes. */
    public interface Area {
        void register(StubServer server);
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    private static StubServer running;

    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final List<Area> areas = new ArrayList<Area>();
    private HttpServer http;

    /**
     * Starts the server once per JVM. A class loader of its own (another Robolectric sandbox)
     * finds port 80 taken by the copy already running, which serves it as well.
     */
    public static synchronized void start() throws IOException {
        if (running != null) {
            return;
        }
        StubServer server = new StubServer();
        server.http = HttpServer.create();
        try {
            server.http.bind(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 80), 0);
        } catch (BindException e) {
            running = server;
            return;
        }
        server.http.createContext("/", server);
        server.http.setExecutor(Executors.newFixedThreadPool(8));
        server.http.start();
        running = server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on 127.0.0.1:80");
    }

    private StubServer() {
        areas.add(new ConfigArea());
        areas.add(new VodArea());
        areas.add(new LiveArea());
        areas.add(new ColumnArea());
        areas.add(new AccountArea());
        areas.add(new SharePlatformArea());
        for (Area area : areas) {
            area.register(this);
        }
    }

    /** Routes host + path; a path ending in "*" matches every path with that prefix. */
    public void route(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    private Route find(String host, String path) {
        Route route = routes.get(host + path);
        if (route != null) {
            return route;
        }
        String key = host + path;
        String best = null;
        for (String pattern : routes.keySet()) {
            if (pattern.endsWith("*") && key.startsWith(pattern.substring(0, pattern.length() - 1))
                    && (best == null || pattern.length() > best.length())) {
                best = pattern;
            }
        }
        return best == null ? null : routes.get(best);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            Route route = find(request.host, request.path);
            response = route == null ? Response.status(404, "no route for " + request.host + request.path)
                    : route.handle(request);
        } catch (Exception e) {
            response = Response.status(500, String.valueOf(e));
        }
        for (Map.Entry<String, List<String>> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().put(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.body);
        out.close();
    }
}
