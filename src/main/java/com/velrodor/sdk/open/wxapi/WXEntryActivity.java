/*
 * Receives WeChat SDK callbacks and turns them into broadcasts that only this app's package can
 * receive. onCreate builds the IWXAPI, and handleIntent then calls back onReq or onResp for the
 * launch intent and for any later one. Login and share responses go out as a Bundle under one
 * shared action. Launch and mini-program data goes out as an extraData string. Both callbacks
 * finish the activity once they are done.
 */
package com.velrodor.sdk.open.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调,处理登录授权、分享及小程序启动回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String ACTION_WEIXIN_SEND_AUTH_RESP = "com.velrodor.sdk.open.wxapi.ACTION_WEIXIN_SEND_AUTH_RESP";
    /**
     * Both constants hold the same value, so a receiver registered for either action gets both
     * login and share responses and has to tell them apart from the bundle contents.
     */
    public static final String ACTION_WEIXIN_SEND_MESSAGE_RESP = ACTION_WEIXIN_SEND_AUTH_RESP;
    public static final String EXTRA_DATA = "data";
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // wxApi is set in onCreate, which runs before onNewIntent, so later intents reuse the same
        // instance.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                ShowMessageFromWX.Req wxReq = (ShowMessageFromWX.Req) req;
                // If the message is null, an empty string is broadcast instead of null.
                broadcastLaunchData(wxReq.message != null ? wxReq.message.messageExt : "");
                break;
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                LaunchFromWX.Req launchWxReq = (LaunchFromWX.Req) req;
                broadcastLaunchData(launchWxReq.messageExt);
                break;
        }
        // This runs for every request type, so unmatched types close the activity without sending
        // a broadcast.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                Bundle bundle = new Bundle();
                // toBundle copies the response fields into the bundle that receivers read back
                // under EXTRA_DATA.
                resp.toBundle(bundle);
                Intent intent = new Intent(ACTION_WEIXIN_SEND_AUTH_RESP);
                intent.setPackage(getPackageName());
                intent.putExtra(EXTRA_DATA, bundle);
                sendBroadcast(intent);
            }
            break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                Intent intent = new Intent(ACTION_WEIXIN_SEND_MESSAGE_RESP);
                intent.setPackage(getPackageName());
                intent.putExtra(EXTRA_DATA, bundle);
                sendBroadcast(intent);
            }
            break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchWxResp = (WXLaunchMiniProgram.Resp) resp;
                broadcastLaunchData(launchWxResp.extMsg);
                break;
            default:
                break;
        }
        finish();
    }

    /**
     * If sendBroadcast throws, the exception is ignored and the caller never learns that the data
     * was not delivered.
     */
    private void broadcastLaunchData(String extraData) {
        Intent intent = new Intent("com.velrodor.sdk.open.ACTION_LAUNCH_FROM_MINI_PROGRAM");
        intent.setPackage(getPackageName());
        intent.putExtra("extraData", extraData);
        try {
            sendBroadcast(intent);
        } catch (Exception ignore) {
        }
    }
}
