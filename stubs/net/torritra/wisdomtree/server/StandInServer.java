package net.torritra.wisdomtree.server;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the product's backend (the wisdom, api, finance... hosts), which can't be had here.
 * A small HTTP server on this machine that answers the requests the app's jobs make, from an
 * in-memory store loaded from seed.json, speaking the app's protocol (appkey, AES both ways).
 * Start it with {@link #startForApp()}: it takes a free port and points the app's hosts
 * (system property wisdomtree.base_url) at itself.
 */
public class StandInServer {

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final Store store = new Store();
    private final Router router = new Router(store);

    private StandInServer(int port) throws Exception {
        new AccountHandler(store).register(router);
        new WorkStateHandler(store).register(router);
        new FeedsHandler(store).register(router);
        new SchoolHandler(store).register(router);
        new FinanceHandler(store).register(router);
        new MediaHandler(store).register(router);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", router);
        http.setExecutor(pool);
        http.start();
        store.baseUrl = baseUrl();
    }

    /** Starts on the port (0 = any free one). */
    public static StandInServer start(int port) throws Exception {
        return new StandInServer(port);
    }

    /**
     * Starts on the port that wisdomtree.base_url names when it points at this machine (the test run
     * sets one, and the app keeps the addresses it loaded first), else on a free one; then points the
     * app's hosts at it.
     */
    public static StandInServer startForApp() throws Exception {
        String base = System.getProperty("wisdomtree.base_url", "");
        java.util.regex.Matcher local = java.util.regex.Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)/$").matcher(base);
        StandInServer server = start(local.matches() ? Integer.parseInt(local.group(1)) : 0);
        System.setProperty("wisdomtree.base_url", server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }
}
