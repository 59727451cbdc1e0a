/*
 * Asks the upgrade server whether a newer app version exists and reports the answer to a listener
 * on the main thread. checkUpdate builds a request from device and user identifiers and enqueues
 * it with this object as the callback. onResponse turns the result into a message code on a
 * main-looper handler, and handleMessage passes that code to the listener unless cancel has
 * cleared it. The static helpers keep a show time and a growing delay in AppConfig to decide
 * whether an upgrade prompt is still postponed, and they also launch the system installer for a
 * downloaded APK.
 */
package com.velrodor.common.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.common.AppConfig;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.upgrade.CheckUpgradeReq;
import com.velrodor.taf.protocol.upgrade.CheckUpgradeRsp;
import com.velrodor.taf.protocol.upgrade.UpgradeRequestFactory;
import com.velrodor.taf.protocol.upgrade.UserBaseInfo;
import com.velrodor.taf.util.FileProvider;
import com.velrodor.taf.util.SystemInfoUtils;

import java.io.File;

/**
 * 检查App更新
 *
 */
public final class UpgradeChecker implements Handler.Callback, ResponseCallback<UpgradeRequestFactory.CheckUpgradeResponse> {

    private final Context context;
    private final UpgradeRequestFactory upgradeApi;
    /**
     * Bound to the main looper, so listener calls always run on the main thread, whichever thread
     * delivers onResponse.
     */
    private final Handler handler;

    /**
     * Not final because cancel sets it to null, after which results still in flight are dropped.
     */
    private UpgradeListener listener;

    /**
     * 检查更新回调接口
     */
    public interface UpgradeListener {
        /**
         * 需更新版本情况
         *
         * @param info 更新信息
         */
        void onUpgrade(UpgradeInfo info);

        /**
         * 无需更新情况
         */
        void onNoNewVersion();

        /**
         * 检查版本失败
         */
        void onFailure();
    }

    /**
     * 更新信息
     */
    public class UpgradeInfo {

        public String downloadUrl;
        public String title;
        public String content;
        public String versionName;
        public long versionCode;
        /**
         * True only when the server's upgradeType equals 1.
         */
        public boolean forceUpgrade;
    }

    /**
     * 构造函数
     *
     * @param context  Context
     * @param listener 监听回调
     */
    public UpgradeChecker(Context context, UpgradeListener listener) {
        this.context = context;
        this.listener = listener;
        this.upgradeApi = new UpgradeRequestFactory(this.context, "upgrade");
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After cancel, messages are consumed without calling anything.
        if (listener == null) {
            return true;
        }
        // Codes are set by onResponse: 1 means an upgrade with UpgradeInfo in obj, 2 means
        // failure, 3 means no new version.
        switch (msg.what) {
            case 1:
                listener.onUpgrade((UpgradeInfo) msg.obj);
                break;
            case 2:
                listener.onFailure();
                break;
            case 3:
                listener.onNoNewVersion();
                break;
        }
        return true;
    }

    /**
     * 检查是否有新的版本
     */
    public void checkUpdate() {
        UpgradeRequestFactory.CheckUpgradeRequest request = buildCheckRequest(context);
        // Asynchronous; the outcome arrives later through onResponse.
        request.enqueue(this);
    }

    /**
     * 取消检查监听
     */
    public void cancel() {
        // Does not stop the request that is already enqueued. Its result simply reaches no
        // listener.
        listener = null;
    }

    private UpgradeRequestFactory.CheckUpgradeRequest buildCheckRequest(Context context) {
        UserBaseInfo baseInfo = new UserBaseInfo();
        baseInfo.guid = TAFManager.getGUIDString(context);
        baseInfo.xua = TAFManager.getXUA(context);
        baseInfo.deviceID = SystemInfoUtils.getDeviceId(context);
        baseInfo.mac = SystemInfoUtils.getMacAddress(context);
        UPUser upuser = UserApi.getUser(context);
        // The uid is filled only when a user is returned; otherwise it keeps the default of
        // UserBaseInfo.
        if (upuser != null) {
            baseInfo.uid = upuser.getUid();
        }

        CheckUpgradeReq req = new CheckUpgradeReq();
        req.baseInfo = baseInfo;
        return upgradeApi.newCheckUpgradeRequest(req);
    }

    @Override
    public void onResponse(TafRequest<UpgradeRequestFactory.CheckUpgradeResponse> request,
                           TafResult<UpgradeRequestFactory.CheckUpgradeResponse> result) {
        // A transport failure, a nonzero ret and a missing rsp all report failure in the same way.
        if (!result.isSuccessful() || result.data.ret != 0 || result.data.rsp == null) {
            handler.obtainMessage(2).sendToTarget();
            return;
        }
        CheckUpgradeRsp upgradeRsp = result.data.rsp;
        // A successful reply without a download URL means no newer version.
        if (TextUtils.isEmpty(upgradeRsp.downURL)) {
            handler.obtainMessage(3).sendToTarget();
            return;
        }
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.downloadUrl = upgradeRsp.downURL;
        upgradeInfo.title = upgradeRsp.title;
        upgradeInfo.content = upgradeRsp.upgradeInfo;
        upgradeInfo.versionName = upgradeRsp.verName;
        upgradeInfo.versionCode = upgradeRsp.verCode;
        upgradeInfo.forceUpgrade = upgradeRsp.upgradeType == 1;
        handler.obtainMessage(1, upgradeInfo).sendToTarget();
    }

    /**
     * 检查版本延迟时间，如果仍在延迟时间内则返回true，否则返回false
     *
     * @param context     Context
     * @param versionCode 升级的versionCode
     * @return 是否仍在延迟时间内
     */
    public static boolean checkDelayTime(Context context, long versionCode) {
        // 比较版本号，如果不一致则清空延迟时间
        if (AppConfig.getUpgradeVersionCode(context) != versionCode) {
            // A new version code resets the accumulated delay to zero but keeps the last show
            // time, so each new version starts with no postponement.
            AppConfig.setUpgradeVersionCode(context, versionCode);
            AppConfig.setUpgradeDelayTime(context, 0);
        }

        // 取得延迟时间
        long showTime = AppConfig.getUpgradeShowTime(context);
        long delayTime = AppConfig.getUpgradeDelayTime(context);
        // Still postponed while now is before show time plus delay. With show time T and delay 0
        // this returns false; after one updateDelayTime it returns true until T plus 24 hours.
        return System.currentTimeMillis() < showTime + delayTime;
    }

    /**
     * 更新显示时间
     *
     * @param context Context
     */
    public static void updateShowTime(Context context) {
        // Records the base time that checkDelayTime adds the delay to.
        AppConfig.setUpgradeShowTime(context, System.currentTimeMillis());
    }

    /**
     * 更新延迟时间
     *
     * @param context Context
     */
    public static void updateDelayTime(Context context) {
        // Each call adds one day (86,400,000 ms) to the stored delay, so two calls postpone until
        // 48 hours after the last show time.
        AppConfig.setUpgradeDelayTime(context, AppConfig.getUpgradeDelayTime(context) + 24 * 3600 * 1000);
    }

    /**
     * 安装App
     *
     * @param context  Context
     * @param filePath 要安装的APK文件
     */
    public static void installAPK(Context context, File filePath) {
        // Any exception is printed and swallowed, so the caller gets no signal that the install
        // screen failed to open.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, filePath);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(filePath);
            }
            // The APK MIME type lets the system package installer handle the view intent.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
