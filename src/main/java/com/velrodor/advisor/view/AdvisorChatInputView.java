/*
 * A chat composer view switches between a normal input panel and a restricted panel, and turns
 * typed text, emoji taps and picked images into IM messages sent through MessageHelper.
 * setChatParams must run before any send or before updateReferenceLayout, because the blocking
 * rule and every message builder read the stored session, user, account and chat config. Every
 * send passes through sendMessage, which shows a loading dialog and raises mSending so that a
 * second send is ignored until the callback lowers it again. The host toggles mActive through
 * activate and deactivate, and callbacks that return while inactive only clear mSending. Images
 * are uploaded first, and the returned URL is then sent the same way.
 */
package com.velrodor.advisor.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.velrodor.advisor.chat.AdvisorChat;
import com.velrodor.advisor.chat.ChatResult;
import com.velrodor.advisor.chat.MessageHelper;
import com.velrodor.advisor.emoji.AdvisorEmojiView;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.util.AdvisorChatUtil;
import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.advisor.util.ImMessageFactory;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.common.upload.UploadCallback;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.sdk.im.UPIMErrorCode;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.MessageContent2;

import java.io.File;

/**
 * 投资顾问聊天输入视图
 */
public class AdvisorChatInputView extends FrameLayout implements View.OnClickListener {
    private View mNormalPanel;
    private View mRestrictedPanel;
    private EditText mInputEditText;
    private View mVoiceButton;
    private View mSendButton;
    private View mReferenceContainer;
    private TextView mReferenceText;
    /**
     * Launcher fired with 1 or 0 by the two more-menu items; it is set in setChatParams.
     */
    private ActivityResultLauncher<Integer> mResultCallback;

    /**
     * True from the start of an upload or send until its callback finishes; both the send button
     * and the IME send action check it to block double sends.
     */
    private boolean mSending = false;
    /**
     * Starts false, so results that arrive before activate is called are dropped in the same way
     * as results that arrive after deactivate.
     */
    private boolean mActive = false;

    /**
     * The message being quoted; while it is set, the next text send is built with
     * ImMessageFactory.newMessage from it.
     */
    private ChatMessage mReferenceData;
    private ActionListener mActionListener;

    private int mChatType;
    private String mSessionId;
    private String mUserId;
    private String mAppId;
    private String mAccountId;
    private EnterGroupInfo mChatConfig;

    private LoadingDialog mLoadingDialog;

    private AdvisorEmojiView mEmojiView;

    /**
     * 交互监听器
     */
    public interface ActionListener {

        /**
         * 消息发送
         *
         * @param message   消息
         */
        void onMessageSent(Message2 message);

        /**
         * 显示表情视图
         */
        void onEmojiShown();
    }

    public AdvisorChatInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.velrodor.LayoutResIds.advisorChatInputView, this);

        // 正常输入框
        mNormalPanel = findViewById(com.velrodor.ViewResIds.normalPanel);
        // 限制输入框
        mRestrictedPanel = findViewById(com.velrodor.ViewResIds.restrictedPanel);
        // 输入框
        mInputEditText = mNormalPanel.findViewById(com.velrodor.ViewResIds.inputEditText);
        // The field is named for voice, but it holds the moreButton view, which opens the more
        // menu and trades places with the send button as text appears.
        mVoiceButton = mNormalPanel.findViewById(com.velrodor.ViewResIds.moreButton);
        mSendButton = mNormalPanel.findViewById(com.velrodor.ViewResIds.sendButton);

        mNormalPanel.findViewById(com.velrodor.ViewResIds.emojiButton).setOnClickListener(this);// 表情按钮
        mVoiceButton.setOnClickListener(this);// 更多按钮
        mSendButton.setOnClickListener(this);// 发送消息按钮

        mReferenceContainer = mNormalPanel.findViewById(com.velrodor.ViewResIds.referenceContainer);// 引用视图
        mReferenceText = mReferenceContainer.findViewById(com.velrodor.ViewResIds.referenceText);// 引用文本
        mReferenceContainer.findViewById(com.velrodor.ViewResIds.referenceClose).setOnClickListener(this);// 关闭引用按钮

        mEmojiView = mNormalPanel.findViewById(com.velrodor.ViewResIds.emojiView);// 表情面板

        mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for IME_ACTION_SEND consumes the action even while a send is
                // running, so the keyboard's send key then does nothing; other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!mSending) {
                        sendInputText(v.getContext());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        mInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = null;
                if (s != null) {
                    text = s.toString();
                }

                // Empty text shows the more button and hides send; any character, even a space,
                // shows send, though sendInputText later rejects text that trims to empty.
                if (TextUtils.isEmpty(text)) {
                    mVoiceButton.setVisibility(View.VISIBLE);
                    mSendButton.setVisibility(View.GONE);
                } else {
                    mVoiceButton.setVisibility(View.GONE);
                    mSendButton.setVisibility(View.VISIBLE);
                }
            }
        });

        mEmojiView.setEmojiOperateListener(new AdvisorEmojiView.EmojiOperateListener() {
            @Override
            public void onEmojiClick(int code) {
                // The code is a Unicode code point turned into one or two chars; e.g. a code above
                // 0xFFFF becomes a surrogate pair.
                String emojiText = new String(Character.toChars(code));
                if (!TextUtils.isEmpty(emojiText)) {
                    // Focus is requested first so that the insertion goes into the field the user
                    // is looking at.
                    if (!mInputEditText.isFocused()) {
                        mInputEditText.requestFocus();
                    }
                    Editable editable = mInputEditText.getText();
                    if (editable != null) {
                        // Inserted at the selection start, so when a range is selected the emoji
                        // goes in before it and the selected text stays.
                        editable.insert(mInputEditText.getSelectionStart(), emojiText);
                    }
                }
            }

            @Override
            public void onDeleteClick() {
                // Sends only a DEL key-down to the field, which then deletes before the cursor as
                // the standard delete key would.
                mInputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
    }

    public void activate() {
        mActive = true;
    }

    public void deactivate() {
        mActive = false;
        // The loading dialog is closed here because a callback that arrives after deactivate
        // returns early and never dismisses it.
        dismissLoading();
    }

    /**
     * 检查输入框是否被屏蔽
     */
    public void updateReferenceLayout() {
        // Reads the stored chat params, so it reflects the current chat only when called after
        // setChatParams.
        if (isInputBlocked()) {
            mNormalPanel.setVisibility(View.GONE);
            mRestrictedPanel.setVisibility(View.VISIBLE);
        } else {
            mNormalPanel.setVisibility(View.VISIBLE);
            mRestrictedPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 判断输入框是否可输入
     *
     * @return true：显示限制布局， false：显示正常布局
     */
    private boolean isInputBlocked() {
        // Input is blocked only when all four hold: the chat type is not 3, a config exists,
        // banPublicSay is 1, and the stored accountId is not the signed-in account. E.g. type 1,
        // ban 1, stored "A1" and current "B2" is blocked, while a current account of "A1" is not.
        return (mChatType != 3 && mChatConfig != null && mChatConfig.banPublicSay == 1 && !TextUtils.equals(mAccountId, AdvisorHelper.getAccountCode(getContext())));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.velrodor.ViewResIds.emojiButton) {// 表情按钮
            // Opening notifies the listener before the panel becomes visible; closing does not
            // notify.
            if (mEmojiView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.GONE);
            } else {
                if (mActionListener != null) {
                    mActionListener.onEmojiShown();
                }
                mEmojiView.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == com.velrodor.ViewResIds.moreButton) {// 更多按钮
            showMoreMenu(v.getContext());
        } else if (v.getId() == com.velrodor.ViewResIds.sendButton) {// 发送消息按钮
            if (!mSending) {
                sendInputText(v.getContext());
            }
        } else if (v.getId() == com.velrodor.ViewResIds.referenceClose) {// 关闭引用按钮
            setReferenceData(null);
        }
    }

    /**
     * 隐藏表情面板
     */
    public void hideEmojiPanel() {
        if (mEmojiView.getVisibility() == View.VISIBLE) {
            mEmojiView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置聊天参数
     *
     * @param chatType      聊天室类型
     * @param sessionId     会话ID
     * @param userId        用户ID
     * @param appId         APP ID
     * @param accountId     账号ID
     * @param chatConfig    聊天室配置信息
     */
    public void setChatParams(int chatType, String sessionId, String userId, String appId, String accountId, EnterGroupInfo chatConfig, ActivityResultLauncher<Integer> callback) {
        mChatType = chatType;
        mSessionId = sessionId;
        mUserId = userId;
        mAppId = appId;
        mAccountId = accountId;
        mChatConfig = chatConfig;
        mResultCallback = callback;
    }

    /**
     * 设置操作监听器
     *
     * @param listener  监听器
     */
    public void setActionListener(ActionListener listener) {
        this.mActionListener = listener;
    }

    /**
     * 设置键盘高度
     *
     * @param keyboardHeight 键盘高度
     */
    public void setKeyboardHeight(int keyboardHeight) {
        if (mEmojiView != null) {
            mEmojiView.setKeyboardHeight(keyboardHeight);
        }
    }

    /**
     * 设置引用数据
     *
     * @param data  引用数据
     */
    public void setReferenceData(ChatMessage data) {
        // While input is blocked the reference is neither set nor cleared, so any earlier
        // reference stays as it was.
        if (isInputBlocked()) {
            return;
        }
        mReferenceData = data;
        if (mReferenceData != null) {
            mReferenceContainer.setVisibility(View.VISIBLE);
            // The shown text is built from the chat type, the quoted user name and the quoted
            // content.
            mReferenceText.setText(ImMessageFactory.getReferenceText(getContext(), mChatType, mReferenceData.userName, mReferenceData.content));
        } else {
            mReferenceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置输入文本
     *
     * @param text  输入文本
     */
    public void setText(String text) {
        mInputEditText.setText(text);
    }

    /**
     * 发送输入的文本消息
     *
     * @param context   上下文
     */
    private void sendInputText(Context context) {
        Editable editable = mInputEditText.getText();
        String text = editable == null ? null : editable.toString();
        if (!TextUtils.isEmpty(text)) {
            // Trimming happens before the empty check, so input made only of spaces shows the
            // empty-message toast instead of being sent.
            text = text.trim();
        }

        if (TextUtils.isEmpty(text)) {
            ToastUtil.makeToast(context, "发送信息不能为空!", Toast.LENGTH_SHORT).showToast();
        } else {
            sendChatText(context, text);
        }
    }

    /**
     * 发送消息
     *
     * @param context   上下文
     * @param message   消息
     */
    private void sendMessage(Context context, MessageContent2 message) {
        // The loading dialog and mSending are raised before the async call, and every path of the
        // callback below lowers mSending again.
        showLoading(context);
        mSending = true;
        MessageHelper.sendMessageWithSync(getContext(), mChatType, mSessionId, mUserId, mAccountId, message, mChatConfig, new AdvisorChat.ResultCallback() {
            @Override
            public void onResult(ChatResult result) {
                // A result that arrives after deactivate only frees the send lock and touches
                // neither the UI nor the listener.
                if (!mActive) {
                    mSending = false;
                    return;
                }
                Context context = getContext();
                if (result.isSuccess() || result.getErrorCode() == -3001) {// -3001 也按发送成功处理
                    Message2 msg = result.getMessage();
                    // The message is reported and recorded only when the result carries an
                    // Message2. The input text and the reference are cleared either way.
                    if (msg != null) {
                        if (mActionListener != null) {
                            mActionListener.onMessageSent(msg);
                        }

                        ImMessageFactory.showMessageNotification(context, mUserId, msg);
                    }
                    setText(null);
                    setReferenceData(null);
                } else if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    ToastUtil.makeToast(context, result.getErrorMsg(), Toast.LENGTH_SHORT).showToast();
                } else {
                    ToastUtil.makeToast(context, "发送消息失败，请检查网络", Toast.LENGTH_SHORT).showToast();
                }
                dismissLoading();
                mSending = false;
            }
        });
    }

    /**
     * 发送聊天文本
     *
     * @param context   上下文
     * @param text      文本
     */
    private void sendChatText(Context context, String text) {
        UPIMErrorCode.UPConnectionStatus connectionStatus = com.velrodor.sdk.im.UPIMManager.getInstance(context).getConnectionStatus();
        // Nothing is built or sent unless the IM connection is CONNECTED; otherwise a toast
        // describes the current status.
        if (connectionStatus == UPIMErrorCode.UPConnectionStatus.CONNECTED) {
            // The order of checks decides the message kind: a pending reference wins, then text
            // containing a URL, then plain text; e.g. a link typed while quoting still goes out
            // through newMessage.
            if (mReferenceData != null) {
                sendMessage(context, ImMessageFactory.newMessage(context, text, mUserId, mAppId, mAccountId, mChatConfig, mReferenceData));
            } else if (AdvisorChatUtil.containsUrl(text)) {
                sendMessage(context, ImMessageFactory.newTypedMessage(context, text, mUserId, mAppId, mAccountId, mChatConfig));
            } else {
                sendMessage(context, ImMessageFactory.newDescriptionMessage(context, text, mUserId, mAppId, mAccountId, mChatConfig));
            }
        } else {
            ToastUtil.makeToast(context, ImMessageFactory.getConnectionStatusText(context, connectionStatus), Toast.LENGTH_SHORT).showToast();
        }
    }

    /**
     * 创建Dialog
     *
     * @param context       上下文
     * @param contentLayout 布局ID
     *
     * @return Dialog
     */
    private Dialog createDialog(Context context, int contentLayout) {
        Dialog dialog = new Dialog(context, com.velrodor.StyleResIds.dialogStyle);
        dialog.setContentView(contentLayout);
        // The dialog is already showing before the caller attaches the item listeners, and
        // touching outside it closes it without launching anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 显示更多操作菜单
     *
     * @param context 上下文
     */
    private void showMoreMenu(Context context) {
        final Dialog dialog = createDialog(context, com.velrodor.LayoutResIds.advisorChatMoreDialog);
        dialog.findViewById(com.velrodor.ViewResIds.moreMenuFirstItem).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first item launches with 1 and the second with 0, and each click dismisses
                // the dialog after launching.
                mResultCallback.launch(1);
                dialog.dismiss();
            }
        });
        dialog.findViewById(com.velrodor.ViewResIds.moreMenuSecondItem).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mResultCallback.launch(0);
                dialog.dismiss();
            }
        });
    }

    /**
     * 发送图片消息
     *
     * @param file  图片文件
     */
    public void sendImage(File file) {
        Context context = getContext();
        UPIMErrorCode.UPConnectionStatus connectionStatus = com.velrodor.sdk.im.UPIMManager.getInstance(context).getConnectionStatus();
        if (connectionStatus == UPIMErrorCode.UPConnectionStatus.CONNECTED) {
            String imagePath = file.getAbsolutePath();
            if (TextUtils.isEmpty(imagePath)) {
                ToastUtil.makeToast(context, "图片路径为空!", Toast.LENGTH_SHORT).showToast();
            } else {
                imagePath = "file://" + imagePath;
                uploadImageAndSend(context, file, imagePath);
            }
        } else {
            ToastUtil.makeToast(context, ImMessageFactory.getConnectionStatusText(context, connectionStatus), Toast.LENGTH_SHORT).showToast();
        }
    }

    /**
     * 上传图片并发送
     *
     * @param context   上下文
     * @param file      文件
     * @param path      路径
     */
    private void uploadImageAndSend(final Context context, File file, final String path) {
        showLoading(context);
        mSending = true;
        // Loading stays shown across both upload and send: on success sendMessage reuses the
        // showing dialog and its own callback closes it, so only an upload failure closes it here.
        MessageHelper.sendRequest(context, file, new UploadCallback() {
            @Override
            public void onUploaded(int errorCode, String url) {
                if (!mActive) {
                    mSending = false;
                    return;
                }
                // Success needs both errorCode 0 and a non-empty URL; a 0 code with no URL counts
                // as a failure.
                if (errorCode == 0 && !TextUtils.isEmpty(url)) {
                    sendMessage(getContext(), ImMessageFactory.newTextMessage(getContext(), url, path, mUserId, mAppId, mAccountId, mChatConfig));
                } else {// 上传失败
                    ToastUtil.makeToast(getContext(), "发送图片失败", Toast.LENGTH_SHORT).showToast();
                    dismissLoading();
                    mSending = false;
                }
            }
        });
    }

    /**
     * 显示Loading
     */
    private void showLoading(Context context) {
        if (mLoadingDialog == null) {
            // A new dialog is bound to the context passed to the first showLoading after a
            // dismiss, because dismissLoading drops the old instance.
            mLoadingDialog = new LoadingDialog(context);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 隐藏Loading
     */
    private void dismissLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // Dropping the instance means the next showLoading builds a fresh dialog with the
            // context it is given.
            mLoadingDialog = null;
        }
    }
}
