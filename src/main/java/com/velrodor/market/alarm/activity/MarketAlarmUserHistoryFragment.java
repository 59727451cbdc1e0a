/*
 * Shows one paged list of the user's alarm history in the sort order given to instance. initView
 * picks the adapter for that order and enables pull down (reload from the start) and pull up (load
 * the next page). Each load calls MarketAlarmManager with order value 0 for the first page, or the
 * last record's timestamp for later pages. The result goes to the adapter, and when the adapter
 * ends up empty a data-empty or network-error view is shown.
 */
package com.velrodor.market.alarm.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.market.alarm.MarketAlarmManager;
import com.velrodor.market.alarm.entity.AlarmRecord;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

/**
 * Description: 用户的历史预警列表
 */
public class MarketAlarmUserHistoryFragment extends MarketBaseFragment implements UPPullToRefreshBase.OnRefreshListener {

    private UPEmptyView mEmptyView;
    private AlarmHistoryAdapter mAdapter;
    private MarketAlarmManager.UPAlarmOrder mAlarmOrder;

    /**
     * The order is stored on the field, and initView reads it to choose the adapter, so it must be
     * set before the view is built.
     */
    static MarketAlarmUserHistoryFragment instance(MarketAlarmManager.UPAlarmOrder order) {
        MarketAlarmUserHistoryFragment fragment = new MarketAlarmUserHistoryFragment();
        fragment.mAlarmOrder = order;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_alarm_user_his_fragment;
    }

    @Override
    public void initView(View view) {
        mEmptyView = (UPEmptyView) view.findViewById(R.id.up_market_alarm_user_his_empty_view);
        UPPullToRefreshRecyclerView pullToRefreshRecyclerView =
                (UPPullToRefreshRecyclerView) view.findViewById(R.id.up_market_alarm_user_his_refresh_view);

        // BOTH turns on pull down, handled as a full reload, and pull up, handled as loading the
        // next page.
        pullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setEmptyView(mEmptyView);
        setPullToRefreshListener(pullToRefreshRecyclerView);
        RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The time order gets the time adapter (second argument true); any other order gets the
        // stock adapter. Either adapter must also be a RecyclerView.Adapter, or the cast below
        // fails.
        if (mAlarmOrder == MarketAlarmManager.UPAlarmOrder.UPAlarmOrderTime){
            mAdapter = new MarketAlarmSortTimeAdapter(getContext(),true);
        }else{
            mAdapter = new MarketAlarmSortSockAdapter(getContext());
        }
        recyclerView.setAdapter((RecyclerView.Adapter)mAdapter);

    }

    @Override
    public void startRefreshData(int refreshType) {
        // Loads only when the list is empty, so returning to a tab that already has rows keeps
        // them instead of reloading.
        if (mAdapter.getItemCount() == 0) {
            refresh(false);
        }
    }

    @Override
    public void stopRefreshData() {

    }

    private void refresh(final boolean loadMore) {
        UPUser upUser = UserApi.getUser(getContext());
        if (upUser == null) {
            // With no user there is nothing to request; the refresh indicator is stopped and the
            // list is left as it is.
            hidePullToRefreshView();
        } else {
            AlarmRecord lastData = mAdapter.lastData();
            // This is the paging cursor. 0 asks for the first page; a load more sends the last
            // row's timestamp, so if that row holds timestamp T, the request passes T. On an empty
            // list, a load more falls back to 0.
            long orderValue = 0;
            if (loadMore && lastData != null){
               orderValue = lastData.timestamp;
            }
            MarketAlarmManager.requestUserHisAlarm(getContext(), upUser.uid,mAlarmOrder, orderValue,
                    new MarketAlarmManager.AlarmCallback() {
                        @Override
                        public void onResponse(AlarmResult result) {
                            // The fragment may have been detached while the request ran, and
                            // getContext and getString need it attached.
                            if (!isAdded()) {
                                return;
                            }
                            hidePullToRefreshView();
                            if (result.isSuccess()) {
                                // setData reports how many records it took from this result; 0 on
                                // a load more means no further page, so the user gets the no-data
                                // toast.
                                int dataSize = mAdapter.setData(result,loadMore);
                                if (dataSize == 0 && loadMore){
                                    ToastUtil.makeText(getContext(), R.string.up_common_none_data_tip, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                            }

                            // The empty state depends on the whole list, not on this response: a
                            // failed load more over existing rows only shows the toast.
                            if (mAdapter.getItemCount() == 0){
                                if (result.isSuccess()){
                                    mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(R.string.up_market_alarm_stock_his_empty));
                                }else {
                                    mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The retry reloads from the first page and hides the
                                            // pressed view, so it cannot be pressed again during
                                            // the load.
                                            MarketAlarmUserHistoryFragment.this.refresh(false);
                                            v.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }else {
                                mEmptyView.setVisibility(View.GONE);
                            }
                        }
                    });

        }
    }


    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        if (!isAdded()){
            return;
        }
        refresh(false);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        refresh(true);
    }


    /**
     * Both adapters implement this so that refresh can page through either one. setData takes a
     * result plus the load-more flag and returns a record count, and lastData returns the record
     * used as the paging cursor, or null.
     */
    public interface AlarmHistoryAdapter{
        int setData(AlarmResult result,boolean isMore);
        int getItemCount();
        AlarmRecord lastData();
    }
}
