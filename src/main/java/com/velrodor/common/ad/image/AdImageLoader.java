/*
 * Downloads ad images into a disk cache and decodes cached files into bitmaps. loadImage maps a
 * url to a cache file name and answers at once if that file exists. Otherwise it starts an
 * HttpDownloader that writes to a temporary file and records the pending work in a map keyed by
 * url. The downloader's finished or failed callback looks the task up in that map, renames or
 * deletes the temporary file, notifies every listener and removes the entry. getBitmap only reads
 * the cache and never downloads.
 */
package com.velrodor.common.ad.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.BitmapHelper;
import com.velrodor.taf.http.HttpDownloader;
import com.velrodor.taf.util.TafLogger;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdImageLoader implements HttpDownloader.DownloadListener {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static AdImageLoader instance;

    /**
     * Holds one entry per url from the moment its download starts until the finished or failed
     * callback or cancel removes it; this entry is what lets duplicate loadImage calls join one
     * download.
     */
    private static ConcurrentHashMap<String, DownloadTask> downloadTasks = new ConcurrentHashMap<>();

    private Context appContext;
    private File cacheDir;

    /**
     * The context only matters on the first call; later calls return the existing loader and
     * ignore the argument.
     */
    public static AdImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (AdImageLoader.class) {
                if (instance == null) {
                    instance = new AdImageLoader(context);
                }
            }
        }
        return instance;
    }

    private AdImageLoader(Context context) {
        // appContext is used only when getBitmap decodes a file; the cache directory is chosen
        // once here and reused for every url.
        appContext = AppProcessUtils.getAppContext(context);
        cacheDir = getImageCacheDir(context);
    }

    public synchronized void loadImage(String url, OnImageLoadListener listener) {
        // An empty url returns without calling the listener, and so does an empty encoded file
        // name below.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // While a download for this url is in flight, later calls add their listener to the
        // running task and return, so every listener hears the result.
        final DownloadTask pending = downloadTasks.get(url);
        if (pending != null) {
            if (listener != null) {
                pending.listeners.add(listener);
            }
            return;
        }

        // The cache file name comes from the url alone, so the same url always maps to the same
        // file, both here and in getBitmap.
        String fileName = NumberFormatter.encode(url);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        File file = new File(cacheDir, fileName);
        // On a cache hit the listener is called right away on the caller's thread, inside this
        // method's lock, with success true and no download.
        if (file.exists()) {
            if (listener != null) {
                listener.onResponse(true, url, file);
            }
            return;
        }

        // The download writes to "<name>_temp" and is renamed only when it finishes, so the final
        // name exists only for complete downloads; both the cache-hit check above and getBitmap
        // look only at the final name.
        File tempFile = new File(cacheDir, fileName + "_temp");
        // 先删除可能残留的临时文件
        tempFile.delete();

        HttpDownloader downloader = new HttpDownloader(url, tempFile, this);
        // The task is registered before start() so the finished or failed callback can find it by
        // url.
        downloadTasks.put(url, new DownloadTask(file, tempFile, downloader, listener));

        downloader.start();
    }

    @Override
    public void onHttpDownloaderProgress(String url, int progress) {
    }

    @Override
    public synchronized void onHttpDownloaderFinished(String url) {
        DownloadTask downloadTask = downloadTasks.get(url);
        if (downloadTask != null) {
            // 如果文件已存在，先删除
            downloadTask.file.delete();
            // Listeners then receive the final file path, not the temporary one.
            downloadTask.tempFile.renameTo(downloadTask.file);
            for (OnImageLoadListener listener : downloadTask.listeners) {
                listener.onResponse(true, url, downloadTask.file);
            }
        }
        // Removal comes after the listener calls, so a loadImage for the same url made inside a
        // listener still finds the task and returns early; a listener it adds is not called,
        // because the loop walks a snapshot of the list.
        downloadTasks.remove(url);
    }

    @Override
    public synchronized void onHttpDownloaderFailed(String url, Exception e) {
        // On failure the partial temporary file is removed, and listeners get success false along
        // with the final path, which holds no new download.
        DownloadTask downloadTask = downloadTasks.get(url);
        if (downloadTask != null) {
            downloadTask.tempFile.delete();
            for (OnImageLoadListener listener : downloadTask.listeners) {
                listener.onResponse(false, url, downloadTask.file);
            }
        }
        downloadTasks.remove(url);
    }

    /**
     * Stops the download and drops the task without calling any of its listeners; a later
     * loadImage for the same url starts a new download.
     */
    public void cancel(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadTask downloadTask = downloadTasks.get(url);
        if (downloadTask != null) {
            downloadTask.downloader.cancel();
            downloadTask.tempFile.delete();
        }
        downloadTasks.remove(url);
    }

    /**
     * Returns null for an empty url, an empty encoded name or a file that is not cached; it never
     * starts a download.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String fileName = NumberFormatter.encode(url);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(cacheDir, fileName);
        if (!file.exists()) {
            return null;
        }
        // 不小于 5MB 的文件不解码，直接删除
        if (file.length() < 5242880L) {
            return BitmapHelper.decodeBitmapFromFile(appContext, file);
        }
        TafLogger.log("UPADDownloader", "file too big, size: %d for url: %s", file.length(), url);
        file.delete();
        return null;
    }

    private File getImageCacheDir(Context context) {
        File baseDir = null;
        // External cache storage is used when it is mounted and available; any exception while
        // checking it is ignored, and the internal cache directory is used instead.
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir != null) {
                    baseDir = externalCacheDir;
                }
            }
        } catch (Exception e) {
        }
        if (baseDir == null) {
            baseDir = context.getCacheDir();
        }
        // Images live in an "imageAd" subdirectory, which is created if it is missing.
        File imageCacheDir = new File(baseDir, "imageAd");
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
        return imageCacheDir;
    }

    /**
     * Receives the outcome for a url together with its final cache file path; on success that file
     * holds the image.
     */
    public interface OnImageLoadListener {
        void onResponse(boolean success, String url, File file);
    }

    /**
     * One in-flight download: the final cache file, the temporary file it writes to, the
     * downloader that cancel stops, and the listeners to notify.
     */
    private static class DownloadTask {
        final File file;
        final File tempFile;
        final HttpDownloader downloader;
        /**
         * Non-null listeners in the order their loadImage calls came in.
         */
        final CopyOnWriteArrayList<OnImageLoadListener> listeners = new CopyOnWriteArrayList<>();

        DownloadTask(File file, File tempFile, HttpDownloader downloader, OnImageLoadListener listener) {
            this.file = file;
            this.tempFile = tempFile;
            this.downloader = downloader;
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }
}
