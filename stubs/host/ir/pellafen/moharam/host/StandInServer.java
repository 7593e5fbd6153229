/*
 * Stand-in for the app's three servers, which can't be had here: content-host.example (messages,
 * updates), app-vendor.example (stats ping, ads, notifications) and media.example (sounds). One
 * HTTP server on 127.0.0.1:80 serves the files of stubs/www/<host>/<path> by the request's Host
 * header (a folder's index.html for a path ending in /), and answers the stats ping itself,
 * remembering each one it received. stubs/hosts maps the three names to 127.0.0.1 for the JVM
 * (-Djdk.net.hosts.file), so the app's URLs stay as they are.
 * Alone: java stubs/host/ir/pellafen/moharam/host/StandInServer.java [stubs/www]
 */
package ir.pellafen.moharam.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInServer {

    /** The query strings of the stats pings received, oldest first. */
    public static final List<String> pings = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer server;

    public static synchronized void start(final File root) throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            try {
                answer(root, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    private static void answer(File root, HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (host.equals("app-vendor.example") && path.startsWith("/stats/")) {
            pings.add(exchange.getRequestURI().getQuery());
            body = "ok".getBytes("UTF-8");
        } else {
            File file = new File(root, host + path + (path.endsWith("/") ? "index.html" : ""));
            if (!file.isFile() || path.contains("..")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/www");
        start(root);
        System.out.println("Stand-in server on 127.0.0.1:80 serving " + root.getAbsolutePath());
    }
}
