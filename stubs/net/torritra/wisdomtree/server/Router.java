package net.torritra.wisdomtree.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's router: path (without the leading slash, a double slash read as one) to handler.
 * GET and POST are both accepted on every path. A path that no handler knows gets 404 and a log line.
 */
public class Router implements HttpHandler {

    /** Answers one request: a bean, map or JsonElement (sent as JSON), or a {@link Reply.Raw}. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().create();
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new TreeMap<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    /** Registers a handler for one path, such as "service/v2/user/login_v2". */
    public void on(String path, Handler handler) {
        exact.put(normalize(path), handler);
    }

    /** Registers a handler for every path that starts with the prefix (the longest prefix wins). */
    public synchronized void onPrefix(String prefix, Handler handler) {
        prefixes.put(normalize(prefix), handler);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private synchronized Handler find(String path) {
        Handler handler = exact.get(path);
        String best = null;
        for (String prefix : prefixes.keySet()) {
            if (handler == null && path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return handler != null ? handler : best == null ? null : prefixes.get(best);
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = normalize(exchange.getRequestURI().getRawPath());
            byte[] body = readAll(exchange.getRequestBody());
            Handler handler = find(path);
            if (handler == null) {
                Store.log("404 no handler for " + exchange.getRequestMethod() + " " + path);
                send(exchange, 404, "text/plain", ("no handler for " + path).getBytes("UTF-8"));
                return;
            }
            Call call = new Call(store, exchange, path, body);
            Object result = handler.handle(call);
            if (result instanceof Reply.Raw) {
                Reply.Raw raw = (Reply.Raw) result;
                send(exchange, raw.status, raw.contentType, raw.bytes);
                return;
            }
            String json = result == null ? "{}" : result instanceof String ? (String) result : GSON.toJson(result);
            String out = call.encrypted ? call.encrypt(json) : json;
            send(exchange, 200, call.encrypted ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                    out.getBytes("UTF-8"));
        } catch (Throwable e) {
            Store.log("500 " + exchange.getRequestURI() + ": " + e);
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } catch (Exception ignore) {
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
