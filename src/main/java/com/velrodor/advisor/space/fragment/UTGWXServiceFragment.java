/*
 * Dialog with three actions: close it, close it and store an ignore flag in AdvisorPrefs, or
 * navigate to ServerUrls.wxPushUrl and close it. Building its view records the current time as the
 * show time. safeShow adds it under a fixed tag only when no fragment with that tag exists.
 */
package com.velrodor.advisor.space.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.advisor.R;
import com.velrodor.advisor.navigation.AdvisorPrefs;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlNavigator;

public class UTGWXServiceFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "UTGWXServiceFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.UPCommonDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.utg_weixin_service_fragment, container, false);
        // Written on every view creation, including recreation after a configuration change, not
        // only on the first show.
        AdvisorPrefs.setWXServiceShowTime(getContext(), System.currentTimeMillis());
        view.findViewById(R.id.utg_weixin_service_close_icon).setOnClickListener(this);
        view.findViewById(R.id.utg_weixin_service_ignore).setOnClickListener(this);
        view.findViewById(R.id.utg_weixin_service_open).setOnClickListener(this);
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.utg_weixin_service_close_icon: {
                dismissAllowingStateLoss();
                break;
            }
            case R.id.utg_weixin_service_ignore: {
                // The ignore flag is persisted before dismissal, so it is stored even if the
                // dismiss does nothing.
                AdvisorPrefs.setWXServiceIgnore(getContext(), true);
                dismissAllowingStateLoss();
                break;
            }
            case R.id.utg_weixin_service_open: {
                // Navigates using the dialog's context before dismissing, while that context is
                // still attached.
                UrlNavigator.navigate(getContext(), Uri.parse(ServerUrls.wxPushUrl));
                dismissAllowingStateLoss();
                break;
            }
        }
    }

    /**
     * Adds the dialog only when none with this tag exists. If show throws IllegalStateException
     * after the host has saved its state, the exception is swallowed and the dialog is not shown.
     */
    public static void safeShow(FragmentManager fm) {
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment == null) {
            UTGWXServiceFragment newFragment = new UTGWXServiceFragment();
            try {
                newFragment.show(fm, TAG);
            } catch (IllegalStateException e) {
                // ignore;
            }
        }
    }
}
