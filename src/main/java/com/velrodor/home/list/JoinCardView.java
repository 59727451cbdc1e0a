/*
 * Shows one configurable card with a title and a button, filled from the ModuleInfo passed to
 * accept. accept decides whether the card is visible from the item's rights ids and sets the two
 * texts. It also keeps the item so that a button tap can open the item's moreUrl through
 * UrlSchemeUtils.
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
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.config.ConfigParser.ModuleInfo;
import com.velrodor.common.callback.Consumer;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.util.AuthIdGroups;

public class JoinCardView extends FrameLayout implements Presenter<BaseRefreshFragment>, Consumer<ModuleInfo>, View.OnClickListener {
    private TextView mTitleView;
    private TextView mButtonView;

    /**
     * Last item given to accept, possibly null. onClick reads its moreUrl, so a tap after
     * accept(null) does nothing.
     */
    private ModuleInfo mItem;

    private boolean mActive = false;

    public JoinCardView(Context context) {
        this(context, null);
    }

    public JoinCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the card layout into this FrameLayout itself. The findViewById calls below rely
        // on that layout holding these ids.
        LayoutInflater.from(context).inflate(R.layout.home_list_wxjlq_view, this);

        mTitleView = findViewById(R.id.home_list_wxjlq_title);
        mButtonView = findViewById(R.id.home_list_wxjlq_btn);
        mButtonView.setOnClickListener(this);
    }

    @Override
    public void start() {
        mActive = false;
    }

    @Override
    public void init(BaseRefreshFragment owner) {
    }

    @Override
    public void stop() {
        mActive = true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void accept(ModuleInfo data) {
        // Stored before the null check, so a null item also clears the URL that onClick uses.
        mItem = data;
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }

        // 未配置权限时始终显示，否则需具备其中的权限
        boolean visible = TextUtils.isEmpty(data.rightsIds)
                || AuthIdGroups.hasAnyAuth(getContext(), data.rightsIds.split("\\|"));
        // rightsIds is split on the escaped pipe because split takes a regex. For example "a|b"
        // gives two ids, which are passed together to hasAnyAuth.
        if (visible) {
            setVisibility(View.VISIBLE);

            // A missing module name shows "--", and a missing firstText shows a fixed default
            // label.
            mTitleView.setText(TextUtils.isEmpty(data.moduleName) ? "--" : data.moduleName);
            mButtonView.setText(TextUtils.isEmpty(data.firstText) ? "立即加入" : data.firstText);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == R.id.home_list_wxjlq_btn) {
            // mItem is null before the first accept or after accept(null). An empty or absent
            // moreUrl makes the tap a no-op.
            String buttonUrl = mItem == null ? null : mItem.moreUrl;
            if (!TextUtils.isEmpty(buttonUrl)) {
                UrlSchemeUtils.startUrl(context, buttonUrl);
            }
        }
    }
}
