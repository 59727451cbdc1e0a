// Stand-in for the RongCloud IM client SDK: the client side of the link to the IM stand-in server
// (io.rong.server.ImServer). One TCP connection, one JSON object per line: requests carry "seq" and
// are answered with "re" = seq; the server also pushes "push" lines (messages for this user, a
// kick). The server's address comes from the system property "rong.im.server" (host:port), which
// ImServer.start() sets in the process that runs it.
package io.rong.imlib;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class ImLink {
    static final String ADDRESS_PROPERTY = "rong.im.server";
    private static final long ANSWER_TIMEOUT_MS = 10000;

    interface PushHandler {
        void onPush(ImLink link, JSONObject push);

        void onClosed(ImLink link, boolean byUser);
    }

    private final Socket socket;
    private final Writer writer;
    private final PushHandler handler;
    private final Map<Integer, BlockingQueue<JSONObject>> pending = new HashMap<>();
    private int seq;
    private volatile boolean closedByUser;

    private ImLink(Socket socket, PushHandler handler) throws IOException {
        this.socket = socket;
        this.handler = handler;
        this.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(reader);
            }
        }, "rong-im-link");
        thread.setDaemon(true);
        thread.start();
    }

    /** Opens a link to the server named by the address property; IOException when there is none. */
    static ImLink open(PushHandler handler) throws IOException {
        String address = System.getProperty(ADDRESS_PROPERTY);
        if (address == null || address.indexOf(':') < 0) {
            throw new IOException("no IM server address");
        }
        int colon = address.lastIndexOf(':');
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 5000);
        return new ImLink(socket, handler);
    }

    /** Sends one request and waits for its answer. */
    JSONObject request(JSONObject request) throws IOException {
        BlockingQueue<JSONObject> answer = new LinkedBlockingQueue<>(1);
        int id;
        synchronized (this) {
            id = ++seq;
            pending.put(id, answer);
        }
        try {
            request.put("seq", id);
            synchronized (writer) {
                writer.write(request.toString());
                writer.write('\n');
                writer.flush();
            }
            JSONObject result = answer.poll(ANSWER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (result == null) {
                throw new IOException("no answer from the IM server");
            }
            return result;
        } catch (InterruptedException | org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            synchronized (this) {
                pending.remove(id);
            }
        }
    }

    void close() {
        closedByUser = true;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void readLoop(BufferedReader reader) {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                JSONObject object = new JSONObject(line);
                if (object.has("re")) {
                    BlockingQueue<JSONObject> answer;
                    synchronized (this) {
                        answer = pending.get(object.getInt("re"));
                    }
                    if (answer != null) {
                        answer.offer(object);
                    }
                } else if (object.has("push")) {
                    handler.onPush(this, object);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        handler.onClosed(this, closedByUser);
    }
}
