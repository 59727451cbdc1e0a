package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrodor.common.R;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.lib.util.DisplayUtils;

/**
 * Bar over a paid list: while the user holds none of the page's rights it offers the share that earns
 * member days (the same share page as UnlockThemeDialog's "分享得会员"); with a right it is gone.
 * Observes its screen's lifecycle and checks again on every resume.
 */
public class UPNoPrivilegeShareView extends LinearLayout implements LifecycleEventObserver, View.OnClickListener {
    static final String SHARE_URL = "https://cdn.share-portal.example/front/2023/5/project-share/prod/index.html#/wx?tab=0";

    private String[] authIds = AuthIdGroups.defaultAuthIds;

    public UPNoPrivilegeShareView(Context context) {
        this(context, null);
    }

    public UPNoPrivilegeShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dp2px(context, 12);
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundColor(ContextCompat.getColor(context, R.color.no_privilege_share_background));

        TextView tipView = new TextView(context);
        tipView.setText(R.string.no_privilege_share_tip);
        tipView.setTextColor(ContextCompat.getColor(context, R.color.no_privilege_share_text));
        addView(tipView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView actionView = new TextView(context);
        actionView.setText(R.string.no_privilege_share_action);
        actionView.setTextColor(ContextCompat.getColor(context, R.color.no_privilege_share_action));
        actionView.setPadding(padding, 0, 0, 0);
        actionView.setOnClickListener(this);
        addView(actionView);
        updateState();
    }

    /**
     * The rights of the page; holding any of them hides the bar. Default: the member rights.
     */
    public void setPrivilege(String[] authIds) {
        this.authIds = authIds;
        updateState();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            updateState();
        }
    }

    @Override
    public void onClick(View v) {
        UrlSchemeUtils.startUrl(getContext(), SHARE_URL);
    }

    private void updateState() {
        setVisibility(AuthIdGroups.hasAnyAuth(getContext(), authIds) ? GONE : VISIBLE);
    }
}
