/*
 * Shows a tappable banner that prompts the user to log in or to bind, depending on the current
 * user state. refreshTips picks the branch: with no user info it loads the login tips, starts them
 * cycling and shows the view; when user info exists but FeatureFlags.isEnabled is false it shows
 * the unbound tips without starting cycling; otherwise it hides the view. onClick routes to the
 * login or bind page by the same two checks. The shown flag, set by show and cleared by hide,
 * decides whether refreshIfShown does anything.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrodor.common.FeatureFlags;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.resources.ArrayIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自选页登录提示视图
 */
public class MarketOptionalLoginView extends FrameLayout implements View.OnClickListener {

    /**
     * Read only by refreshIfShown, so a refresh request that arrives before show or after hide is
     * ignored.
     */
    private boolean shown = false;
    private AdapterViewFlipper flipper;
    private FlipperAdapter adapter;
    private String[] loginTips;
    private String[] noNetworkTips;

    public MarketOptionalLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's children to this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(ResourceIds.market_optional_login_view, this);
        Resources res = getResources();

        flipper = (AdapterViewFlipper) findViewById(IdRes.market_optional_login_flipper);
        int flipperHeight = res.getDimensionPixelSize(DrawableIds.market_optional_login_flipper_height);
        // Passes the flipper's pixel height and 300L to the shared helper before the adapter is
        // attached.
        CommonUtils.setFlipperAnimations(flipper, flipperHeight, 300L);
        adapter = new FlipperAdapter();
        flipper.setAdapter(adapter);

        setOnClickListener(this);

        // Both arrays are read once here and reused on every refresh.
        loginTips = res.getStringArray(ArrayIds.market_optional_login_tips);
        noNetworkTips = res.getStringArray(ArrayIds.market_optional_unbound_tips);
    }

    private void refreshTips() {
        Context context = getContext();

        // Stopping first means the unbound branch, which never restarts flipping, and the hidden
        // branch both leave the flipper still.
        flipper.stopFlipping();
        // The branch order matters: a user with no user info always gets the login tips, whatever
        // the flag says.
        if (UserManager.getUserInfo(context) == null) {
            adapter.setItems(loginTips);
            flipper.startFlipping();
            setVisibility(VISIBLE);
        } else if (!FeatureFlags.isEnabled(context)) {
            adapter.setItems(noNetworkTips);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void refreshIfShown() {
        if (shown) {
            refreshTips();
        }
    }

    public void show() {
        shown = true;
        refreshTips();
    }

    /**
     * Only clears the flag; it does not change visibility or stop flipping.
     */
    public void hide() {
        shown = false;
    }

    /**
     * Mirrors the branches of refreshTips, so a click opens the page that matches the tips on
     * screen; when neither check applies, a click does nothing.
     */
    @Override
    public void onClick(View v) {
        Context ctx = getContext();
        if (UserManager.getUserInfo(ctx) == null) {
            AppRouter.openLogin(ctx);
        } else if (!FeatureFlags.isEnabled(ctx)) {
            AppRouter.openUserBind(ctx);
        }
    }

    private static class FlipperAdapter extends BaseAdapter {
        private List<String> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            // Returns null for an out-of-range position, and TextHolder then shows "--".
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        void setItems(String[] texts) {
            items.clear();
            // A null or empty array leaves the list empty, so getCount returns 0.
            if (texts != null && texts.length > 0) {
                items.addAll(Arrays.asList(texts));
            }
            // Runs even when the list ends up empty, so the flipper also drops any items it showed
            // before.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = parent.getContext();
            TextHolder holder;
            // A recycled view already carries its TextHolder in its tag, so inflation only happens
            // for new views.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(ResourceIds.market_optional_login_item, parent, false);
                holder = new TextHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TextHolder) convertView.getTag();
            }
            holder.setText(getItem(position));
            return convertView;
        }
    }

    private static class TextHolder {
        private TextView textView;

        TextHolder(View view) {
            // The item layout's root view must itself be a TextView, or this cast fails.
            textView = (TextView) view;
        }

        void setText(String text) {
            // Shows "--" for a null or empty tip.
            textView.setText(TextUtils.isEmpty(text) ? "--" : text);
        }
    }
}
