/*
 * Shares content from the web page to a chat channel under the plugin name "Share". The action
 * picks the content kind, and the args fill an UPShareParam. Link URLs get an extra up_xua query
 * parameter. Link and mini-program shares get a thumbnail from base64 data or a fallback.
 * OpenApi.share answers asynchronously through a listener that maps completion, error and cancel
 * to ret 0, -1 and -2.
 */
package com.velrodor.common.webview.plugin;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.R;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.sdk.hybrid.Plugin;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.taf.TAFManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享插件
 *
 */
public class SharePlugin extends Plugin {
    public SharePlugin() {
        super("Share");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        Log.d("Share", "callbackId : " + callbackId + " action: " + action);
        Log.d("Share", "args : " + args.toString());

        // 0: QQ, 1: 微信, 2: 朋友圈
        int shareChannel = 0;
        // An unknown or missing type keeps channel 0.
        String shareChannelStr = args.optString("type");
        if ("qq".equals(shareChannelStr)) {
            shareChannel = 0;
        } else if ("wechat".equals(shareChannelStr)) {
            shareChannel = 1;
        } else if ("circle".equals(shareChannelStr)) {
            shareChannel = 2;
        }

        UPShareParam param;
        // Maps action to share kind: image 2, text 0, link 1, mini 3. Any other action returns
        // false before anything is shared.
        if (TextUtils.equals(action, "image")) {
            param = new UPShareParam(2);
        } else if (TextUtils.equals(action, "text")) {
            param = new UPShareParam(0);
        } else if (TextUtils.equals(action, "link")) {
            param = new UPShareParam(1);
        } else if (TextUtils.equals(action, "mini")) {
            param = new UPShareParam(3);
        } else {
            return false;
        }
        // optString returns an empty string for absent keys, so none of these fields is null.
        param.title = args.optString("title");
        param.description = args.optString("message");
        param.imagePath = args.optString("imageurl");
        param.webpageUrl = args.optString("linkurl");
        if (!TextUtils.isEmpty(param.webpageUrl)) {
            Uri linkUri = Uri.parse(param.webpageUrl);
            if (linkUri != null && linkUri.isHierarchical()) {
                Uri.Builder builder = linkUri.buildUpon();
                builder.appendQueryParameter("up_xua", TAFManager.getSimpleXUA(context));
                param.webpageUrl = builder.build().toString();
            }
        }
        // Link shares always end up with thumbnail bytes. Invalid base64 is caught and leaves
        // thumbData null, which falls through to the default image.
        if (param.type == 1) {
            String shareIcon = args.optString("image");
            if (!TextUtils.isEmpty(shareIcon)) {
                try {
                    param.thumbData = Base64.decode(shareIcon, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            if (param.thumbData == null) {
                param.thumbData = CommonUtils.getDefaultImageBytes(context);
            }
        } else if (param.type == 3) {
            param.userName = args.optString("userName");
            param.path = args.optString("path");
            // optInt gives 0 when miniType is absent.
            param.miniProgramType = args.optInt("miniType");
            String shareIcon = args.optString("image");
            if (!TextUtils.isEmpty(shareIcon)) {
                try {
                    param.thumbData = Base64.decode(shareIcon, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The mini-program thumbnail falls back first to the image path, then to the default
            // image bytes.
            if (param.thumbData == null) {
                if (!TextUtils.isEmpty(param.imagePath)) {
                    param.thumbPath = param.imagePath;
                } else {
                    param.thumbData = CommonUtils.getDefaultImageBytes(context);
                }
            }
        }
        // execute returns true right away; the result reaches the page later through one of these
        // callbacks.
        OpenApi.share(context, shareChannel, param, new OpenApi.ShareListener() {
            @Override
            public void onComplete(int channel) {
                sendResult(callbackId, 0);
            }

            @Override
            public void onError(int channel) {
                sendResult(callbackId, -1);
                // The error toast appears only when the target app check fails. Channels 1 and 2
                // share the WeChat check, and other channel values show nothing.
                switch (channel) {
                    case 0:
                        if (!OpenApi.isQQOrTIMAvailable(context)) {
                            ToastUtil.makeText(context, R.string.up_common_webview_toast_qq_uninstall, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                    case 2:
                        if (!OpenApi.isWXAvailable(context)) {
                            ToastUtil.makeText(context, R.string.up_common_webview_toast_wx_uninstall, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

            @Override
            public void onCancel(int channel) {
                sendResult(callbackId, -2);
            }
        });
        return true;
    }

    /**
     * Wraps ret in a JSON object. A JSONException is only logged, and no result is sent in that
     * case.
     */
    private void sendResult(String callbackId, int ret) {
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("ret", ret);
            sendSuccessResult(callbackId, resultObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
