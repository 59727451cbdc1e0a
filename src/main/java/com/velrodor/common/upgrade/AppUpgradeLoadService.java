/*
 * Downloads an app upgrade APK in a background service, shows its progress in a notification, and
 * installs the file when that notification is tapped. An ACTION_START_DOWNLOAD intent starts an
 * HttpDownloader with the service as its listener. The download callbacks update a
 * DownloadNotifier, and a finished or failed download stops the service. Tapping the notification
 * sends ACTION_CLICK back to the same service, which installs through UpgradeChecker.installAPK
 * once the download has finished. The downloader is held in a static field, so the static query
 * methods report on the current or last download to any caller in the process.
 */
package com.velrodor.common.upgrade;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.R;
import com.velrodor.taf.http.HttpDownloader;

import java.io.File;

/**
 * App升级下载服务
 *
 */
public class AppUpgradeLoadService extends Service implements HttpDownloader.DownloadListener {

    /**
     * Static so the static query methods can reach it without a service instance. It is never
     * cleared after a download ends, so isDownloaded and getUpgradeFile still find a finished file
     * after the service has stopped.
     */
    private static HttpDownloader downloader;
    /**
     * Stays null until a download starts, which is why every callback checks it first.
     */
    private DownloadNotifier notifier;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action to act on, so the service stops at once.
        if (intent != null) {
            if (TextUtils.equals("com.velrodor.upgrade.android.ACTION_START_DOWNLOAD", intent.getAction())) {
                // startDownload returns true only when no usable url was given. When a download
                // has started, the service stays alive until the finished or failed callback stops
                // it.
                if (startDownload(intent)) {
                    stopSelf();
                }
            } else if (TextUtils.equals("com.velrodor.upgrade.android.ACTION_CLICK", intent.getAction())) {
                // handleClick returns true unless a download is still running, so a tap during a
                // download keeps the service alive.
                if (handleClick(intent)) {
                    stopSelf();
                }
            }
        } else {
            stopSelf();
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Only a download still in progress is cancelled together with its notification. A
        // notification already showing success or failure is left in place.
        if (isDownloading()) {
            downloader.cancel();
            if (notifier != null) {
                notifier.cancel();
            }
        }
        super.onDestroy();
    }

    private boolean startDownload(Intent intent) {
        // 如果已经在下载，则返回
        if (isDownloading()) {
            // A second start request is ignored while one download runs, and false keeps the
            // service alive, because the running download stops it later.
            return false;
        }
        String url = "";
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }
        // An absent or empty url returns true, so the caller stops the service with nothing
        // started.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        File saveFile = resolveDownloadFile(this, url);
        // Any file left at this path by an earlier download is removed before the new one writes
        // there.
        if (saveFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            saveFile.delete();
        }
        // Replaces any previous downloader in the static field, so every status query now refers
        // to this download.
        downloader = new HttpDownloader(url, saveFile, this);
        downloader.start();

        // 发送下载开始广播
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_UPGRADE_DOWNLOAD_START"));

        // 显示下载中的通知栏
        notifier = new DownloadNotifier(this, url, 100);
        // False keeps the service running for the length of the download.
        return false;
    }

    private boolean handleClick(Intent intent) {
        // Only a finished download whose file still exists is installed and has its notification
        // removed. Otherwise the tap has no effect beyond the return value.
        if (isDownloaded()) {
            UpgradeChecker.installAPK(this, getUpgradeFile());
            cancelNotification(intent);
        }
        return !isDownloading();
    }

    private void cancelNotification(Intent intent) {
        // The url extra comes from the notification's PendingIntent. Cancelling with the same tag
        // and url hash removes the exact notification that DownloadNotifier posted.
        if (!intent.hasExtra("url")) {
            return;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NotificationManagerCompat.from(this).cancel("UP_APP_UPGRADE", url.hashCode());
    }

    @Override
    public void onHttpDownloaderProgress(String url, int progress) {
        if (notifier != null) {
            // The notifier throttles these calls itself, so every progress value can be forwarded.
            notifier.updateProgress(progress);
        }
    }

    @Override
    public void onHttpDownloaderFinished(String url) {
        if (notifier != null) {
            notifier.showSuccess();
        }
        // The static downloader is kept after stopping, so a later tap on the notification can
        // still locate and install the file.
        stopSelf();
    }

    @Override
    public void onHttpDownloaderFailed(String url, Exception error) {
        if (notifier != null) {
            // The notification stays up with the failure text and the bar at its last shown
            // progress.
            notifier.showFailure();
        }
        stopSelf();
    }

    /**
     * App升级文件是否在下载中
     *
     * @return true-在下载中，false-不是下载中
     */
    public static boolean isDownloading() {
        // A null downloader means no download has been started in this process.
        return downloader != null && downloader.getStatus() == HttpDownloader.STATUS_DOWNLOADING;
    }

    /**
     * App升级下载是否完成并且文件存在
     *
     * @return true-下载完成，且文件存在，false-下载未完成或文件不存在
     */
    public static boolean isDownloaded() {
        if (downloader == null) {
            return false;
        }
        int status = downloader.getStatus();
        File saveFile = downloader.getSaveFile();
        // Both checks are needed because the file may have been deleted after the download
        // finished.
        return status == HttpDownloader.STATUS_FINISHED && saveFile != null && saveFile.exists();
    }

    /**
     * 得到下载的文件
     *
     * @return App升级下载文件
     */
    public static File getUpgradeFile() {
        return downloader != null ? downloader.getSaveFile() : null;
    }

    /**
     * 得到下载状态
     *
     * @return 下载状态
     */
    public static int getDownloadStatus() {
        // Returns -1 when no downloader has been created in this process.
        return downloader == null ? -1 : downloader.getStatus();
    }

    /**
     * 得到下载进度
     *
     * @return 下载进度
     */
    public static int getDownloadProgress() {
        // Returns 0 when no downloader exists.
        return downloader == null ? 0 : downloader.getProgress();
    }

    private static File resolveDownloadFile(Context context, String url) {
        File saveFile;
        // With write permission, the file goes in a folder named after the package at the root of
        // external storage and takes its name from the url's last path segment. For example, a
        // path ending in "/files/app-release" gives "app-release.apk". Without the permission, a
        // fixed upgrade.apk in the external cache directory is used, so each download reuses that
        // one path.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            String fileName = Uri.parse(url).getLastPathSegment();
            // Appends the suffix only when it is missing, so "x.apk" is kept as is and "x" becomes
            // "x.apk".
            if (!fileName.endsWith(".apk")) {
                fileName += ".apk";
            }
            saveFile = new File(dir, fileName);
        } else {
            saveFile = new File(context.getExternalCacheDir(), "upgrade.apk");
        }
        return saveFile;
    }

    /**
     * Posts and updates one notification under the "UP_APP_UPGRADE" tag, with an id taken from the
     * url's hash. If no application context can be obtained, every method returns early.
     */
    private static class DownloadNotifier {

        private Context appContext;
        private int notificationId;
        private int maxProgress;
        private int lastProgress;
        private long lastUpdateTime;
        private NotificationCompat.Builder builder;

        DownloadNotifier(Context context, String url, int maxProgress) {
            appContext = AppProcessUtils.getAppContext(context);
            // The builder also stays null on this path, so every later update does nothing.
            if (appContext == null) {
                return;
            }
            // The same hash that cancelNotification computes from the tap intent's url, so both
            // refer to one notification.
            this.notificationId = url.hashCode();
            this.maxProgress = maxProgress;
            // Notification channels exist from Android O onward. A failure while creating the
            // channel is swallowed so that posting the notification is still attempted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(new NotificationChannel("channel_app_download",
                            appContext.getString(R.string.up_common_upgrade_notification_channel), NotificationManager.IMPORTANCE_LOW));
                } catch (Exception e) {
                    // Ignore
                }
            }
            // Starts at 0 of maxProgress with the waiting text. Auto-cancel is off, so a tap does
            // not dismiss the notification; the service removes it after installing.
            builder = new NotificationCompat.Builder(appContext, "channel_app_download")
                    .setSmallIcon(AppProcessUtils.getAppIcon(appContext))
                    .setTicker(appContext.getString(R.string.up_common_upgrade_tickerText))
                    .setContentTitle(AppProcessUtils.getAppName(appContext))
                    .setContentText(appContext.getString(R.string.up_common_upgrade_waiting_text))
                    .setProgress(this.maxProgress, 0, false)
                    .setAutoCancel(false)
                    .setContentIntent(createContentIntent(appContext, url))
                    .setDefaults(8);
            NotificationManagerCompat.from(appContext).notify("UP_APP_UPGRADE", notificationId, builder.build());
        }

        private PendingIntent createContentIntent(Context context, String url) {
            // An explicit intent to this service. Its action and url extra route a tap into the
            // click branch of onStartCommand.
            Intent intent = new Intent("com.velrodor.upgrade.android.ACTION_CLICK");
            intent.setPackage(context.getPackageName());
            intent.setClass(context, AppUpgradeLoadService.class);
            intent.putExtra("url", url);
            return PendingIntent.getService(context, 0, intent, 0);
        }

        void updateProgress(int progress) {
            if (appContext == null || builder == null) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Posts only when progress changed and more than 200 ms have passed since the last
            // post. For example, 41 arriving 150 ms after 40 is dropped, so the bar can skip
            // values, but showSuccess fills it completely regardless.
            if (lastProgress != progress && currentTime - lastUpdateTime > 200) {
                builder.setProgress(maxProgress, progress, false);
                builder.setContentText(appContext.getString(R.string.up_common_upgrade_download_progress, progress));
                lastProgress = progress;
                lastUpdateTime = currentTime;
                NotificationManagerCompat.from(appContext).notify("UP_APP_UPGRADE", notificationId, builder.build());
            }
        }

        void showSuccess() {
            if (appContext == null || builder == null) {
                return;
            }
            // Sets the bar to full whatever the last throttled update showed.
            builder.setProgress(maxProgress, maxProgress, false);
            builder.setContentText(appContext.getString(R.string.up_common_upgrade_download_success));
            NotificationManagerCompat.from(appContext).notify("UP_APP_UPGRADE", notificationId, builder.build());
        }

        void showFailure() {
            if (appContext == null || builder == null) {
                return;
            }
            builder.setContentText(appContext.getString(R.string.up_common_upgrade_download_failed));
            NotificationManagerCompat.from(appContext).notify("UP_APP_UPGRADE", notificationId, builder.build());
        }

        void cancel() {
            if (appContext == null) {
                return;
            }
            // Removes the notification posted under this tag and id.
            NotificationManagerCompat.from(appContext).cancel("UP_APP_UPGRADE", notificationId);
        }
    }
}
