/*
 * Drives the screen for editing saved stocks. It loads them, fills in missing names and
 * quantities, sorts them by position value, hands them to the adapter and attaches an
 * ItemTouchHelper so rows can be dragged. The select-all and delete buttons act on the adapter,
 * and onSelectedChanged updates their labels and enabled state from the adapter's counts. Alarm
 * data is requested through a delayed Handler message and passed to the adapter only while the
 * fragment is still added. Reorder changes are saved when the view is destroyed.
 */
package com.velrodor.market.optional.fragment;

import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.recyclerview.touchhelper.OnStartDragListener;
import com.velrodor.base.ui.recyclerview.touchhelper.UPSimpleItemTouchHelperCallback;
import com.velrodor.base.ui.widget.AlertDialog2;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.market.alarm.MarketAlarmManager;
import com.velrodor.market.alarm.StockAlarmGroup;
import com.velrodor.market.optional.adapter.MarketOptionalEditAdapter;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketOptionalEditFragment extends MarketBaseFragment implements Handler.Callback, View.OnClickListener, OnStartDragListener, MarketOptionalEditAdapter.OnOptionalEditListener {
    private static final int MSG_REQUEST_ALARM_DATA = 0;

    private TextView mSelectTextView;
    private TextView mDeleteTextView;

    private MarketOptionalEditAdapter mAdapter;

    private ItemTouchHelper mItemTouchHelper;
    private Handler mHandler;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_optional_edit_view;
    }

    @Override
    public void initView(View contentView) {
        mHandler = new Handler(this);
        TextView warningView = (TextView) contentView.findViewById(R.id.up_market_warning_title);
        warningView.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.up_market_recycler_view);
        mSelectTextView = (TextView) contentView.findViewById(R.id.up_market_select_all_text);
        mDeleteTextView = (TextView) contentView.findViewById(R.id.up_market_delete_text);

        mSelectTextView.setText(getString(R.string.up_market_optional_select_all));
        mDeleteTextView.setText(getString(R.string.up_market_optional_delete));
        mSelectTextView.setOnClickListener(this);
        mDeleteTextView.setOnClickListener(this);
        // Delete stays disabled until onSelectedChanged reports at least one selected stock.
        mDeleteTextView.setEnabled(false);
        contentView.findViewById(R.id.up_market_back_btn).setOnClickListener(this);

        mAdapter = new MarketOptionalEditAdapter(getContext(), this);
        mAdapter.setOnOptionalEditListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(getContext()));
        recyclerView.setAdapter(mAdapter);
        List<OptionalStock> optionalList = getOptionals();
        if (optionalList == null || optionalList.isEmpty()) {
            mSelectTextView.setEnabled(false);
        } else {
            mSelectTextView.setEnabled(true);
        }
        mAdapter.setData(optionalList);

        // The callback takes the adapter as its ItemTouchHelperAdapter, so drag steps reach
        // onItemMove. Drags start from onStartDrag when the handle is touched.
        UPSimpleItemTouchHelperCallback callback = new UPSimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Returns null when nothing is saved. For stocks with an empty name or a zero quantity, it
     * fills both in place from MarketApi.queryStock when data comes back. Sorting by position
     * value makes the list order match the stored order, which swapItems relies on when it reads
     * neighbour positions.
     */
    private List<OptionalStock> getOptionals() {
        List<OptionalStock> list = OptionalHelper.getOptionals(getContext());
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (OptionalStock stock : list) {
            if (TextUtils.isEmpty(stock.stockName) || stock.quantity == 0) {
                UPMarketData stockData = MarketApi.queryStock(getContext(), stock.marketId, stock.stockCode);
                if (stockData != null) {
                    stock.stockName = stockData.symbol;
                    stock.quantity = stockData.tradeCount;
                }
            }
        }
        Collections.sort(list, new PositionComparator());
        return list;
    }

    /**
     * Leaving the screen commits any reordering through completeEdit.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter.completeEdit();
        }
    }

    @Override
    public void startRefreshData(int requestFlag) {
        // The alarm request runs 500 ms later through handleMessage, and requestFlag is not used.
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_ALARM_DATA, 500);
    }

    @Override
    public void stopRefreshData() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message that arrives after the fragment is detached is dropped.
        if (!isAdded()) {
            return true;
        }
        UPUser user = UserApi.getUser(getContext());
        if (user != null) {
            requestAlarmData(user.uid);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_market_delete_text) {
            int deleteCount = mAdapter.getSelectedCount();
            if (deleteCount == 0) {
                ToastUtil.makeText(getContext(), R.string.up_market_optional_no_delete_item_tips, Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog2 dialog = new AlertDialog2(getContext());
                dialog.setCancelable(false);
                dialog.setMessage(getString(R.string.up_market_optional_delete_tips));
                dialog.setConfirmButton(getString(R.string.up_market_optional_delete_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapter.deleteSelectedItems();
                    }
                });
                dialog.setCancelButton(getString(R.string.up_market_optional_delete_no), null);
                dialog.show();
            }
        } else if (id == R.id.up_market_select_all_text) {
            // When every stock is selected the button clears the selection; otherwise it selects
            // all. With 0 items the counts are equal too, but the button is disabled in that case.
            if (mAdapter.getItemCount() == mAdapter.getSelectedCount()) {
                mAdapter.selectAll(false);
            } else {
                mAdapter.selectAll(true);
            }
        } else if (id == R.id.up_market_back_btn) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onSelectedChanged() {
        int itemCount = mAdapter.getItemCount();
        int selectedCount = mAdapter.getSelectedCount();
        // Example: with 5 items and 3 selected the label reads select all; with 5 of 5 selected it
        // reads cancel. With 0 items it reads select all and is disabled.
        mSelectTextView.setText(getString(itemCount == 0 || selectedCount < itemCount ? R.string.up_market_optional_select_all : R.string.up_market_optional_cancel));
        mSelectTextView.setEnabled(itemCount != 0);
        if (selectedCount == 0) {
            mDeleteTextView.setText(getString(R.string.up_market_optional_delete));
            mDeleteTextView.setEnabled(false);
        } else {
            mDeleteTextView.setText(getString(R.string.up_market_optional_delete_count, selectedCount));
            mDeleteTextView.setEnabled(true);
        }
    }

    private void requestAlarmData(String uid) {
        final StockAlarmGroup group = new StockAlarmGroup(uid);
        MarketAlarmManager.requestAlarmData(getContext(), group, new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResponse(AlarmResult result) {
                // The response can arrive after the fragment is detached, hence the isAdded check.
                // A failed response leaves the previous alarms in place.
                if (isAdded() && result.isSuccess()) {
                    mAdapter.setAlarmData(result.getDataList());
                }
            }
        });
    }

    /**
     * Ordering is left entirely to UPUniquePositionJNI.comparePosition on the two position values.
     */
    private class PositionComparator implements Comparator<OptionalStock> {
        @Override
        public int compare(OptionalStock o1, OptionalStock o2) {
            return UPUniquePositionJNI.comparePosition(o1.position, o2.position);
        }
    }
}
