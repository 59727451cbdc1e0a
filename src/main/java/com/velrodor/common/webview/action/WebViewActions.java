package com.velrodor.common.webview.action;

/**
 * Broadcast actions of the web pages that the app listens for.
 */
public final class WebViewActions {

    /**
     * Asks the app to reload the signed-in user's info (service/UserSessionManager listens for it).
     */
    public static final String ACTION_REFRESH_USER_INFO = "com.velrodor.common.webview.ACTION_REFRESH_USER_INFO";

    private WebViewActions() {
    }
}
