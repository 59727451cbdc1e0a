/*
 * Base for one login attempt that holds the owning AuthManager, the application context, the
 * session key and the caller's listener. AuthManager calls onCreate, then doAuth, and later a
 * single onDestroy after the result or timeout.
 */
package com.velrodor.sdk.open.auth;

import android.content.Context;

import com.velrodor.sdk.open.OpenApi;

abstract class AuthSession {

    final AuthManager manager;
    final Context context;
    final String sessionKey;
    final OpenApi.AuthListener listener;

    public AuthSession(AuthManager manager, Context context, String sessionKey, OpenApi.AuthListener listener) {
        this.manager = manager;
        this.context = context.getApplicationContext();
        this.sessionKey = sessionKey;
        this.listener = listener;
    }

    public abstract void onCreate();

    public abstract void onDestroy();

    public abstract void doAuth();
}
