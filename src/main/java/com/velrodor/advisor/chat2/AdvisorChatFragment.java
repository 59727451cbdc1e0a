package com.velrodor.advisor.chat2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.ColorResIds;
import com.velrodor.LayoutIds;
import com.velrodor.StringIds;
import com.velrodor.ViewIds;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.advisor.AdvisorVoicePlayAgent;
import com.velrodor.advisor.chat.AdvisorChat;
import com.velrodor.advisor.chat.ChatResult;
import com.velrodor.advisor.message.MessageAdapter;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.popup.MessageActionPopup;
import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.advisor.view.AdvisorChatInputView;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.image.ImagePicker;
import com.velrodor.common.image.UPImagePickActivity;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.group.Result;
import com.velrodor.common.group.ResultCallback;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.sdk.im.model.Message2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * 问答面板
 */
public class AdvisorChatFragment extends BaseRefreshFragment implements View.OnClickListener {
    /**
     * Page size for both the first page and each older page.
     */
    private static final int MESSAGE_REQUEST_COUNT = 10;

    private UPPullToRefreshRecyclerView refreshView;
    private UPEmptyView emptyView;
    private View loadingView;
    private View newMessageBar;
    private TextView newMessageText;
    private AdvisorChatInputView inputView;

    private MessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    private MessageActionPopup actionMenu;

    private int chatType;
    private String topicId;
    private String roomId;
    private String referenceInfo;
    private String peerUserId;
    private List<String> mutedUsers = new ArrayList<>();

    private boolean historyLoaded = false;
    private boolean pendingRefresh = false;
    private boolean pendingUiUpdate = false;

    private EnterGroupInfo chatParams;

    private AdvisorVoicePlayAgent voicePlayAgent;

    private View startChatButton;

    private ActivityResultLauncher<Integer> imagePickLauncher;

    private void markMessagesRead() {
        AdvisorChat.clearUnread(getContext(), chatType, topicId, null);
    }

    private void registerImagePicker() {
        imagePickLauncher = registerForActivityResult(new ActivityResultContract<Integer, File>() {
            @Override
            public Intent createIntent(Context context, Integer source) {
                Intent intent = new Intent(context, UPImagePickActivity.class);
                // source is unboxed, so launching with a null Integer throws here.
                intent.putExtra("source", source.intValue());
                intent.putExtra("w", 960);
                intent.putExtra("h", 960);
                return intent;
            }

            @Override
            public File parseResult(int resultCode, Intent data) {
                Context context = getContext();
                // Every failure path returns null. A successful result with null data returns null
                // without a toast, and error codes other than 1 and 2 are also silent.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        File image = ImagePicker.getOutputFile(data);
                        if (image != null) {
                            return image;
                        } else {
                            ToastUtil.makeText(context, "图片文件为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    int errCode = ImagePicker.getError(data);
                    if (errCode == 1) {
                        ToastUtil.makeText(context, "选择图片失败", Toast.LENGTH_SHORT).show();
                    } else if (errCode == 2) {
                        ToastUtil.makeText(context, "无法选择图片, 请允许相关权限", Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        }, new ActivityResultCallback<File>() {
            @Override
            public void onActivityResult(File result) {
                // A null file from parseResult means nothing is sent.
                if (result != null && inputView != null) {
                    inputView.sendImage(result);
                }
            }
        });
    }

    /**
     * 创建 AdvisorChatFragment
     *
     * @param chatType     问答的类型
     * @param topicId      问答对应的话题ID
     * @param roomId       问答对应的圈子ID
     * @param referenceInfo 引用信息
     * @param peerUserId   私聊的对方用户id
     * @param chatParams   对应圈子的问答参数信息
     */
    public static AdvisorChatFragment newInstance(int chatType, String topicId, String roomId, String referenceInfo,
                                                  String peerUserId, EnterGroupInfo chatParams, AdvisorVoicePlayAgent voicePlayAgent) {
        // chatParams and voicePlayAgent are stored only in fields, so they exist only on the
        // instance built here. The other values are also kept in the arguments Bundle.
        AdvisorChatFragment fragment = new AdvisorChatFragment();
        Bundle args = new Bundle();
        args.putInt("chatType", chatType);
        args.putString("topicId", topicId);
        args.putString("roomId", roomId);
        args.putString("referenceInfo", referenceInfo);
        args.putString("peerUserId", peerUserId);
        fragment.setArguments(args);
        fragment.chatType = chatType;
        fragment.topicId = topicId;
        fragment.roomId = roomId;
        fragment.referenceInfo = referenceInfo;
        fragment.peerUserId = peerUserId;
        fragment.chatParams = chatParams;
        fragment.voicePlayAgent = voicePlayAgent;
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return "互动";
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.advisor_chat_fragment;
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();

        refreshView = rootView.findViewById(ViewIds.chat_refresh_view);
        emptyView = rootView.findViewById(ViewIds.chat_empty_view);
        loadingView = rootView.findViewById(ViewIds.chat_loading_view);

        // Only pulling from the start loads older messages; pull-up is a no-op.
        refreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(new UPPullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
                loadOlderMessages();
            }

            @Override
            public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
            }
        });
        recyclerView = refreshView.getRefreshableView();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter(context, chatType, topicId, roomId);
        messageAdapter.setVoicePlayAgent(voicePlayAgent);
        messageAdapter.setGroupInfo(chatParams);
        messageAdapter.setLongClickListener(new MessageAdapter.OnMessageLongClickListener() {
            @Override
            public void onMessageLongClick(View anchor, ChatMessage message) {
                showMessageMenu(anchor, message);
            }
        });
        recyclerView.setAdapter(messageAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean atBottom = layoutManager.findLastVisibleItemPosition() >= messageAdapter.getItemCount() - 1;
                // Acts only while the new-message bar is visible. Unread is cleared and the bar
                // hidden once atBottom also holds.
                boolean showNew = newMessageBar.getVisibility() == View.VISIBLE;
                if (showNew && atBottom) {
                    markMessagesRead();
                    newMessageBar.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Movement beyond 10 pixels from the press marks a drag. Only a tap without
                    // drag hides the keyboard and the emoji panel.
                    if (Math.abs(event.getY() - touchDownY) > 10.0) {
                        touchMoved = true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!touchMoved) {
                        CommonUtils.hideActivityKeyboard(getActivity());
                        if (inputView != null) {
                            inputView.hideEmojiPanel();
                        }
                    }
                    // Reset on every release so the next gesture starts as a tap.
                    touchMoved = false;
                }
                // Returning false leaves the event to the RecyclerView, so scrolling and item
                // clicks still work.
                return false;
            }
        });

        newMessageBar = rootView.findViewById(ViewIds.chat_new_message_bar);
        newMessageText = rootView.findViewById(ViewIds.chat_new_message_text);
        newMessageBar.setOnClickListener(this);

        inputView = rootView.findViewById(ViewIds.chat_input_view);
        // imagePickLauncher is read here, so registerImagePicker must have assigned it before
        // initView runs, or the input view receives null.
        inputView.setChatParams(chatType, topicId, roomId, referenceInfo, peerUserId, chatParams, imagePickLauncher);
        inputView.updateReferenceLayout();
        inputView.setActionListener(new AdvisorChatInputView.ActionListener() {
            @Override
            public void onEmojiShown() {
                CommonUtils.hideActivityKeyboard(getActivity());
            }

            @Override
            public void onMessageSent(Message2 message) {
                if (message != null) {
                    showList();
                    messageAdapter.appendMessage(message, true);
                    // Deferred with post so the scroll runs after the appended message has been
                    // handed to the list.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom(false);
                        }
                    });
                }
            }
        });

        startChatButton = rootView.findViewById(ViewIds.chat_start_private_button);
        startChatButton.setOnClickListener(this);

        updateChatButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            chatType = args.getInt("chatType", chatType);
            topicId = args.getString("topicId");
            roomId = args.getString("roomId");
            referenceInfo = args.getString("referenceInfo");
            peerUserId = args.getString("peerUserId");
        }
        // Registers the image picker contract; the launcher is later passed to the input view in
        // initView.
        registerImagePicker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        addKeyboardListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unread is cleared only for chat types 3 and 1 with a non-empty topicId, and before the
        // superclass call.
        if ((chatType == 3 || chatType == 1) && !TextUtils.isEmpty(topicId)) {
            markMessagesRead();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with addKeyboardListener in onCreateView, so the global layout listener is not left on the
        // window's decor view.
        removeKeyboardListener();
        super.onDestroyView();
    }

    @Override
    public void loadData(int position) {
        if (position == 1) {
            // An empty adapter means no first page is shown yet, so it is requested. Otherwise
            // only messages queued while hidden need repositioning.
            if (messageAdapter.getItemCount() == 0) {
                loadFirstPage();
            } else if (pendingRefresh) {
                refreshListPosition();
            }
            // Cleared on both paths, since a fresh first page already includes anything that
            // arrived while hidden.
            pendingRefresh = false;
            // The flag is set as soon as the request is sent, so the muted-user list is requested
            // once per instance, even if that request fails.
            if (!historyLoaded) {
                loadMutedUsers();
                historyLoaded = true;
            }
            if (inputView != null) {
                inputView.activate();
            }
            // Applies status changes that setUserStatus or setEditStatus deferred while the
            // fragment was hidden.
            if (pendingUiUpdate) {
                updateChatButton();
                if (inputView != null) {
                    inputView.updateReferenceLayout();
                }
                pendingUiUpdate = false;
            }
        }
    }

    @Override
    public void onStopped() {
        dismissLoadingDialog();

        if (inputView != null) {
            inputView.deactivate();
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (v.getId() == ViewIds.chat_new_message_bar) {
            scrollToBottom(false);
            markMessagesRead();
            newMessageBar.setVisibility(View.GONE);
        } else if (v.getId() == ViewIds.chat_start_private_button) {
            // Opening a private chat with one's own account is refused. Otherwise a type 3 chat
            // opens with peerUserId.
            if (TextUtils.equals(peerUserId, AdvisorHelper.getAccountCode(context))) {
                ToastUtil.makeText(context, "不能和自己对话", Toast.LENGTH_SHORT).show();
            } else {
                AppRouter.openAdvisorChat(context, 3, peerUserId, roomId, null);
            }
        }
    }

    public void addMessage(Message2 message) {
        // Before initView has run there is no adapter and the message is dropped.
        if (messageAdapter != null) {
            messageAdapter.appendMessage(message, false);
            if (messageAdapter.getItemCount() > 0) {
                showList();
            } else {
                showEmpty();
            }
            // In the foreground the list is repositioned at once. Otherwise the work is deferred
            // to the next onShow(1) through pendingRefresh.
            if (isInForeground()) {
                refreshListPosition();
            } else {
                pendingRefresh = true;
            }
        }
    }

    /**
     * 设置用户状态
     *
     * @param userStatus 用户状态
     */
    public void setUserStatus(int userStatus) {
        // No-op when chatParams is null or the status is unchanged. While hidden, the button
        // update is deferred to onShow(1).
        if (chatParams != null && chatParams.banPrivateSay != userStatus) {
            chatParams.banPrivateSay = userStatus;
            if (isInForeground()) {
                updateChatButton();
            } else {
                pendingUiUpdate = true;
            }
        }
    }

    /**
     * 设置输入框编辑状态
     *
     * @param editStatus 编辑状态
     */
    public void setEditStatus(int editStatus) {
        // Same rule as setUserStatus. In the foreground inputView is used directly.
        if (chatParams != null && chatParams.banPublicSay != editStatus) {
            chatParams.banPublicSay = editStatus;
            if (isInForeground()) {
                inputView.updateReferenceLayout();
            } else {
                pendingUiUpdate = true;
            }
        }
    }

    /**
     * 更新被禁言用户
     *
     * @param userId 用户id
     * @param status 状态，1表示添加禁言，其他表示解除禁言
     */
    public void updateMutedUser(String userId, int status) {
        // On the ArrayList a repeated add leaves duplicate entries, and remove drops only the
        // first occurrence.
        if (status == 1) {
            mutedUsers.add(userId);
        } else {
            mutedUsers.remove(userId);
        }
        messageAdapter.setAdminIds(mutedUsers);
    }

    private void loadFirstPage() {
        AdvisorChat.getMessages(getContext(), chatType, topicId, 0L, 1, MESSAGE_REQUEST_COUNT, new AdvisorChat.ResultCallback() {
            @Override
            public void onResult(ChatResult result) {
                // A result that arrives while the fragment is hidden is dropped. The adapter then
                // stays empty, so the next onShow(1) requests the first page again.
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<Message2> messages = result.getMessages();

                    if (messages != null && !messages.isEmpty()) {
                        // The page is reversed in place before display. loadOlderMessages does the
                        // same, so both paths hand the adapter the same order.
                        Collections.reverse(messages);
                    }
                    messageAdapter.setMessages(messages);
                    if (messageAdapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollToBottom(false);
                            }
                        });
                    }
                    markMessagesRead();
                } else {
                    ToastUtil.makeText(getContext(), "首次拉取消息列表失败:" + result.getErrorCode(), Toast.LENGTH_SHORT).show();
                    // A failure replaces the screen with the network error view only when nothing
                    // is shown yet. Its action shows the loading view and retries the first page.
                    if (messageAdapter.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    private void loadOlderMessages() {
        // The page before the earliest shown message is requested, with the same page size as the
        // first load.
        AdvisorChat.getMessages(getContext(), chatType, topicId, messageAdapter.getFirstMessageTime(), 1, MESSAGE_REQUEST_COUNT, new AdvisorChat.ResultCallback() {
            @Override
            public void onResult(ChatResult result) {
                if (!isInForeground()) {
                    refreshView.onRefreshComplete();
                    return;
                }
                if (result.isSuccess()) {
                    List<Message2> messages = result.getMessages();

                    // An empty or null page means there is no older history, so the adapter is
                    // left unchanged.
                    if (messages == null || messages.isEmpty()) {
                        ToastUtil.makeText(getContext(), "没有更多消息了", Toast.LENGTH_SHORT).show();
                    } else {
                        Collections.reverse(messages);
                        messageAdapter.prependMessages(messages);
                    }
                } else {
                    ToastUtil.makeText(getContext(), "拉取历史消息列表失败:" + result.getErrorCode(), Toast.LENGTH_SHORT).show();
                }
                refreshView.onRefreshComplete();
            }
        });
    }

    private void loadMutedUsers() {
        GroupApi.getGagUsers(getContext(), roomId, new ResultCallback<List<String>>() {
            @Override
            public void onResult(Result<List<String>> result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    // On success the list is replaced wholesale. Null data leaves it empty.
                    mutedUsers.clear();
                    List<String> gagUserIds = result.getData();
                    if (gagUserIds != null) {
                        mutedUsers.addAll(gagUserIds);
                    }
                    messageAdapter.setAdminIds(mutedUsers);
                }
            }
        });
    }

    private void loadUnreadCount() {
        AdvisorChat.getUnreadCount(getContext(), chatType, topicId, new AdvisorChat.ResultCallback() {
            @Override
            public void onResult(ChatResult result) {
                if (!isInForeground()) {
                    return;
                }
                // The new-message bar appears only when the count request succeeds.
                if (result.isSuccess()) {
                    newMessageText.setText(getString(StringIds.advisor_chat_new_message_count, result.getUnreadCount()));
                    newMessageBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void scrollToBottom(boolean animate) {
        // The guard keeps the index getItemCount() - 1 from going negative on an empty list.
        if (messageAdapter.getItemCount() > 0) {
            if (animate) {
                recyclerView.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
            } else {
                recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
            }
        }
    }

    private void refreshListPosition() {
        messageAdapter.notifyDataSetChanged();
        // Either follows the list to its end and clears unread, or leaves the position alone and
        // fetches the unread count for the new-message bar. The threshold is getItemCount() - 2, one looser
        // than the getItemCount() - 1 used by the scroll listener.
        if (layoutManager.findLastVisibleItemPosition() >= messageAdapter.getItemCount() - 2) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom(false);
                }
            });
            markMessagesRead();
        } else {
            loadUnreadCount();
        }
    }

    private void showList() {
        refreshView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        refreshView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        refreshView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showNetworkError() {
        refreshView.setVisibility(View.GONE);
        emptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadFirstPage();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showMuteConfirm(ChatMessage message, boolean cancel) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitle("操作确认");
        if (cancel) {
            dialog.setMessage("是否取消禁言该用户？取消后该用户的发言对圈内所有人可见");
        } else {
            dialog.setMessage("是否禁言该用户?禁言后该用户发送的内容仅用户和投顾可见，圈内其他用户看不见");
        }
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButtonColor(ContextCompat.getColor(getContext(), ColorResIds.dialog_confirm_color));
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mute here carries the dialog's cancel flag, so the name reads inverted. false
                // sends 1 to the server and adds the user locally. true sends 0 and removes the
                // user. The 1-means-add rule matches updateMutedUser.
                setUserMuted(roomId, message.senderId, cancel);
            }
        });
        dialog.show();
    }

    private void setUserMuted(String roomId, String userId, boolean mute) {
        UserInfo2 user = UserManager.getUser(getContext());
        String token = (user != null) ? user.token : null;

        // Without a login token no request is sent and no toast is shown.
        if (!TextUtils.isEmpty(token)) {
            GroupApi.setGroupUserGag(getContext(), roomId, userId, !mute ? 1 : 0,
                    token, new ResultCallback<Void>() {
                        @Override
                        public void onResult(Result<Void> result) {
                            if (!isInForeground()) {
                                return;
                            }
                            if (result.isSuccess()) {
                                if (mute) {
                                    mutedUsers.remove(userId);
                                } else {
                                    mutedUsers.add(userId);
                                }
                                messageAdapter.setAdminIds(mutedUsers);
                                // The message gets the "取消" prefix only when the user was unmuted.
                                ToastUtil.makeText(getContext(), (!mute ? "" : "取消") + "禁言用户" + userId + "成功", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(getContext(), (!mute ? "" : "取消") + "禁言用户" + userId + "失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void showVerifyConfirm(ChatMessage message) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitle("操作确认");

        if (message.verifyProhibit) {
            dialog.setMessage("是否对该内容审核通过？操作后该内容对圈内所有人可见");
        } else {
            dialog.setMessage("是否对该内容审核不通过？操作后该用户发送的内容仅用户和投顾可见，圈内其他用户看不见");
        }

        dialog.setNegativeButtonColor(ContextCompat.getColor(getContext(), ColorResIds.dialog_cancel_color));
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButtonColor(ContextCompat.getColor(getContext(), ColorResIds.dialog_confirm_color));
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVerify(message);
            }
        });
        dialog.show();
    }

    private void submitVerify(final ChatMessage message) {
        // Without a message id the verify call is not attempted.
        if (TextUtils.isEmpty(message.uid)) {
            ToastUtil.makeText(getContext(), "操作失败，消息id不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> customMap = new HashMap<>();
        // Example: verifyFlag true sends verifyProhibit "0" here. After success the flag flips to
        // false, and syncVerifyState then sends message status 1.
        if (message.verifyProhibit) {
            customMap.put("verifyProhibit", "0");
        } else {
            customMap.put("verifyProhibit", "1");
        }

        AdvisorChat.updateMessageExpansion(getContext(), customMap, message.uid, new AdvisorChat.ResultCallback() {
            @Override
            public void onResult(ChatResult result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    // The flag flips only after the server accepts. syncVerifyState reads the
                    // flipped value, so it must run after this line.
                    message.verifyProhibit = !message.verifyProhibit;
                    messageAdapter.notifyDataSetChanged();
                    syncVerifyState(message);
                    ToastUtil.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void syncVerifyState(ChatMessage message) {
        UserInfo2 user = UserManager.getUser(getContext());
        String token = (user != null) ? user.token : null;

        // Skipped without a token. The callback is null, so the outcome of this call is not
        // observed.
        if (!TextUtils.isEmpty(token)) {
            GroupApi.setMsgStatus(getContext(), roomId, message.msgId, message.verifyProhibit ? 0 : 1, token, null);
        }
    }

    private void updateChatButton() {
        // The private chat button is shown only in type 1 chats with user status 0, and never when
        // the peer is the signed-in account.
        if (chatType == 1 && chatParams != null
                && chatParams.banPrivateSay == 0
                && !TextUtils.equals(peerUserId, AdvisorHelper.getAccountCode(getContext()))) {
            startChatButton.setVisibility(View.VISIBLE);
        } else {
            startChatButton.setVisibility(View.GONE);
        }
    }

    private void showMessageMenu(View anchor, ChatMessage message) {
        // The popup and its listener are built once and reused. Listener callbacks use the message
        // passed in by the popup, not the first one shown.
        if (actionMenu == null) {
            actionMenu = new MessageActionPopup(getContext());
            actionMenu.setListener(new MessageActionPopup.ActionListener() {
                @Override
                public void onMuteChanged(ChatMessage message, boolean cancel) {
                    if (message != null) {
                        showMuteConfirm(message, cancel);
                    }
                }

                @Override
                public void onReference(ChatMessage message) {
                    inputView.setReferenceData(message);
                }

                @Override
                public void onReviewed(ChatMessage message) {
                    if (message != null) {
                        showVerifyConfirm(message);
                    }
                }
            });
        }
        // A second long press while the menu is open does not reopen it.
        if (!actionMenu.isShowing()) {
            actionMenu.show(getContext(), anchor, message, roomId, peerUserId, mutedUsers, chatParams);
        }
    }

    private View decorView;

    private boolean keyboardVisible = false;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    private double touchDownY;

    private boolean touchMoved = false;

    private void addKeyboardListener() {
        // Cleared first so that, without an activity, both fields stay null and
        // removeKeyboardListener does nothing.
        decorView = null;
        keyboardListener = null;
        Activity activity = getActivity();
        if (activity != null) {
            decorView = activity.getWindow().getDecorView();
        }
        if (decorView != null) {
            keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect();

                    decorView.getWindowVisibleDisplayFrame(rect);

                    // 可见区域低于窗口高度的80%时视为软键盘弹出
                    float ratio = (rect.bottom - rect.top) * 1.0f / decorView.getHeight();
                    boolean isKeyboardVisible = ratio < 0.8f;

                    // Acts only on a change of state, so the emoji panel is hidden once per
                    // keyboard appearance, not on every layout pass.
                    if (keyboardVisible != isKeyboardVisible) {
                        keyboardVisible = isKeyboardVisible;
                        if (isKeyboardVisible && inputView != null) {
                            inputView.hideEmojiPanel();
                        }
                    }
                }
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    private void removeKeyboardListener() {
        if (decorView != null && keyboardListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        decorView = null;
        keyboardListener = null;
    }
}
