/*
 * Sends one WeChat share to a chat or to the timeline. share checks that WeChat is installed, then
 * builds a WXMediaMessage on a background thread based on the UPShareParam type. It trims the
 * title and description, attaches a compressed thumbnail and sends the message with the request
 * key as its transaction. The receiver registered in onCreate rebuilds the SDK response, matches
 * its transaction to the key and reports success, cancel or failure to ShareManager, which later
 * calls onDestroy.
 */
package com.velrodor.share.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.sdk.open.image.ImageDownloader;
import com.velrodor.base.format.ImageUtils;
import com.velrodor.sdk.share.ShareCallbacks.ShareCallback;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.open.image.OpenLogger;
import com.velrodor.share.util.UriUtils;

import java.io.File;

/**
 * 微信分享类
 */
class WeixinShare extends ShareChannel {

    private final IWXAPI api;

    public WeixinShare(ShareManager manager, Context context, String requestKey, ShareCallback listener, int shareType) {
        super(manager, context, requestKey, listener, shareType);
        // The API object is created and registered with the configured app id for each channel
        // instance.
        this.api = WXAPIFactory.createWXAPI(this.context, SdkConfig.wechatPlatformKey);
        api.registerApp(SdkConfig.wechatPlatformKey);
    }

    @Override
    public void share(final UPShareParam data) {
        // Without WeChat installed, the request fails immediately and no background work is
        // queued.
        if (!api.isWXAppInstalled()) {
            manager.notifyFailure(requestKey);
            return;
        }

        // Downloading and compressing images can block, so message building runs off the main
        // thread; the manager's notify methods only post to its handler, so they may be called
        // from here.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 类型: 1 网页, 2 图片, 3 小程序, 其他为文本
                WXMediaMessage.IMediaObject media;
                if (data.type == 2) {
                    WXImageObject imageObject = new WXImageObject();
                    if (!TextUtils.isEmpty(data.imagePath)) {
                        String imagePath;
                        // Remote paths are downloaded by ImageDownloader; local paths are used
                        // as given.
                        if (data.imagePath.startsWith("http") || data.imagePath.startsWith("https")) {
                            imagePath = ImageDownloader.downloadImage(context, data.imagePath);
                        } else {
                            imagePath = data.imagePath;
                        }

                        // A content URI is used only when supportsTimeline passes and the device
                        // runs Android 7.0 or later; otherwise the plain file path is passed.
                        if (supportsTimeline() && isNougatOrLater()) {
                            imageObject.imagePath = UriUtils.getContentUri(context, imagePath);
                        } else {
                            imageObject.imagePath = imagePath;
                        }
                    }

                    // Catches an empty imagePath and an empty string returned by the download or
                    // URI step; an image share with no path fails instead of sending.
                    if(TextUtils.isEmpty(imageObject.imagePath)){
                        manager.notifyFailure(requestKey);
                        return;
                    }
                    media = imageObject;
                } else if (data.type == 1) {
                    WXWebpageObject webObject = new WXWebpageObject();
                    webObject.webpageUrl = data.webpageUrl;
                    media = webObject;
                } else if (data.type == 3) {
                    WXMiniProgramObject appObject = new WXMiniProgramObject();
                    appObject.userName = data.userName;
                    appObject.path = data.path;
                    appObject.webpageUrl = data.webpageUrl;
                    appObject.withShareTicket = true;
                    // 只接受 1 和 2, 其他值按 0 处理
                    int miniProgramType = 0;
                    if (data.miniProgramType == 1) {
                        miniProgramType = 1;
                    } else if (data.miniProgramType == 2) {
                        miniProgramType = 2;
                    }
                    appObject.miniprogramType = miniProgramType;
                    media = appObject;
                } else {
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = data.description;
                    media = textObject;
                }

                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.title = data.title;
                // Titles over 150 characters keep only their first 150, e.g. a 200-character title
                // keeps indices 0 to 149; descriptions are cut at 300 the same way below.
                if (mediaMessage.title != null && mediaMessage.title.length() > 150) {
                    mediaMessage.title = mediaMessage.title.substring(0, 150);
                }
                mediaMessage.description = data.description;
                if (mediaMessage.description != null && mediaMessage.description.length() > 300) {
                    mediaMessage.description = mediaMessage.description.substring(0, 300);
                }
                mediaMessage.mediaObject = media;

                byte[] thumbData = null;
                // The size passed to the compress helpers is 128 * 1024 = 131072 for mini programs
                // and 32 * 1024 = 32768 for every other type.
                int thumbSize = data.type == 3 ? 128 * 1024 : 32 * 1024;
                // thumbPath wins over thumbData; if the path resolves to empty there is no
                // thumbnail, and thumbData is not tried.
                if (!TextUtils.isEmpty(data.thumbPath)) {
                    String thumbPath;
                    // Local and remote thumbnail paths both go through the downloader, unlike the
                    // image path, which is downloaded only when it starts with http.
                    thumbPath = ImageDownloader.downloadImage(context,data.thumbPath);
                    if(!TextUtils.isEmpty(thumbPath)){
                        thumbData = ImageUtils.compressFile(context, new File(thumbPath), thumbSize);
                    }
                } else if (data.thumbData != null) {
                    thumbData = ImageUtils.compressBytes(context, data.thumbData, thumbSize);
                }
                // When no thumbnail was produced, the message keeps the SDK's default thumbData.
                if (thumbData != null) {
                    mediaMessage.thumbData = thumbData;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction carries the request key back in the response, where
                // resultReceiver compares it.
                req.transaction = requestKey;
                req.message = mediaMessage;
                // Types 1 and 2 both reach this channel: 1 selects a chat and 2 the timeline.
                req.scene = toWxScene(shareType);
                // If sendReq returns false, the request ends as a failure; if it returns true, the
                // outcome arrives later through the broadcast or the manager's timeout.
                if (!api.sendReq(req)) {
                    manager.notifyFailure(requestKey);
                }
            }

        });
    }

    @Override
    public void onCreate() {
        OpenLogger.logFile("[WeiXinShare] onCreate: %s", requestKey);
        IntentFilter intentFilter = new IntentFilter("com.velrodor.sdk.open.wxapi.ACTION_WEIXIN_SEND_AUTH_RESP");
        // On API 33 and later the receiver is not exported, so only broadcasts from this app are
        // delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(resultReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        OpenLogger.logFile("[WeiXinShare] onDestroy: %s", requestKey);
        // Unregistering twice throws, so this relies on the manager destroying each channel only
        // once.
        context.unregisterReceiver(resultReceiver);
    }

    private boolean isNougatOrLater() {
        //Android 7.0
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private boolean supportsTimeline() {
        // Compares the API level reported by the installed WeChat against a fixed minimum.
        return api.getWXAppSupportAPI() >= 654314752;
    }

    /**
     * Any type other than 1 maps to the timeline scene.
     */
    private int toWxScene(int share_type) {
        if (share_type == 1) {
            return SendMessageToWX.Req.WXSceneSession;
        }
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    /**
     * Only ERR_OK counts as success and only user cancel as cancel; every other code is reported
     * as a failure.
     */
    private void onResp(SendMessageToWX.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                manager.notifySuccess(requestKey);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                manager.notifyCancel(requestKey);
                break;
            default:
                manager.notifyFailure(requestKey);
                break;
        }
    }

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a data bundle are ignored entirely.
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle != null) {
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.fromBundle(bundle);
                OpenLogger.logFile("[WeiXinShare] onReceive: %s", resp.transaction);
                // Other WeChat share channels receive the same action, so only a response whose
                // transaction equals this key is handled.
                if (TextUtils.equals(requestKey, resp.transaction)) {
                    onResp(resp);
                }
            }
        }
    };
}
