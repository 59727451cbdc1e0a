/*
 * Shows the signed-in user's market alarms in a pull-to-refresh list and lets the user add, edit
 * or batch-delete them. Data is loaded by startRefreshData through MarketAlarmManager in onStart,
 * on pull-down, and after an alarm is saved. The activity then chooses among the list, an empty
 * view, a network error view and a progress bar. The inner adapter holds the loaded AlarmSet list
 * and a separate checked list, and a check mode switches the title and bottom bar. Each selection
 * change goes through CheckChangeListener so the select-all and delete labels stay current. Adding
 * an alarm chains two activities for result: stock search, then alarm settings.
 */
package com.velrodor.market.alarm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.market.R;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.market.alarm.MarketAlarmManager;
import com.velrodor.market.alarm.StockAlarmGroup;
import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情：提醒首页activity.
 *
 */
public class MarketAlarmMainActivity extends UPBaseActivity implements View.OnClickListener, UPPullToRefreshBase.OnRefreshListener {

    /**
     * Request code for the stock picker; onActivityResult uses it to pass the chosen stock on to
     * the settings screen.
     */
    private static final int CODE_SEARCH_STOCK = 100;
    /**
     * Request code for the settings screen opened from a search result; a successful return
     * triggers a reload.
     */
    private static final int CODE_ALARM_SETTING = 200;

    private UPPullToRefreshRecyclerView mRefreshView;
    private UPEmptyView mErrorView;
    /**
     * Shown when the user has no alarms; it lives in the same container as mErrorView, and the
     * show methods keep at most one of the two visible.
     */
    private View mEmptyView;
    private TextView mSubTitleView;
    private View mProgressBar;

    private View mBottomView;
    private TextView mDeleteView;
    private TextView mSelectAllView;

    private MarketPriceAlarmAdapter mAdapter;
    /**
     * Set in onDestroy so network callbacks that arrive after the activity is gone return without
     * touching views or the adapter.
     */
    private boolean mIsDestroy = false;

    /**
     * Recreated on each show and set to null on hide, so a non-null value means a dialog may still
     * be on screen.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_price_alarm_main_activity);
        AppProcessUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.up_market_price_alarm_second_title_color));
        // Only routes to login; layout and views are still built, and startRefreshData handles the
        // missing user by showing the empty view.
        checkLogin();
        initView();
    }

    private void checkLogin() {
        UPUser user = UserApi.getUser(this);
        if (user == null) {
            RouteUtils.gotoUserLoginActivity(this);
        }
    }

    private void initView() {
        mSubTitleView = (TextView) findViewById(R.id.up_market_price_alarm_edit_sub_title);
        mSubTitleView.setOnClickListener(this);

        mBottomView = findViewById(R.id.up_market_price_alarm_edit_bottom);
        mDeleteView = (TextView) findViewById(R.id.up_market_price_alarm_delete);
        mDeleteView.setOnClickListener(this);
        mSelectAllView = (TextView) findViewById(R.id.up_market_price_alarm_select_all);
        mSelectAllView.setOnClickListener(this);

        mProgressBar = findViewById(R.id.up_market_progress_bar);

        mRefreshView = (UPPullToRefreshRecyclerView) findViewById(R.id.up_market_price_alarm_recycler_view);
        mRefreshView.setOnRefreshListener(this);
        // The view is not attached to the parent here; it goes into a container that the refresh
        // view is handed as its empty view.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.up_market_price_alarm_empty_view, mRefreshView, false);
        // Its button leads to stock search when signed in, or to login otherwise, via
        // mButtonListener.
        mEmptyView.findViewById(R.id.up_market_price_alarm_empty_btn).setOnClickListener(mButtonListener);
        // Starts hidden so nothing flashes before the first load picks a state.
        mEmptyView.setVisibility(View.GONE);
        mErrorView = new UPEmptyView(this);
        FrameLayout emptyContainer = new FrameLayout(this);
        emptyContainer.addView(mEmptyView);
        emptyContainer.addView(mErrorView);
        mRefreshView.setEmptyView(emptyContainer);
        RecyclerView recyclerView = mRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration puts a full margin around the first row and margins below and beside the
        // rest, so the rows are separated by one margin.
        recyclerView.addItemDecoration(new PriceAlarmMainItemDecoration(this.getResources().getDimensionPixelSize(R.dimen.up_common_item_padding_left)));
        mAdapter = new MarketPriceAlarmAdapter();
        recyclerView.setAdapter(mAdapter);

        // Called after every change to the checked set and after setData, so the labels match the
        // adapter even when a reload drops some checked items.
        mAdapter.setCheckChangeListener(new CheckChangeListener() {
            @Override
            public void onChange() {
                // isCheckedAll is also true when both lists are empty, so the label reads cancel
                // when there are no rows.
                mSelectAllView.setText(mAdapter.isCheckedAll() ? R.string.up_market_cancel : R.string.up_market_price_alarm_select_all);

                int count = mAdapter.getCheckedCount();
                // With 3 items checked the label uses the counted format with 3; with 0 it uses
                // the plain label, and the button is disabled.
                mDeleteView.setText(count == 0 ? getString(R.string.up_market_price_alarm_delete) : getString(R.string.up_market_price_alarm_delete_count, count));
                mDeleteView.setEnabled(count > 0);
            }
        });

        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the settings screen (opened from a row) reloads
        // the list as well.
        startRefreshData();
    }

    /**
     * Loads the alarm list for the current user and sets the screen state; each path ends with
     * onRefreshComplete so the pull indicator stops.
     */
    private void startRefreshData() {
        UPUser user = UserApi.getUser(this);
        // Signed out: the list is cleared, which also clears the checked set, and the empty view
        // is shown without a request.
        if (user == null) {
            mAdapter.setData(null);
            showEmptyView();
            mRefreshView.onRefreshComplete();
            return;
        }
        StockAlarmGroup param = new StockAlarmGroup(user.uid);
        MarketAlarmManager.requestAlarmData(this, param, new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResponse(AlarmResult result) {
                // The activity may be destroyed before the response arrives; nothing must be
                // touched then.
                if (mIsDestroy) {
                    return;
                }
                // Success replaces the rows and keeps checked items that still exist (see
                // setData).
                if (result.isSuccess()) {
                    mAdapter.setData(result.getDataList());
                    if (mAdapter.isEmpty()) {
                        showEmptyView();
                    } else {
                        showRecycleView();
                    }
                } else {
                    // On failure, rows already loaded stay on screen. Only an empty list switches
                    // view: to the empty view if the network is up, to the retry error view if it
                    // is down. For example, with 5 rows loaded and no network, the 5 rows stay and
                    // only the toast appears.
                    boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(MarketAlarmMainActivity.this);
                    if (mAdapter.isEmpty()) {
                        if (isNetworkAvailable) {
                            showEmptyView();
                        } else {
                            showErrorView();
                        }
                    }

                    if (!isNetworkAvailable) {
                        ToastUtil.makeText(MarketAlarmMainActivity.this, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                    }
                }
                mRefreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.up_market_price_alarm_edit_sub_title) {
            // Entering check mode hides the edit title and shows the delete and select-all bar.
            mAdapter.startCheckMode();
        } else if (v == mDeleteView) {
            deleteAlarmStock();
        } else if (v == mSelectAllView) {
            // Select-all toggles: when every row is already checked it clears the selection
            // instead.
            if (mAdapter.isCheckedAll()) {
                mAdapter.unCheckAll();
            } else {
                mAdapter.checkAll();
            }
        }
    }

    /**
     * Asks for confirmation, then sends the checked alarms to the server. Local rows are removed
     * only after a successful response.
     */
    private void deleteAlarmStock() {
        MessageDialog rebuildDialog = new MessageDialog(this);
        // Not cancelable, so the user must pick one of the two buttons.
        rebuildDialog.setCancelable(false);
        rebuildDialog.setMessage(getString(R.string.up_market_price_alarm_delete_dialog_title));
        rebuildDialog.setNegativeButton(getString(R.string.up_market_cancel), null);
        final Context activity = this;
        rebuildDialog.setPositiveButton(getString(R.string.up_market_optional_delete_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read again on confirm, since the session may have ended while the
                // dialog was open.
                UPUser user = UserApi.getUser(activity);
                if (user == null) {
                    RouteUtils.gotoUserLoginActivity(activity);
                    return;
                }
                showProgressDialog();
                // The parameter is built from the checked list now. Check mode ends just below,
                // but the selection itself is kept until the response arrives.
                StockAlarmGroup param = mAdapter.getAlarmParam(user.uid);
                MarketAlarmManager.deleteAlarmData(activity, param, new MarketAlarmManager.AlarmCallback() {
                    @Override
                    public void onResponse(AlarmResult result) {
                        if (mIsDestroy) {
                            return;
                        }
                        if (result.isSuccess()) {
                            // Removes exactly the rows that were sent, because the checked set is
                            // kept until now.
                            mAdapter.deleteCheckedData();
                            if (mAdapter.isEmpty()) {
                                showEmptyView();
                            } else {
                                showRecycleView();
                            }
                        } else {
                            // On failure the selection is dropped and the rows stay as they were.
                            mAdapter.unCheckAll();
                            ToastUtil.makeText(activity, R.string.up_market_alarm_delete_failed, Toast.LENGTH_SHORT).show();
                        }
                        hideProgressDialog();
                    }
                });
                // Runs right after the request is sent, not in the callback, so the list leaves
                // check mode while the progress dialog is showing.
                mAdapter.endCheckMode();
            }
        });
        rebuildDialog.show();
    }

    @Override
    public void onBackPressed() {
        // In check mode, Back leaves that mode and clears the selection instead of closing the
        // screen.
        if (mAdapter.isCheckMode()) {
            mAdapter.unCheckAll();
            mAdapter.endCheckMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mIsDestroy = true;
        // Dismisses any open loading dialog before the window goes away.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        startRefreshData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    /**
     * Row view holding a stock's name, code, checkbox and a growing set of text views, one per
     * alarm condition.
     */
    private class MarketPriceAlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView codeView;
        private CheckBox checkBox;
        /**
         * Starts with the 8 views from the layout; addParamView appends more in pairs.
         */
        private List<TextView> paramViews;

        /**
         * The AlarmSet last bound; the click handler uses it, and it is null until the first bind.
         */
        private AlarmSet mData;

        MarketPriceAlarmViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            nameView = (TextView) v.findViewById(R.id.up_market_price_alarm_item_name);
            codeView = (TextView) v.findViewById(R.id.up_market_price_alarm_item_code);
            checkBox = (CheckBox) v.findViewById(R.id.up_market_price_alarm_checkbox);
            // The initial capacity matches the 8 text views found below.
            paramViews = new ArrayList<>(8);
            paramViews.add((TextView) v.findViewById(R.id.up_market_price_alarm_item_param_tv1));
            paramViews.add((TextView) v.findViewById(R.id.up_market_price_alarm_item_param_tv2));
            paramViews.add((TextView) v.findViewById(R.id.up_market_price_alarm_item_param_tv3));
            paramViews.add((TextView) v.findViewById(R.id.up_market_price_alarm_item_param_tv4));
            paramViews.add((TextView) v.findViewById(R.id.up_market_price_alarm_item_param_tv5));
            paramViews.add((TextView) v.findViewById(R.id.up_market_price_alarm_item_param_tv6));
            paramViews.add((TextView) v.findViewById(R.id.up_market_price_alarm_item_param_tv7));
            paramViews.add((TextView) v.findViewById(R.id.up_market_price_alarm_item_param_tv8));
        }

        /**
         * Grows paramViews until it holds at least size views, with size capped at 30. Each
         * inflation adds a row with two text views, so size 11 goes 8 to 10 to 12, and size 40 is
         * capped and grows to 30. Views are never removed; unused ones are hidden in bindView.
         */
        private void addParamView(int size) {
            int maxSize = 30;
            size = Math.min(size, maxSize);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.up_market_price_alarm_content);
            while (paramViews.size() < size) {
                ViewGroup newTextView = (ViewGroup) getLayoutInflater().inflate(R.layout.up_market_price_main_list_item_param_item, linearLayout, false);
                linearLayout.addView(newTextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramViews.add((TextView) newTextView.getChildAt(0));
                paramViews.add((TextView) newTextView.getChildAt(1));
            }
        }

        /**
         * Fills the row: one text per alarm condition whose key is listed below, then hides the
         * leftover views and syncs the checkbox with check mode.
         */
        void bindView(AlarmSet data) {
            mData = data;
            nameView.setText(PriceColors.getValidText(data.name));
            codeView.setText(PriceColors.getValidText(data.code));
            // The number of entries in the set. Keys are read by index from data.values, in the
            // order that structure stores them.
            int valueSize = data.size();
            addParamView(valueSize);
            // count advances only for keys with a text, so recognised conditions fill the views
            // from the top with no gaps, while unknown keys are skipped.
            int count = 0;
            if (valueSize > 0) {
                for (int i = 0; i < valueSize; i++) {
                    int key = data.values.keyAt(i);
                    String text = null;
                    // Keys 1 to 4 and 60 format their value into the string; the other recognised
                    // keys use a fixed string.
                    if (key == 1) {
                        text = getString(R.string.up_market_price_alarm_main_price_above, data.getValue(key));
                    } else if (key == 2) {
                        text = getString(R.string.up_market_price_alarm_main_price_below, data.getValue(key));
                    } else if (key == 3) {
                        text = getString(R.string.up_market_price_alarm_main_ratio_rise, data.getValue(key));
                    } else if (key == 4) {
                        text = getString(R.string.up_market_price_alarm_main_ratio_fall, data.getValue(key));
                    } else if (key == 106) {
                        text = getString(R.string.up_market_price_alarm_main_switch_operate);
                    } else if (key == 1001) {
                        text = getString(R.string.up_market_price_alarm_main_switch_ztjb);
                    } else if (key == 1002) {
                        text = getString(R.string.up_market_price_alarm_main_switch_qkjcy);
                    } else if (key == 22) {
                        text = getString(R.string.up_market_price_alarm_main_switch_ztb);
                    } else if (key == 23) {
                        text = getString(R.string.up_market_price_alarm_main_switch_dtb);
                    } else if (key == 28) {
                        text = getString(R.string.up_market_price_alarm_main_switch_super_buy);
                    } else if (key == 29) {
                        text = getString(R.string.up_market_price_alarm_main_switch_super_sell);
                    } else if (key == 24) {
                        text = getString(R.string.up_market_price_alarm_main_switch_open_ztb);
                    } else if (key == 25) {
                        text = getString(R.string.up_market_price_alarm_main_switch_open_dtb);
                    } else if (key == 42) {
                        text = getString(R.string.up_market_price_alarm_main_switch_quick_rise);
                    } else if (key == 5) {
                        text = getString(R.string.up_market_price_alarm_main_switch_notice);
                    } else if (key == 6) {
                        text = getString(R.string.up_market_price_alarm_main_switch_report);
                    } else if (key == 45) {
                        text = getString(R.string.up_market_price_alarm_main_switch_quick_down);
                    } else if (key == 1004) {
                        text = getString(R.string.up_market_price_alarm_main_switch_xsbdw);
                    } else if (key == 1003) {
                        text = getString(R.string.up_market_price_alarm_main_switch_xsfstp);
                    } else if (key == 43) {
                        text = getString(R.string.up_market_price_alarm_main_switch_quick_backup);
                    } else if (key == 44) {
                        text = getString(R.string.up_market_price_alarm_main_switch_high_diving);
                    }  else if (key == 150) {
                        text = getString(R.string.up_market_price_alarm_main_switch_high_20_day);
                    } else if (key == 104) {
                        text = getString(R.string.up_market_price_alarm_main_switch_high_60_day);
                    } else if (key == 152) {
                        text = getString(R.string.up_market_price_alarm_main_switch_high_200_day);
                    } else if (key == 11) {
                        text = getString(R.string.up_market_price_alarm_main_switch_ylw);
                    } else if (key == 12) {
                        text = getString(R.string.up_market_price_alarm_main_switch_zcw);
                    } else if (key == 13) {
                        text = getString(R.string.up_market_price_alarm_main_switch_pjcb);
                    } else if (key == 60) {
                        text = getString(R.string.up_market_price_alarm_main_switch_rate_above, data.getValue(key));
                    } else if (key == 36) {
                        text = getString(R.string.up_market_price_alarm_main_switch_tractor_buy);
                    } else if (key == 37) {
                        text = getString(R.string.up_market_price_alarm_main_switch_tractor_sell);
                    }
                    if (text != null) {
                        // Keys 1 and 3 use the rise color and keys 2 and 4 the fall color, painted
                        // from index 5 to the end of the text. Other keys stay plain.
                        if (key == 1 || key == 3) {
                            int color = PriceColors.getRiseColor(MarketAlarmMainActivity.this);
                            paramViews.get(count++).setText(getColorText(text, color, 5));
                        } else if (key == 2 || key == 4) {
                            int color = PriceColors.getFallColor(MarketAlarmMainActivity.this);
                            paramViews.get(count++).setText(getColorText(text, color, 5));
                        } else {
                            paramViews.get(count++).setText(text);
                        }
                    }

                }
            }
            // Shows exactly the first count views. For example, with 3 recognised keys, views 0 to
            // 2 are visible and the rest are hidden, including views left over from a longer row
            // bound before.
            for (int i = 0, size = paramViews.size(); i < size; i++) {
                paramViews.get(i).setVisibility(i < count ? View.VISIBLE : View.GONE);
            }
            // Check state is read from the adapter at each bind, so notifyDataSetChanged after any
            // selection change redraws every checkbox.
            if (mAdapter.isCheckMode()) {
                checkBox.setChecked(mAdapter.isChecked(data));
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        /**
         * Returns text with a foreground color span from start to the end. For a text of length 12
         * with start 5, characters 5 to 11 are colored.
         */
        private SpannableString getColorText(String text, @ColorInt int color, int start) {
            SpannableString spanText = new SpannableString(text);
            spanText.setSpan(new ForegroundColorSpan(color), start, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanText;
        }

        @Override
        public void onClick(View v) {
            if (mData == null) {
                return;
            }
            // In check mode a tap toggles this row's selection. Otherwise it opens the settings
            // screen for this alarm, passed under the "data" key, with no result expected; onStart
            // reloads on return.
            if (mAdapter.isCheckMode()) {
                mAdapter.checkItem(getAdapterPosition(), mData);
            } else {
                Intent intent = new Intent(MarketAlarmMainActivity.this, MarketAlarmSettingsActivity.class);
                intent.putExtra("data", mData);
                MarketAlarmMainActivity.this.startActivity(intent);
            }
        }
    }

    /**
     * Owns the row list and the checked subset. The checked list always holds the same instances
     * as the row list, so contains and removeAll find them.
     */
    private class MarketPriceAlarmAdapter extends RecyclerView.Adapter<MarketPriceAlarmViewHolder> {

        /**
         * Never null: setData copies into this list and does not replace it.
         */
        private List<AlarmSet> mDataList = new ArrayList<>();
        /**
         * Checked rows. Filled only from mDataList entries by checkAll, checkItem (via the bound
         * row) and setData.
         */
        private List<AlarmSet> mCheckList = new ArrayList<>();
        private CheckChangeListener mCheckChangeListener;

        private boolean mIsCheckMode;

        void setCheckChangeListener(CheckChangeListener listener) {
            mCheckChangeListener = listener;
        }

        /**
         * Check mode also swaps the title and the bottom bar, and rebinds all rows so checkboxes
         * appear.
         */
        void startCheckMode() {
            mIsCheckMode = true;
            mSubTitleView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
        }

        /**
         * Does not clear the selection; callers that want it cleared call unCheckAll first, as
         * onBackPressed does.
         */
        public void endCheckMode() {
            mIsCheckMode = false;
            mSubTitleView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.GONE);
            notifyDataSetChanged();
        }

        /**
         * Compares sizes only. This is valid because the checked list is a subset of the rows;
         * with no rows it returns true.
         */
        boolean isCheckedAll() {
            return mDataList.size() == mCheckList.size();
        }

        /**
         * Copies every row into the checked list, so the two lists hold the same instances and
         * isCheckedAll becomes true.
         */
        public void checkAll() {
            mCheckList.clear();
            mCheckList.addAll(mDataList);
            notifyDataSetChanged();

            invokeListenerIfNotNull();
        }

        /**
         * Does nothing when nothing is checked, so it sends no redundant refresh or listener call.
         */
        public void unCheckAll() {
            if (!mCheckList.isEmpty()) {
                mCheckList.clear();
                notifyDataSetChanged();

                invokeListenerIfNotNull();
            }
        }

        public int getCheckedCount() {
            return mCheckList.size();
        }

        /**
         * Replaces the rows with a copy of data; null or empty data gives an empty list. Checked
         * items are carried over by matching setCode and code, and the new instances are stored.
         * For example, if A and B were checked and the new list holds A' and C, the checked list
         * becomes [A'].
         */
        public void setData(List<AlarmSet> data) {
            mDataList.clear();
            if (data != null && !data.isEmpty()) {
                mDataList.addAll(data);
            }
            if (mDataList.isEmpty()) {
                mCheckList.clear();
            } else if (!mCheckList.isEmpty()) {
                List<AlarmSet> newCheckList = new ArrayList<>();
                for (AlarmSet item : mDataList) {
                    // Nested scan over rows times checked items; break stops at the first match,
                    // so each row is added at most once.
                    for (AlarmSet checkedItem : mCheckList) {
                        if (item.setCode == checkedItem.setCode && TextUtils.equals(item.code, checkedItem.code)) {
                            newCheckList.add(item);
                            break;
                        }
                    }
                }
                // A new list is assigned rather than edited in place while the old one is being
                // iterated.
                mCheckList = newCheckList;
            }
            notifyDataSetChanged();

            invokeListenerIfNotNull();
        }

        /**
         * removeAll matches these exact instances in the rows; nothing happens when nothing is
         * checked.
         */
        public void deleteCheckedData() {
            if (!mCheckList.isEmpty()) {
                mDataList.removeAll(mCheckList);
                mCheckList.clear();

                notifyDataSetChanged();

                invokeListenerIfNotNull();
            }
        }

        /**
         * Builds the delete request from the checked rows' setCode and code, in checked order; an
         * empty selection gives a group with only the uid.
         */
        public StockAlarmGroup getAlarmParam(String uid) {
            StockAlarmGroup param = new StockAlarmGroup(uid);
            for (AlarmSet item : mCheckList) {
                param.add(item.setCode, item.code);
            }
            return param;
        }

        public boolean isCheckMode() {
            return mIsCheckMode;
        }

        /**
         * Private, yet the activity calls it directly, which Java allows for an inner class.
         */
        private boolean isEmpty() {
            return mDataList.isEmpty();
        }

        public boolean isChecked(AlarmSet data) {
            return mCheckList.contains(data);
        }

        /**
         * Toggles one row's selection and redraws only that row; position comes from the holder's
         * adapter position.
         */
        public void checkItem(int position, AlarmSet data) {
            if (mCheckList.contains(data)) {
                mCheckList.remove(data);
            } else {
                mCheckList.add(data);
            }
            notifyItemChanged(position);

            invokeListenerIfNotNull();
        }

        private void invokeListenerIfNotNull() {
            if (mCheckChangeListener != null) {
                mCheckChangeListener.onChange();
            }
        }

        @Override
        public int getItemCount() {
            // The null check cannot be hit, since the list is created at construction and never
            // reset.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        @NonNull
        public MarketPriceAlarmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MarketPriceAlarmViewHolder(getLayoutInflater().inflate(R.layout.up_market_price_alarm_main_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MarketPriceAlarmViewHolder holder, int position) {
            holder.bindView(mDataList.get(position));
        }
    }

    /**
     * Opens this app's stock search through the custom URI with ACTION_PICK, passing a filter
     * expression under "custom_where". The chosen stock comes back in onActivityResult under
     * CODE_SEARCH_STOCK.
     */
    private void gotoSearchStock() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setPackage(getPackageName());
        intent.setData(Uri.parse("velrodor://market/search"));
        intent.putExtra("custom_where", "setcode IN (1,0) AND category" + " BETWEEN 1 AND 5");
        startActivityForResult(intent, CODE_SEARCH_STOCK);
    }

    /**
     * Builds a new AlarmSet from the picked stock, taking its precision from status2, and opens
     * settings expecting a result.
     */
    private void gotoAlarmSetting(UPMarketData data) {
        Intent intent = new Intent(this, MarketAlarmSettingsActivity.class);
        AlarmSet alarmData = new AlarmSet();
        alarmData.setCode = data.setCode;
        alarmData.code = data.code;
        alarmData.name = data.name;
        alarmData.category = data.category;
        alarmData.precision = data.status2;
        intent.putExtra("data", alarmData);
        startActivityForResult(intent, CODE_ALARM_SETTING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CODE_SEARCH_STOCK) {
            // The search result carries the stock under the "data" key; with no stock, nothing
            // more happens.
            UPMarketData stock = data.getParcelableExtra("data");
            if (stock != null) {
                gotoAlarmSetting(stock);
            }
        } else if (requestCode == CODE_ALARM_SETTING) {
            // A saved alarm shows the progress bar before reloading.
            showLoadingView();
            startRefreshData();
        }
    }

    /**
     * Adds horizontal margins to every row and a bottom margin to each. Only the row at adapter
     * position 0 also gets a top margin.
     */
    private static class PriceAlarmMainItemDecoration extends RecyclerView.ItemDecoration {

        private int margin;
        PriceAlarmMainItemDecoration(int padding) {
            margin = padding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.set(margin, margin, margin, margin);
            } else {
                outRect.set(margin, 0, margin, margin);
            }
        }
    }

    /**
     * Each show method sets the empty view, error view, progress bar and edit title together, so
     * each screen state is set whole.
     */
    protected void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mSubTitleView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mEmptyView.setVisibility(View.GONE);
        // The network error view's retry button shows the loading state and reloads.
        mErrorView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                startRefreshData();
            }
        });
        mProgressBar.setVisibility(View.GONE);
        mSubTitleView.setVisibility(View.GONE);
    }

    private void showRecycleView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        // The edit title is shown only when not already in check mode, because check mode replaces
        // it with the bottom bar.
        mSubTitleView.setVisibility(mAdapter.isCheckMode() ? View.GONE : View.VISIBLE);
    }

    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mSubTitleView.setVisibility(View.GONE);
    }

    /**
     * Click handler for the empty view's button. It opens search when signed in and login
     * otherwise, and records the click either way.
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UPUser user = UserApi.getUser(MarketAlarmMainActivity.this);
            if (user != null) {
                gotoSearchStock();
            } else {
                RouteUtils.gotoUserLoginActivity(MarketAlarmMainActivity.this);
            }
            StatsManager.uiClick("1016209");
        }
    };

    /**
     * listener
     */
    private interface CheckChangeListener {
        /**
         * Fired by the adapter after each selection change and after setData.
         */
        void onChange();
    }

    /**
     * Skips creation while a dialog is already showing, so a second call never stacks two dialogs.
     */
    private void showProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.show();

    }

    /**
     * Safe to call when no dialog exists, as onDestroy does; the reference is always cleared.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
