/*
 * Reports third-party push tokens to the backend. Incoming (type, token) pairs are added to
 * ThirdTokenInfo and persisted in third_token_v3.dat. On a network change, a GUID change or a new
 * token, the full list of ReportTokenReq built from them, together with the current notification
 * permission, is sent one request at a time. The in-memory reported flag turns true only when
 * every request in a pass succeeds, and it is cleared on a GUID change or a new token so that the
 * next pass resends the whole list.
 */
package com.velrodor.taf.push.internal.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import androidx.core.app.NotificationManagerCompat;

import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.Push.ReportTokenReq;
import com.velrodor.taf.protocol.Push.TokenRequestFactory;
import com.velrodor.taf.push.internal.PersistentStore;
import com.velrodor.taf.push.internal.model.ThirdTokenInfo;
import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.util.TafLogger;

import java.util.List;

/**
 * 第三方推送Token服务
 *
 */
final class ThirdTokenService extends BaseService {

    /* TAF Push通讯客户端 */
    private final TokenRequestFactory tokenClient;
    /* 第三方推送Token仓库 */
    private final PersistentStore<ThirdTokenInfo> tokenStore;
    /* 第三方推送Token实体 */
    private ThirdTokenInfo tokenInfo;
    /* 是否已经全部上报成功 */
    private boolean reported = false;

    public ThirdTokenService(Context context) {
        super(context);
        tokenClient = new TokenRequestFactory(context, "pushchantoken");
        tokenStore = new PersistentStore<>(context, "third_token_v3.dat");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // load receives a default instance, and the null check still covers a null return.
        tokenInfo = tokenStore.load(new ThirdTokenInfo());
        if (tokenInfo == null) {
            tokenInfo = new ThirdTokenInfo();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 网络状态改变，触发请求
                reportThirdTokens();
            } else if ("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED".equals(action)) {
                // Guid改变，重新上报，触发请求
                reported = false;
                reportThirdTokens();
            } else if ("com.velrodor.taf.push.android.ACTION_REPORT_THIRD_PUSH_TOKEN".equals(action)) {
                // 接收到第三方Token，触发请求
                reported = false;
                // Missing extras pass type -1 and a null token; the store is saved only when
                // addToken returns true.
                addThirdToken(intent.getIntExtra("EXTRA_TYPE", -1), intent.getStringExtra("EXTRA_DATA"));
                reportThirdTokens();
            }
        }
    }

    private void addThirdToken(int type, String token) {
        if (tokenInfo.addToken(type, token)) {
            tokenStore.save(tokenInfo);
        }
    }

    private void reportThirdTokens() {
        // Each request's result is read straight away, so a pass holds the shared handler thread
        // until every request has returned.
        if (SystemInfoUtils.isNetworkAvailable(context)) {
            byte[] guid = getGUID();
            if (guid == null) {
                return;
            }
            // Read on every pass, so each request carries the current notification setting.
            boolean noticeEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
            List<ReportTokenReq> reqList = tokenInfo.toTokenReportList(getAppID(), guid, getXUA(), noticeEnable);
            // A null or empty list sends nothing and leaves reported unchanged.
            if (!reported && reqList != null && !reqList.isEmpty()) {
                boolean ret = true;
                // Every request is sent even after a failure, and ret ANDs the results: one
                // failure among three leaves reported false.
                for (int i = 0; i < reqList.size(); i++) {
                    ReportTokenReq req = reqList.get(i);
                    TafResult<TokenRequestFactory.ReportTokenResponse> tafRet = tokenClient.newReportTokenRequest(req).execute();
                    if (tafRet.isSuccessful() && tafRet.data.ret == 0 && tafRet.data.rsp != null) {
                        TafLogger.logFile("TAF_PUSH", "[ThirdPushService] Report third token success: %d", tafRet.data.rsp.eCType);
                        ret &= true;
                    } else {
                        TafLogger.logFile("TAF_PUSH", "[ThirdPushService] Report third token failed: %s %d", tafRet.error, tafRet.isSuccessful() ? tafRet.data.ret : -1);
                        ret &= false;
                    }
                }
                // A false value makes the next connectivity change resend every token, including
                // ones already accepted.
                reported = ret;
            }
        }
    }
}
