package com.velrodor.stub.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the web hosts whose pages and files the app loads by link: the web view's pages,
 * the PDF and document viewers' files and other downloads. Plain HTTP on 127.0.0.1 serving the
 * files under one folder (GET and HEAD; the content type follows the file's extension; 404 for
 * what is not there). Links point at {@link #url(String)}.
 */
public final class WebServer {

    private final HttpServer server;
    private final File root;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public WebServer(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = create(port, "WebServer");
        server.createContext("/", this::serve);
    }

    /** An HTTP server on 127.0.0.1 (port 0: a free one) answering on daemon threads of this name. */
    public static HttpServer create(int port, String threadName) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        return server;
    }

    public WebServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The http link of a file under the root, e.g. {@code url("web/page.html")}. */
    public String url(String path) {
        return "http://" + address() + "/" + path;
    }

    /** The paths asked for so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            File file = new File(root, path).getCanonicalFile();
            boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
            String method = exchange.getRequestMethod();
            if (!inside || !file.isFile() || !("GET".equals(method) || "HEAD".equals(method))) {
                byte[] body = "not found".getBytes("UTF-8");
                exchange.sendResponseHeaders(404, body.length);
                exchange.getResponseBody().write(body);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            if ("HEAD".equals(method)) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html; charset=UTF-8";
        if (lower.endsWith(".js")) return "application/javascript; charset=UTF-8";
        if (lower.endsWith(".css")) return "text/css; charset=UTF-8";
        if (lower.endsWith(".json")) return "application/json; charset=UTF-8";
        if (lower.endsWith(".txt")) return "text/plain; charset=UTF-8";
        if (lower.endsWith(".pdf")) return "application/pdf";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    /** {@code main [port=18210] [root=stubs/data/web]}: serves the folder until stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18210;
        File root = new File(args.length > 1 ? args[1] : "stubs/data/web");
        WebServer server = new WebServer(port, root).start();
        System.out.println("WebServer on " + server.address() + " serving " + root);
        Thread.currentThread().join();
    }
}
