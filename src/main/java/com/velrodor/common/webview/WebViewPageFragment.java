/*
 * Shows a single URL in a BaseWebViewFragment. The factory puts its parameters both into fields
 * and into the arguments bundle. onCreate reads them back from the bundle, so a fragment rebuilt
 * from its arguments keeps the same values. Any reload goes through reloadIfNeeded, which loads
 * the URL when the base class reports load state 0 or 3, or when needReload is set. loadData,
 * onShow and onHide call it.
 */
package com.velrodor.common.webview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.common.BaseWebViewFragment;

public class WebViewPageFragment extends BaseWebViewFragment {

    private String url;
    private String title;
    private boolean loadOnStart = false;
    private boolean hideToolbar = false;
    private boolean needReload = false;

    private boolean reloadOnResume = false;

    private void reloadIfNeeded() {
        int pageState = getLoadState();
        // reload only in page state 0 or 3, or when a reload is pending
        if (pageState == 0 || pageState == 3 || needReload) {
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }

            // needReload is cleared even when url is empty, so the pending request is dropped
            // rather than retried.
            needReload = false;
        }
    }

    public static WebViewPageFragment newInstance(String url) {
        return newInstance(url, null);
    }

    public static WebViewPageFragment newInstance(String url, String title) {
        return newInstance(url, title, false);
    }

    public static WebViewPageFragment newInstance(String url, String title, boolean loadOnStart) {
        return newInstance(url, title, loadOnStart, false);
    }

    /**
     * The shorter overloads default title to null and both flags to false. The values go into
     * fields and into the arguments bundle.
     */
    public static WebViewPageFragment newInstance(String url, String title, boolean loadOnStart, boolean hideToolbar) {
        WebViewPageFragment fragment = new WebViewPageFragment();
        fragment.url = url;
        fragment.title = title;
        fragment.loadOnStart = loadOnStart;
        fragment.hideToolbar = hideToolbar;
        Bundle args = new Bundle();
        args.putString("pageUrl", url);
        args.putString("title", title);
        args.putBoolean("loadOnStart", loadOnStart);
        args.putBoolean("hideToolbar", hideToolbar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A recreated fragment has only its arguments, not the fields set in newInstance, so
            // the values are read back here.
            url = args.getString("pageUrl");
            title = args.getString("title");
            // A missing key falls back to false, the same default the shorter factory overloads
            // use.
            loadOnStart = args.getBoolean("loadOnStart", false);
            hideToolbar = args.getBoolean("hideToolbar", false);
        }
    }

    @Override
    public void loadData(int type) {
        // Types 0, 1 and 2 all run the same state check; any other type does nothing.
        if (type == 0) {
            reloadIfNeeded();
        } else if (type == 1) {
            reloadIfNeeded();
        } else if (type == 2) {
            reloadIfNeeded();
        }

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        hideHeader(hideToolbar);
    }

    @Override
    public void registerHandlers() {
        super.registerHandlers();
        // Gestures are switched on only when loadOnStart is true; otherwise the base class setting
        // stands.
        if (loadOnStart) {
            setGestureEnabled(true);
        }
    }

    @Override
    public void reloadPage() {
        // In the background the reload is skipped, not queued.
        if (isInForeground())
            super.reloadPage();
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onShow() {
        // When not in the foreground, needReload stays true, so the next reloadIfNeeded call loads
        // the page regardless of load state.
        if (reloadOnResume) {
            needReload = true;
            if (isInForeground())
                reloadIfNeeded();
        }
    }

    @Override
    public void onHide() {
        // Runs the state check only in the foreground, picking up any reload still pending from
        // onShow.
        if (isInForeground())
            reloadIfNeeded();
    }
}
