/*
 * Keeps the app logged in to a remote service from a private background thread and publishes the
 * results inside the app. The constructor, a connectivity receiver, activity lifecycle callbacks
 * and extra-id updates all funnel into scheduleLogin. scheduleLogin collapses them into one
 * message 10 handled 1.5 seconds later. handleMessage logs in through localStore, saves any
 * returned GUID, token and address list through loginClient, and sends a broadcast limited to the
 * app's package for each change. A missing response, or one that leaves the GUID empty, is retried
 * with a growing delay.
 */
package com.velrodor.taf.login;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.taf.TafClient;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.protocol.Base.IPListInfo;
import com.velrodor.taf.protocol.Base.LoginRsp;
import com.velrodor.taf.util.BuglyBridge;
import com.velrodor.taf.util.StringUtils;
import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.util.TafLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TAF登录服务
 *
 */
public final class TafLoginService extends TafClient implements Handler.Callback {

    private final Context context2;

    private final Handler handler;

    private final LoginClient localStore;
    private final LoginDataManager loginClient;

    private final boolean testEnv;

    private final HttpClient httpClient;

    /**
     * Cached login identity, loaded from loginClient on the first login pass and replaced when a
     * response carries new values; it and extraIds are only read and written on the handler
     * thread.
     */
    private byte[] guid = null;
    private String xua = null;
    private byte[] token = null;
    private Map<String, String> extraIds = new HashMap<>(2);

    /**
     * Retry state: retryDelay grows by 5000 per attempt, and both values return to zero only after
     * a response that needs no retry.
     */
    private int retryCount = 0;
    private long retryDelay = 0;

    /**
     * Written by the lifecycle callbacks on the main thread and read on the handler thread, hence
     * volatile; nothing in this class sets it back to false.
     */
    private volatile boolean active = false;

    public TafLoginService(Context context) {
        super(context);
        context2 = context;
        HandlerThread thread = new HandlerThread("TAFLoginService");
        thread.start();
        // handleMessage runs on this thread's looper, so the blocking login call and the delay
        // probes stay off the caller's thread.
        handler = new Handler(thread.getLooper(), this);
        localStore = new LoginClient(context2);
        loginClient = new LoginDataManager(context2, true);
        httpClient = HttpClient.defaultHttpClient();
        // The environment flag is captured once here; the update methods compare it with
        // loginClient's current value and drop results when the two differ.
        testEnv = loginClient.isTestEnv();

        context2.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (context2 instanceof Application) {
            ((Application) context2).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        scheduleLogin();

        if (testEnv) {
            showTestEnvToast();
        }
    }

    @Override
    public Bundle call(String id, String data, Bundle args) {
        // For set_extra_id, data is the id key and the args entry "data" is its value; the pair is
        // posted as message 20 so that extraIds changes only on the handler thread. Any other id
        // goes to TafClient.
        if (TextUtils.equals(id, "set_extra_id")) {
            String extId = args != null ? args.getString("data") : null;
            Pair<String, String> idPair = new Pair<>(data, extId);
            handler.obtainMessage(20, idPair).sendToTarget();
            return null;
        } else {
            return super.call(id, data, args);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10: {
                // Without network the pass ends with no retry scheduled; the connectivity receiver
                // starts the next attempt.
                if (SystemInfoUtils.isNetworkAvailable(context2)) {
                    String state = active? "active" : "background";

                    // Each value is loaded from loginClient only while it is still null, so it is
                    // read from storage once and then kept in memory.
                    if (guid == null) {
                        guid = loginClient.getGUID();
                    }
                    if (xua == null) {
                        xua = loginClient.getXUA();
                    }
                    if (token == null) {
                        token = loginClient.getToken();
                    }

                    if (guid != null) {
                        TafLogger.log("TAFLogin", "Login with GUID: %s", StringUtils.toHexString(guid));
                    }

                    if (xua != null) {
                        TafLogger.log("TAFLogin", "Login with XUA: %s", xua);
                    }

                    if (token != null) {
                        TafLogger.log("TAFLogin", "Login with Token");
                    }

                    if (extraIds != null) {
                        TafLogger.log("TAFLogin", "Login with ExtraID: %s", extraIds.toString());
                    }

                    // The state sent is active once any activity has been resumed or paused since
                    // construction, and background before that.
                    LoginRsp rsp = localStore.login(state, guid, xua, token, extraIds, null);

                    boolean needRetry = false;
                    if (rsp != null) {
                        // A response that leaves both the known GUID and the returned GUID empty
                        // or all zero counts as failed, yet any token or addresses it carries are
                        // still applied below.
                        if (isZeroBytes(guid) && isZeroBytes(rsp.vGUID)) {
                            needRetry = true;
                            BuglyBridge.error("[TAFLoginService] BAD LOGIN");
                        }

                        if (!isZeroBytes(rsp.vGUID)) {
                            updateGuid(rsp.vGUID);
                        }

                        if (rsp.vToken != null && rsp.vToken.length > 0) {
                            updateToken(rsp.vToken);
                        }

                        if (rsp.vInfoList != null && rsp.vInfoList.length > 0) {
                            updateAddresses(rsp.vInfoList);
                        }

                        if (!needRetry) {
                            retryCount = 0;
                            retryDelay = 0;
                        }
                    } else {
                        needRetry = true;
                    }

                    // Retries stop after 10 attempts, with delays of 5, 10, ... 50 seconds, about
                    // 275 seconds of waiting in all. retryCount is not reset until a good
                    // response, so after ten failures later triggers try once each without
                    // retrying.
                    if (needRetry && retryCount < 10) {
                        TafLogger.log("TAFLogin", "Login by retry");
                        retryCount++;
                        retryDelay += 5000;
                        handler.removeMessages(10);
                        handler.sendEmptyMessageDelayed(10, retryDelay);
                    }
                }
                return true;
            }
            case 20: {
                @SuppressWarnings("unchecked")
                Pair<String, String> extInfo = (Pair<String, String>) msg.obj;
                // An empty key or value is ignored; a valid pair overwrites any earlier value for
                // that key and starts a fresh login.
                if (!TextUtils.isEmpty(extInfo.first) && !TextUtils.isEmpty(extInfo.second)) {
                    extraIds.put(extInfo.first, extInfo.second);
                    scheduleLogin();
                }
            }
        }
        return true;
    }

    private void scheduleLogin() {
        // Removing the pending message 10 first, including a pending retry, collapses a burst of
        // triggers into one login 1.5 seconds after the latest call.
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, 1500);
    }

    private void updateGuid(byte[] bytes) {
        // The result is dropped when the environment reported by loginClient no longer matches the
        // one seen at construction.
        boolean isTestEnv = testEnv != loginClient.isTestEnv();
        if (isTestEnv) {
            return;
        }

        TafLogger.log("TAFLogin", "GUID changed: %s", StringUtils.toHexString(bytes));
        this.guid = bytes;

        // The new GUID is saved before the broadcast; setPackage limits delivery to receivers in
        // this app.
        loginClient.saveGuid(bytes);

        Intent supportIntent = new Intent("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED");
        supportIntent.setPackage(context2.getPackageName());
        context2.sendBroadcast(supportIntent);
    }

    private void updateToken(byte[] bytes) {
        boolean isTestEnv = testEnv != loginClient.isTestEnv();
        if (isTestEnv) {
            return;
        }

        TafLogger.log("TAFLogin", "Token changed");
        this.token = bytes;

        loginClient.saveToken(bytes);

        Intent supportIntent = new Intent("com.velrodor.taf.TAFManager.ACTION_TOKEN_CHANGED");
        supportIntent.setPackage(context2.getPackageName());
        context2.sendBroadcast(supportIntent);
    }

    private void updateAddresses(IPListInfo[] addressArr) {
        boolean isTestEnv = testEnv != loginClient.isTestEnv();
        if (isTestEnv) {
            return;
        }

        // Each non-empty IP of each entry becomes one Address carrying the entry's type and
        // servant list, and null entries are skipped. Only entries whose eIpType equals 1 are
        // probed, with one blocking request per IP on this thread.
        List<Address> addrs = new ArrayList<>(addressArr.length * 2);
        for (int i = 0; i < addressArr.length; ++i) {
            IPListInfo addressInfo = addressArr[i];

            if (addressInfo == null || addressInfo.vIPList == null || addressInfo.vIPList.length <= 0) {
                continue;
            }

            for (int j = 0; j < addressInfo.vIPList.length; ++j) {
                if (!TextUtils.isEmpty(addressInfo.vIPList[j])) {
                    Address address = new Address();
                    address.type = addressInfo.eIpType;
                    address.address = addressInfo.vIPList[j];
                    address.servants = addressInfo.vServantList;
                    if (addressInfo.eIpType == 1) {
                        address.delay = measureDelay(addressInfo.vIPList[j]);
                    }
                    addrs.add(address);
                }
            }

            TafLogger.log("TAFLogin", "Address updated: %d | %s | %s", addressInfo.eIpType, Arrays.toString(addressInfo.vIPList), Arrays.toString(addressInfo.vServantList));
        }

        // Sorted by ascending delay, so probed addresses that answered come first and failed
        // probes (Long.MAX_VALUE) come last. The comparison avoids subtraction, which could
        // overflow with Long.MAX_VALUE.
        Collections.sort(addrs, new Comparator<Address>() {
            @Override
            public int compare(Address address, Address address2) {
                return address.delay > address2.delay ? 1 : (address.delay < address2.delay ? -1 : 0);
            }
        });

        loginClient.saveAddresses(addrs);

        Intent supportIntent = new Intent("com.velrodor.taf.TAFManager.ACTION_ADDRESS_UPDATED");
        supportIntent.setPackage(context2.getPackageName());
        // A failing broadcast is ignored here; by this point the addresses are already saved.
        try {
            context2.sendBroadcast(supportIntent);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Null, empty and all-zero arrays all count as zero: every byte is OR-ed together, and any set
     * bit makes the result non-zero. Example: {0, 0, 4} gives 4, so the method returns false.
     */
    private boolean isZeroBytes(byte[] data) {
        if (data == null || data.length <= 0) {
            return true;
        }
        int b = data[0];
        for (int i = 1; i < data.length; ++i) {
            b |= data[i];
        }
        return b == 0;
    }

    /**
     * Nothing is shown when the marker file exists in the app's files directory. Otherwise the
     * runnable shows the toast and reposts itself every 30000 ms while count is at most 10, so the
     * toast appears twelve times in all.
     */
    private void showTestEnvToast() {
        File checkFile = new File(context2.getFilesDir(), "velrodor_taf_test_no_alert.dat");
        if (checkFile.exists()) {
            return;
        }

        final String message = "[UPTAF] " + context2.getPackageName() + " 处于测试环境";

        final Handler toastHandler = new Handler(Looper.getMainLooper());
        toastHandler.post(new Runnable() {

            int count = 0;

            @Override
            public void run() {
                Toast.makeText(context2, message, Toast.LENGTH_LONG).show();
                if (count <= 10) {
                    count++;
                    toastHandler.postDelayed(this, 30000);
                }
            }
        });
    }

    /**
     * Times a GET to the address's monitor/monitor.jsp path, adding a slash only when the address
     * lacks one. Only a 200 response yields the elapsed milliseconds; an empty address or any
     * other code returns Long.MAX_VALUE.
     */
    private long measureDelay(String address) {
        if (!TextUtils.isEmpty(address)) {
            String url = address.endsWith("/")? (address + "monitor/monitor.jsp") : (address + "/monitor/monitor.jsp");
            long startTime = SystemClock.elapsedRealtime();
            HttpRequest request = HttpRequest.get(url, 5000);

            if (httpClient.sendRequest(request).code == 200) {
                return SystemClock.elapsedRealtime() - startTime;
            }
        }
        return Long.MAX_VALUE;
    }

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A connectivity change triggers a login only when the network is available at that
            // moment.
            if (SystemInfoUtils.isNetworkAvailable(context)) {
                TafLogger.log("TAFLogin", "Login by network");
                scheduleLogin();
            }
        }
    };

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Used only inside these callbacks on the main thread; lastLogin 0 means no login has been
        // started by user interaction yet.
        long now = 0;
        long lastLogin = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            onUserInteraction();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onUserInteraction();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        private void onUserInteraction() {
            now = SystemClock.elapsedRealtime();
            if (!active) {
                active = true;
            }

            // Allows at most one interaction-driven login per 150000 ms. Example: a resume at 100
            // s schedules a login, a pause at 200 s does not, and a resume at 260 s does.
            if (lastLogin == 0 || now - lastLogin >= 150000) {
                lastLogin = now;
                TafLogger.log("TAFLogin", "Login by user interaction");
                scheduleLogin();
            }
        }
    };
}
