/*
 * Receives the WeiXin SDK's callback Intents, converts pay responses into PayService results and
 * closes itself after each callback. onCreate and onNewIntent both pass the Intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this object.
 */
package com.velrodor.sdk.open.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrodor.taf.util.TafLogger;

/**
 * 微信支付时，需要有此Activity来接受微信的回调结果。
 *
 *
 */
public final class UPPayWeiXinActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance receives later callbacks here instead of in onCreate.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses of type 5 are cast to PayResp and reported, and any other response just
        // closes the Activity.
        if (resp.getType() == 5) {
            PayResp payResp = (PayResp) resp;
            TafLogger.logFile("PAY", "WeiXinPay Result: %d|%s|%s|%s|%s", payResp.errCode, payResp.errStr, payResp.prepayId, payResp.returnKey, payResp.extData);
            // errCode 0 maps to payOK, -2 maps to payCanceled and every other code maps to
            // payError.
            if (payResp.errCode == 0) {
                PayService.get(this).payOK("");
            } else if (payResp.errCode == -2) {
                PayService.get(this).payCanceled("");
            } else {
                PayService.get(this).payError("");
            }
        }
        finish();
    }
}
