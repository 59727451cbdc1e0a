/*
 * Shows the paged messages of one message type and subtype taken from the launch intent's data
 * uri, and sets the title from a name lookup. Data and control flow through loadDataFromDB: the
 * first load, a pull-down refresh and every change event from MessageChangeManager reload page 0
 * and replace the adapter contents, while a pull-up requests the next page and appends it. Every
 * asynchronous callback checks mIsDestroy first, so results that arrive after onDestroy are
 * dropped. The clear-all action and item clicks act on the same type and subtype, and some clicks
 * also start a package-local service.
 */
package com.velrodor.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.message.MessageChangeManager;
import com.velrodor.message.R;
import com.velrodor.message.adapter.MessageListAdapter;
import com.velrodor.message.util.MessageListIntents;
import com.velrodor.message.util.MessageUtils;
import com.velrodor.sdk.message.ChangeListener;
import com.velrodor.sdk.message.MessageManager2;
import com.velrodor.sdk.message.MessageResult;
import com.velrodor.sdk.message.ResponseCallback;
import com.velrodor.sdk.message.entity.UPMessage;
import com.velrodor.sdk.message.entity.UPMessageType;

import java.util.List;

public class MessageListActivity extends MessageBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, UPPullToRefreshBase.OnRefreshListener {
    private TextView mTitleTextView;
    private UPPullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ProgressBar mProgressBar;
    private MessageListAdapter mAdapter;
    /**
     * -1 marks "no type parsed yet"; while it holds, loadDataFromDB sends no request at all.
     */
    private int mType = -1;
    private String mSubType;
    private int mPageSize = 10;
    /**
     * Zero-based page index shared by all loads; reset to 0 on refresh and change events, advanced
     * by pull-up.
     */
    private int mPageNum = 0;

    private ChangeListener mListener;

    /**
     * Set in onDestroy and read by every response callback so late results do not touch views.
     */
    private boolean mIsDestroy = false;

    private void registerListener() {
        if (mListener == null) {
            mListener = new ChangeListener() {
                @Override
                public void onChange(int resultCode) {
                    // Any change reloads from page 0 and replaces the list, discarding pages
                    // appended by earlier pull-ups.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mPageNum = 0;
                    loadDataFromDB(0, mPageNum, mPageSize);
                }
            };
            MessageChangeManager.getInstance(this).addChangeListener(mListener);
        }
    }

    private void unRegisterListener() {
        if (mListener != null) {
            MessageChangeManager.getInstance(this).removeChangeListener(mListener);
            mListener = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_message_list_activity);
        initView();
        initData();
        registerListener();
    }

    private void initView() {
        findViewById(R.id.up_message_iv_back).setOnClickListener(this);

        mTitleTextView = findViewById(R.id.up_message_tv_title);
        TextView clearAllView = findViewById(R.id.up_message_tv_clear_all);
        mPullToRefreshRecyclerView = findViewById(R.id.up_message_list_view);
        mProgressBar = findViewById(R.id.up_message_progress_bar);
        UPEmptyView emptyView = findViewById(R.id.up_message_empty_view);

        clearAllView.setOnClickListener(this);

        // Starts pull-down only; pull-up paging is enabled later, after a replacing load yields at
        // least one item.
        mPullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MessageListAdapter(this);
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mPullToRefreshRecyclerView.setEmptyView(emptyView);
        // The adapter receives the empty view and the clear-all view so it can switch them as its
        // contents change.
        mAdapter.setEmptyAndClearView(emptyView, clearAllView);
    }

    private void initData() {
        Intent intent = getIntent();
        Uri uri = null;
        if (intent != null) {
            // A missing intent or uri leaves mType at -1, so the screen stays empty and no request
            // is made.
            uri = intent.getData();
        }
        if (uri != null) {
            UPMessageType type = MessageListIntents.parseMessageListUri(uri);
            if (type != null) {
                String uid = MessageUtils.getUid(mContext);
                // The title request runs in parallel with the list load; an empty name keeps the
                // layout's default title.
                MessageManager2.queryTypeName(mContext, uid, type.type, type.subType, new ResponseCallback() {
                    @Override
                    public void onResponse(MessageResult response) {
                        if (mIsDestroy) {
                            return;
                        }
                        String name = response.message;
                        if (!TextUtils.isEmpty(name)) {
                            mTitleTextView.setText(name);
                        }
                    }
                });
                // Type and subtype must be stored before loadDataFromDB, which reads them and
                // returns early while mType is -1.
                mType = type.type;
                mSubType = type.subType;
                loadDataFromDB(0, mPageNum, mPageSize);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before the listener is removed so callbacks already in flight see it and return.
        mIsDestroy = true;
        unRegisterListener();
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        mPageNum = 0;
        loadDataFromDB(0, mPageNum, mPageSize);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // Pre-increment: after the initial load at page 0, the first pull-up asks for page 1, the
        // next for page 2.
        loadDataFromDB(1, ++mPageNum, mPageSize);
    }

    // loadType 0 replaces the list, any other value appends the loaded page
    private void loadDataFromDB(final int loadType, int pageNum, int pageSize) {
        // Values other than 0 are treated as an append.
        if (mType != -1) {
            String uid = MessageUtils.getUid(mContext);
            MessageManager2.requestMessageList(mContext, uid, mType, mSubType, pageNum, pageSize, new ResponseCallback() {
                @Override
                public void onResponse(MessageResult result) {
                    if (mIsDestroy) {
                        return;
                    }
                    // A null result changes no data, but the refresh indicator and progress bar
                    // below are still reset.
                    if (result != null) {
                        List<UPMessage> messages = result.messages;
                        if (loadType == 0) {
                            mAdapter.update(messages);
                            if (mAdapter.getItemCount() > 0) {
                                // Switching to BOTH turns on pull-up, so paging becomes available
                                // only once a replacing load has produced items.
                                mPullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            if (messages != null && !messages.isEmpty()) {
                                mAdapter.add(messages);
                            } else {
                                // An empty or null page in append mode keeps the current list and
                                // only shows the no-more-data toast.
                                showToast(R.string.up_message_no_more_data);
                            }
                        }
                    }
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_message_iv_back) {
            finish();
        } else if (v.getId() == R.id.up_message_tv_clear_all) {
            showClearDialog();
        }
    }

    private void showClearDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(R.string.up_message_clear_confirm_text));
        dialog.setNegativeButton(getString(R.string.up_message_cancel), null);
        dialog.setPositiveButton(getString(R.string.up_message_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored type and subtype are cleared; the list is not reloaded here, it
                // follows any change event from MessageChangeManager.
                MessageManager2.clearTypeMessage(mContext, MessageUtils.getUid(mContext), mType, mSubType);
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UPMessage message = mAdapter.getItem(position);
        if (message != null) {
            if (!TextUtils.isEmpty(message.url)) {
                UrlNavigator.navigate(this, message.url);
            }
            // A message with type 1 and a positive id additionally starts a service restricted to
            // this package, passing the id as the "id" extra; a url, if present, is opened first.
            if (message.type == 1 && message.id > 0) {
                Intent intent = new Intent("com.velrodor.message.android.ACTION_MSG_CLICK");
                intent.setPackage(getPackageName());
                intent.putExtra("id", message.id);
                startService(intent);
            }
        }
    }
}
