/*
 * Wraps a WebViewPageFragment as a child page for one URL and reloads that page when shown or when
 * user info changes. A reload requested while the fragment is not in the foreground is deferred
 * through pendingReload and replayed on the next loadData(1).
 */
package com.velrodor.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.advisor.R;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.webview.WebViewPageFragment;

public class WebFragment extends BaseRefreshFragment {
    private String url;
    private WebViewPageFragment webFragment;

    private boolean pendingReload = false;

    /**
     * The URL is kept both in the field and in the arguments, so a fragment recreated by the
     * framework gets its arguments back without the field and can still read the URL in initView.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        fragment.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(int id) {
        if (id == 1){
            // The flag is cleared only after a reload, so several deferred requests lead to just
            // one reload.
            if (pendingReload){
                webFragment.reloadPage();
                pendingReload = false;
            }
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.main_web_fragment;
    }

    @Override
    public void initView(View v) {
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        webFragment = WebViewPageFragment.newInstance(url, null, false, false);
        trans.replace(R.id.main_web_container, webFragment);
        trans.commit();
    }

    @Override
    public void onShow() {
        if (isInForeground()){
            webFragment.reloadPage();
        } else {
            pendingReload = true;
        }
    }

    @Override
    public void onVisibleChanged(boolean userInfoChanged) {
        // Visibility changes that carry no user-info change do not reload.
        if (userInfoChanged){
            if (isInForeground()){
                webFragment.reloadPage();
            } else {
                pendingReload = true;
            }
        }
    }

    /**
     * True only when the web page fragment exists and its onBackPressed returns true.
     */
    public boolean isWebReady() {
        return webFragment != null && webFragment.onBackPressed();
    }
}
