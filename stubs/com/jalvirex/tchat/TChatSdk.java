// Stand-in for the video chat SDK (com.jalvirex.tchat.TChatSdk: a native library, not on Maven
// Central). It talks a small line protocol over TCP with the video server stand-in
// (com.jalvirex.server.QueueServer) and posts the SDK's events on EventBus: NotifyEvent 1225..1231,
// sticky TextEvent and TransBufferEvent. Audio and video are not captured or drawn; the controls
// only keep their state.
package com.jalvirex.tchat;

import android.content.Context;
import android.hardware.Camera;
import android.util.Base64;
import android.view.Surface;

import com.jalvirex.tchat.event.NotifyEvent;
import com.jalvirex.tchat.event.TextEvent;
import com.jalvirex.tchat.event.TransBufferEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class TChatSdk {
    private static final int SDK_VERSION = 1;
    private static final int OPTION_SDK_VERSION = 2;
    private static final TChatSdk instance = new TChatSdk();

    private final ExecutorService io = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "tchat-io");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Integer, String> optionStrings = new HashMap<>();
    private final Map<Integer, String> userNames = new HashMap<>();
    private final List<Integer> roomUsers = new ArrayList<>();
    private final Map<Integer, Boolean> audioOn = new HashMap<>();
    private final Map<Integer, Boolean> videoOn = new HashMap<>();
    private final Map<Integer, Surface> shownVideo = new HashMap<>();
    private Context context;
    private boolean callLog;
    private String serverAuthPass = "";
    private boolean speaker;
    private int[] volumes = {50, 50, 50};
    private String currentCamera;
    private Socket socket;
    private Writer writer;
    private volatile boolean closing;

    public static TChatSdk getInstance() {
        return instance;
    }

    public synchronized void InitSDK(Context context, int flags) {
        this.context = context;
        closeLink();
        userNames.clear();
        roomUsers.clear();
        audioOn.clear();
        videoOn.clear();
        shownVideo.clear();
        // the previous client's room texts are not this client's
        EventBus.getDefault().removeStickyEvent(TextEvent.class);
    }

    public synchronized void ActiveCallLog(boolean active) {
        callLog = active;
    }

    public synchronized void SetServerAuthPass(String password) {
        serverAuthPass = password == null ? "" : password;
    }

    public synchronized int GetSDKOptionInt(int option) {
        return option == OPTION_SDK_VERSION ? SDK_VERSION : 0;
    }

    public synchronized void SetSDKOptionString(int option, String value) {
        optionStrings.put(option, value);
    }

    /** Connects to the video server; posts 1225 with wparam 1 on success, 0 on failure. */
    public void Connect(final String host, final int port) {
        io.execute(() -> {
            try {
                Socket connected = new Socket();
                connected.connect(new InetSocketAddress(host, port), 15000);
                synchronized (TChatSdk.this) {
                    closeLink();
                    closing = false;
                    socket = connected;
                    writer = new OutputStreamWriter(connected.getOutputStream(), StandardCharsets.UTF_8);
                }
                Thread reader = new Thread(() -> read(connected), "tchat-reader");
                reader.setDaemon(true);
                reader.start();
                post(new NotifyEvent(1225, 1, 0));
            } catch (IOException e) {
                post(new NotifyEvent(1225, 0, 0));
            }
        });
    }

    /** Logs in; posts 1226 with the user's id as wparam and 0 as lparam on success. */
    public void Login(String userName, String password) {
        send("LOGIN " + encode(userName) + " " + encode(password) + " " + encode(serverAuthPass), new NotifyEvent(1226, 0, 1));
    }

    /** Enters a room; posts 1227 (lparam 0 = entered), then 1228 with the room's users. */
    public void EnterRoom(int room, String password) {
        send("ENTER " + room + " " + encode(password), new NotifyEvent(1227, room, 1));
    }

    public synchronized int[] GetRoomOnlineUser() {
        int[] ids = new int[roomUsers.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = roomUsers.get(i);
        }
        return ids;
    }

    /** Type 4 is the user's name. */
    public synchronized String GetUserStateString(int userId, int type) {
        if (type == 4) {
            String name = userNames.get(userId);
            return name == null ? "" : name;
        }
        return "";
    }

    /** userId -1 is this user. */
    public synchronized void UserAudioControl(int userId, boolean open) {
        audioOn.put(userId, open);
    }

    public synchronized void UserVideoControl(int userId, boolean open) {
        videoOn.put(userId, open);
    }

    public synchronized void EnableSpeaker(boolean enable) {
        speaker = enable;
    }

    public synchronized void ShowUserVideo(int userId, Surface surface, boolean local) {
        shownVideo.put(userId, surface);
    }

    public synchronized void StopUserVideo(int userId) {
        shownVideo.remove(userId);
    }

    /** Type 0 is the video capture devices: the cameras. */
    public synchronized int GetDeviceNum(int type) {
        return type == 0 ? Camera.getNumberOfCameras() : 0;
    }

    public synchronized String GetDeviceName(int type, int index) {
        if (type != 0 || index < 0 || index >= Camera.getNumberOfCameras()) {
            return "";
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return "Camera" + index + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? " Front" : " Back");
    }

    public synchronized String GetCurDevice(int type) {
        if (currentCamera == null) {
            currentCamera = GetDeviceName(type, 0);
        }
        return currentCamera;
    }

    public synchronized void SelectDevice(int type, String name) {
        if (type == 0) {
            currentCamera = name;
        }
    }

    public synchronized int AudioGetVolume(int device) {
        return device >= 0 && device < volumes.length ? volumes[device] : 0;
    }

    public synchronized void AudioSetVolume(int device, int volume) {
        if (device >= 0 && device < volumes.length) {
            volumes[device] = Math.max(0, Math.min(100, volume));
        }
    }

    /** Sends the first length bytes of buf to a user in the room. */
    public void TransBuffer(int userId, byte[] buf, int length) {
        byte[] bytes = new byte[Math.min(length, buf.length)];
        System.arraycopy(buf, 0, bytes, 0, bytes.length);
        send("TRANS " + userId + " " + Base64.encodeToString(bytes, Base64.NO_WRAP), null);
    }

    public void Logout() {
        send("LOGOUT", null);
        io.execute(() -> {
            synchronized (TChatSdk.this) {
                closeLink();
                roomUsers.clear();
            }
        });
    }

    private void send(final String line, final NotifyEvent failure) {
        io.execute(() -> {
            try {
                synchronized (TChatSdk.this) {
                    if (writer == null) {
                        throw new IOException("not connected");
                    }
                    writer.write(line + "\n");
                    writer.flush();
                }
            } catch (IOException e) {
                if (failure != null) {
                    post(failure);
                }
            }
        });
    }

    private void read(Socket connected) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connected.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                handle(line.split(" "));
            }
        } catch (IOException e) {
            // the link is gone
        }
        synchronized (this) {
            if (socket != connected || closing) {
                return;
            }
            closeLink();
        }
        post(new NotifyEvent(1231, 0, 0));
    }

    private void handle(String[] fields) {
        switch (fields[0]) {
            case "LOGIN": // LOGIN code userId
                post(new NotifyEvent(1226, Integer.parseInt(fields[2]), Integer.parseInt(fields[1])));
                break;
            case "ENTER": // ENTER room code
                post(new NotifyEvent(1227, Integer.parseInt(fields[1]), Integer.parseInt(fields[2])));
                break;
            case "ONLINE": { // ONLINE id:name,id:name
                synchronized (this) {
                    roomUsers.clear();
                    if (fields.length > 1) {
                        for (String user : fields[1].split(",")) {
                            String[] idName = user.split(":", 2);
                            int id = Integer.parseInt(idName[0]);
                            roomUsers.add(id);
                            userNames.put(id, decode(idName[1]));
                        }
                    }
                }
                post(new NotifyEvent(1228, roomUsers.size(), 0));
                break;
            }
            case "JOIN": { // JOIN id name
                int id = Integer.parseInt(fields[1]);
                synchronized (this) {
                    if (!roomUsers.contains(id)) {
                        roomUsers.add(id);
                    }
                    userNames.put(id, decode(fields[2]));
                }
                post(new NotifyEvent(1229, id, 1));
                break;
            }
            case "LEAVE": { // LEAVE id
                int id = Integer.parseInt(fields[1]);
                synchronized (this) {
                    roomUsers.remove(Integer.valueOf(id));
                }
                post(new NotifyEvent(1229, id, 0));
                break;
            }
            case "TEXT": // TEXT from to secret message
                EventBus.getDefault().postSticky(new TextEvent(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]),
                        "1".equals(fields[3]), decode(fields[4])));
                break;
            case "TRANS": // TRANS from base64
                post(new TransBufferEvent(Integer.parseInt(fields[1]), Base64.decode(fields[2], Base64.NO_WRAP)));
                break;
            default:
                break;
        }
    }

    private void closeLink() {
        closing = true;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
        socket = null;
        writer = null;
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
