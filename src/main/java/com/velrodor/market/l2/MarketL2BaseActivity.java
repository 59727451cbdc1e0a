/*
 * Gives the L2 screens one start-up path: onCreate sets the subclass's layout, binds the back
 * button, title and right text, then calls initView. The layout from getLayoutId must contain the
 * back button and right-text views, because onCreate sets listeners on both at once.
 */
package com.velrodor.market.l2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.UrlNavigator;
import com.velrodor.market.R;

/**
 * Base of the L2 screens: sets the screen's layout (getLayoutId), binds its title bar (back
 * button, title, right text) and hands over to initView. The right text opens getHelpPageUrl.
 */
public abstract class MarketL2BaseActivity extends UPBaseFragmentActivity {
    protected TextView mTitleView;
    protected TextView mRightView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, since the findViewById lookups below search it.
        setContentView(getLayoutId());
        mTitleView = (TextView) findViewById(R.id.up_market_title_view);
        mRightView = (TextView) findViewById(R.id.up_market_right_btn);
        findViewById(R.id.up_market_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is asked for at click time, so a subclass may return one that changes
                // after onCreate; the default null makes the click do nothing.
                String url = getHelpPageUrl();
                if (!TextUtils.isEmpty(url)) {
                    UrlNavigator.navigate(MarketL2BaseActivity.this, url);
                }
            }
        });
        // initView runs last, after the title bar is bound, so subclasses may call
        // setActionBarTitle and setActionBarRightText from it.
        initView(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public void setActionBarTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Null or empty text hides the right text.
     */
    public void setActionBarRightText(String text) {
        mRightView.setText(text);
        mRightView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public String getHelpPageUrl() {
        return null;
    }
}
