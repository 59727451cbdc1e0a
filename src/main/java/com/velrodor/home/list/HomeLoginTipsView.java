/*
 * Displays a login prompt card that follows the user's login state, showing while UserManager
 * returns no user info and hiding otherwise. accept fills the title and subtitle from a module's
 * texts, and the button opens the login screen through AppRouter. stop marks the view attached and
 * rechecks visibility, start clears the flag, and destroy rechecks only while the flag is set.
 */
package com.velrodor.home.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.callback.Consumer;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.config.ConfigParser.ModuleInfo;
import com.velrodor.common.util.AppRouter;
import com.velrodor.sdk.user.UserManager;

/**
 * 登录提示组件
 */
public class HomeLoginTipsView extends FrameLayout implements Presenter<BaseRefreshFragment>, Consumer<ModuleInfo>, View.OnClickListener {
    private TextView titleView;
    private TextView subtitleView;

    private ModuleInfo item;
    private boolean attached = false;

    public HomeLoginTipsView(Context context) {
        this(context, null);
    }

    public HomeLoginTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeLoginTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.home_list_login_tips_view, this);
        titleView = findViewById(R.id.home_list_login_tips_title);
        subtitleView = findViewById(R.id.home_list_login_tips_subtitle);
        findViewById(R.id.home_list_login_tips_btn).setOnClickListener(this);
    }

    /**
     * Called on every stop, so a login or logout takes effect the next time stop runs.
     */
    private void updateVisibility() {
        if (UserManager.getUserInfo(getContext()) == null) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void init(BaseRefreshFragment param) {

    }

    @Override
    public void start() {
        attached = false;
    }

    @Override
    public void stop() {
        attached = true;
        updateVisibility();
    }

    @Override
    public void accept(ModuleInfo moduleInfo) {
        this.item = moduleInfo;
        // A null module or empty text falls back to the built-in default title and subtitle.
        String title = item == null ? null : item.firstText;
        titleView.setText(TextUtils.isEmpty(title) ? "登录后可查看全部特色功能" : title);
        String subTitle = item == null ? null : item.secondText;
        subtitleView.setText(TextUtils.isEmpty(subTitle) ? "游客模式仅能体验部分功能" : subTitle);
    }

    @Override
    public void destroy() {
        if (attached) {
            updateVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_list_login_tips_btn) {
            AppRouter.openLogin(getContext());
        }
    }
}
