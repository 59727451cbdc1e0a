/*
 * Captures a heap dump when a thread dies from an out-of-memory error and uploads it later.
 * install wraps the current default uncaught-exception handler with OomExceptionHandler, which
 * writes oom_dump.hprof into the external cache and then passes the crash on. uploadOomDump,
 * called separately, zips that file together with the device's xua string in memory and sends it
 * through a fileupload request. A successful result records the time and deletes the dump, and
 * uploads happen only on Wi-Fi and at most once per five days.
 */
package com.velrodor.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Debug;
import android.text.TextUtils;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.utils.NetworkUtil;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.network.TafResponse;
import com.velrodor.taf.protocol.COMM.CommRequest;
import com.velrodor.taf.protocol.COMM.UploadFileReq;
import com.velrodor.taf.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * OOM 监测类
 *
 */
public class OomMonitor {
    /**
     * Only the current default handler is checked, which keeps repeated install calls from
     * wrapping one OomExceptionHandler in another.
     */
    public static void install(Context context) {
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(oldHandler instanceof OomExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new OomExceptionHandler(context, oldHandler));
        }
    }

    public static void uploadOomDump(Context context) {
        if (NetworkUtil.getNetworkType(context) != ConnectivityManager.TYPE_WIFI) {
            return;
        }
        long time = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences("up_oom_monitor", Context.MODE_PRIVATE);
        // 5 * 24 * 3600 * 1000 is 432,000,000 ms, inside int range. Math.abs lets a clock set
        // backwards also pass once the gap exceeds five days, and with no stored time the check
        // passes at once.
        if (Math.abs(time - sp.getLong("last_upload_time", 0)) > 5 * 24 * 3600 * 1000) {
            File file = new File(context.getExternalCacheDir(), "oom_dump.hprof");
            if (file.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream baos = null;
                try {
                    fis = new FileInputStream(file);
                    baos = new ByteArrayOutputStream();
                    // The whole archive is built in memory before it is sent.
                    ZipOutputStream zos = new ZipOutputStream(baos);
                    zos.putNextEntry(new ZipEntry("oom_dump.hprof"));
                    StreamUtils.copy(fis, zos);
                    zos.closeEntry();
                    String xua = DeviceInfo.getXua(context);
                    if (!TextUtils.isEmpty(xua)) {
                        zos.putNextEntry(new ZipEntry("xua.txt"));
                        StreamUtils.copy(new ByteArrayInputStream(xua.getBytes()), zos);
                        zos.closeEntry();
                    }
                    zos.close();
                    byte[] content = baos.toByteArray();
                    UploadFileReq req = new UploadFileReq();
                    req.sBusId = "UPGPT";
                    req.sBucket = "upweb1";
                    req.sOrgFileName = "oom_dump.hprof.zip";
                    req.sPath = context.getPackageName();
                    req.vContent = content;
                    TafResponse resp = new CommRequest(context, "fileupload").send(req).execute();
                    // Any other outcome, including an exception swallowed below, keeps both the
                    // dump and the old timestamp, so a later call tries again.
                    if (resp.isSuccess() && ((CommRequest.UploadFileResult) resp.data).iRet == 0) {
                        sp.edit().putLong("last_upload_time", time).apply();
                        file.delete();
                    }
                } catch (Throwable ignored) {
                } finally {
                    StreamUtils.closeQuietly(fis);
                    StreamUtils.closeQuietly(baos);
                }
            }
        }
    }

    static class OomExceptionHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previousHandler;
        private final Context context;

        OomExceptionHandler(Context context, Thread.UncaughtExceptionHandler previousHandler) {
            this.context = AppProcessUtils.getAppContext(context);
            this.previousHandler = previousHandler;
        }

        /**
         * Walks the cause chain, so a RuntimeException whose cause is an OutOfMemoryError counts
         * as out of memory.
         */
        private boolean isOutOfMemory(Throwable e) {
            while (e != null) {
                if (e instanceof OutOfMemoryError) {
                    return true;
                }
                e = e.getCause();
            }
            return false;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            if (isOutOfMemory(e)) {
                try {
                    File file = new File(context.getExternalCacheDir(), "oom_dump.hprof");
                    // Removing the old dump first leaves only the latest crash's heap on disk.
                    file.delete();
                    Debug.dumpHprofData(file.getAbsolutePath());
                } catch (Throwable ignored) {
                }
            }
            // Dump failures are swallowed above, so the previous handler still receives every
            // crash.
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            }
        }
    }
}
