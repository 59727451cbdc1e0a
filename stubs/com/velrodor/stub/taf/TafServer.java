// Stand-in for the TAF servers (WUP/JCE packets over HTTP POST) that the app's taf.network layer
// talks to, not to be had here. HTTP on 127.0.0.1:
//  - POST /: the body is a WUP packet (taf.wup.WupPacket, the app's own classes); it is routed on
//    servant + function to a Handler, which decodes the request struct and fills the response
//    packet. Routes come from a data file (JSON, see stubs/data/taf.json) and from code
//    (addRoute), so other parts add their servants to the same server.
//  - GET /monitor/monitor.jsp: 200, the probe the app's login service times.
// The "login" servant is built in: it keeps the GUID the app sends (a new one when it has none) and
// answers the address list of the data file, where ${taf} and ${push} stand for this server's and
// the push server's addresses.
// Start: new TafServer(port).load(dataFile).start() (port 0 = a free port), or `main [port] [data]`.
package com.velrodor.stub.taf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrodor.taf.protocol.Base.LoginReq;
import com.velrodor.taf.protocol.Base.LoginRsp;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceStruct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class TafServer {

    /**
     * Answers one call: reads the request from {@code request} and puts the response values into
     * {@code response} (servant, function and request id are already set).
     */
    public interface Handler {
        void handle(WupPacket request, WupPacket response) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JSONObject data = new JSONObject();
    private String pushAddress = "127.0.0.1:18202";

    public TafServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "TafServer");
            t.setDaemon(true);
            return t;
        }));
        addRoute("login", "login", this::login);
    }

    public static void main(String[] args) throws Exception {
        TafServer s = new TafServer(args.length > 0 ? Integer.parseInt(args[0]) : 18201);
        s.load(args.length > 1 ? args[1] : "stubs/data/taf.json").start();
        System.out.println("TAF stand-in on " + s.address());
    }

    /**
     * Reads the data file: {servant: {function: {"req": {"key", "class"}, "rsp": {"key", "class",
     * "value"}}}}. Each entry becomes a route answering its "rsp" value; a route added in code for
     * the same servant and function keeps its handler and reads the entry through {@link #entry}.
     */
    public TafServer load(String dataFile) throws Exception {
        data = StructJson.read(dataFile);
        for (Iterator<String> s = data.keys(); s.hasNext(); ) {
            String servant = s.next();
            JSONObject funcs = data.getJSONObject(servant);
            for (Iterator<String> f = funcs.keys(); f.hasNext(); ) {
                String func = f.next();
                routes.putIfAbsent(servant + "/" + func, (req, rsp) -> answerFromData(servant, func, req, rsp));
            }
        }
        return this;
    }

    public TafServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * "127.0.0.1:port", the form the app's address settings take.
     */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The push server's address handed out in the login reply.
     */
    public TafServer setPushAddress(String address) {
        this.pushAddress = address;
        return this;
    }

    public TafServer addRoute(String servant, String func, Handler handler) {
        routes.put(servant + "/" + func, handler);
        return this;
    }

    /**
     * The handler of a servant's function, or null (a stand-in that answers part of a call hands the rest to it).
     */
    public Handler route(String servant, String func) {
        return routes.get(servant + "/" + func);
    }

    /**
     * The data file's entry for a servant and function, or null.
     */
    public JSONObject entry(String servant, String func) {
        JSONObject funcs = data.optJSONObject(servant);
        return funcs == null ? null : funcs.optJSONObject(func);
    }

    /**
     * Decodes the request struct named by the entry's "req" (or null when it names none).
     */
    public static JceStruct decodeRequest(JSONObject entry, WupPacket request) throws Exception {
        JSONObject req = entry == null ? null : entry.optJSONObject("req");
        if (req == null) {
            return null;
        }
        JceStruct template = (JceStruct) Class.forName(req.getString("class")).getDeclaredConstructor().newInstance();
        return request.get(req.getString("key"), template);
    }

    private void answerFromData(String servant, String func, WupPacket request, WupPacket response) throws Exception {
        JSONObject entry = entry(servant, func);
        JceStruct req = decodeRequest(entry, request);
        System.out.println("[TafServer] " + servant + "." + func + (req != null ? " " + req.getClass().getSimpleName() : ""));
        JSONObject rsp = entry.optJSONObject("rsp");
        if (rsp != null) {
            response.put(rsp.getString("key"), StructJson.fill(Class.forName(rsp.getString("class")),
                    substitute(rsp.optJSONObject("value"))));
        }
    }

    /**
     * login.login: LoginReq at "i", LoginRsp at "o". The GUID the app sends is kept; an app without
     * one gets a new random GUID. Addresses come from the data file.
     */
    private void login(WupPacket request, WupPacket response) throws Exception {
        LoginReq req = request.get("i", new LoginReq());
        JSONObject entry = entry("login", "login");
        JSONObject value = entry != null && entry.optJSONObject("rsp") != null ? entry.getJSONObject("rsp").optJSONObject("value") : null;
        LoginRsp rsp = (LoginRsp) StructJson.fill(LoginRsp.class, substitute(value));
        byte[] guid = req.stBaseInfo != null ? req.stBaseInfo.vGUID : null;
        if (guid == null || isZero(guid)) {
            guid = new byte[16];
            do {
                random.nextBytes(guid);
            } while (isZero(guid));
        }
        rsp.vGUID = guid;
        System.out.println("[TafServer] login.login " + (req.stBaseInfo != null ? req.stBaseInfo.sXUA : ""));
        response.put("o", rsp);
    }

    private static boolean isZero(byte[] bytes) {
        for (byte b : bytes) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    private JSONObject substitute(JSONObject value) throws Exception {
        if (value == null) {
            return null;
        }
        return new JSONObject(value.toString().replace("${taf}", "http://" + address()).replace("${push}", pushAddress));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
                int code = "/monitor/monitor.jsp".equals(path) ? 200 : 404;
                exchange.sendResponseHeaders(code, body.length);
                exchange.getResponseBody().write(body);
                return;
            }
            WupPacket request = WupPacket.parse(readAll(exchange.getRequestBody()));
            Handler handler = routes.get(request.getServantName() + "/" + request.getFuncName());
            WupPacket response = new WupPacket(request.getServantName(), request.getFuncName());
            response.setRequestId(request.getRequestId());
            if (handler == null) {
                System.out.println("[TafServer] no route for " + request.getServantName() + "." + request.getFuncName());
            } else {
                handler.handle(request, response);
            }
            byte[] body = response.encode();
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
