/*
 * Adapter around HttpDownloader. The constructor registers this object as the downloader's
 * listener, so every event passes through one of the three listener methods and is forwarded to
 * the Callback with this FileDownloader as its source. start, cancel, getState and getFile
 * delegate straight to the downloader.
 */
package com.velrodor.taf.download;

import com.velrodor.taf.http.HttpDownloader;

import java.io.File;

/**
 * 文件下载任务：把url下载到文件，进度与结果在主线程回调（由 HttpDownloader 完成下载）
 */
public class FileDownloader implements HttpDownloader.DownloadListener {

    /**
     * Mirrors of the downloader's status values, so getState() results can be compared against
     * these constants without importing HttpDownloader.
     */
    public static final int STATE_IDLE = HttpDownloader.STATUS_IDLE;
    public static final int STATE_DOWNLOADING = HttpDownloader.STATUS_DOWNLOADING;
    public static final int STATE_CANCELLED = HttpDownloader.STATUS_CANCELLED;
    public static final int STATE_FAILED = HttpDownloader.STATUS_FAILED;
    public static final int STATE_FINISHED = HttpDownloader.STATUS_FINISHED;

    private final HttpDownloader downloader;
    private final Callback callback;

    public FileDownloader(String url, File file, Callback callback) {
        // Passing this as the listener is what routes progress, finish and failure through the
        // methods below.
        this.downloader = new HttpDownloader(url, file, this);
        this.callback = callback;
    }

    public void start() {
        downloader.start();
    }

    public void cancel() {
        downloader.cancel();
    }

    public int getState() {
        return downloader.getStatus();
    }

    public File getFile() {
        return downloader.getSaveFile();
    }

    @Override
    public void onHttpDownloaderProgress(String url, int progress) {
        // Progress reports that arrive after cancel() are dropped by checking the live status.
        // Finish and failure are not filtered this way.
        if (callback != null && downloader.getStatus() != STATE_CANCELLED) {
            callback.onDownloadProgress(this, progress);
        }
    }

    @Override
    public void onHttpDownloaderFinished(String url) {
        // A null callback is allowed; events are then ignored.
        if (callback != null) {
            callback.onDownloadSuccess(this);
        }
    }

    @Override
    public void onHttpDownloaderFailed(String url, Exception exception) {
        if (callback != null) {
            callback.onDownloadError(this, exception);
        }
    }

    /**
     * 下载回调（在主线程）
     */
    public interface Callback {
        void onDownloadProgress(FileDownloader downloader, int progress);

        void onDownloadSuccess(FileDownloader downloader);

        void onDownloadError(FileDownloader downloader, Exception e);
    }
}
