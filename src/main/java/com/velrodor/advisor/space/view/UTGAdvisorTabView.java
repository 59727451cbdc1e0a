/*
 * One tab cell. setData shows a TabInfo's icon and name, or hides the cell when given null. A
 * click opens the tab's URL, or sends a user who is not logged in to the login screen instead.
 */
package com.velrodor.advisor.space.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.taf.protocol.STG.TabInfo;

/**
 * 高手空间页对应的TAB View
 */
public class UTGAdvisorTabView extends LinearLayout implements View.OnClickListener {
    private ImageView iconView;
    private TextView nameView;

    private TabInfo tabInfo;

    public UTGAdvisorTabView(Context context) {
        this(context, null);
    }

    public UTGAdvisorTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTGAdvisorTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(context, R.layout.utg_advisor_tab_view, this);

        iconView = (ImageView)findViewById(R.id.utg_advisor_tab_image);
        nameView = (TextView)findViewById(R.id.utg_advisor_tab_text);

        setOnClickListener(this);
    }

    /**
     * Stores the info even when null, so a click on a hidden, cleared cell does nothing.
     */
    public void setData(TabInfo tabInfo) {
        final Context context = getContext();
        this.tabInfo = tabInfo;
        if (context != null && tabInfo != null) {
            // A missing icon URL shows the default icon directly; otherwise the default serves as
            // placeholder and as the error image.
            if (TextUtils.isEmpty(tabInfo.icon)) {
                iconView.setImageResource(R.drawable.utg_advisor_tab_default_icon);
            } else {
                ImageLoader.load(context, tabInfo.icon)
                        .placeholder(R.drawable.utg_advisor_tab_default_icon)
                        .error(R.drawable.utg_advisor_tab_default_icon).into(iconView);
            }
            // An empty name shows as "-".
            nameView.setText(TextUtils.isEmpty(tabInfo.name) ? "-" : tabInfo.name);
            // tabFlag 1 gets orange text; any other value gets translucent dark grey.
            if (tabInfo.tabFlag == 1) {
                nameView.setTextColor(0xffef7f21);
            } else {
                nameView.setTextColor(0x99111111);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Does nothing without a URL. Login state is checked at click time, not when the data is set.
     */
    @Override
    public void onClick(View v) {
        final Context context = getContext();
        if (context != null && tabInfo != null && !TextUtils.isEmpty(tabInfo.url)) {
            if (UserApi.getUser(context) == null) {
                RouteUtils.gotoUserLoginActivity(context);
            } else {
                UrlNavigator.navigate(context, tabInfo.url);
            }
        }
    }
}
