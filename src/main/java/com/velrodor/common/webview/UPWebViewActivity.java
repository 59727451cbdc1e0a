/*
 * Shows one UPWebViewFragment as the whole screen of a window with no title, and loads the URL
 * taken from the data URI of the launching intent. Back presses go to the fragment first. The
 * activity falls back to the default back behaviour only when the fragment does not consume the
 * press.
 */
package com.velrodor.common.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Window;

import com.velrodor.common.UPBaseFragmentActivity;

/**
 * WebView界面Activity
 * 
 */
public class UPWebViewActivity extends UPBaseFragmentActivity implements UPWebViewFragment.LoadFinishedCallback {

    private UPWebViewFragment mUPWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate because a window feature must be requested before any
        // content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Stays null when there is no intent or no data URI; the fragment then loads nothing,
        // because it skips empty URLs.
        String url = null;
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                url = data.toString();
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        mUPWebViewFragment = new UPWebViewFragment();
        Bundle args = new Bundle();
        args.putString(UPWebViewFragment.URL_KEY, url);
        // Because this key is present, the fragment's onCreate does not replace the progress type
        // with its own default of 2.
        args.putInt("PROGRESS_TYPE", 1);
        mUPWebViewFragment.setArguments(args);
        mUPWebViewFragment.setLoadFinishedCallback(this);

        ft.replace(android.R.id.content, mUPWebViewFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The default back handling, which usually finishes this activity, runs only when the
        // fragment returns false.
        if (!mUPWebViewFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageLoadFinished(String title, String url) {
    }
}
