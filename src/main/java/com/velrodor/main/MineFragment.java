/*
 * Builds the user's "mine" page: a profile header, a grid of rights entries filtered by the user's
 * privileges, and a grid of fixed service entries. The visibility callbacks and the first loadData
 * call drive three refreshers: refreshUserInfo, refreshRights and requestServiceCount. Each
 * refresher reads the current user from UserManager on every call. Two fields carry state between
 * refreshes: rightsList, which is reused and filtered in place, and dataLoaded, which records
 * whether the last order-count request succeeded. initView has to run before any refresher,
 * because the refreshers write to the views and adapters it assigns.
 */
package com.velrodor.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.UPApplication;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.advisor.R;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.base.ui.widget.UPCircleImageView;
import com.velrodor.common.AppConfig;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.DefaultValues;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.config.ConfigParser.MenuItemInfo;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.market.alarm.activity.MarketAlarmMainActivity;
import com.velrodor.mine.menu.MineMenuFactory;
import com.velrodor.user.activity.UserInfoActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述: 我主页面
 */
public class MineFragment extends BaseRefreshFragment implements View.OnClickListener {
    /**
     * Header views set in initView. headView and the name texts share one click path that leads to
     * login or the profile screen.
     */
    private UPCircleImageView headView;
    private ImageView vipBadge;
    private TextView nicknameText;
    private TextView usernameText;
    private View vipView;

    /**
     * rightsArrow and rightsGrid are swapped between two states by toggleRights. rightsAdapter is
     * the only way rights data reaches the grid.
     */
    private ImageView rightsArrow;
    private UPAdapterGridView rightsGrid;
    private MineRightsAdapter rightsAdapter;

    /**
     * Shared with every MineServiceHolder, which calls notifyDataSetChanged on it after clearing a
     * tip.
     */
    private MineServiceAdapter serviceAdapter;

    /**
     * Kept across refreshRights calls and filtered in place, so items removed for missing
     * privileges stay removed until config items replace the list or it empties.
     */
    private List<MenuItemInfo> rightsList;
    /**
     * Starts true, so the first tap on the rights title hides the grid. Each later tap flips it
     * again.
     */
    private boolean rightsCollapsed = true;

    /**
     * Written only by the requestServiceCount callback. onHide reads it to decide whether to ask
     * for the count again.
     */
    private boolean dataLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    public void initView(View view) {
        headView = view.findViewById(R.id.user_mine_head);
        vipBadge = view.findViewById(R.id.user_mine_head_vip);
        nicknameText = view.findViewById(R.id.user_mine_nickname);
        usernameText = view.findViewById(R.id.user_mine_username);
        vipView = view.findViewById(R.id.user_mine_vip_view);

        headView.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        view.findViewById(R.id.user_mine_message_icon).setOnClickListener(this);
        view.findViewById(R.id.user_mine_vip_open).setOnClickListener(this);

        // The rights and service views are looked up inside the nested scroll content view, not
        // the fragment root.
        View containerView = view.findViewById(R.id.up_base_ui_nested_scroll_id_content);
        rightsArrow = containerView.findViewById(R.id.up_user_my_rights_arrow);
        rightsGrid = containerView.findViewById(R.id.mine_rights_grid_view);
        // The adapter is stored as it is attached, so refreshRights and onShow can push data to
        // the same instance the grid uses.
        rightsGrid.setAdapter(rightsAdapter = new MineRightsAdapter());
        containerView.findViewById(R.id.up_user_my_rights_title).setOnClickListener(this);

        UPAdapterGridView serviceGridView = containerView.findViewById(R.id.mine_service_grid_view);
        // The service adapter fills its seven fixed items in its constructor, so this grid has
        // content before any request returns.
        serviceGridView.setAdapter(serviceAdapter = new MineServiceAdapter());
    }

    @Override
    public void onShow() {
        // Clear the rights grid when no user is present, before the isInForeground() check, so a logged-out
        // state never keeps the previous user's rights even when the refresh below is skipped.
        if (UserManager.getUserInfo(getContext()) == null) {
            rightsAdapter.setData(null);
        }
        // A background fragment skips all network and view refreshes and only keeps the logged-out
        // clearing above.
        if (isInForeground()) {
            refreshUserInfo();
            refreshRights();
            requestServiceCount();
        }
    }

    @Override
    public void onHide() {
        // Runs only while in foreground with a network connection. The order count is requested
        // again only if the last request did not succeed.
        if (isInForeground() && NetworkUtil.isConnected(getContext())) {
            refreshRights();
            if (!dataLoaded) {
                requestServiceCount();
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // Same clearing rule as onShow. Unlike onShow, the order count is not requested here.
        if (UserManager.getUserInfo(getContext()) == null) {
            rightsAdapter.setData(null);
        }
        if (isInForeground()) {
            refreshUserInfo();
            refreshRights();
        }
    }

    @Override
    public void loadData(int count) {
        // Only a count of 1 triggers the full refresh and the "wd" label. Any other count does
        // nothing.
        if (count == 1) {
            refreshUserInfo();
            refreshRights();
            requestServiceCount();
            TeachAnalytics.trackLabel("wd");
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onClick(View v) {
        // Context can differ from the activity. Each branch below checks the current user itself
        // rather than using cached state.
        final int id = v.getId();
        final Context context = getContext();
        switch (id) {
            case R.id.user_mine_head:
            case R.id.user_mine_nickname:
            case R.id.user_mine_username:
                // Without a user, these taps go to AppRouter.openLogin instead of the profile screen.
                if (UserManager.getUserInfo(context) == null) {
                    AppRouter.openLogin(context);
                } else {
                    startActivity(new Intent(context, UserInfoActivity.class));
                }
                break;

            case R.id.user_mine_message_icon:
                AppRouter.openMessageMain(context);
                TeachAnalytics.trackCount("wd001");
                break;

            // Logged-out users go to login and are tracked as "wd011". Logged-in users open the
            // configured VIP URL, tracked as "wd010".
            case R.id.user_mine_vip_open: {
                final UserInfo2 userInfo = UserManager.getUserInfo(context);
                if (userInfo == null) {
                    AppRouter.openLogin(context);
                    TeachAnalytics.trackCount("wd011");
                } else {
                    String url = ConfigManager.getConfigContent(context);
                    // An empty or null configured URL falls back to DefaultValues.VIP_URL.
                    if (TextUtils.isEmpty(url)) {
                        url = DefaultValues.VIP_URL;
                    }
                    UrlSchemeUtils.startUrl(context, url);
                    TeachAnalytics.trackCount("wd010");
                }
                break;
            }
            case R.id.up_user_my_rights_title: {
                // The "wd003" count is tracked on every tap, whether the grid opens or closes.
                toggleRights();
                TeachAnalytics.trackCount("wd003");
                break;
            }
        }
    }

    private void refreshUserInfo() {
        // Hidden first and shown again only when user has a name, so a later refresh never leaves
        // a stale second line.
        usernameText.setVisibility(View.GONE);

        Context context = getContext();
        // info decides logged-in versus logged-out. user from getUser supplies the nickname and
        // avatar and may be null even when info is not.
        UserInfo2 info = UserManager.getUserInfo(context);
        if (info != null) {
            UserInfo2 user = UserManager.getUser(context);
            // For example, nickName "Amy" with userName "u123" shows "Amy" on the first line and
            // the formatted "u123" on the second. An empty nickName shows "u123" once.
            boolean hasNickName = user != null && !TextUtils.isEmpty(user.nickName);
            // Prefers user.nickName over info.userName. With SecretConfig.hideStockName set, the name is masked with
            // asterisks.
            nicknameText.setText(SecretConfig.hideStockName ? "******" : hasNickName ? user.nickName : info.userName);
            // The avatar loads only when user.avatarUrl is non-empty. Otherwise, for a logged-in user,
            // the head keeps its current image.
            if (user != null && !TextUtils.isEmpty(user.avatarUrl)) {
                ImageRequest.load(context, user.avatarUrl)
                        .placeholder(R.drawable.up_user_mine_default_head)
                        .error(R.drawable.up_user_mine_default_head)
                        .into(headView);
            }
            if (hasNickName) {
                usernameText.setVisibility(View.VISIBLE);
                // The second line shows info.userName, so both names are visible when there is a nickname.
                usernameText.setText(getString(R.string.up_user_click_name_text, SecretConfig.hideStockName ? "******" : info.userName));
            }
        } else {
            // The logged-out branch resets the avatar and puts the login prompt in the nickname
            // slot. The second line is already hidden above.
            headView.setImageResource(R.drawable.up_user_mine_default_head);
            nicknameText.setText(R.string.up_user_click_login_text);
        }
        // The badge shows the svip icon only when hasAuth2116 returns true. Otherwise it is
        // removed from layout.
        if (AuthIdGroups.hasAuth2116(context)) {
            vipBadge.setVisibility(View.VISIBLE);
            vipBadge.setImageResource(R.drawable.up_user_mine_head_svip_ic);
        } else {
            vipBadge.setVisibility(View.GONE);
        }
        // The whole VIP block follows the "mineVIP" config switch on each refresh.
        vipView.setVisibility(ConfigManager.isSwitchOn(context, "mineVIP") ? View.VISIBLE : View.GONE);
    }

    private void refreshRights() {
        Context context = getContext();
        // Config-provided extra items win whenever the list is non-empty. Their contents replace
        // rightsList, which is cleared before the copy.
        List<MenuItemInfo> configMenus = ConfigManager.getInstance(context).getExtraList();
        if (configMenus != null && !configMenus.isEmpty()) {
            if (rightsList == null) {
                rightsList = new ArrayList<>();
            }
            rightsList.clear();
            rightsList.addAll(configMenus);
        }

        // Falls back to MineMenuFactory only when there are no config items and rightsList is null
        // or was filtered down to nothing.
        if (rightsList == null || rightsList.isEmpty()) {
            rightsList = MineMenuFactory.buildMenuItems(getContext());
        }
        if (rightsList != null && !rightsList.isEmpty()) {
            Iterator<MenuItemInfo> it = rightsList.iterator();
            while (it.hasNext()) {
                MenuItemInfo item = it.next();
                // Drops every item whose privileges the user holds none of. The iterator's remove
                // avoids a ConcurrentModificationException.
                if (!AuthIdGroups.hasAnyAuth(getContext(), item.privileges)) {
                    it.remove();
                }
            }
        }

        // The adapter copies the list, so later in-place filtering of rightsList does not change
        // the grid until the next setData.
        rightsAdapter.setData(rightsList);
    }

    private void toggleRights() {
        if (rightsCollapsed) {
            rightsCollapsed = false;
            // Hiding also swaps the arrow to the expand drawable. Showing swaps it back to
            // collapse.
            rightsGrid.setVisibility(View.GONE);
            rightsArrow.setImageResource(R.drawable.up_user_mine_right_expand);
        } else {
            rightsCollapsed = true;
            rightsGrid.setVisibility(View.VISIBLE);
            rightsArrow.setImageResource(R.drawable.up_user_mine_right_collapse);
        }
    }

    /**
     * Static, so it holds no fragment reference. A click works only from the item bound last and
     * needs nothing else.
     */
    private static class MineRightsHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView titleView;
        private ImageView markView;

        private MenuItemInfo rightsItem;

        MineRightsHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.mine_rights_item_icon);
            titleView = v.findViewById(R.id.mine_rights_item_text);
            markView = v.findViewById(R.id.mine_rights_item_mark);
            v.setOnClickListener(this);
        }

        /**
         * Holders are reused, so every view is reset here. A null info falls back to the default
         * icon, a "--" title and a hidden mark.
         */
        void bind(MenuItemInfo info) {
            rightsItem = info;

            Context context = itemView.getContext();
            String iconUrl = info == null ? null : info.icon;
            // An empty icon URL sets the default drawable directly, which also clears any image
            // left from a recycled holder.
            if (TextUtils.isEmpty(iconUrl)) {
                iconView.setImageResource(R.drawable.up_common_default_circle_icon);
            } else {
                ImageRequest.load(context, iconUrl)
                        .placeholder(R.drawable.up_common_default_circle_icon)
                        .into(iconView);
            }
            String title = info == null ? null : info.name;
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);
            String mark = info == null ? null : info.flag;
            if (TextUtils.isEmpty(mark)) {
                markView.setVisibility(View.GONE);
            } else {
                // The mark image is loaded from info.flag and made visible only when flag is
                // non-empty.
                ImageRequest.load(context, mark)
                        .placeholder(R.drawable.up_common_default_circle_icon)
                        .into(markView);
                markView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            final Context context = v.getContext();
            // Items without a url do nothing. The event key carries the title, e.g. "wd004-"
            // followed by the name.
            if (rightsItem != null && !TextUtils.isEmpty(rightsItem.url)) {
                UrlSchemeUtils.startUrl(context, rightsItem.url);
                TeachAnalytics.trackCount("wd004-" + rightsItem.name);
            }
        }
    }

    /**
     * Owns its own list, filled by copy in setData, so the fragment's rightsList can change
     * without disturbing the bound rows.
     */
    private static class MineRightsAdapter extends GridAdapter.ItemAdapter {
        private List<MenuItemInfo> rightsItems = new ArrayList<>();

        @Override
        public int getItemCount() {
            return rightsItems.size();
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            ((MineRightsHolder) holder).bind(rightsItems.get(position));
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            final LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false so the grid adapter can add the item view itself.
            return new MineRightsHolder(inflater.inflate(R.layout.mine_rights_item_view, parent, false));
        }

        public void setData(List<MenuItemInfo> infos) {
            // Cleared before copying, so null empties the grid. notifyDataSetChanged() is called on every update.
            rightsItems.clear();
            if (infos != null) {
                rightsItems.addAll(infos);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Not static, because clicks use the fragment's startActivity and serviceAdapter.
     */
    private class MineServiceHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        /**
         * tipView shows the red-dot style tip driven by MineServiceItem.hasTip.
         */
        private ImageView iconView;
        private TextView titleView;
        private ImageView tipView;

        private MineServiceItem serviceItem;

        MineServiceHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.mine_service_item_iv);
            titleView = view.findViewById(R.id.mine_service_item_tv);
            tipView = view.findViewById(R.id.mine_service_item_tip);
            view.setOnClickListener(this);
        }

        /**
         * A null info or a zero resource id falls back to the default icon and the "--" title.
         * Zero serves as "no resource".
         */
        void bind(MineServiceItem info) {
            serviceItem = info;

            Context context = itemView.getContext();
            int icon = info == null ? 0 : info.iconRes;
            iconView.setImageResource(icon != 0 ? icon : R.drawable.up_common_default_circle_icon);
            int title = info == null ? 0 : info.titleRes;
            titleView.setText(title != 0 ? context.getString(title) : "--");

            if (info != null && info.hasTip) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            final Context context = v.getContext();
            // The login-gated types are 1 to 4: a logged-out user is sent to login instead. Types
            // 5 to 10 act without checking the user.
            if (serviceItem != null) {
                if (serviceItem.type == 1) {
                    if (UserManager.getUserInfo(context) == null) {
                        AppRouter.openLogin(context);
                    } else {
                        AppRouter.openUserOrder(context, 0, 0);
                    }
                    // Tapping the order entry clears its tip locally, and the whole grid is
                    // redrawn. The next successful count request can set the tip again.
                    if (serviceItem.hasTip) {
                        serviceItem.hasTip = false;
                        serviceAdapter.notifyDataSetChanged();
                    }
                    TeachAnalytics.trackCount("wd005");
                } else if (serviceItem.type == 2) {
                    if (UserManager.getUserInfo(context) == null) {
                        AppRouter.openLogin(context);
                    } else {
                        UrlSchemeUtils.startUrl(context, DefaultValues.WX_BIND_URL);
                    }
                } else if (serviceItem.type == 3) {
                    if (UserManager.getUserInfo(context) == null) {
                        AppRouter.openLogin(context);
                    } else {
                        startActivity(new Intent(context, MarketAlarmMainActivity.class));
                    }
                    TeachAnalytics.trackCount("wd006");
                } else if (serviceItem.type == 4) {
                    if (UserManager.getUserInfo(context) == null) {
                        AppRouter.openLogin(context);
                    } else {
                        UrlSchemeUtils.startUrl(context, ServerUrls.contractUrl);
                    }
                } else if (serviceItem.type == 5) {
                    UrlSchemeUtils.startUrl(context, ServerUrls.riskEvalUrl);
                } else if (serviceItem.type == 6) {
                    // Type 6 opens a fixed scheme URL through UrlSchemeUtils and is tracked as
                    // "wd008".
                    String url = "example://wxapp/servicechat?corpId=YOUR_CORP_ID&url=https%3A%2F%2Fwork.weixin.qq.com%2Fkfid%2FYOUR_KF_ID";
                    UrlSchemeUtils.startUrl(context, url);
                    TeachAnalytics.trackCount("wd008");
                } else if (serviceItem.type == 7) {
                    // ACTION_DIAL only opens the dialer with the number filled in. If no activity
                    // can start, the exception is caught and a failure toast is shown, and "wd007"
                    // is still tracked.
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.up_user_customer_number)));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.makeText(context, R.string.up_user_call_customer_failed, Toast.LENGTH_SHORT).show();
                    }
                    TeachAnalytics.trackCount("wd007");
                } else if (serviceItem.type == 8) {
                    AppRouter.openSettings(context);
                    TeachAnalytics.trackCount("wd009");
                } else if (serviceItem.type == 9) {
                    // Type 9 opens a fixed web page and shares the "wd010" event key with the VIP
                    // open button.
                    String url = "https://cdn.example/acm/2024/gdk/index.html";
                    UrlSchemeUtils.startUrl(context, url);
                    TeachAnalytics.trackCount("wd010");
                } else if (serviceItem.type == 10) {
                    // Casts the item view's context to Activity and passes the opposite of the
                    // current night-mode flag, plus an Intent for that activity's own class.
                    Activity activity = (Activity) context;
                    UPApplication.switchDayNightMode(activity, !AppConfig.isNightMode(context), new Intent(context, activity.getClass()));
                }
            }
        }
    }

    /**
     * Inner class, because its holders need the fragment's startActivity and getString. The item
     * objects are shared with those holders, which mutate hasTip.
     */
    private class MineServiceAdapter extends GridAdapter.ItemAdapter {
        private List<MineServiceItem> serviceItems = new ArrayList<>();

        /**
         * Fixed order of types: 1, 3, 4, 5, 7, 8, 9. These are the seven entries the grid shows.
         */
        MineServiceAdapter() {
            serviceItems.add(new MineServiceItem(1, R.drawable.up_user_mine_order_ic, R.string.up_user_service_order_text));
            serviceItems.add(new MineServiceItem(3, R.drawable.up_user_mine_stare_ic, R.string.up_user_service_stare_text));
            serviceItems.add(new MineServiceItem(4, R.drawable.up_user_mine_contract_ic, R.string.up_user_service_contract_text));
            serviceItems.add(new MineServiceItem(5, R.drawable.up_user_mine_risk_ic, R.string.up_user_service_risk_text));
            serviceItems.add(new MineServiceItem(7, R.drawable.up_user_mine_hotline_ic, R.string.up_user_service_hotline_text));
            serviceItems.add(new MineServiceItem(8, R.drawable.up_user_mine_setting_ic, R.string.up_user_service_setting_text));
            serviceItems.add(new MineServiceItem(9, R.drawable.up_user_mine_privacy_ic, R.string.up_user_service_privacy_text));

        }

        @Override
        public int getItemCount() {
            return serviceItems.size();
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            ((MineServiceHolder) holder).bind(serviceItems.get(position));
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            final LayoutInflater inflater = LayoutInflater.from(context);
            return new MineServiceHolder(inflater.inflate(R.layout.mine_service_item_view, parent, false));
        }

        // Shows the tip on the order entry when the count is positive
        void setData(int buyCount) {
            // Only the first type-1 item is updated, and notifyDataSetChanged() is called once. A count of 0 or less
            // hides the tip.
            for (MineServiceItem info : serviceItems) {
                // For example, buyCount 3 sets hasTip true on the order item. buyCount 0 sets it
                // false.
                if (info.type == 1) {
                    info.hasTip = buyCount > 0;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Asks for the order count, passing a one-element int array and the app's order client type.
     * The answer arrives asynchronously through the callback.
     */
    private void requestServiceCount() {
        UserManager.getOrderListCount(getContext(), new int[]{180}, AppConfig.getOrderClientType(getContext()), new ResultCallback<Integer>() {
            @Override
            public void onResult(ApiResult<Integer> result) {
                // Results that arrive while isInForeground() is false are ignored, and dataLoaded keeps its
                // old value.
                if (isInForeground()) {
                    // Assignment, not comparison: dataLoaded records whether this request
                    // succeeded, so onHide() retries after a failure.
                    if (dataLoaded = result.isSuccess()) {
                        // On success the returned count drives the tip on the order entry. On
                        // failure setData(0) hides it.
                        serviceAdapter.setData(result.getData());
                    } else {
                        serviceAdapter.setData(0);
                    }
                }
            }
        });
    }

    /**
     * Plain mutable holder for one service entry. type selects the click branch, the two resource
     * ids drive bind, and hasTip is toggled by both the adapter and the holder.
     */
    private static class MineServiceItem {
        int type;
        int iconRes;
        int titleRes;

        boolean hasTip = false;

        MineServiceItem(int type, int iconRes, int titleRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }
}
