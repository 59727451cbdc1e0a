// Stand-in for the RongCloud IM server (a cloud service, not to be had here). TCP on 127.0.0.1
// (port 0), one JSON object per line, spoken by the io.rong.imlib client stand-in (ImLink):
//   connect {token}                      -> {userId}; a second link of the same user kicks the first
//   send {type, targetId, content, ...}  -> {message}; stored in its conversation and pushed to the
//                                           other party (PRIVATE, SYSTEM: its target is the sender) or the group's other members (GROUP);
//                                           a command (RC:CmdMsg) is pushed only, kept out of history and unread
//   history {type, targetId, time, order, count}, search {type, targetId, userId, count, time},
//   unread / clearUnread {type, targetId}, setStatus {id, status}, expansion {uid, expansion}
// It keeps every message but commands per conversation, and per user the unread set and the received flags.
// The app gets tokens from its group service (issueToken); tests and the start command play the
// other users through send/sendText, joinGroup and conversation.
// Start: new ImServer().start() sets the system property "rong.im.server" that the client reads.
package io.rong.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ImServer {

    private static final class Stored {
        int id;
        String uid;
        String type;
        String conversation;
        String sender;
        String targetId;
        JSONObject content;
        long sentTime;
        boolean canIncludeExpansion;
        Map<String, String> expansion;
    }

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final List<Stored> messages = new ArrayList<>();
    private final Map<String, Set<Integer>> unread = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> statuses = new HashMap<>();
    private int nextId = 1;
    private long lastTime;
    private ServerSocket serverSocket;

    public synchronized ImServer start() throws IOException {
        // Binds only to loopback on a free port and keeps every token, session, message and status
        // in memory, so stop() or exit loses all of it; the hosted RongCloud service keeps its
        // data on its own side instead.
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        System.setProperty("rong.im.server", "127.0.0.1:" + serverSocket.getLocalPort());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "im-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        List<Session> open;
        synchronized (this) {
            open = new ArrayList<>(sessions.values());
            sessions.clear();
        }
        for (Session session : open) {
            session.close();
        }
    }

    /** A token that connects as userId. */
    public synchronized String issueToken(String userId) {
        // Tokens here are random UUIDs issued in-process and never expire; with RongCloud an app
        // server gets user tokens from the service's server API.
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    public synchronized void joinGroup(String groupId, String userId) {
        members(groupId).add(userId);
    }

    public synchronized boolean isConnected(String userId) {
        return sessions.containsKey(userId);
    }

    /** Sends as senderId: content is {objectName, body, extra?, user?} as the client sends it. */
    public JSONObject send(String senderId, String type, String targetId, JSONObject content) {
        return send(senderId, type, targetId, content, false);
    }

    /** As send; canIncludeExpansion as the app's client sets it on what it sends (its expansion may change later). */
    public JSONObject send(String senderId, String type, String targetId, JSONObject content, boolean canIncludeExpansion) {
        return store(senderId, type, targetId, content, canIncludeExpansion, null);
    }

    public JSONObject sendText(String senderId, String type, String targetId, String text) {
        JSONObject content = new JSONObject();
        try {
            content.put("objectName", "RC:TxtMsg");
            content.put("body", new JSONObject().put("content", text).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return send(senderId, type, targetId, content);
    }

    /** The whole conversation as userId sees it, oldest first. */
    public synchronized List<JSONObject> conversation(String userId, String type, String targetId) {
        List<JSONObject> list = new ArrayList<>();
        String key = conversationKey(type, userId, targetId);
        for (Stored stored : messages) {
            if (stored.conversation.equals(key)) {
                list.add(view(stored, userId));
            }
        }
        return list;
    }

    // ---- the wire ----

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "im-server-link");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Session {
        final Socket socket;
        final Writer writer;
        String userId;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void write(JSONObject object) {
            try {
                synchronized (writer) {
                    writer.write(object.toString());
                    writer.write('\n');
                    writer.flush();
                }
            } catch (IOException ignored) {
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            session = new Session(socket);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                JSONObject request = new JSONObject(line);
                JSONObject answer;
                try {
                    answer = handle(session, request);
                } catch (RuntimeException | JSONException e) {
                    answer = error("PARAMETER_ERROR");
                }
                answer.put("re", request.optInt("seq"));
                session.write(answer);
            }
        } catch (IOException | JSONException ignored) {
        } finally {
            if (session != null) {
                synchronized (this) {
                    if (session.userId != null && sessions.get(session.userId) == session) {
                        sessions.remove(session.userId);
                    }
                }
                session.close();
            }
        }
    }

    private JSONObject handle(Session session, JSONObject request) throws JSONException {
        String op = request.optString("op");
        if ("connect".equals(op)) {
            return connect(session, request.optString("token"));
        }
        String userId = session.userId;
        if (userId == null) {
            return error("BIZ_ERROR_CLIENT_NOT_INIT");
        }
        String type = request.optString("type", null);
        String targetId = request.optString("targetId", null);
        if ("send".equals(op)) {
            JSONObject message = store(userId, type, targetId, request.getJSONObject("content"),
                    request.optBoolean("canIncludeExpansion"), request.optJSONObject("expansion"));
            return ok().put("message", message);
        }
        synchronized (this) {
            if ("history".equals(op)) {
                return ok().put("messages", history(userId, type, targetId, request.optLong("time"),
                        "ASCEND".equals(request.optString("order")), request.optInt("count", 20), null));
            } else if ("search".equals(op)) {
                return ok().put("messages", history(userId, type, targetId, request.optLong("time"), false,
                        request.optInt("count", 20), request.optString("userId")));
            } else if ("unread".equals(op)) {
                int count = 0;
                String key = conversationKey(type, userId, targetId);
                for (Integer id : unreadOf(userId)) {
                    if (find(id).conversation.equals(key)) {
                        count++;
                    }
                }
                return ok().put("count", count);
            } else if ("clearUnread".equals(op)) {
                String key = conversationKey(type, userId, targetId);
                Iterator<Integer> it = unreadOf(userId).iterator();
                while (it.hasNext()) {
                    Integer id = it.next();
                    if (find(id).conversation.equals(key)) {
                        it.remove();
                        statusesOf(userId).put(id, statusOf(userId, id) | 1);
                    }
                }
                return ok();
            } else if ("setStatus".equals(op)) {
                int id = request.optInt("id");
                if (find(id) == null) {
                    return error("PARAMETER_ERROR");
                }
                int status = request.optInt("status");
                statusesOf(userId).put(id, status);
                if ((status & 1) != 0) {
                    unreadOf(userId).remove(id);
                }
                return ok();
            } else if ("expansion".equals(op)) {
                Stored stored = findByUid(request.optString("uid"));
                if (stored == null || !stored.canIncludeExpansion) {
                    return error("PARAMETER_ERROR");
                }
                JSONObject expansion = request.optJSONObject("expansion");
                if (expansion != null) {
                    Iterator<String> keys = expansion.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        stored.expansion.put(key, expansion.optString(key));
                    }
                }
                return ok();
            }
        }
        return error("PARAMETER_ERROR");
    }

    private JSONObject connect(Session session, String token) throws JSONException {
        Session kicked;
        String userId;
        synchronized (this) {
            userId = tokens.get(token);
            if (userId == null) {
                return error("RC_CONN_TOKEN_INCORRECT");
            }
            kicked = sessions.put(userId, session);
            session.userId = userId;
        }
        if (kicked != null && kicked != session) {
            kicked.write(new JSONObject().put("push", "kick"));
        }
        return ok().put("userId", userId);
    }

    private JSONObject store(String senderId, String type, String targetId, JSONObject content,
                             boolean canIncludeExpansion, JSONObject expansion) {
        if (type == null || targetId == null || content == null || !content.has("objectName")) {
            throw new IllegalArgumentException("incomplete message");
        }
        List<String> receivers = new ArrayList<>();
        Stored stored = new Stored();
        JSONObject mine;
        synchronized (this) {
            stored.id = nextId++;
            stored.uid = UUID.randomUUID().toString();
            stored.type = type;
            stored.sender = senderId;
            stored.targetId = targetId;
            stored.conversation = conversationKey(type, senderId, targetId);
            stored.content = content;
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            stored.sentTime = lastTime;
            stored.canIncludeExpansion = canIncludeExpansion;
            stored.expansion = new HashMap<>();
            if (expansion != null) {
                Iterator<String> keys = expansion.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    stored.expansion.put(key, expansion.optString(key));
                }
            }
            boolean kept = !"RC:CmdMsg".equals(content.optString("objectName"));
            if (kept) {
                messages.add(stored);
            }
            if ("GROUP".equals(type)) {
                members(targetId).add(senderId);
                receivers.addAll(members(targetId));
                receivers.remove(senderId);
            } else if (!targetId.equals(senderId)) {
                receivers.add(targetId);
            }
            for (String receiver : receivers) {
                if (kept) {
                    unreadOf(receiver).add(stored.id);
                }
            }
            mine = view(stored, senderId);
        }
        for (String receiver : receivers) {
            Session session;
            JSONObject view;
            synchronized (this) {
                session = sessions.get(receiver);
                view = view(stored, receiver);
            }
            if (session != null) {
                try {
                    session.write(new JSONObject().put("push", "message").put("left", 0).put("message", view));
                } catch (JSONException ignored) {
                }
            }
        }
        return mine;
    }

    private JSONArray history(String userId, String type, String targetId, long time, boolean ascending, int count, String sender) {
        String key = conversationKey(type, userId, targetId);
        List<Stored> found = new ArrayList<>();
        for (Stored stored : messages) {
            if (!stored.conversation.equals(key) || (sender != null && !sender.equals(stored.sender))) {
                continue;
            }
            if (ascending ? stored.sentTime > time : (time <= 0 || stored.sentTime < time)) {
                found.add(stored);
            }
        }
        if (!ascending) {
            Collections.reverse(found);
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < found.size() && i < count; i++) {
            array.put(view(found.get(i), userId));
        }
        return array;
    }

    /** A message as userId sees it: the target is the other party of a private chat. */
    private JSONObject view(Stored stored, String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", stored.id);
            object.put("uid", stored.uid);
            object.put("type", stored.type);
            object.put("targetId", ("PRIVATE".equals(stored.type) || "SYSTEM".equals(stored.type)) && !stored.sender.equals(userId) ? stored.sender : stored.targetId);
            object.put("sender", stored.sender);
            object.put("content", stored.content);
            object.put("sentTime", stored.sentTime);
            object.put("receivedTime", stored.sentTime);
            object.put("sentStatus", stored.sender.equals(userId) ? "SENT" : "RECEIVED");
            object.put("status", statusOf(userId, stored.id));
            object.put("canIncludeExpansion", stored.canIncludeExpansion);
            if (!stored.expansion.isEmpty()) {
                object.put("expansion", new JSONObject(stored.expansion));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    private static String conversationKey(String type, String userId, String targetId) {
        if ("PRIVATE".equals(type)) {
            return userId.compareTo(targetId) < 0 ? "PRIVATE:" + userId + ":" + targetId : "PRIVATE:" + targetId + ":" + userId;
        }
        return type + ":" + targetId;
    }

    private Set<String> members(String groupId) {
        Set<String> set = groups.get(groupId);
        if (set == null) {
            set = new LinkedHashSet<>();
            groups.put(groupId, set);
        }
        return set;
    }

    private Set<Integer> unreadOf(String userId) {
        Set<Integer> set = unread.get(userId);
        if (set == null) {
            set = new HashSet<>();
            unread.put(userId, set);
        }
        return set;
    }

    private Map<Integer, Integer> statusesOf(String userId) {
        Map<Integer, Integer> map = statuses.get(userId);
        if (map == null) {
            map = new HashMap<>();
            statuses.put(userId, map);
        }
        return map;
    }

    private int statusOf(String userId, int id) {
        Integer status = statusesOf(userId).get(id);
        return status == null ? 0 : status;
    }

    private Stored find(int id) {
        for (Stored stored : messages) {
            if (stored.id == id) {
                return stored;
            }
        }
        return null;
    }

    private Stored findByUid(String uid) {
        for (Stored stored : messages) {
            if (stored.uid.equals(uid)) {
                return stored;
            }
        }
        return null;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ok", true);
    }

    private static JSONObject error(String code) throws JSONException {
        return new JSONObject().put("ok", false).put("error", code);
    }

    /** Runs the server and prints its address and a token for each user named on the command line. */
    public static void main(String[] args) throws Exception {
        ImServer server = new ImServer().start();
        System.out.println("IM server on 127.0.0.1:" + server.getPort());
        for (String user : args) {
            System.out.println(user + " token " + server.issueToken(user));
        }
        Thread.currentThread().join();
    }
}
