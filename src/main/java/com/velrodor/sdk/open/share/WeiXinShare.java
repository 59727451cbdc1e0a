/*
 * Shares to a WeChat chat or timeline through the open SDK. doShare builds the message on a pool
 * thread: text, web page, image or mini program, plus a thumbnail limited in size. It sends the
 * message with the attempt key as the transaction. The reply arrives as a broadcast registered in
 * onCreate and removed in onDestroy. A reply whose transaction equals the key is passed to the
 * manager by error code as complete, cancel or error.
 */
package com.velrodor.sdk.open.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrodor.base.format.ImageUtils;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.open.image.ImageDownloader;
import com.velrodor.sdk.open.image.OpenLogger;

import java.io.File;

/**
 * 微信分享
 *
 */
class WeiXinShare extends BaseShare {
    /**
     * Created per attempt and registered with the configured app key before anything is sent.
     */
    private final IWXAPI api;

    public WeiXinShare(ShareManager manager, Context context, String key, OpenApi.ShareListener listener, int type) {
        super(manager, context, key, listener, type);

        api = WXAPIFactory.createWXAPI(this.context, SdkConfig.wechatPlatformKey);
        api.registerApp(SdkConfig.wechatPlatformKey);
    }

    @Override
    public void onCreate() {
        OpenLogger.logFile("[WeiXinShare] onCreate: %s", key);

        // Shares and sign-ins receive replies on this one action; each receiver keeps only replies
        // whose transaction equals its own key.
        IntentFilter filter = new IntentFilter("com.velrodor.sdk.open.wxapi.ACTION_WEIXIN_SEND_AUTH_RESP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(shareReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        OpenLogger.logFile("[WeiXinShare] onDestroy: %s", key);

        context.unregisterReceiver(shareReceiver);
    }

    @Override
    public void doShare(final UPShareParam param) {
        // Only installation is checked here; a rejected send is reported later from the background
        // task.
        if (!api.isWXAppInstalled()) {
            manager.shareError(key);
            return;
        }

        // Building the message can call ImageDownloader and image compression, so the work runs on
        // the pool instead of the calling thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // type 2: image, 1: webpage, 3: mini program, otherwise text
                WXMediaMessage.IMediaObject object;
                if (param.type == 2) {
                    WXImageObject imageObject = new WXImageObject();
                    if (!TextUtils.isEmpty(param.imagePath)) {
                        // A path starting with http, which includes https, is treated as remote
                        // and replaced by what downloadImage returns. Any other non-empty path is
                        // used as a local file, and an empty one leaves the image without a path.
                        if (!param.imagePath.startsWith("http") && !param.imagePath.startsWith("https")) {
                            imageObject.imagePath = param.imagePath;
                        } else {
                            imageObject.imagePath = ImageDownloader.downloadImage(context, param.imagePath);
                        }
                    }
                    object = imageObject;
                } else if (param.type == 1) {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = param.webpageUrl;
                    object = webpageObject;
                } else if (param.type == 3) {
                    WXMiniProgramObject miniObject = new WXMiniProgramObject();
                    miniObject.userName = param.userName;
                    miniObject.path = param.path;
                    miniObject.webpageUrl = param.webpageUrl;
                    miniObject.withShareTicket = true;
                    // Values 1 and 2 pass through unchanged; any other value becomes 0.
                    if (param.miniProgramType == 1) {
                        miniObject.miniprogramType = 1;
                    } else if (param.miniProgramType == 2) {
                        miniObject.miniprogramType = 2;
                    } else {
                        miniObject.miniprogramType = 0;
                    }
                    object = miniObject;
                } else {
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = param.description;
                    object = textObject;
                }

                WXMediaMessage msg = new WXMediaMessage();
                msg.title = param.title;
                // The title is cut to 150 characters and the description to 300; a 400-character
                // description, for example, keeps its first 300.
                if (msg.title != null && msg.title.length() > 150) {
                    msg.title = msg.title.substring(0, 150);
                }
                msg.description = param.description;
                if (msg.description != null && msg.description.length() > 300) {
                    msg.description = msg.description.substring(0, 300);
                }
                msg.mediaObject = object;

                byte[] thumbData = null;
                // Thumbnail byte limit: 32 KB (32768 bytes) normally, and 128 KB (131072) for mini
                // program cards.
                int MAX_SIZE = 32 * 1024;
                if (param.type == 3) {
                    MAX_SIZE = 128 * 1024;
                }
                // A thumbPath takes precedence over thumbData. A thumbPath goes through
                // downloadImage and is then loaded to fit MAX_SIZE, while raw thumbData is
                // recompressed to fit it.
                if (!TextUtils.isEmpty(param.thumbPath)) {
                    String thumbFile = ImageDownloader.downloadImage(context, param.thumbPath);
                    if (!TextUtils.isEmpty(thumbFile)) {
                        thumbData = ImageUtils.loadImageToSizeFromFile(context, new File(thumbFile), MAX_SIZE);
                    }
                } else if (param.thumbData != null) {
                    thumbData = ImageUtils.compressImageToSizeFromData(context, param.thumbData, MAX_SIZE);
                }
                // If no thumbnail could be produced, the message is sent without one.
                if (thumbData != null) {
                    msg.thumbData = thumbData;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The key sent as the transaction is echoed in the reply, which lets shareReceiver
                // match it.
                req.transaction = key;
                req.message = msg;
                req.scene = toWeChatScene(type);
                // A rejected send is reported from this pool thread; ShareManager handles the
                // result on the main thread.
                if (!api.sendReq(req)) {
                    manager.shareError(key);
                }
            }
        });
    }

    /**
     * Type 1 maps to the chat scene; any other type, which in practice is 2, maps to the timeline.
     */
    private int toWeChatScene(int type) {
        return type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
    }

    private void handleResponse(SendMessageToWX.Resp response) {
        // errCode 0 is success and -2 is the user cancelling; every other code is reported as an
        // error.
        switch (response.errCode) {
            case 0: {
                manager.shareComplete(key);
                break;
            }
            case -2: {
                manager.shareCancel(key);
                break;
            }
            default:
                manager.shareError(key);
                break;
        }
    }

    /**
     * Rebuilds the SDK reply from the "data" bundle. A broadcast without the bundle is ignored,
     * and so is one whose transaction belongs to another attempt.
     */
    private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle != null) {
                SendMessageToWX.Resp response = new SendMessageToWX.Resp();
                response.fromBundle(bundle);
                OpenLogger.logFile("[WeiXinShare] onReceive: %s", response.transaction);
                if (TextUtils.equals(key, response.transaction)) {
                    handleResponse(response);
                }
            }
        }
    };
}
