/*
 * Stores the route and route address as two strings in a private SharedPreferences file, and keeps
 * the last server time in a static field.
 */
package com.velrodor.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The trade route and route address this device uses, kept across runs, and the server time the
 * trade session last reported.
 */
public final class RouteHelper {

    private static final String PREFS_NAME = "up_user_route";
    private static final String KEY_ROUTE = "route";
    private static final String KEY_ADDRESS = "address";

    private static Context appContext;
    /**
     * volatile, so a time set on one thread is seen by others. It lives only in memory and resets
     * when the process restarts.
     */
    private static volatile long serverTime;

    private RouteHelper() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setServerTime(long time) {
        serverTime = time;
    }

    public static String getRoute(Context context) {
        return prefs(context).getString(KEY_ROUTE, null);
    }

    /**
     * @param route the route; null clears it
     */
    public static void setRoute(Context context, String route) {
        // apply writes to disk in the background. putString with null removes the key, so getRoute
        // then returns null.
        prefs(context).edit().putString(KEY_ROUTE, route).apply();
    }

    public static String getAddress(Context context) {
        return prefs(context).getString(KEY_ADDRESS, null);
    }

    public static void setAddress(Context context, String address) {
        prefs(context).edit().putString(KEY_ADDRESS, address).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the one saved by init, so init must run before any such
        // call.
        Context ctx = context != null ? context : appContext;
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
