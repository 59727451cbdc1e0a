/*
 * Shows a list of feed columns in a pull-to-refresh RecyclerView. The first batch is requested
 * with an empty refer id and replaces the adapter contents. Pulling up from the end requests more
 * using the adapter's refer id and appends the reply. startRefreshData decides when the first
 * batch loads, and every reply is dropped once the fragment is no longer added, so no view is
 * touched after detaching.
 */
package com.velrodor.advisor.fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.advisor.fragment.adapter.UTGColumnAdapter;
import com.velrodor.advisor.space.api.SpaceApi;
import com.velrodor.advisor.space.api.SpaceResult;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.taf.protocol.STG.FeedsInfo;

public class UTGColumnFragment extends MarketBaseFragment {

    private UTGColumnAdapter mAdapter;

    private UPPullToRefreshRecyclerView mRefreshView;
    private RecyclerView mListView;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.utg_column_fragment;
    }

    @Override
    public void initView(View rootView) {
        mRefreshView = rootView.findViewById(R.id.utg_column_list);
        mRefreshView.setOnRefreshListener(this);
        // Only pulling up from the end is enabled, so the gesture can only load more; the first
        // batch comes from startRefreshData.
        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);

        mListView = mRefreshView.getRefreshableView();

        Context context = getContext();
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListView.addItemDecoration(new UPDividerItemDecoration(context));
        mAdapter = new UTGColumnAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void startRefreshData(int loadFlag) {
        // Flag 1 loads only when nothing is shown yet, so returning to a list of 20 items sends no
        // request. Flag 2 always refetches and replaces the list. Any other flag does nothing.
        if (loadFlag == 1) {
            if (mAdapter.getItemCount() == 0) {
                requestList();
            }
        } else if (loadFlag == 2) {
            requestList();
        }
    }

    /**
     * Nothing is cancelled here; replies that arrive after detaching are dropped by the isAdded
     * checks in the callbacks.
     */
    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        requestMoreList();
    }

    /**
     * An empty refer id asks for the first batch. On failure the current list stays as it is.
     * There is no onRefreshComplete here because this request never comes from the pull gesture.
     */
    private void requestList() {
        SpaceApi.getColumnList(getContext(), "", new SpaceApi.SpaceCallback() {
            @Override
            public void onComplete(SpaceResult result) {
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccess()) {
                    mAdapter.setData(result.getColumnArr());
                }
            }
        });
    }

    private void requestMoreList() {
        // The refer id is read from the adapter when the request is made, before addData changes
        // the list.
        SpaceApi.getColumnList(getContext(), mAdapter.getReferId(), new SpaceApi.SpaceCallback() {

            @Override
            public void onComplete(SpaceResult result) {
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccess()) {
                    FeedsInfo[] array = result.getColumnArr();
                    // A null or empty batch leaves the list unchanged and shows a no-data toast.
                    if (array != null && array.length > 0) {
                        mAdapter.addData(array);
                    } else {
                        ToastUtil.makeText(getContext(), R.string.up_common_none_data_tip, Toast.LENGTH_SHORT).show();
                    }

                }
                // Runs after success and after failure, so the pull indicator always stops unless
                // the fragment was detached.
                mRefreshView.onRefreshComplete();
            }
        });
    }
}
