/*
 * Records application log lines: they go to logcat when the app is debuggable, and to a per-tag
 * file under the app's files directory when debug mode is set or the caller forces it. Callers on
 * any thread go through doLog, which fills a pooled LogEntry and posts it to one background
 * HandlerThread. handleMessage runs only on that thread, so pendingLogs, pendingCount, the date
 * format and the shared builder are used by one thread. Entries are batched per tag. flushPending
 * writes them when a tag holds 32 entries, when the total reaches 256, or 10 seconds after the
 * latest entry. upload flushes the batches, zips the tag's file and sends it with a file-upload
 * request. Without a context set, nothing is written or uploaded.
 */
package com.velrodor.taf.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.core.util.Pools;
import android.text.TextUtils;
import android.util.Log;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.COMM.FileRequestFactory;
import com.velrodor.taf.protocol.COMM.UploadFileReq;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * TAF应用日志记录器
 */
public class TafLogger implements Handler.Callback {
    /**
     * Message codes handled by handleMessage. MSG_LOG carries a LogEntry in msg.obj, and
     * MSG_UPLOAD carries the tag string.
     */
    private static final int MSG_LOG = 1000;
    private static final int MSG_FLUSH = 1001;
    private static final int MSG_UPLOAD = 2000;
    private static volatile TafLogger instance;

    Context context;
    boolean debugEnabled = false;

    /**
     * The second argument is the thread priority. The thread is started in the constructor, and
     * the code here never quits it.
     */
    private HandlerThread logThread = new HandlerThread("TAFLoggerHandlerThread", 1);
    private Handler handler;
    /**
     * doLog acquires entries on caller threads and writeEntries releases them on the logger
     * thread, hence the synchronized pool. It keeps at most 64 spare entries.
     */
    private Pools.SynchronizedPool<LogEntry> entryPool;

    private Map<String, List<LogEntry>> pendingLogs;
    /**
     * Total number of entries across all lists in pendingLogs. flushPending subtracts each list's
     * size as it clears that list.
     */
    private int pendingCount;

    /**
     * SimpleDateFormat and StringBuilder are used without locks, because only writeEntries on the
     * logger thread touches them.
     */
    private SimpleDateFormat dateFormat;
    private StringBuilder builder;

    private TafLogger() {
        this.logThread.start();
        this.handler = new Handler(this.logThread.getLooper(), this);
        this.entryPool = new Pools.SynchronizedPool<>(64);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.builder = new StringBuilder(256);

        this.pendingLogs = new HashMap<>(8);
        this.pendingCount = 0;
    }

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to other
     * threads.
     */
    public static TafLogger get() {
        if (instance == null) {
            synchronized (TafLogger.class) {
                if (instance == null) {
                    instance = new TafLogger();
                }
            }
        }
        return instance;
    }

    /**
     * 设置Context
     */
    public static void setContext(Context context) {
        get().context = SystemInfoUtils.getBaseContext(context);
    }

    /**
     * When true, every log call is also queued for the file, not only logFile calls.
     */
    public static void setDebug(boolean debugEnabled) {
        get().debugEnabled = debugEnabled;
    }

    /**
     * 上传日志
     *
     * @param tag 日志标签
     */
    public static void upload(String tag) {
        get().enqueueUpload(tag);
    }

    /**
     * 记日志。
     * <p>
     * 如果是当前应用是Debug模式，都会记一条Log日志，TAG为给定的tag；如果设置为debug，都会记一个TAF应用日志
     * </p>
     *
     * @param tag    Log日志的tag。
     * @param format 日志内容
     * @param args   输出格式化参数
     */
    public static void log(String tag, String format, Object... args) {
        get().doLog(tag, format, false, args);
    }

    /**
     * 记录强制日志。
     * <p>
     * 直接记一个TAF应用日志，即使不是Debug模式也记
     * </p>
     */
    public static void logFile(String tag, String format, Object... args) {
        get().doLog(tag, format, true, args);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOG: {
                // The entry was filled on the caller's thread. From here on, only the logger
                // thread touches it until it goes back to the pool.
                LogEntry entry = (LogEntry) msg.obj;
                List<LogEntry> entries = pendingLogs.get(entry.tag);
                if (entries == null) {
                    entries = new ArrayList<>(32);
                    pendingLogs.put(entry.tag, entries);
                }
                entries.add(entry);
                pendingCount++;

                // 如果某一个Tag里的日志达到32条，或日志总量达到256条，则直接执行输出
                if (entries.size() >= 32 || pendingCount >= 256) {
                    flushPending();
                }

                // 在10秒后，如果还有未写文件的日志就把它输出
                handler.removeMessages(MSG_FLUSH);
                // Removing the pending flush first means the timer counts from the latest entry.
                // Under a steady stream, the 32 and 256 thresholds are what get entries written.
                handler.sendEmptyMessageDelayed(MSG_FLUSH, 10 * 1000);
                break;
            }
            case MSG_FLUSH: {
                flushPending();
                break;
            }
            case MSG_UPLOAD: {
                String tag = (String) msg.obj;
                if (context == null || TextUtils.isEmpty(tag)) {
                    break;
                }
                // Entries still in memory are written first, so the zip includes them.
                flushPending();

                byte[] logData = null;
                try {
                    String logFilePath = getLogFilePath(tag);
                    // If the path is null or zipping throws, logData stays null and the upload
                    // below is skipped.
                    logData = CompressUtils.zip(new File(logFilePath));
                } catch (Exception ignored) {
                }
                if (logData == null || logData.length <= 0) {
                    break;
                }

                // The name is made from the GUID, tag, current millis and a random UUID, so
                // repeated uploads of the same tag get distinct names.
                String orgFilename = String.format("%s_%s_%d_%s.zip", TAFManager.getGUIDString(context), tag, System.currentTimeMillis(), UUID.randomUUID().toString());
                UploadFileReq req = new UploadFileReq();
                req.sBusId = "UPGPT";
                req.sBucket = "upweb1";
                req.iRename = 0;
                req.sOrgFileName = orgFilename;
                req.sPath = "app_upload_log";
                req.vContent = logData;

                FileRequestFactory factory = new FileRequestFactory(context, "fileupload");
                // execute hands back the result directly, so the logger thread waits here. Queued
                // log messages are handled only after it returns.
                TafResult result = factory.newUploadFileRequest(req).execute();
                if (result.isSuccessful()) {
                    FileRequestFactory.UploadFileResult resp = (FileRequestFactory.UploadFileResult) result.data;
                    // Only a success with code 0 is logged. Other outcomes are dropped without
                    // notice, and the local file stays as it is.
                    if (resp.code == 0) {
                        Log.d("TAFLogger", "Upload log file successful for: " + tag);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Returning true tells Handler that this callback consumed the message.
        return true;
    }

    /**
     * Formatting happens on the caller's thread. A bad format string becomes an error text instead
     * of throwing into the caller.
     */
    private void doLog(String tag, String format, boolean fileEnabled, Object... args) {
        if (TextUtils.isEmpty(format)) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            tag = "TAFLogger";
        }

        String message = null;
        // When none of the three conditions holds, message stays null and the format call is
        // skipped entirely.
        if (debugEnabled || fileEnabled || SystemInfoUtils.isAppDebuggable(context)) {
            try {
                message = String.format(format, args);
            } catch (Exception e) {
                message = "Log format error: " + e.getMessage();
            }
        }

        // Debuggable apps always get a logcat line, even when nothing is queued for the file.
        if (SystemInfoUtils.isAppDebuggable(context)) {
            Log.d(tag, message);
        }

        if (debugEnabled || fileEnabled) {
            LogEntry entry = entryPool.acquire();
            // The pool may be empty, for example on first use or after more than 64 entries are in
            // flight. In that case a fresh entry is made.
            if (entry == null) {
                entry = new LogEntry();
            }
            // The calling Thread is kept so the writer can later print its id and name.
            entry.update(tag, message, new Date(), Thread.currentThread());
            handler.obtainMessage(MSG_LOG, entry).sendToTarget();
        }
    }

    private void enqueueUpload(String tag) {
        // The upload is queued behind any log messages already posted, so those entries are
        // flushed into the file before zipping.
        Message msg = handler.obtainMessage(MSG_UPLOAD, tag);
        handler.sendMessage(msg);
    }

    /**
     * Returns null when no context is set or the directory can't be created. For example, tag
     * "net" maps to the canonical path of up_taf_logger/net.log under getFilesDir.
     */
    private String getLogFilePath(String tag) throws IOException {
        String path = null;
        if (context != null) {
            File dir = new File(context.getFilesDir(), "up_taf_logger");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.exists()) {
                path = new File(dir, tag + ".log").getCanonicalPath();
            }
        }
        return path;
    }

    /**
     * Writes every non-empty tag list and clears it, keeping the list for reuse. The map itself is
     * cleared only when it holds more than 8 tags, which caps how many empty lists are kept.
     */
    private void flushPending() {
        if (!pendingLogs.isEmpty()) {
            for (Map.Entry<String, List<LogEntry>> entry : pendingLogs.entrySet()) {
                List<LogEntry> entries = entry.getValue();
                if (!entries.isEmpty()) {
                    writeEntries(entry.getKey(), entries);
                }
                pendingCount -= entries.size();
                entries.clear();
            }
            if (pendingLogs.size() > 8) {
                pendingLogs.clear();
            }
        }
    }

    private void writeEntries(String tag, List<LogEntry> entries) {
        RandomAccessFile file = null;
        try {
            String logPath = getLogFilePath(tag);
            Log.d("TAFLogger", "Write log: " + tag + ", path: " + logPath);
            if (TextUtils.isEmpty(logPath)) {
                return;
            }

            file = new RandomAccessFile(logPath, "rw");
            // Once the file reaches 500 KB, it is rebuilt from at most 1000 lines returned by
            // readLastLines, keeping the last third of that list. For example, 900 lines gives
            // subList(600, 900), and 300 lines are written back.
            if (file.length() >= 500 * 1024) {
                Log.d("TAFLogger", "Trim log: " + tag);
                file.seek(0);
                List<String> lines = readLastLines(file, 1000);
                List<String> targetLines = lines.subList(lines.size() * 2 / 3, lines.size());
                // Truncating before writing replaces the old content. The trailing newline makes
                // new entries start on their own line.
                file.setLength(0);
                file.write(TextUtils.join("\n", targetLines).getBytes("UTF-8"));
                file.write("\n".getBytes("UTF-8"));
            } else {
                // Under the size limit, new entries are appended at the current end.
                file.seek(file.length());
            }

            // The shared builder is reset for each batch. Each line has the form "yyyy-MM-dd
            // HH:mm:ss [tag][threadId:threadName] message".
            builder.setLength(0);
            for (LogEntry entry : entries) {
                builder.append(dateFormat.format(entry.time));
                builder.append(" [").append(entry.tag).append("]");
                builder.append("[").append(entry.thread.getId()).append(":").append(entry.thread.getName()).append("] ");
                builder.append(entry.message).append("\n");
                // Each entry returns to the pool once formatted. flushPending clears the list
                // right after this returns.
                entryPool.release(entry);
            }
            // The whole batch goes to the file in one write.
            file.write(builder.toString().getBytes("UTF-8"));
        } catch (Exception ignored) {
        } finally {
            CompressUtils.closeQuietly(file);
        }
    }

    /**
     * Reads up to maxLines lines from the file's current position, skipping empty ones. Each line
     * is added at the front, so the list comes back in reverse read order.
     */
    private List<String> readLastLines(RandomAccessFile file, int maxLines) throws IOException {
        LinkedList<String> lines = new LinkedList<>();
        LineReader reader = new LineReader(file, 4096);
        for (int i = 0; i < maxLines; i++) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            if (!line.isEmpty()) {
                lines.addFirst(line);
            }
        }
        return lines;
    }

    /**
     * A mutable holder, so instances can be recycled through entryPool. update overwrites all four
     * fields each time.
     */
    static class LogEntry {
        String tag;
        String message;
        Date time;
        Thread thread;

        public void update(String tag, String message, Date time, Thread thread) {
            this.tag = tag;
            this.message = message;
            this.time = time;
            this.thread = thread;
        }
    }
}
