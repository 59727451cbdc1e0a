/*
 * Reports the device's connection state to the web layer, both on request and as
 * "connectivityChange" events. onInit fetches the ConnectivityManager, and onStart and onStop
 * register and unregister a receiver for connectivity broadcasts. Each broadcast passes the active
 * NetworkInfo through buildInfoJson, which reduces it to "wifi", "other" or "none" under the key
 * "ret". lastInfo holds back events whose JSON matches the last one sent.
 */
package com.velrodor.sdk.hybrid.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.velrodor.sdk.hybrid.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkPlugin extends Plugin {

    /**
     * The receiver reads connectivityManager, so onInit must have run before onStart registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyConnectivityChange(connectivityManager.getActiveNetworkInfo());
        }
    };
    private ConnectivityManager connectivityManager;
    private JSONObject lastInfo = null;

    public NetworkPlugin() {
        super("Network");
    }

    @Override
    public void onInit() {
        super.onInit();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registration failures are logged rather than thrown, and the same holds for
        // unregistering in onStop.
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Log.e("NetworkPlugin", "Error registering network receiver: " + e.getMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("NetworkPlugin", "Error unregistering network receiver: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject rawArgs) throws JSONException {
        Log.d("Network", "callbackId : " + callbackId + " action: " + action);
        Log.d("Network", "args : " + rawArgs.toString());

        if (action.equals("getConnectionInfo")) {
            sendSuccessResult(callbackId, buildInfoJson(connectivityManager.getActiveNetworkInfo()));
            return true;
        }
        return false;
    }

    /**
     * Compares JSON text, so moving from one Wi-Fi network to another yields the same
     * {"ret":"wifi"} and sends no event. The first broadcast always sends one, because lastInfo
     * starts out null.
     */
    private void notifyConnectivityChange(NetworkInfo networkInfo) {
        JSONObject info = buildInfoJson(networkInfo);
        if (lastInfo == null || !info.toString().equals(lastInfo.toString())) {
            sendEvent("connectivityChange", info);
            lastInfo = info;
        }
    }

    private JSONObject buildInfoJson(NetworkInfo networkInfo) {
        String type = "none";
        if (networkInfo != null) {
            // A network that is present but not connected counts as "none".
            type = !networkInfo.isConnected() ? "none" : getNetworkType(networkInfo);
        }
        JSONObject connection = new JSONObject();
        try {
            connection.put("ret", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return connection;
    }

    private String getNetworkType(NetworkInfo networkInfo) {
        if (networkInfo != null) {
            String type = networkInfo.getTypeName();
            // Only a type name equal to "wifi", ignoring case, yields "wifi". Every other
            // connected type reports "other".
            if (type.toLowerCase().equals("wifi")) {
                return "wifi";
            }
            return "other";
        }
        return "none";
    }
}
