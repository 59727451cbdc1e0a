/*
 * Serves page-script actions, which handleAction picks by name: install time, registration channel
 * and stock-name flags, keeping the screen on, small-window video setup, a screenshot share and a
 * chunked base64 image share. Some actions only record state for later. setAutoPlay and
 * updateVideoProgress fill autoPlayConfig, which onPause reads to start the small-window video.
 * setForbidPushInterrupts sets a flag that outside code reads through isForbidPushInterrupts.
 * shareImage gathers base64 text over several calls and then asks for storage permission;
 * onRequestPermissionsResult decodes that text into a cache file and opens the share screen.
 */
package com.velrodor.common.webview.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Toast;

import com.velrodor.common.UPAlertActivity;
import com.velrodor.common.StringIds;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.AppConfig;
import com.velrodor.common.RegChannelManager;
import com.velrodor.common.TsybManager;
import com.velrodor.common.share.UPImageShareActivity;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.hybrid.ui.BaseJsHandler;
import com.velrodor.hybrid.ui.web.WebViewController;
import com.velrodor.taf.util.CompressUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5容器公共类
 *
 */
public class ExtJsHandler extends BaseJsHandler {
    /**
     * Provides the page's WebView, whose topmost View ancestor is drawn for screenshotToShare.
     */
    private WebViewController webViewController;
    private boolean forbidPushInterrupts = false;

    /**
     * Null until setAutoPlay arrives with a switch key. Each such call builds a new object, so
     * progress reported earlier is reset to 0.
     */
    private AutoPlayConfig autoPlayConfig = null;

    public ExtJsHandler(WebViewController webViewController) {
        super("Ext");
        this.webViewController = webViewController;
    }

    /**
     * Unknown action names return false. Every known action returns true, even when it did nothing
     * because an argument or a callback id was missing.
     */
    @Override
    public boolean handleAction(String callbackId, String action, JSONObject args) throws JSONException {
        Log.d("Ext", "callbackId : " + callbackId + " action: " + action);
        Log.d("Ext", "args : " + args.toString());

        if (TextUtils.equals(action, "getInstallTime")) {
            if (!TextUtils.isEmpty(callbackId)) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("ret", AppConfig.getInstallTime(context));
                    sendSuccessResult(callbackId, result);
                } catch (Exception e) {
                    // Here a failure is only printed, so the page's callback never fires;
                    // getRegChannel sends an error instead.
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(action, "screenLight")) {
            // Needs an Activity context. getBoolean accepts a boolean or the strings
            // "true"/"false"; any other value throws a JSONException out of handleAction.
            if (context instanceof Activity && args.has("value")) {
                CommonUtils.setKeepScreenOn((Activity) context, args.getBoolean("value"));
            }
        } else if (TextUtils.equals(action, "setAutoPlay")) {
            if (args.has("switch")) {
                autoPlayConfig = new AutoPlayConfig();
                // Only the text "1" enables autoplay. The number 1 also passes because optString
                // turns it into "1", while "true" leaves it disabled. If endTime is absent it
                // stays 0, which onPause treats as no deadline.
                autoPlayConfig.enabled = "1".equals(args.optString("switch", "0"));
                autoPlayConfig.url = args.optString("url");
                autoPlayConfig.videoUrl = args.optString("videoUrl");
                if (args.has("endTime")) {
                    autoPlayConfig.endTime = args.optLong("endTime", 0);
                }
            } else {
                // Calling setAutoPlay without a switch key cancels autoplay, so onPause later does
                // nothing.
                autoPlayConfig = null;
            }
        } else if (TextUtils.equals(action, "updateVideoProgress")) {
            if (args.has("progress")) {
                // Progress sent before any setAutoPlay is dropped. optInt falls back to 0 for
                // values it cannot parse.
                if (autoPlayConfig != null) {
                    autoPlayConfig.progress = args.optInt("progress");
                }
            }
        } else if (TextUtils.equals(action, "stopWindowPlay")) {
            AppRouter.stopWindowVideo(context);
        } else if (TextUtils.equals(action, "isHideStockName")) {
            if (!TextUtils.isEmpty(callbackId)) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("ret", SecretConfig.hideStockName ? 1 : 0);
                    result.put("style", SecretConfig.joinStarStatus);
                    sendSuccessResult(callbackId, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(action, "shareImage")) {
            // The image arrives in parts: status 1 starts a fresh buffer, 2 appends one chunk and
            // 3 seals the text. Any other status, including the default 0, is ignored.
            int status = args.optInt("status", 0);
            if (status == 1) {
                shareImageData = null;
                shareImageBuilder = new StringBuilder();
            } else if (status == 2) {
                // Chunks sent before status 1, or after status 3, are dropped because the builder
                // is null then.
                if (shareImageBuilder != null) {
                    String data = args.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        shareImageBuilder.append(data);
                    }
                }
            } else if (status == 3) {
                if (shareImageBuilder != null) {
                    shareImageData = shareImageBuilder.toString();
                    shareImageBuilder = null;
                }
                // A second status 3 with no new transfer reuses the text sealed earlier, because
                // shareImageData is cleared only by status 1 or a failed share.
                if (!TextUtils.isEmpty(shareImageData)) {
                    // Request code 1 links the answer to onRequestPermissionsResult, which reads
                    // shareImageData.
                    requestPermissions(callbackId, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1);
                }
            }
        } else if (TextUtils.equals(action, "getRegChannel")) {
            if (!TextUtils.isEmpty(callbackId)) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("regChannel", RegChannelManager.getRegChannel(context));
                    sendSuccessResult(callbackId, result);
                } catch (Exception e) {
                    sendErrorResult(callbackId, e.getMessage());
                }
            }
        } else if (TextUtils.equals(action, "screenshotToShare")) {
            // Climbs parents until one is not a View. For a WebView in a window, that leaves
            // rootView at the window's decor view, so the whole screen is drawn. The cast assumes
            // getWebView returns a WebView.
            ViewParent parent = ((WebView) webViewController.getWebView()).getParent();
            View rootView = null;
            while (parent != null && parent instanceof View) {
                rootView = (View) parent;
                parent = parent.getParent();
            }
            // A WebView with no View parent leaves rootView null, and only an error is sent back.
            if (rootView == null) {
                if (!TextUtils.isEmpty(callbackId)) {
                    sendErrorResult(callbackId, "view root is null.");
                }
            } else {
                // 生成bitmap
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
                // 保存图片
                File file = new File(context.getExternalCacheDir(), "temp_image.png");
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // 分享
                    Intent intent = new Intent(context, UPImageShareActivity.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    context.startActivity(intent);

                    // Success is reported once the share screen is started, not when the sharing
                    // finishes.
                    if (!TextUtils.isEmpty(callbackId)) {
                        sendSuccessResult(callbackId, null);
                    }
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(callbackId)) {
                        sendErrorResult(callbackId, e.getMessage());
                    }
                    e.printStackTrace();
                } finally {
                    // Closes the stream on the error path too, where the close call above is never
                    // reached.
                    CompressUtils.closeQuietly(out);
                }
            }
        } else if (TextUtils.equals(action, "getTSYBContent")) {
            // When hideStockName is off, no reply is sent at all.
            if (SecretConfig.hideStockName) {
                String orignContent = args.optString("tsybContent");
                if (!TextUtils.isEmpty(callbackId)) {
                    try {
                        // If no replacement contents are cached yet, a fetch is started and the
                        // original text goes back unchanged. Replacement happens only once
                        // contents are present.
                        if (TsybManager.getInstance(context).getTsybContents().isEmpty()) {
                            TsybManager.getInstance(context).fetchTsybContents();
                        } else {
                            orignContent = TsybManager.getInstance(context).replaceContent(orignContent);
                        }
                        JSONObject result = new JSONObject();
                        result.put("replaceContent", orignContent);
                        sendSuccessResult(callbackId, result);
                    } catch (Exception e) {
                        sendErrorResult(callbackId, e.getMessage());
                    }
                }
            }
        } else if (TextUtils.equals(action, "shareTSTC")) {
            // Missing numbers default to 0 and missing strings to empty. The page opens only when
            // a callback id is present, and no reply is sent.
            int setCode = args.optInt("setCode");
            String code = args.optString("code");
            String name = args.optString("name");
            int tradeDate = args.optInt("tradeDate");
            int tradeTime = args.optInt("tradeTime");
            if (!TextUtils.isEmpty(callbackId)) {
                AppRouter.openShareFakePage(context, code, name, setCode, tradeDate, tradeTime,3, true);
            }
        } else if (TextUtils.equals(action, "setForbidPushInterrupts")) {
            if (args.has("switch")) {
                // Only "1" sets the flag; any other value clears it. A call without switch keeps
                // the current value.
                forbidPushInterrupts = "1".equals(args.optString("switch", ""));
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Collects base64 chunks between status 1 and status 3; null outside a transfer.
     */
    private StringBuilder shareImageBuilder;
    /**
     * Sealed base64 text from status 3. The permission callback reads it, and it is kept after a
     * successful share.
     */
    private String shareImageData;

    /**
     * Acts only on request code 1 from shareImage. The text is copied into a final local before
     * post, so the Runnable decodes what was present when the answer arrived.
     */
    @Override
    public void onRequestPermissionsResult(final String callbackId, int requestCode, boolean result) throws JSONException {
        if (requestCode == 1) {
            if (result) {
                if (!TextUtils.isEmpty(shareImageData)) {
                    final String data = shareImageData;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            FileOutputStream out = null;
                            try {
                                try {
                                    // Base64.DEFAULT tolerates line breaks. Invalid padding throws
                                    // IllegalArgumentException; the outer catch reports "share
                                    // image failed" and clears both buffers.
                                    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                                    File file = new File(context.getExternalCacheDir(), "temp_image.png");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    out = new FileOutputStream(file);
                                    CompressUtils.copy(new ByteArrayInputStream(bytes), out);
                                    // 分享
                                    Intent intent = new Intent(context, UPImageShareActivity.class);
                                    intent.putExtra("path", file.getAbsolutePath());
                                    context.startActivity(intent);
                                } finally {
                                    // Closes the stream on success and on failure, before the
                                    // outer catch runs.
                                    CompressUtils.closeQuietly(out);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendErrorResult(callbackId, "share image failed");
                                shareImageData = null;
                                shareImageBuilder = null;
                            }
                        }
                    });
                }
            } else {
                // Denial shows a toast and sends an error; the sealed data stays for a later
                // status 3.
                Toast.makeText(context, StringIds.noPermission, Toast.LENGTH_SHORT).show();
                sendErrorResult(callbackId, "no permission");
            }
        }
    }

    /**
     * Runs when the page is paused. Each condition must hold: autoplay enabled, endTime 0 or still
     * ahead of the current epoch milliseconds, and the small-window setting on. Then Wi-Fi starts
     * the video at the stored progress, and any other network shows the alert. Example: endTime 0
     * plays with no deadline; an endTime already in the past skips everything.
     */
    @Override
    public void onPause() {
        if (autoPlayConfig != null && autoPlayConfig.enabled) {
            if (autoPlayConfig.endTime <= 0 || System.currentTimeMillis() < autoPlayConfig.endTime) {
                //小W窗开关
                if (AppConfig.isSmallWindowAutoPlay(context)) {
                    if (NetworkUtil.isWifiConnected(context)) {
                        AppRouter.playWindowVideo(context, autoPlayConfig.url, autoPlayConfig.videoUrl, autoPlayConfig.progress, autoPlayConfig.endTime);
                    } else {
                        showVideoWindowAlert();
                    }
                }
            }
        }
    }

    /**
     * Gated by AppConfig.isExpired for the "VideoWindow" key. The timestamp is saved right after
     * the alert starts, so later pauses skip it until that check passes again.
     */
    private void showVideoWindowAlert() {
        if (AppConfig.isExpired(context, "VideoWindow")) {
            Intent intent = new Intent(context, UPAlertActivity.class);
            intent.putExtra("type", 1);
            context.startActivity(intent);
            AppConfig.saveTimestamp(context, "VideoWindow");
        }
    }

    /**
     * False until the page sends setForbidPushInterrupts with "1".
     */
    public boolean isForbidPushInterrupts() {
        return forbidPushInterrupts;
    }

    /**
     * Holds the setAutoPlay arguments plus the latest reported progress. onPause reads it, and
     * endTime 0 means no deadline.
     */
    private static class AutoPlayConfig {
        boolean enabled = false;
        String url;
        String videoUrl;
        int progress;
        long endTime;
    }
}
