/*
 * Downloads one URL into a target file on a shared two-thread pool, writing to a sibling "_TEMP"
 * file and renaming it over the target only once the stream has ended. start() records the
 * instance in a static map keyed by URL, so another downloader for the same URL is ignored while
 * this one is pending, and then queues run() on the pool. Progress, success and failure are posted
 * to the main looper, where the listener is called and the URL entry is removed so the URL can be
 * downloaded again. When a listener is set, success and failure also set downloadFailed on the
 * associated chat message.
 */
package com.velrodor.advisor.download;

import android.os.Handler;
import android.os.Looper;

import com.velrodor.taf.util.CompressUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载器
 */
public class FileDownloader implements Runnable {

    /**
     * State codes held in state; run() checks STATE_CANCELLED before connecting and before each
     * read to stop copying.
     */
    private static int STATE_IDLE = 0;
    private static int STATE_LOADING = 1;
    private static int STATE_CANCELLED = 2;
    private static int STATE_FAILED = 3;
    private static int STATE_SUCCESS = 4;
    /**
     * Shared by every downloader, so at most two downloads run at once and the rest wait in the
     * pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * Maps a URL to its pending or running downloader; start() adds the entry and fail() or
     * complete() removes it.
     */
    private static ConcurrentHashMap<String, FileDownloader> runningTasks = new ConcurrentHashMap();
    private String url;
    private File targetFile;
    private File tempFile;
    private com.velrodor.advisor.message2.ChatMessage message;

    /**
     * Volatile because start() writes it on the caller's thread while run() and the progress
     * updates use it on a pool thread.
     */
    private volatile int state = STATE_IDLE;

    private FileDownloader.DownloadListener listener;

    /**
     * Last posted percentage, written only on the main thread.
     */
    private int progress = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Construct the downloader
     *
     * @param url
     */
    public FileDownloader(com.velrodor.advisor.message2.ChatMessage message,String url, File targetFile, DownloadListener downloadListener) {
        this.message = message;
        this.url = url;
        // The temp file sits beside the target, e.g. a.png becomes a.png_TEMP, so the final rename
        // stays within one directory.
        this.tempFile = new File(targetFile.getParentFile(), targetFile.getName() + "_TEMP");
        this.targetFile = targetFile;
        // Deleting both files first means a stale or partial file is never taken as the result,
        // and the target reappears only through a successful rename.
        this.tempFile.delete();
        this.targetFile.delete();
        this.listener = downloadListener;
    }


    /**
     * Without a listener the URL entry is removed at once on the calling thread; with one, removal
     * waits for the main-thread callback.
     */
    private void fail(final Exception exception) {
        state = STATE_FAILED;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    runningTasks.remove(url);
                    message.downloadFailed = true;
                    listener.onFailure(url, exception);

                }
            });
        } else {
            runningTasks.remove(url);
        }
    }

    private void complete() {
        state = STATE_SUCCESS;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    runningTasks.remove(url);
                    message.downloadFailed = false;
                    listener.onSuccess(url);

                }
            });
        } else {
            runningTasks.remove(url);
        }
    }

    /**
     * Converts byte counts to a whole percent, e.g. 1500 of 4000 bytes gives 37.5, truncated to
     * 37. An unknown length (getContentLength returns -1) or more bytes than announced gives 0,
     * and 0 is not posted, so the listener only sees positive values.
     */
    private void updateProgress(int totalLength, int loadedLength) {
        state = STATE_LOADING;

        int realProgress;
        if ((totalLength > 0) && (loadedLength <= totalLength)) {
            float resultF = (float) loadedLength / (float) totalLength * 100f;
            realProgress = (int) resultF;
        } else {
            realProgress = 0;
        }
        if (realProgress > 0 && listener != null) {
            final int finalRealProgress = realProgress;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress = finalRealProgress;
                    listener.onProgress(url, progress);
                }
            });
        }
    }

    /**
     * Start download a file
     */
    public void start() {
        // A URL already in the map has a pending or running download, so this call does nothing.
        if (runningTasks.containsKey(url)) return;
        runningTasks.put(url, this);
        EXECUTOR.submit(this);
        state = STATE_LOADING;
    }


    @Override
    public void run() {
        // Lets a download that was cancelled while queued return before any connection is opened.
        if (state == STATE_CANCELLED) {
            return;
        }

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Requesting identity encoding keeps the body uncompressed, so the bytes read match
            // Content-Length and progress can reach 100.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Connection", "close");
            // A -1 code means the response was not valid HTTP; error statuses make getInputStream
            // throw instead, which the catch reports through fail().
            if (conn.getResponseCode() == -1) {
                fail(new IOException("Could not get response code."));
                return;
            }
            inputStream = conn.getInputStream();

            if (inputStream == null) {
                fail(new IOException("Could not get data."));
                return;
            }

            int totalLength = conn.getContentLength();
            int loadedLength = 0;
            byte[] buffer = new byte[4096];
            fileOutputStream = new FileOutputStream(tempFile);
            int length;
            while (state != STATE_CANCELLED) {
                length = inputStream.read(buffer);
                if (length == -1) {
                    // complete
                    break;
                }
                loadedLength += length;
                fileOutputStream.write(buffer, 0, length);
                updateProgress(totalLength, loadedLength);

            }
            fileOutputStream.flush();
            fileOutputStream.close();
            // A failed rename throws, so the catch deletes the temp file and reports the failure.
            if (!tempFile.renameTo(targetFile)) {
                throw new IOException("Could not rename temp file.");
            }
            if (state != STATE_CANCELLED) {
                complete();
            }
        } catch (Exception e) {
            tempFile.delete();
            fail(e);
        } finally {
            // These closes cover the exception paths; after a normal finish the output stream is
            // already closed.
            CompressUtils.closeQuietly(inputStream);
            CompressUtils.closeQuietly(fileOutputStream);
        }
    }


    /**
     * Every callback runs on the main thread, posted through mainHandler.
     */
    public interface DownloadListener {
        void onSuccess(String url);

        void onProgress(String url, int progress);

        void onFailure(String url, Exception e);
    }
}
