/*
 * Watches the external image store and, when a new screenshot appears while the app is in the
 * foreground, opens UPScreenshotShareActivity with its file path. register and unregister go
 * through the lazily built singleton and attach or detach one ContentObserver. Each change
 * notification queries the changed URI for its newest row and accepts it when the path or display
 * name looks like a screenshot and the file is recent. scheduleShare then debounces launches on
 * the main thread, so a burst of changes opens the activity once, for the last path.
 */
package com.velrodor.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velrodor.base.log.LogUtil;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.screenshot.UPScreenshotShareActivity;
import com.velrodor.taf.util.TafLogger;

import java.io.File;
import java.util.List;

/**
 * 截图内容监听
 */
public class ScreenshotObserver {

    private final Context context;
    /**
     * Name keywords are matched as prefixes of the lowercased display name.
     */
    private final String keywordEn = "screenshot";
    private final String keywordZh = "截屏";
    /**
     * Path fragments are matched anywhere in the lowercased file path; the trailing slash means
     * only a directory segment ending in these words matches.
     */
    private final String pathEn = "screenshots/";
    private final String pathZh = "截屏/";
    private final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
    private Handler handler;

    private ContentObserver observer;
    private static volatile ScreenshotObserver instance;

    private ScreenshotObserver(Context context) {
        this.context = AppProcessUtils.getAppContext(context);
        // Callbacks run on the main looper, which is also where the handler in scheduleShare
        // lives.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Self-caused changes, and changes while the app is not in the foreground, are
                // ignored.
                if(selfChange){
                    return;
                }
                if(isAppInForeground(ScreenshotObserver.this.context)){
                    onNewScreenshot(uri);
                }
            }
        };
    }

    /**
     * Double-checked locking on a volatile field builds one instance, bound to the application
     * context of the first caller.
     */
    public static ScreenshotObserver getInstance(Context context) {
        if(null == instance) {
            synchronized (ScreenshotObserver.class) {
                if(null == instance) {
                    instance = new ScreenshotObserver(context);
                }
            }
        }
        return instance;
    }

    private boolean isScreenshotName(String name) {
        return !TextUtils.isEmpty(name) && (name.toLowerCase().startsWith(keywordEn) || name.toLowerCase().startsWith(keywordZh));
    }

    /**
     * True only when some running process with this app's uid has foreground importance; a missing
     * service, an empty list or any exception gives false.
     */
    private static boolean isAppInForeground(Context context) {
        try {
            ActivityManager amService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (amService==null) {
                return false;
            }

            List<ActivityManager.RunningAppProcessInfo> runningProcesses = amService.getRunningAppProcesses();
            if (runningProcesses!=null && !runningProcesses.isEmpty()) {
                int size = runningProcesses.size();
                int myUid = Process.myUid();
                for(int i=0; i<size; i++){
                    final ActivityManager.RunningAppProcessInfo pInfo = runningProcesses.get(i);
                    if(pInfo.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && myUid==pInfo.uid) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            // ignore
        }
        return false;
    }


    private void onNewScreenshot(Uri uri) {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending makes the first row the newest image under the
            // notified URI.
            cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if(isScreenshotPath(path) || isScreenshotName(name)) {
                    File file = new File(path);
                    // skip files that were last modified more than 60 seconds ago
                    if(!file.exists() || 0==file.lastModified() || (System.currentTimeMillis() / 1000) - (file.lastModified() / 1000) <= 60) {
                        // Reached when the file is missing, has a zero timestamp, or its
                        // whole-second age is at most 60: modified at 940 s with now at 1000 s
                        // passes, at 930 s does not.
                        scheduleShare(path);
                    }
                }

            }
        } catch (RuntimeException e) {
            // Only RuntimeException is caught, which covers failed queries; the cursor is still
            // closed below.
            LogUtil.warn(context, "UPScreenShotObserver", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    private boolean isScreenshotPath(String path) {
        return !TextUtils.isEmpty(path) && (path.toLowerCase().contains(pathEn) || path.toLowerCase().contains(pathZh));
    }


    /**
     * Each call cancels any pending message and posts a new one 800 ms out, so if screenshots
     * arrive 300 ms apart only the last path opens the activity, 800 ms after it.
     */
    private void scheduleShare(String path) {
        if(handler==null){
            handler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String path = (String) msg.obj;
                    // Dropping the handler once it fires means the next screenshot creates a fresh
                    // one.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                    Intent intent = new Intent(ScreenshotObserver.this.context, UPScreenshotShareActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("path", path);
                    ScreenshotObserver.this.context.startActivity(intent);
                }
            };
        }
        if(handler.hasMessages(0)){
            handler.removeMessages(0);
        }
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = path;
        handler.sendMessageDelayed(msg, 800);
    }
    private void registerObserver(Context context){
        try {
            // Passing true also delivers changes for descendant URIs of the external images URI,
            // such as single image rows.
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (Exception e) {
            TafLogger.log("UPScreenShotObserver", "registerObserver failed: %s", e);
        }
    }

    public static void register(Context context){
        getInstance(context).registerObserver(context);
    }

    /**
     * Calling this before register still builds the singleton and then unregisters an observer
     * that was never registered, with any error only logged.
     */
    public static void unregister(Context context){
        getInstance(context).unregisterObserver(context);
    }
    private void unregisterObserver(Context context){
        if(observer==null){
            return;
        }
        try {
            context.getContentResolver().unregisterContentObserver(observer);
        } catch (Exception e) {
            TafLogger.log("UPScreenShotObserver", "unRegisterObserver failed: %s", e);
        }
    }
}
