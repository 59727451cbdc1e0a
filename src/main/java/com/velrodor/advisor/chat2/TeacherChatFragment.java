/*
 * Shows only the messages one teacher sends in a group chat, in a pull-to-refresh list. initView
 * builds the adapter and list. loadData(1) loads the first page of 10 through
 * AdvisorChat.getMessagesByUid, and each pull from the top asks for 10 more using
 * mAdapter.getFirstMessageTime() and prepends them. onNewMessage appends live messages whose
 * senderId matches teacherId; it scrolls at once in the foreground, or sets mPendingScroll for the
 * next loadData(1). mLatestLoaded and mPendingScroll decide whether loadData reloads or only
 * scrolls, and the show* methods switch between the list, empty, error and loading views.
 */
package com.velrodor.advisor.chat2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.Ids;
import com.velrodor.Layouts;
import com.velrodor.advisor.AdvisorVoicePlayAgent;
import com.velrodor.advisor.chat.AdvisorChat;
import com.velrodor.advisor.chat.ChatResult;
import com.velrodor.advisor.message.MessageAdapter;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.sdk.im.model.Message2;

import java.util.Collections;
import java.util.List;

/**
 * 只看老师Fragment
 */
public class TeacherChatFragment extends BaseRefreshFragment {
    private int chatType;
    private String groupId;
    private String groupName;
    private String teacherName;
    /**
     * Compared with Message2.senderId in onNewMessage and passed to every getMessagesByUid call;
     * because TextUtils.equals is used, a null teacherId matches only a null senderId.
     */
    private String teacherId;
    /**
     * userInfo and voicePlayAgent are set only by newInstance and are not put into the arguments,
     * so onCreate cannot restore them; initView hands both to the adapter.
     */
    private EnterGroupInfo userInfo;
    private AdvisorVoicePlayAgent voicePlayAgent;
    private UPPullToRefreshRecyclerView mRefreshLayout;
    private MessageAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private UPEmptyView mUPEmptyView;
    private View mLoadingView;
    /**
     * Set by onNewMessage when a teacher message arrives while the fragment is not in the
     * foreground; loadData(1) consumes it and clears it on every type 1 call.
     */
    private boolean mPendingScroll = false;
    /**
     * Set once the newest page has been loaded successfully.
     */
    private boolean mLatestLoaded = false;

    /**
     * 构造方法
     *
     * @param chatType 聊天的类型
     * @param groupId 小组Id
     * @param groupName 小组名称
     * @param teacherName 老师名称
     * @param teacherId 老师id
     * @param userInfo 当前用户信息
     * @param voicePlayAgent 语音播放器
     * @return TeacherChatFragment
     */
    public static TeacherChatFragment newInstance(int chatType, String groupId, String groupName, String teacherName, String teacherId, EnterGroupInfo userInfo, AdvisorVoicePlayAgent voicePlayAgent) {
        // Fields are filled directly as well as through the arguments, so a fragment used straight
        // from this factory has them before onCreate runs.
        TeacherChatFragment fragment = new TeacherChatFragment();
        Bundle args = new Bundle();
        args.putInt("chatType", chatType);
        args.putString("groupId", groupId);
        args.putString("groupName", groupName);
        args.putString("teacherName", teacherName);
        args.putString("teacherId", teacherId);
        fragment.setArguments(args);
        fragment.chatType = chatType;
        fragment.groupId = groupId;
        fragment.groupName = groupName;
        fragment.teacherName = teacherName;
        fragment.teacherId = teacherId;
        fragment.userInfo = userInfo;
        fragment.voicePlayAgent = voicePlayAgent;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current field value is the fallback when the Bundle has no chatType key, while
            // the string getters yield null for missing keys.
            chatType = args.getInt("chatType", chatType);
            groupId = args.getString("groupId");
            groupName = args.getString("groupName");
            teacherName = args.getString("teacherName");
            teacherId = args.getString("teacherId");
        }
    }

    /**
     * 获取指定老师最新的10条消息
     */
    private void loadLatestMessages() {
        AdvisorChat.getMessagesByUid(getContext(), chatType, groupId, teacherId, 10, 0L, new AdvisorChat.ResultCallback() {
            @Override
            public void onResult(ChatResult result) {
                // Results that arrive after the fragment left the foreground are dropped without
                // touching any view; the next loadData(1) loads again only if the newest page has
                // not been loaded yet.
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<Message2> messageList = result.getMessages();
                    if (messageList != null && !messageList.isEmpty()) {
                        // The list is reversed in place before setMessages, the same order change
                        // loadMoreHistory applies before prepending.
                        Collections.reverse(messageList);
                    }
                    mAdapter.setMessages(messageList);
                    mLatestLoaded = true;
                    // The empty state depends on mAdapter.getItemCount() after setMessages, not on the size
                    // of the result.
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyData();
                    } else {
                        showList();
                        // The scroll is posted to the view's message queue so it runs after the
                        // adapter change has been handled, rather than against the old item count.
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollToLast(false);
                            }
                        });
                    }
                } else {
                    // On failure existing items are kept and mLatestLoaded stays false, so the
                    // next loadData(1) tries again; the error view with its retry button appears
                    // only while the list is still empty.
                    ToastUtil.makeText(getContext(), "首次拉取消息列表失败:" + result.getErrorCode(), Toast.LENGTH_SHORT).show();
                    if (mAdapter.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    /**
     * 获取指定老师更多历史的10条消息
     */
    private void loadMoreHistory() {
        // Passes the adapter's first message time where loadLatestMessages passes 0L, again asking
        // for 10 messages.
        AdvisorChat.getMessagesByUid(getContext(), chatType, groupId, teacherId, 10, mAdapter.getFirstMessageTime(), new AdvisorChat.ResultCallback() {
            @Override
            public void onResult(ChatResult result) {
                if (!isInForeground()) {
                    mRefreshLayout.onRefreshComplete();
                    return;
                }
                if (result.isSuccess()) {
                    List<Message2> messageList = result.getMessages();
                    if (messageList != null && !messageList.isEmpty()) {
                        Collections.reverse(messageList);
                        // The reversed page goes ahead of the existing items, and no scroll
                        // follows, unlike the first-page load.
                        mAdapter.prependMessages(messageList);
                    } else {
                        ToastUtil.makeText(getContext(), "没有更多消息了", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeText(getContext(), "拉取历史消息列表失败:" + result.getErrorCode(), Toast.LENGTH_SHORT).show();
                }
                // Releases the pull header after success, empty or failure. The early return above
                // releases it as well when the fragment is not in the foreground.
                mRefreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * 滑动至底部
     *
     * @param canScroll 可滑动
     */
    private void scrollToLast(boolean canScroll) {
        // Does nothing when mAdapter.getItemCount() is 0. canScroll chooses between smoothScrollToPosition and scrollToPosition, and every
        // caller here passes false.
        if (mAdapter.getItemCount() > 0) {
            if (canScroll) {
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            } else {
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * The show* methods switch visibility among mRefreshLayout, mUPEmptyView and mLoadingView;
     * showList and showLoading set all three explicitly.
     */
    private void showList() {
        mRefreshLayout.setVisibility(View.VISIBLE);
        mUPEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmptyData() {
        mRefreshLayout.setVisibility(View.GONE);
        mUPEmptyView.showEmpty(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        mRefreshLayout.setVisibility(View.GONE);
        // The retry click shows the loading view and repeats the first-page load, whose foreground
        // result leads to showList, showEmptyData or, while the list is still empty, this error
        // view again.
        mUPEmptyView.showRetry(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadLatestMessages();
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mRefreshLayout.setVisibility(View.GONE);
        mUPEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData(int type) {
        // Only type 1 does anything. Until the newest page has loaded it loads the first page; otherwise it
        // applies a scroll deferred while in the background.
        if (type == 1) {
            if (!mLatestLoaded) {
                loadLatestMessages();
            } else {
                if (mPendingScroll) {
                    scrollToLatestIfNeeded();
                }
            }
            // Cleared after every type 1 call, including one that started a fresh load, because
            // that load scrolls to the end itself on success.
            mPendingScroll = false;
        }
    }

    @Override
    public int getLayoutId() {
        return Layouts.advisor_teacher_chat_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return "只看老师";
    }

    /**
     * Called for each incoming message; only those whose senderId equals teacherId are appended,
     * and nothing happens before initView has created mAdapter.
     */
    public void onNewMessage(Message2 message) {
        if (TextUtils.equals(teacherId, message.senderId)) {//是特定老师的消息
            if (mAdapter != null) {
                // Appending does not set mLatestLoaded, so a later loadData(1) still loads the
                // first page even after live messages were shown.
                mAdapter.appendMessage(message, false);
                if (mAdapter.getItemCount() == 0) {
                    showEmptyData();
                } else {
                    showList();
                }
                // Following the bottom is left to scrollToLatestIfNeeded, which scrolls only when
                // the list already shows the end; in the background the decision waits for
                // loadData(1).
                if (isInForeground()) {
                    scrollToLatestIfNeeded();
                } else {
                    mPendingScroll = true;
                }
            }
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        mRefreshLayout = view.findViewById(Ids.advisor_refresh_view);
        mUPEmptyView = view.findViewById(Ids.advisor_empty_view);
        mLoadingView = view.findViewById(Ids.advisor_loading_view);
        // Only pulling from the top is enabled, and it maps to loadMoreHistory; the pull-up
        // callback does nothing.
        mRefreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshLayout.setOnRefreshListener(new UPPullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(UPPullToRefreshBase refreshBase) {
                loadMoreHistory();
            }

            @Override
            public void onPullUpToRefresh(UPPullToRefreshBase refreshBase) {}
        });

        mRecyclerView = mRefreshLayout.getRefreshableView();
        // The same layout manager instance is kept in mLayoutManager for the last-visible-position
        // check in scrollToLatestIfNeeded.
        mRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter is built from chatType, groupId and groupName, so newInstance or onCreate
        // must have set them before the view is created.
        mAdapter = new MessageAdapter(context, chatType, groupId, groupName);
        mAdapter.setVoicePlayAgent(voicePlayAgent);
        mAdapter.setGroupInfo(userInfo);
        mAdapter.setLongClickListener(new MessageAdapter.OnMessageLongClickListener() {
            @Override
            public void onMessageLongClick(View view, ChatMessage message) {}
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void scrollToLatestIfNeeded() {
        // Rebinds every item before the position check; this runs on each foreground teacher
        // message and on the deferred scroll from loadData(1).
        mAdapter.notifyDataSetChanged();
        // Follows the newest message only when mLayoutManager.findLastVisibleItemPosition() is at least mAdapter.getItemCount() - 2.
        // With getItemCount() at 20, values of 18 or 19 scroll and 17 does not.
        if (mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 2) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollToLast(false);
                }
            });
        }
    }
}
