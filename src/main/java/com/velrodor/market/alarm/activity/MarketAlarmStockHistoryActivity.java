/*
 * Shows the alarm history of one stock, passed in as MarketAlarmData under the "data" extra, in a
 * pull-to-refresh list backed by MarketAlarmSortTimeAdapter. Pulling down reloads from the start.
 * Pulling up fetches the next page, using the last loaded record's timestamp as the cursor. Each
 * response goes through the adapter and then decides between the list, a no-data view, and a
 * network-error view with a retry. Buttons lead back, to the alarm main screen, and to this
 * stock's settings screen.
 */
package com.velrodor.market.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.R;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.market.alarm.MarketAlarmManager;
import com.velrodor.market.alarm.entity.AlarmRecord;
import com.velrodor.market.alarm.entity.MarketAlarmData;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

public class MarketAlarmStockHistoryActivity extends UPBaseActivity implements View.OnClickListener, UPPullToRefreshBase.OnRefreshListener {

    private UPPullToRefreshRecyclerView mRefreshView;
    private UPEmptyView mEmptyView;
    private MarketAlarmSortTimeAdapter mAdapter;

    private MarketAlarmData mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_alarm_stock_his_activity);
        AppProcessUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.up_market_price_alarm_second_title_color));

        mRefreshView = (UPPullToRefreshRecyclerView) findViewById(R.id.up_market_alarm_stock_his_refresh_view);
        // BOTH enables pull-down reload and pull-up paging, routed to the two refresh callbacks
        // below.
        mRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(this);
        mEmptyView = new UPEmptyView(this);
        mRefreshView.setEmptyView(mEmptyView);
        RecyclerView recyclerView = mRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing false makes a row tap follow the record's remark link rather than open another
        // history screen.
        mAdapter = new MarketAlarmSortTimeAdapter(this, false);
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.up_market_alarm_stock_his_bottom).setOnClickListener(this);

        // refresh and the settings button read market, code and name from mData, so the screen
        // closes without it.
        mData = getIntent().getParcelableExtra("data");
        if (mData == null) {
            finish();
            return;
        }
        TextView titleView = (TextView) findViewById(R.id.up_market_title_view);
        titleView.setText(getString(R.string.up_market_alarm_stock_his_title, mData.name));
        findViewById(R.id.up_market_right_btn).setOnClickListener(this);

        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_right_btn) {
            startActivity(new Intent(this, MarketAlarmMainActivity.class));
        } else if (v.getId() == R.id.up_market_alarm_stock_his_bottom) {
            Intent intent = new Intent(this, MarketAlarmSettingsActivity.class);
            // The settings screen gets the same stock data under the same key.
            intent.putExtra("data", mData);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests data only while the list is empty, so returning to the screen keeps the rows
        // already shown.
        if (mAdapter.getItemCount() == 0) {
            mRefreshView.setRefreshing();
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        refresh(false);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        refresh(true);
    }

    private void refresh(final boolean append) {
        UPUser upUser = UserApi.getUser(this);
        // Without a logged-in user nothing is requested; the list is cleared and the no-data view
        // is shown.
        if (upUser == null) {
            mAdapter.clear();
            mRefreshView.onRefreshComplete();
            mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
            return;
        }
        // 0 asks for the newest records; when appending, the last record's timestamp marks where
        // the next page starts, and an empty list falls back to 0.
        long timestamp = 0;
        if (append) {
            AlarmRecord data = mAdapter.lastData();
            if (data != null) {
                timestamp = data.timestamp;
            }
        }
        MarketAlarmManager.requestStockHisAlarm(this, upUser.uid, mData.market, mData.code, timestamp, new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResponse(AlarmResult result) {
                // On failure the adapter is not touched, so a failed append keeps the rows already
                // shown.
                if (!result.isSuccess()) {
                    ToastUtil.makeText(MarketAlarmStockHistoryActivity.this, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                } else if (mAdapter.setData(result, append) == 0 && append) {
                    ToastUtil.makeText(MarketAlarmStockHistoryActivity.this, R.string.up_common_none_data_tip, Toast.LENGTH_SHORT).show();
                }
                mRefreshView.onRefreshComplete();
                // The choice rests on the final item count: an empty list after success shows the
                // no-data state, and after failure the network state with a retry.
                if (mAdapter.getItemCount() == 0) {
                    if (result.isSuccess()) {
                        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
                    } else {
                        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry reloads from the start and hides the view that was tapped.
                                refresh(false);
                                v.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }
}
