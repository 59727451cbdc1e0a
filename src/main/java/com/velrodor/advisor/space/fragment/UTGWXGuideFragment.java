/*
 * Dialog that shows an advisor's name and copies their contact account to the clipboard as soon as
 * its view is built. It also offers a button that opens an external app through an explicit
 * launcher component. showChatDialog is the entry point: it sets the name and account on a new
 * instance and shows it under a fixed tag, doing nothing if that tag is already present. Both
 * fields survive recreation through the saved instance state. A GIF guide plays on resume, pauses
 * on pause, and is stopped and released when the view is destroyed.
 */
package com.velrodor.advisor.space.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.UPGifView;
import com.velrodor.base.ui.widget.ToastUtil;

import java.util.List;

public class UTGWXGuideFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Fragment-manager tag used to detect an existing dialog so that a second one is not added.
     */
    private static final String TAG = "UTGWXGuideFragment";
    /**
     * Both fields are set by showChatDialog before show and kept in the saved state.
     */
    public String mTgName;
    public String mTgWeChat;
    private UPGifView mGuide;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment is rebuilt with the no-argument constructor, so the public fields
        // must be restored from the saved bundle.
        if (savedInstanceState != null) {
            mTgName = savedInstanceState.getString("tg_name");
            mTgWeChat = savedInstanceState.getString("tg_wechat");
        }
        setStyle(STYLE_NORMAL, R.style.UPCommonDialogStyle);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("tg_name", mTgName);
        outState.putString("tg_wechat", mTgWeChat);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.utg_weixin_guide_fragment, container, false);
        view.findViewById(R.id.utg_weixin_close_icon).setOnClickListener(this);
        view.findViewById(R.id.utg_weixin_goto_button).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.utg_weixin_name)).setText(TextUtils.isEmpty(mTgName) ? "-" : mTgName);
        // The copy runs on every view creation, including after recreation, and its boolean result
        // is ignored.
        textToClipboard(getContext(), mTgWeChat);
        mGuide = (UPGifView) view.findViewById(R.id.utg_weixin_guide_gif);
        mGuide.setGifResource(R.drawable.utg_weixin_guide_gif);
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.utg_weixin_close_icon: {
                dismissAllowingStateLoss();
                break;
            }
            case R.id.utg_weixin_goto_button: {
                // getContext can be null once the dialog is detached; startWeiXinApp returns early
                // in that case.
                startWeiXinApp(getContext());
                dismissAllowingStateLoss();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts or resumes the guide animation each time the dialog becomes visible.
        if (mGuide != null && !mGuide.isPlaying()) {
            mGuide.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGuide != null && mGuide.isPlaying()) {
            mGuide.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping and nulling the widget stops playback and keeps onResume and onPause from
        // touching a destroyed view.
        if (mGuide != null) {
            mGuide.stop();
            mGuide = null;
        }

        super.onDestroyView();
    }

    @SuppressWarnings("ConstantConditions")
    public static void showChatDialog(Context context, String tgName, String tgWeChat) {
        // Needs a non-empty account and a FragmentActivity host; otherwise it returns silently.
        if (TextUtils.isEmpty(tgWeChat) || !(context instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // An instance with this tag already exists, so repeated taps do not stack dialogs.
        if (fragment != null) {
            return;
        }
        if (TextUtils.isEmpty(tgWeChat)) {
            ToastUtil.makeText(context, R.string.utg_weixin_number_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        UTGWXGuideFragment newFragment = new UTGWXGuideFragment();
        // Set directly instead of through arguments, and kept across recreation by
        // onSaveInstanceState.
        newFragment.mTgName = tgName;
        newFragment.mTgWeChat = tgWeChat;
        // show commits a transaction, which throws IllegalStateException once the host has saved
        // its state; the dialog is then simply not shown.
        try {
            newFragment.show(fragmentManager, TAG);
        } catch (IllegalStateException e) {
            // ignore;
        }
    }

    /**
     * Returns true only when a clipboard manager was obtained and the clip was set. A null context
     * or any exception yields false.
     */
    private static boolean textToClipboard(Context context, CharSequence text) {
        boolean ret = false;
        try {
            ClipboardManager clipboardManager = null;
            if (context != null) {
                clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("wx_account", text));
                ret = true;
            }
        } catch (Exception e) {
            // 忽略所有异常
        }
        return ret;
    }

    private static void startWeiXinApp(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        // Targets the launcher activity of one specific package explicitly, instead of resolving
        // an implicit intent.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK allows starting the activity from any context, not only an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        // Checks that the explicit component resolves before starting it. No match shows the
        // install notice instead.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list == null || list.isEmpty()) {
            ToastUtil.makeText(context, R.string.utg_weixin_install_notice, Toast.LENGTH_SHORT).show();
        } else {
            // Any exception from startActivity is turned into an open-failed toast instead of a
            // crash.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.makeText(context, R.string.utg_weixin_open_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
