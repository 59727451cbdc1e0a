package com.velrodor.stub.ad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrodor.stub.taf.StructJson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad service that common/ad/AdManager calls: plain HTTP on 127.0.0.1.
 * {@code GET /getInfo?position=..} answers the ads of that position from the data file
 * ({@code {"ads": [{"id", "positions": [{"id"}], "startT", "endT", "materials": [...]}]}}, the
 * shape AdManager parses); {@code /report} (exposure 0 / click 1 of one material) and {@code /jr}
 * (batched exposures) are recorded. The app reaches it through its URL rewriter
 * ({@code HttpClient.setUrlRewriter(server::rewrite)}), which maps the ad hosts here.
 */
public final class AdServer {
    private static final String[] HOSTS = {"https://ad.example", "http://ad.test.example"};

    private final HttpServer server;
    private JSONArray ads = new JSONArray();
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "AdServer");
            t.setDaemon(true);
            return t;
        }));
    }

    public AdServer load(String dataFile) throws Exception {
        ads = StructJson.read(dataFile).getJSONArray("ads");
        return this;
    }

    public AdServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The app's URL for an ad host, pointed here; null for any other URL.
     */
    public String rewrite(String url) {
        if (url == null) {
            return null;
        }
        for (String host : HOSTS) {
            if (url.startsWith(host + "/")) {
                return getUrl() + url.substring(host.length());
            }
        }
        return null;
    }

    /**
     * The reports received so far (their query parameters, plus "path").
     */
    public List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body;
        if (path.endsWith("/getInfo")) {
            JSONArray found = new JSONArray();
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                JSONArray positions = ad.optJSONArray("positions");
                for (int j = 0; positions != null && j < positions.length(); j++) {
                    if (positions.getJSONObject(j).optString("id").equals(query.get("position"))) {
                        found.put(ad);
                        break;
                    }
                }
            }
            body = new JSONObject().put("ads", found).toString();
        } else if (path.endsWith("/report") || path.endsWith("/jr")) {
            query.put("path", path);
            reports.add(query);
            body = "{\"code\":0}";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 0)
                .load(args.length > 1 ? args[1] : "stubs/data/ads.json").start();
        System.out.println("ad stand-in on " + server.getUrl());
    }
}
