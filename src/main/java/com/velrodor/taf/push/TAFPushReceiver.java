/*
 * Forwards every broadcast it receives straight to ServiceDispatcher with the receiver's context,
 * without starting TAFPushService first.
 */
package com.velrodor.taf.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrodor.taf.push.internal.service.ServiceDispatcher;
import com.velrodor.taf.util.TafLogger;

/**
 * 推送用的BroadcastReceiver
 */
public final class TAFPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TafLogger.logFile("TAF_PUSH", "[TAFPushReceiver] onReceive: %s", intent);
        ServiceDispatcher.handleIntent(context, intent);
    }
}
