/*
 * Registers the device with the push backend whenever the network changes, the GUID changes or a
 * uid is set. It sends a RegisterTokenReq built from the stored RegisterInfo, the app id, the GUID
 * and the XUA. Success is kept only in the in-memory registered flag, so each new process
 * registers again on its first trigger, while the uid persists in register_info_v1.dat.
 */
package com.velrodor.taf.push.internal.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.Push.RegisterTokenReq;
import com.velrodor.taf.protocol.Push.RegisterTokenRequestFactory;
import com.velrodor.taf.push.internal.PersistentStore;
import com.velrodor.taf.push.internal.model.RegisterInfo;
import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.util.TafLogger;

/**
 * 注册服务
 *
 */
final class RegisterService extends BaseService {

    /* TAF Push通讯客户端 */
    private final RegisterTokenRequestFactory tokenClient = new RegisterTokenRequestFactory(context, "pushregister");
    /* TAF Register信息仓库 */
    private final PersistentStore<RegisterInfo> registerStore;
    /* TAF Register信息实体 */
    private RegisterInfo registerInfo;
    /* 是否已经注册成功 */
    private boolean registered = false;

    public RegisterService(Context context) {
        super(context);
        registerStore = new PersistentStore<>(context, "register_info_v1.dat");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // load receives a default instance, and the null check still covers a null return.
        registerInfo = registerStore.load(new RegisterInfo());
        if (registerInfo == null) {
            registerInfo = new RegisterInfo();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Screen-on and other actions reaching this service are ignored; onCreate sends nothing,
        // so the first attempt waits for one of these intents.
        if (intent != null) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 网络状态改变，触发请求
                registerWithServer();
            } else if ("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED".equals(action)) {
                // Guid改变，重新注册，触发请求
                registered = false;
                registerWithServer();
            } else if ("com.velrodor.taf.push.android.ACTION_SET_UID".equals(action)) {
                // UID改变后，触发请求
                registered = false;
                updateUid(intent.getStringExtra("EXTRA_UID"));
                registerWithServer();
            }
        }
    }

    private void updateUid(String uid) {
        // The store is written only when the uid really changes; TextUtils.equals treats two nulls
        // as equal.
        if (!TextUtils.equals(registerInfo.uid, uid)) {
            registerInfo.uid = uid;
            registerStore.save(registerInfo);
        }
    }

    private void registerWithServer() {
        // 注册逻辑：判断网络情况、判断Guid为空，尚未注册时注册到TAFPush后台
        if (SystemInfoUtils.isNetworkAvailable(context)) {
            byte[] guid = getGUID();
            // Without a GUID nothing is sent and registered stays false.
            if (guid == null) {
                return;
            }
            if (!registered) {
                RegisterTokenReq tokenReq = registerInfo.toTokenRegister(getAppID(), guid, getXUA());
                TafResult<RegisterTokenRequestFactory.RegisterTokenResponse> tafRet = tokenClient.newGetTokenRequest(tokenReq).execute();
                // Success needs transport success, a ret of 0 and a non-null rsp.
                if (tafRet.isSuccessful() && tafRet.data.ret == 0 && tafRet.data.rsp != null) {
                    TafLogger.logFile("TAF_PUSH", "[RegisterService] Register success");
                    registered = true;
                } else {
                    // Failure leaves registered false, and no retry is scheduled, so the next
                    // qualifying intent tries again. When the transport failed, -1 is logged
                    // instead of reading data.ret.
                    TafLogger.logFile("TAF_PUSH", "[RegisterService] Register failed: %s %d", tafRet.error, tafRet.isSuccessful() ? tafRet.data.ret : -1);
                }
            }
        }
    }
}
