// Stand-in for the video-witness servers of the account-opening back end (not to be had here):
//  - the queue server, HTTP on 127.0.0.1: form POSTs with funcNo 501301 (join the queue / ask for the
//    position; a room address "host:port:room" once an agent is free and the client is first) and
//    501302 (leave the queue or the room); it keeps the queue, the agents and the rooms;
//  - the log endpoint (POST /log, {"data": "[...]"}) that the framework's ServerLogStrategy sends to;
//  - the video server that the TChatSdk stand-in connects to (TCP, one line per command), where the
//    agents sit in the rooms: the host makes an agent speak (TEXT), send its verdict (TRANS), leave,
//    or drop a client's link.
// Start: new QueueServer().start(), or `main` (prints the queue url and keeps running).
package com.jalvirex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueueServer {
    private static final String HOST = "127.0.0.1";
    private final String authPass;
    private HttpServer http;
    private ServerSocket video;
    private final List<String> queue = new ArrayList<>();
    private final List<Agent> agents = new ArrayList<>();
    private final Map<String, Room> assigned = new HashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Room> allRooms = new HashMap<>();
    private final List<Map<String, String>> leaveRequests = new ArrayList<>();
    private final List<JSONObject> logEntries = new ArrayList<>();
    private int nextRoom = 1000;
    private int nextUserId = 1;

    public QueueServer() {
        this("123456");
    }

    /** @param authPass the password the video clients must give (TChatSdk.SetServerAuthPass) */
    public QueueServer(String authPass) {
        this.authPass = authPass;
    }

    public static void main(String[] args) throws Exception {
        QueueServer server = new QueueServer().start();
        server.addAgent(args.length > 0 ? args[0] : "agent", true);
        System.out.println("queue " + server.getQueueUrl() + " log " + server.getLogUrl());
        Thread.currentThread().join();
    }

    public QueueServer start() throws IOException {
        InetAddress loopback = InetAddress.getByName(HOST);
        video = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(this::acceptVideoClients, "queue-server-video");
        acceptor.setDaemon(true);
        acceptor.start();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handleHttp);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        try {
            if (video != null) {
                video.close();
            }
        } catch (IOException e) {
            // closed
        }
        synchronized (this) {
            for (Room room : rooms.values()) {
                if (room.client != null) {
                    room.client.close();
                }
            }
        }
    }

    /** Where the queue requests (funcNo 501301/501302) go. */
    public String getQueueUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/servlet/json";
    }

    public String getLogUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/log";
    }

    /** Puts an agent on line; a free agent takes the first client of the queue. */
    public synchronized void addAgent(String name, boolean free) {
        agents.add(new Agent(nextUserId++, name, free));
    }

    public synchronized void setAgentFree(String name) {
        for (Agent agent : agents) {
            if (agent.name.equals(name)) {
                agent.free = true;
            }
        }
    }

    public synchronized List<String> getQueue() {
        return new ArrayList<>(queue);
    }

    /** The 501302 requests received so far, as their form fields. */
    public synchronized List<Map<String, String>> getLeaveRequests() {
        return new ArrayList<>(leaveRequests);
    }

    /** The log entries received so far. */
    public synchronized List<JSONObject> getLogEntries() {
        return new ArrayList<>(logEntries);
    }

    /** The room given to a client, or 0. */
    public synchronized int getRoomOf(String userId) {
        Room room = assigned.get(userId);
        return room == null ? 0 : room.number;
    }

    /** Whether the client is in its room on the video server. */
    public synchronized boolean isClientInRoom(int room) {
        Room found = rooms.get(room);
        return found != null && found.client != null && found.client.room == found;
    }

    /** The agent of the room sends a text message to the client. */
    public void agentSay(int room, String text) {
        Room found = room(room);
        found.client.send("TEXT " + found.agent.id + " " + found.client.id + " 0 " + encode(text));
    }

    /** The agent of the room sends bytes (its verdict) to the client. */
    public void agentSend(int room, byte[] buffer) {
        Room found = room(room);
        found.client.send("TRANS " + found.agent.id + " " + Base64.getEncoder().encodeToString(buffer));
    }

    /** The bytes the client sent to the agent of the room. */
    public synchronized List<byte[]> getAgentReceived(int room) {
        Room found = allRooms.get(room);
        return found == null ? new ArrayList<>() : new ArrayList<>(found.received);
    }

    /** Closes the link of the client in the room, as a lost network would. */
    public void dropLink(int room) {
        room(room).client.close();
    }

    private synchronized Room room(int number) {
        Room room = rooms.get(number);
        if (room == null || room.client == null) {
            throw new IllegalStateException("no client in room " + number);
        }
        return room;
    }

    // ---- HTTP: queue and log ----

    private void handleHttp(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject reply;
        try {
            if (exchange.getRequestURI().getPath().equals("/log")) {
                reply = saveLog(new JSONObject(body));
            } else {
                reply = queueRequest(parseForm(body));
            }
        } catch (JSONException e) {
            reply = error(-1, "bad request: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject saveLog(JSONObject request) throws JSONException {
        Object data = request.get("data");
        JSONArray entries = data instanceof JSONArray ? (JSONArray) data : new JSONArray(data.toString());
        for (int i = 0; i < entries.length(); i++) {
            logEntries.add(entries.getJSONObject(i));
        }
        return new JSONObject().put("error_no", 0);
    }

    private synchronized JSONObject queueRequest(Map<String, String> form) throws JSONException {
        String funcNo = form.get("funcNo");
        String userId = form.get("user_id");
        if (userId == null || userId.isEmpty()) {
            return error(-1, "funcNo_" + funcNo + ": user_id is missing");
        }
        if ("501301".equals(funcNo)) {
            return position(userId);
        }
        if ("501302".equals(funcNo)) {
            leaveRequests.add(form);
            queue.remove(userId);
            Room room = assigned.remove(userId);
            if (room != null) {
                closeRoom(room);
            }
            return new JSONObject().put("error_no", 0);
        }
        return error(-1, "unknown funcNo " + funcNo);
    }

    private JSONObject position(String userId) throws JSONException {
        JSONObject result = new JSONObject();
        Room room = assigned.get(userId);
        if (room == null && agents.isEmpty()) {
            result.put("staff_exist", "false");
            return queueReply(result);
        }
        result.put("staff_exist", "true");
        if (room == null) {
            if (!queue.contains(userId)) {
                queue.add(userId);
            }
            Agent free = freeAgent();
            if (queue.indexOf(userId) == 0 && free != null) {
                free.free = false;
                queue.remove(0);
                room = new Room(nextRoom++, free);
                rooms.put(room.number, room);
                allRooms.put(room.number, room);
                assigned.put(userId, room);
            }
        }
        if (room != null) {
            result.put("queue_location", "0");
            result.put("server_roomNo", HOST + ":" + video.getLocalPort() + ":" + room.number);
        } else {
            result.put("queue_location", String.valueOf(queue.indexOf(userId) + 1));
        }
        return queueReply(result);
    }

    private Agent freeAgent() {
        for (Agent agent : agents) {
            if (agent.free) {
                return agent;
            }
        }
        return null;
    }

    private void closeRoom(Room room) {
        rooms.remove(room.number);
        room.agent.free = true;
        assigned.values().remove(room);
    }

    private static JSONObject queueReply(JSONObject result) throws JSONException {
        return new JSONObject().put("error_no", 0).put("results", new JSONArray().put(result));
    }

    private static JSONObject error(int errorNo, String info) {
        try {
            return new JSONObject().put("error_no", errorNo).put("error_info", info);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(decode(key), decode(value));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- video server ----

    private void acceptVideoClients() {
        while (!video.isClosed()) {
            try {
                Client client = new Client(video.accept());
                Thread thread = new Thread(client::serve, "queue-server-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void handle(Client client, String[] fields) {
        switch (fields[0]) {
            case "LOGIN": { // LOGIN user password authPass
                boolean allowed = fields.length > 3 && authPass.equals(decode(fields[3]));
                if (allowed) {
                    client.id = nextUserId++;
                    client.name = decode(fields[1]);
                }
                client.send("LOGIN " + (allowed ? 0 : 1) + " " + (allowed ? client.id : 0));
                break;
            }
            case "ENTER": { // ENTER room [password]
                Room room = rooms.get(Integer.parseInt(fields[1]));
                if (client.id == 0 || room == null || (room.client != null && room.client != client)) {
                    client.send("ENTER " + fields[1] + " 1");
                    break;
                }
                room.client = client;
                client.room = room;
                client.send("ENTER " + room.number + " 0");
                client.send("ONLINE " + client.id + ":" + encode(client.name) + "," + room.agent.id + ":" + encode(room.agent.name));
                break;
            }
            case "TRANS": // TRANS to base64
                if (client.room != null && Integer.parseInt(fields[1]) == client.room.agent.id) {
                    client.room.received.add(Base64.getDecoder().decode(fields[2]));
                }
                break;
            case "LOGOUT":
                leaveRoom(client);
                break;
            default:
                break;
        }
    }

    private synchronized void leaveRoom(Client client) {
        Room room = client.room;
        if (room != null && room.client == client) {
            // the witness is over: the room closes and its agent is free again
            room.client = null;
            closeRoom(room);
        }
        client.room = null;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static final class Agent {
        final int id;
        final String name;
        boolean free;

        Agent(int id, String name, boolean free) {
            this.id = id;
            this.name = name;
            this.free = free;
        }
    }

    private static final class Room {
        final int number;
        final Agent agent;
        final List<byte[]> received = new ArrayList<>();
        Client client;

        Room(int number, Agent agent) {
            this.number = number;
            this.agent = agent;
        }
    }

    private final class Client {
        private final Socket socket;
        private final Writer out;
        int id;
        String name = "";
        Room room;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void serve() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty()) {
                        handle(this, line.split(" "));
                    }
                }
            } catch (IOException e) {
                // the client is gone
            }
            leaveRoom(this);
            close();
        }

        synchronized void send(String line) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }
}
