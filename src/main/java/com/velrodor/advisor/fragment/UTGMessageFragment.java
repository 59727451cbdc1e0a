/*
 * Shows the message centre: an auto-scrolling ad banner above a pull-to-refresh list of message
 * types, plus a read-all action. loadData fetches the type list through requestTypeList and fills
 * the adapter in sorted order. requestType asks requestRemoteTypeList for the list and records
 * only whether that failed. checkResult combines that failure flag with the adapter count to
 * choose between the list, an empty view and a retry error view. A ChangeListener on MessageCenter
 * reruns loadData on every change. The clicked type's count is cleared when the fragment resumes.
 */
package com.velrodor.advisor.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.advisor.fragment.adapter.UTGMessageADAdapter;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.viewpager.UPCirclePageIndicator;
import com.velrodor.base.ui.widget.UPAutoScrollViewPager;
import com.velrodor.common.AppUtils;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.message.MessageCenter;
import com.velrodor.message.adapter.MessageTypeAdapter;
import com.velrodor.message.util.MessageUtils;
import com.velrodor.sdk.message.ChangeListener;
import com.velrodor.sdk.message.MessageResult;
import com.velrodor.sdk.message.ResponseCallback;
import com.velrodor.sdk.message.entity.UPMessageType;
import com.velrodor.base.ui.widget.ToastUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class UTGMessageFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, UPPullToRefreshBase.OnRefreshListener2 {

    private View mRootView;

    private UPAutoScrollViewPager mViewPager;
    private UPCirclePageIndicator mIndicator;
    private UPPullToRefreshRecyclerView mRefreshView;
    private ProgressBar mLoadingView;
    private UPEmptyView mEmptyView;

    private UTGMessageADAdapter mADAdapter;
    private MessageTypeAdapter mAdapter;

    /**
     * Set on item click and used on the next onResume, so the count is cleared after returning
     * from the opened screen rather than at click time.
     */
    private UPMessageType mClickItem;

    /**
     * True when the last requestType reply was null or had a negative code. It is reset at the
     * start of each request.
     */
    private boolean mReqFailed = false;

    private View mADContainer;
    private ChangeListener mListener;

    public UTGMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first creation builds the views and starts every request. A later creation reuses
        // the cached root after detaching it, and only reruns loadData.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.utg_message_fragment, container, false);
            initView(mRootView);
            initData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            loadData();
        }
        // Guarded by mListener, so there is one listener per fragment. It is removed in onDestroy.
        registerListener();
        return mRootView;
    }

    private void registerListener() {
        if (mListener == null) {
            mListener = new ChangeListener() {
                @Override
                public void onChange(int type) {
                    loadData();
                }
            };
            MessageCenter.getInstance(getContext()).addChangeListener(mListener);
        }
    }

    private void unRegisterListener() {
        if (mListener != null) {
            MessageCenter.getInstance(getContext()).removeChangeListener(mListener);
            mListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner scrolls only while the fragment is resumed; onPause stops it.
        mViewPager.start();
        StatsManager.uiEnter("1006");
        if (mClickItem != null) {
            Context context = getContext();
            // Passes the same b and c values that were used to open the type, then clears
            // mClickItem so the count is cleared once per click.
            com.velrodor.sdk.message.MessageManager2.clearTypeCount(context, MessageUtils.getUid(context),
                    mClickItem.b, mClickItem.c);
            mClickItem = null;
        }
    }

    @Override
    public void onPause() {
        mViewPager.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unRegisterListener();
        super.onDestroy();
    }

    private void initView(View rootView) {
        rootView.findViewById(R.id.utg_message_read_all_tv).setOnClickListener(this);

        mADContainer = rootView.findViewById(R.id.utg_message_ad_layout);
        mViewPager = rootView.findViewById(R.id.utg_message_ad_viewpager);
        mIndicator = rootView.findViewById(R.id.utg_message_ad_indicator);
        mRefreshView = rootView.findViewById(R.id.utg_message_list_view);
        mLoadingView = rootView.findViewById(R.id.utg_message_progress_view);

        mEmptyView = new UPEmptyView(getContext());
        mRefreshView.setEmptyView(mEmptyView);
        // Pull-down only. checkResult later switches between this mode and DISABLED.
        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setOnRefreshListener(this);
    }

    private void initData() {
        Context context = getContext();
        mADAdapter = new UTGMessageADAdapter();
        mViewPager.setAdapter(mADAdapter);
        mIndicator.setViewPager(mViewPager);

        RecyclerView msgListView = mRefreshView.getRefreshableView();
        mAdapter = new MessageTypeAdapter(context, msgListView);
        mAdapter.setOnItemClickListener(this);
        msgListView.setLayoutManager(new LinearLayoutManager(context));
        msgListView.setAdapter(mAdapter);

        // The callback is handed over as a SoftReference. The mADCallback field keeps it strongly
        // reachable while the fragment exists.
        AdManager.getInstance(context).request(AdManager.utgMessageImage, false, new SoftReference<>(mADCallback));
        loadData();
        showLoadingView();
        requestType();
    }

    private void loadData() {
        Context context = getContext();
        // Skips calls made while detached, or before initData has created the adapter.
        if (context == null || mAdapter == null) {
            return;
        }
        com.velrodor.sdk.message.MessageManager2.requestTypeList(context, MessageUtils.getUid(context), new ResponseCallback() {
            @Override
            public void onResponse(MessageResult result) {
                if (!isAdded()) {
                    return;
                }
                // A null result passes null to the adapter, the same as an empty type list.
                mAdapter.update(getSortedList(result == null ? null : result.types));
                checkResult();
            }
        });
    }

    /**
     * Groups by the status h: "1" first, then "0", then any other value, keeping the input order
     * within each group. For example, statuses [0, 2, 1, 0] become [1, 0, 0, 2]. A null or empty
     * input returns null, not an empty list.
     */
    private List<UPMessageType> getSortedList(List<UPMessageType> types) {
        if (types == null || types.isEmpty()) {
            return null;
        }
        List<UPMessageType> list = new ArrayList<>();
        List<UPMessageType> list1 = new ArrayList<>();
        List<UPMessageType> list2 = new ArrayList<>();
        List<UPMessageType> list3 = new ArrayList<>();
        for (UPMessageType type : types) {
            String status = type.h;
            if ("0".equals(status)) {
                list1.add(type);
            } else if ("1".equals(status)) {
                list2.add(type);
            } else {
                list3.add(type);
            }
        }
        list.addAll(list2);
        list.addAll(list1);
        list.addAll(list3);
        return list;
    }

    private void requestType() {
        // The flag is reset before the context check, so a detached call clears an earlier failure
        // without sending a request.
        mReqFailed = false;
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // The default is "1". It becomes "3" for the UTG app, or otherwise "4" for the UTeach app.
        String type = "1";
        if (AppUtils.isUTGApp(context)) {
            type = "3";
        } else if (AppUtils.isUTeachApp(context)) {
            type = "4";
        }
        com.velrodor.sdk.message.MessageManager2.requestRemoteTypeList(context, MessageUtils.getUid(context), type, new ResponseCallback() {
            @Override
            public void onResponse(MessageResult result) {
                if (!isAdded()) {
                    return;
                }
                // This callback only records success or failure; it never puts the reply's types
                // into the adapter.
                mReqFailed = result == null || result.code < 0;
                if (mReqFailed) {
                    ToastUtil.makeText(context, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                }
                checkResult();
                // Stops the indicator only when a pull-down started this request. The initial
                // request and retries leave it alone.
                if (mRefreshView.isRefreshing()) {
                    mRefreshView.onRefreshComplete();
                }
            }
        });
    }

    private void checkResult() {
        // With no failure and no items, the empty view shows. With a failure and no items, the
        // network error shows and pulling is disabled, so the retry tap is the only way to reload.
        // Whenever items exist, the list shows with pull enabled, even after a failure, so a
        // failed refresh keeps the old items.
        if (!mReqFailed && mAdapter.getItemCount() == 0) {
            showEmptyView();
            mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        } else if (mReqFailed && mAdapter.getItemCount() == 0) {
            showErrorView();
            mRefreshView.setMode(UPPullToRefreshBase.Mode.DISABLED);
        } else {
            showRecyclerView();
            mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void showErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry only runs while the empty view is visible. It shows the loading view
                // and reruns requestType.
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    showLoadingView();
                    requestType();
                }
            }
        });
    }

    private void showEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // A pull-down reruns only requestType; loadData is not called from here.
        requestType();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.utg_message_read_all_tv:
                // Clears all counts only when the list has items.
                if (mAdapter.getItemCount() > 0) {
                    com.velrodor.sdk.message.MessageManager2.clearAllCount(context, MessageUtils.getUid(context));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        UPMessageType item = mAdapter.getItem(position);
        if (item != null) {
            // A type with a non-empty g is opened through UrlNavigator. Any other type opens the
            // message list for its b and c.
            if (!TextUtils.isEmpty(item.g)) {
                UrlNavigator.navigate(context, item.g);
            } else {
                RouteUtils.gotoMessageListActivity(context, item.b, item.c);
            }
            mClickItem = item;
        }
    }

    /**
     * On failure, or on a null response, the banner is left as it was. After isAdded passes, a
     * success replaces the pager data. The container is hidden when there are no pages, and the
     * indicator is shown only for two or more pages.
     */
    private AdCallback mADCallback = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            if (!isAdded()) {
                return;
            }
            if (success && response != null) {
                // Auto-scroll is stopped before the data changes and restarted afterwards, even
                // when the container ends up hidden.
                mViewPager.stop();
                mADAdapter.setData(response.materials);
                int count = mADAdapter.getCount();
                if (count == 0) {
                    mADContainer.setVisibility(View.GONE);
                } else {
                    mIndicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
                    mADContainer.setVisibility(View.VISIBLE);
                }
                mViewPager.start();
            }
        }
    };
}
