/*
 * Downloads one URL into a file on a background pool thread and reports progress, completion or
 * failure to a listener on the main thread. start marks the downloader busy and queues run. cancel
 * only changes the shared volatile status, which run checks before it starts and before each read,
 * so a cancel takes effect at the next buffer boundary. Callbacks are posted through a main-looper
 * Handler, so listener calls and updates to the progress field happen on the UI thread, not the
 * download thread. A cancelled download sends no callback.
 */
package com.velrodor.taf.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.taf.util.CompressUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Http文件下载器。<br/>
 * 一个文件一次下载请求，创建文件下载器，然后调用{@link #start()}，保存文件地址可以通过{@link #getSaveFile()}获取。<br/>
 * 调用{@link #cancel()}可以取消下载。
 */
public class HttpDownloader implements Runnable {
    /**
     * 空闲状态
     */
    public static int STATUS_IDLE = 0;
    /**
     * 下载中状态（在{@link #start()}后进行下载时）
     */
    public static int STATUS_DOWNLOADING = 1;
    /**
     * 取消状态下（在{@link #cancel()}之后）
     */
    public static int STATUS_CANCELLED = 2;
    /**
     * 失败状态（下载失败后）
     */
    public static int STATUS_FAILED = 3;
    /**
     * 结束状态（下载结束后）
     */
    public static int STATUS_FINISHED = 4;

    private final String url;
    private final File saveFile;
    private final DownloadListener listener;

    /**
     * Written by start, cancel and the worker thread; volatile so that the read loop sees a cancel
     * made from another thread.
     */
    private volatile int status = STATUS_IDLE;
    /**
     * Only updated inside Runnables posted to the main thread, so it can lag behind the bytes
     * already written.
     */
    private int progress = 0;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread created the
     * downloader.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpDownloader(final String url, final File saveFile, final DownloadListener listener) {
        this.url = url;
        this.saveFile = saveFile;
        this.listener = listener;
    }

    /**
     * 获取下载器当前状态
     *
     * @return 下载器当前状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取下载进度
     *
     * @return 下载进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 获取文件保存地址
     *
     * @return 文件保存地址
     */
    public File getSaveFile() {
        return saveFile;
    }

    /**
     * 开始下载文件
     */
    public void start() {
        // Set before queuing, so getStatus reports downloading at once, even while the task still
        // waits in the pool.
        status = STATUS_DOWNLOADING;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this);
    }

    /**
     * 取消下载文件
     */
    public void cancel() {
        status = STATUS_CANCELLED;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // A cancel that arrives before the pool runs the task ends it here, without any callback.
        if (status == STATUS_CANCELLED) {
            return;
        }

        final HttpClient client;
        final byte[] buf;
        InputStream in = null;
        FileOutputStream out = null;

        client = HttpClient.defaultHttpClient();
        // Taken before the try block but returned in its finally block, so every path that reaches
        // the request gives the buffer back.
        buf = CompressUtils.bufferPool.getBuf(4096);

        try {
            final HttpRequest request = HttpRequest.get(url);
            final HttpResponse response = client.sendRequest(request);
            // A non-successful response leaves the stream null and is reported as a failure just
            // below.
            if (response.isSuccessful()) {
                in = response.stream();
            }

            if (in == null) {
                notifyFailed(new IOException("Could not get data."));
                return;
            }

            long len = 0;
            // Used only for percentages; a zero or negative length means no progress is ever
            // reported.
            final long count = response.contentLength;
            out = new FileOutputStream(saveFile);
            // Status is checked before each read, so once a cancel is seen no further data is read
            // and the loop ends.
            for (int readLen; status != STATUS_CANCELLED && (readLen = in.read(buf)) != -1; ) {
                len += readLen;
                out.write(buf, 0, readLen);

                // A cancel that arrives during the write skips the progress report for that chunk.
                if (status == STATUS_CANCELLED) {
                    continue;
                }

                // Download progress
                reportProgress(count, len);
            }
            out.flush();
            out.close();
            // Download finished.
            if (status != STATUS_CANCELLED) {
                // Finished is reported only when no cancel happened during the loop.
                notifyFinished();
            }
        } catch (Exception e) {
            // Any exception from the request, a read or the file write is reported through the
            // failure callback.
            notifyFailed(e);
        } finally {
            CompressUtils.closeQuietly(in);
            CompressUtils.closeQuietly(out);
            CompressUtils.bufferPool.returnBuf(buf);
        }
    }

    private void reportProgress(final long count, final long len) {
        int progress = 0;
        // Example: count 2000 and len 500 give 500 / 2000 * 100 = 25; a len larger than count is
        // ignored rather than reported above 100.
        if (count > 0 && len <= count) {
            progress = (int) (((float) len) / count * 100);
        }

        // A result of zero, as with the first small chunks of a large file, is not posted.
        if (progress > 0) {
            // Copied into a final local so the posted Runnable can capture it.
            final int value = progress;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HttpDownloader.this.progress = value;
                    if (listener != null) {
                        listener.onHttpDownloaderProgress(url, HttpDownloader.this.progress);
                    }
                }
            });
        }
    }

    private void notifyFinished() {
        // Set on the worker thread at once, before the callback runs on the main thread.
        status = STATUS_FINISHED;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHttpDownloaderFinished(url);
                }
            }
        });
    }

    private void notifyFailed(final Exception e) {
        status = STATUS_FAILED;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHttpDownloaderFailed(url, e);
                }
            }
        });
    }

    /**
     * 下载回调接口
     */
    public interface DownloadListener {
        /**
         * 下载进度回调
         *
         * @param url      下载地址
         * @param progress 下载进度（0-100）
         */
        void onHttpDownloaderProgress(final String url, final int progress);

        /**
         * 下载完成回调
         *
         * @param url 下载地址
         */
        void onHttpDownloaderFinished(final String url);

        /**
         * 下载失败回调
         *
         * @param url       下载地址
         * @param exception 失败原因
         */
        void onHttpDownloaderFailed(final String url, final Exception exception);
    }
}
