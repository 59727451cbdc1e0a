/*
 * Lists message types with their counts, drawing rows from the local store and refreshing that
 * store from a remote request. onCreate first shows the locally stored types, then shows the
 * progress bar and starts the remote request, and registers with MessageChangeManager so that each
 * change reloads the local list. The remote result only records success and picks the content,
 * empty or error view; rows come from loadLocalData alone. Clicking a type opens its url or the
 * message list and remembers the item, and onResume then clears that type's count. A dismissible
 * banner invites users with notifications off to open the notification settings, at most once per
 * day.
 */
package com.velrodor.message.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.base.format.DateUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.message.MessageChangeManager;
import com.velrodor.message.R;
import com.velrodor.message.adapter.MessageTypeAdapter;
import com.velrodor.message.util.MessageConfig;
import com.velrodor.message.util.MessageUtils;
import com.velrodor.sdk.message.ChangeListener;
import com.velrodor.sdk.message.MessageManager2;
import com.velrodor.sdk.message.MessageResult;
import com.velrodor.sdk.message.ResponseCallback;
import com.velrodor.sdk.message.entity.UPMessageType;

import java.util.Date;
import java.util.List;

public class MessageTypeActivity extends MessageBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, UPPullToRefreshBase.OnRefreshListener, MessageTypeAdapter.LongClickListener {
    private UPPullToRefreshRecyclerView mRefreshView;
    private MessageTypeAdapter mAdapter;
    private ProgressBar mProgressBar;
    private UPEmptyView mEmptyView;

    private ChangeListener mMessageListener;
    /**
     * Set on item click and consumed in onResume, so the count is cleared when the user returns,
     * not at the moment of the click.
     */
    private UPMessageType mClickItem;

    /**
     * Checked first by every response callback so results arriving after onDestroy leave the views
     * alone.
     */
    private boolean mIsDestroy = false;

    private View mNoticeView;
    private View.OnClickListener mNoticeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageTypeActivity activity = MessageTypeActivity.this;
            if (v.getId() == R.id.up_common_text_ad_close) {
                // Saving the current time hides the banner for the rest of the day, since
                // initNoticeViewStab compares this time with today's start.
                MessageConfig.setNoticeShowTime(activity, System.currentTimeMillis());
                mNoticeView.setVisibility(View.GONE);
                StatsManager.uiClick("1006002");
            } else if (v == mNoticeView) {
                CommonUtils.gotoNotificationSettings(activity);
                StatsManager.uiClick("1006001");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_message_type_activity);
        findViewById(R.id.up_message_iv_back).setOnClickListener(this);
        findViewById(R.id.up_message_tv_read_all).setOnClickListener(this);
        mRefreshView = findViewById(R.id.up_message_type_list_view);
        mProgressBar = findViewById(R.id.up_message_progress_bar);
        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setOnRefreshListener(this);

        RecyclerView recyclerView = mRefreshView.getRefreshableView();
        mAdapter = new MessageTypeAdapter(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLongClickListener(this);

        mEmptyView = new UPEmptyView(this);
        mRefreshView.setEmptyView(mEmptyView);

        initNoticeViewStab();

        // Local rows are requested before the remote call, so stored types can appear while the
        // network request is pending.
        loadLocalData();
        showLoadingView();
        requestType();
        registerListener();
    }

    private void initNoticeViewStab() {
        // With notifications enabled no banner is inflated, and mNoticeView stays null.
        if (CommonUtils.isNotificationEnable(this)) {
            return;
        }
        long showTime = MessageConfig.getNoticeShowTime(this);
        long currentDayStartTime = DateUtil.getDayStart(new Date());
        // Example: closed today at 10:00, the saved time is after today's start and the banner
        // stays hidden; on the next day the day start is later than that time, so it shows again.
        if (showTime > currentDayStartTime) {
            return;
        }
        ViewStub stub = findViewById(R.id.up_message_notice_stab);
        if (stub != null) {
            mNoticeView = stub.inflate();
            TextView textView = mNoticeView.findViewById(R.id.up_common_text_ad_tv);
            textView.setText(R.string.up_message_notice_text);
            mNoticeView.setOnClickListener(mNoticeClickListener);

            View closeView = mNoticeView.findViewById(R.id.up_common_text_ad_close);
            closeView.setOnClickListener(mNoticeClickListener);
        }
    }

    private void registerListener() {
        if (mMessageListener == null) {
            mMessageListener = new ChangeListener() {
                @Override
                public void onChange(int resultCode) {
                    loadLocalData();
                }
            };
            MessageChangeManager.getInstance(this).addChangeListener(mMessageListener);
        }
    }

    @Override
    public void onDestroy() {
        mIsDestroy = true;
        unRegisterListener();
        super.onDestroy();
    }

    private void unRegisterListener() {
        if (mMessageListener != null) {
            MessageChangeManager.getInstance(this).removeChangeListener(mMessageListener);
            mMessageListener = null;
        }
    }

    private void requestType() {
        String app = "1";
        // The app code defaults to "1", becomes "3" when isUTGApp is true, else "4" when
        // isUTeachApp is true; the first matching check wins.
        if (AppConfig.isUTGApp(this)) {
            app = "3";
        } else if (AppConfig.isUTeachApp(this)) {
            app = "4";
        }
        String uid = MessageUtils.getUid(this);
        MessageManager2.requestRemoteTypeList(this, uid, app, new ResponseCallback() {
            @Override
            public void onResponse(MessageResult response) {
                if (mIsDestroy) {
                    return;
                }
                // Success needs a non-null response with a positive code; anything else shows the
                // network-error toast.
                boolean success = (response != null && response.code > 0);
                if (!success) {
                    showToast(R.string.up_common_network_error_toast);
                }
                // Stored before checkDataStatus so an empty adapter shows the error view after a
                // failure and the empty view after success.
                mReqSuccess = success;
                hideLoadingView();
                checkDataStatus();
                // Ends a pull-down refresh, which also calls this method; called on failure as
                // well, so the indicator never stays spinning.
                mRefreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onLongClick(int pos) {

    }

    /**
     * Starts as true so that a local load finishing before the remote response shows the empty
     * view instead of the error view.
     */
    private boolean mReqSuccess = true;

    /**
     * Items present means content; with no items the last remote result decides between the empty
     * and error views.
     */
    private void checkDataStatus() {
        if (mAdapter.getItemCount() > 0) {
            showContentView();
        } else {
            if (mReqSuccess) {
                showEmptyView();
            } else {
                showErrorView();
            }
        }
    }

    private void showLoadingView() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void showContentView() {
        mEmptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    private void showErrorView() {
        // The error view's retry action shows the progress bar again and repeats only the remote
        // request.
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                requestType();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsManager.uiEnter("1006");
        if (mClickItem != null) {
            MessageManager2.clearTypeCount(this, MessageUtils.getUid(this), mClickItem.type, mClickItem.subType);
            mClickItem = null;
        }
        // Hides the banner when notifications are enabled, for example after returning from the
        // settings page it opened.
        if (CommonUtils.isNotificationEnable(this) && mNoticeView != null) {
            mNoticeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        requestType();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    private void loadLocalData() {
        // Also called by the change listener, so every change event rebuilds the list from local
        // storage.
        MessageManager2.requestTypeList(this, MessageUtils.getUid(this), new ResponseCallback() {
            @Override
            public void onResponse(MessageResult response) {
                if (mIsDestroy) {
                    return;
                }
                List<UPMessageType> list = null;
                if (response != null) {
                    list = response.types;
                }
                // A null response passes a null list to sortType; whatever it returns replaces the
                // adapter contents before the view status is checked.
                mAdapter.update(MessageUtils.sortType(list));
                checkDataStatus();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UPMessageType messageType = mAdapter.getItem(position);
        if (messageType != null) {
            if (!TextUtils.isEmpty(messageType.url)) {
                UrlNavigator.navigate(this, messageType.url);
            } else {
                // Types without a url open the message list for their type and subtype.
                RouteUtils.gotoMessageListActivity(this, messageType.type, messageType.subType);
            }
            mClickItem = messageType;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_message_tv_read_all) {
            // With no items shown the read-all tap sends nothing.
            if (mAdapter.getItemCount() > 0) {
                MessageManager2.clearAllCount(this, MessageUtils.getUid(this));
            }
        } else if (v.getId() == R.id.up_message_iv_back) {
            finish();
        }
    }

}
