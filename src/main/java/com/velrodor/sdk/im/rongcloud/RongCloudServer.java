/*
 * Wraps the RongCloud IM SDK as one process-wide object. It starts the client, connects, reads,
 * searches and sends messages, and updates message expansions. It also passes SDK connection,
 * receive and recall events to the app's listeners. Callers get the object from getInstance and
 * run initAsync, which registers this object's SDK listeners and the custom message types, before
 * calling connect. SDK messages, conversation types and error codes are translated through
 * MessageConverter and the UPIMErrorCode enums. The three listener lists are the only shared
 * mutable state, and each list serves as its own lock.
 */
package com.velrodor.sdk.im.rongcloud;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.velrodor.base.format.ThreadUtil;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.im.UPIMConnectCallback;
import com.velrodor.sdk.im.UPIMConnectionStatusListener;
import com.velrodor.sdk.im.UPIMErrorCode;
import com.velrodor.sdk.im.UPIMMessageListener;
import com.velrodor.sdk.im.UPIMOperationCallback;
import com.velrodor.sdk.im.UPIMRecallMessageListener;
import com.velrodor.sdk.im.UPIMResultCallback;
import com.velrodor.sdk.im.UPIMSendMessageCallback;
import com.velrodor.sdk.im.model.MessageContent2;
import com.velrodor.sdk.im.model.RecallMessageContent;
import com.velrodor.sdk.im.internal.entity.UPGroupGoldResearchMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupGoldStrategyMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupLevelReportMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupNotifyMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupRenewMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupSmartExpressStockMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupStockMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupWelcomeMsg;
import com.velrodor.sdk.im.internal.entity.UPRewardMessageContent;
import com.velrodor.sdk.im.internal.entity.UPRichTextMessageContent;
import com.velrodor.sdk.im.internal.entity.UPTextLinkMessageContent;
import com.velrodor.sdk.im.internal.entity.UPTxtVelroDorMsg;
import com.velrodor.sdk.im.internal.entity.UPURLLinkMessageContent;
import com.velrodor.sdk.im.internal.entity.UPVoiceMessageContent;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.util.TafLogger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.HistoryMessageOption;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageConfig;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.RecallNotificationMessage;
import io.rong.push.rongpush.PushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 融云方法
 */
public class RongCloudServer implements IRongCoreListener.ConnectionStatusListener, IRongCoreListener.OnRecallMessageListener {
    /**
     * Lazily created by getInstance and shared by every caller in the process.
     */
    private static RongCloudServer sInstance;

    /**
     * Application-level context from AppProcessUtils, so the singleton does not hold whatever
     * context first reached getInstance; used for the package manager and SDK init.
     */
    private Context mContext;
    /**
     * Each list is both the data and its own monitor: add and remove methods lock it, and dispatch
     * copies it under the lock before iterating.
     */
    private List<UPIMConnectionStatusListener> mConnectionListeners;
    private List<UPIMMessageListener> mMessageListeners;
    private List<UPIMRecallMessageListener> mRecallListeners;

    /**
     * 构造函数
     *
     * @param context Context
     */
    private RongCloudServer(Context context) {
        mContext = AppProcessUtils.getAppContext(context);
        mConnectionListeners = new ArrayList<>(2);
        mMessageListeners = new ArrayList<>(2);
        mRecallListeners = new ArrayList<>(2);
    }

    /**
     * 获取实例对象
     *
     * @param context Context
     */
    public static RongCloudServer getInstance(Context context) {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two racing threads from each constructing one. The context argument only matters
        // on the call that creates the instance and is ignored afterwards.
        if (sInstance == null) {
            synchronized (RongCloudServer.class) {
                if (sInstance == null) {
                    sInstance = new RongCloudServer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 异步初始化方法
     */
    public void initAsync() {
        // Initialization is handed to ThreadUtil.callbackToMain rather than run inline in the
        // caller.
        ThreadUtil.callbackToMain(new Runnable() {
            @Override
            public void run() {
                initClient();
            }
        });
    }

    /**
     * 同步初始化方法
     */
    private void initClient() {
        try {
            // If the package manager reports the SDK's PushService component as disabled, it is
            // switched back on; DONT_KILL_APP keeps the running process alive through the change.
            ComponentName cpn = new ComponentName(mContext, PushService.class);
            if (mContext.getPackageManager().getComponentEnabledSetting(cpn) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                mContext.getPackageManager().setComponentEnabledSetting(cpn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            // ignore
        }
        // Picks one of two app keys depending on TAFManager.isTestEnv, so the test environment and
        // production talk to separate RongCloud apps.
        RongCoreClient.init(mContext, TAFManager.isTestEnv(mContext) ? "TEST_APP_KEY_PLACEHOLDER" : "APP_KEY_PLACEHOLDER", null);
        // 设置连接监听器
        RongCoreClient.addConnectionStatusListener(this);
        // 设置消息接收监听器
        RongCoreClient.addOnReceiveMessageListener(mMessageListener);
        // 设置消息撤回监听器
        RongCoreClient.setOnRecallMessageListener(this);
        // Registration comes last, after the client is initialized and every listener is attached;
        // each call to initClient registers the same list again.
        registerMessageTypes();
    }

    /**
     * 注册自定义消息类型
     */
    private void registerMessageTypes() {
        // All custom content classes are collected and passed to the SDK in a single
        // registerMessageType call.
        List<Class<? extends MessageContent>> contents = new ArrayList<>();
        contents.add(UPTxtVelroDorMsg.class);
        contents.add(UPGroupWelcomeMsg.class);
        contents.add(UPGroupStockMsg.class);
        contents.add(UPGroupSmartExpressStockMsg.class);
        contents.add(UPRewardMessageContent.class);
        contents.add(UPGroupRenewMsg.class);
        contents.add(UPGroupNotifyMsg.class);
        contents.add(UPGroupLevelReportMsg.class);
        contents.add(UPGroupGoldResearchMsg.class);
        contents.add(UPGroupGoldStrategyMsg.class);
        // 注册URL链接消息类型
        contents.add(UPURLLinkMessageContent.class);
        contents.add(UPRichTextMessageContent.class);
        contents.add(UPVoiceMessageContent.class);
        contents.add(UPTextLinkMessageContent.class);
        RongIMClient.registerMessageType(contents);
    }

    /**
     * 连接服务器
     *
     * @param token  服务器返回的token
     * @param client 回调
     */
    public void connect(String token, final UPIMConnectCallback client) {
        // Each of the three SDK callbacks switches to ThreadUtil.callbackToMain before logging and
        // forwarding; a null client is allowed, in which case the outcome is only logged.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(final String userId) {
                ThreadUtil.callbackToMain(new Runnable() {
                    @Override
                    public void run() {
                        TafLogger.log("[UPIMRCServer]", "Connect Success: " + userId);
                        if (client != null) {
                            client.onSuccess(userId);
                        }
                    }
                });
            }

            @Override
            public void onError(final RongIMClient.ConnectionErrorCode errorCode) {
                ThreadUtil.callbackToMain(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK error is mapped to the app's enum once, and the same value is
                        // both logged and given to the client.
                        UPIMErrorCode.UPConnectionErrorCode errCode = UPIMErrorCode.UPConnectionErrorCode.valueOf(errorCode);
                        TafLogger.log("[UPIMRCServer]", "Connect Error: " + errCode.getMessage());
                        if (client != null) {
                            client.onError(errCode);
                        }
                    }
                });
            }

            @Override
            public void onDatabaseOpened(final RongIMClient.DatabaseOpenStatus code) {
                ThreadUtil.callbackToMain(new Runnable() {
                    @Override
                    public void run() {
                        // The database-open status is mapped the same way and forwarded even
                        // though the connection itself may still be pending.
                        UPIMErrorCode.UPDatabaseOpenStatus status = UPIMErrorCode.UPDatabaseOpenStatus.valueOf(code);
                        TafLogger.log("[UPIMRCServer]", "Connect onDatabaseOpened: " + status.getMessage());
                        if (client != null) {
                            client.onDatabaseOpened(status);
                        }
                    }
                });
            }
        });
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        RongIMClient.getInstance().disconnect(false);
    }

    public UPIMErrorCode.UPConnectionStatus getConnectionStatus() {
        // Reads the SDK's current status synchronously and maps it, so no callback or thread hop
        // is involved.
        return UPIMErrorCode.UPConnectionStatus.valueOf(RongCoreClient.getInstance().getCurrentConnectionStatus());
    }

    /**
     * 获取历史消息记录
     *
     * @param type           会话类型
     * @param targetId       目标Id
     * @param recordTime     时间点
     * @param recordTimeFlag 取值为：1 降序拉取, 其他值 升序拉取
     * @param count          条数
     * @param client         返回值
     */
    public void getHistoryMessages(int type, final String targetId, long recordTime, int recordTimeFlag, int count,
                                   final UPIMResultCallback<List<com.velrodor.sdk.im.model.Message2>> client) {
        HistoryMessageOption option = new HistoryMessageOption();
        option.setDataTime(recordTime);
        // Only a flag of exactly 1 pulls in descending order; for example 0, 2 or -1 all give
        // ascending order from recordTime.
        if (recordTimeFlag == 1) {
            option.setOrder(HistoryMessageOption.PullOrder.DESCEND);
        } else {
            option.setOrder(HistoryMessageOption.PullOrder.ASCEND);
        }
        option.setCount(count);
        // The result is forwarded straight from the SDK callback, without the ThreadUtil hop used
        // by connect, so the caller receives it on whatever thread the SDK uses.
        RongCoreClient.getInstance().getMessages(MessageConverter.toConversationType(type), targetId, option, new IRongCoreCallback.IGetMessageCallback() {
            @Override
            public void onComplete(List<Message> list, IRongCoreEnum.CoreErrorCode code) {
                // Any code other than SUCCESS goes to onError, with the mapped code and the SDK's
                // own message text.
                if (code == IRongCoreEnum.CoreErrorCode.SUCCESS) {
                    if (client != null) {
                        client.onSuccess(MessageConverter.toUPMessages(list));
                    }
                } else {
                    if (client != null) {
                        client.onError(MessageConverter.toUPErrorCode(code), code.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取未读消息数量
     *
     * @param type     会话类型
     * @param targetId 目标Id
     * @param client   列表
     */
    public void getUnreadCount(int type, String targetId, final UPIMResultCallback<Integer> client) {
        Conversation.ConversationType conversationType = MessageConverter.toConversationType(type);
        // The SDK's Integer count is forwarded unchanged; failures are mapped with
        // toUPClientErrorCode, the ResultCallback counterpart of the core-code mapping used for
        // history.
        RongIMClient.getInstance().getUnreadCount(conversationType, targetId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (client != null) {
                    client.onSuccess(count);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (client != null) {
                    client.onError(MessageConverter.toUPClientErrorCode(errorCode), errorCode.getMessage());
                }
            }
        });
    }

    /**
     * 设置某条消息的已读未读状态
     *
     * @param messageId 消息ID
     * @param status    想要设置的已读未读状态
     * @param client    设置状态结果返回值
     */
    public void setMessageReceivedStatus(long messageId, com.velrodor.sdk.im.model.ReceivedStatusData status, final UPIMOperationCallback client) {
        final Message.ReceivedStatus receivedStatus = MessageConverter.toReceivedStatus(status);
        // The long id is cast to int for this SDK call. The Boolean result is dropped, so the
        // client's onSuccess carries no value.
        RongIMClient.getInstance().setMessageReceivedStatus((int) messageId, receivedStatus, new RongIMClient
                .ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (client != null) {
                    client.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (client != null) {
                    client.onError(MessageConverter.toUPClientErrorCode(errorCode), errorCode.getMessage());
                }
            }
        });
    }

    /**
     * 清除单聊或群聊的未读状态
     *
     * @param type           会话类型
     * @param targetId       目标Id
     * @param client         操作结果回调
     */
    public void clearUnreadStatus(int type, String targetId, final UPIMResultCallback<Boolean> client) {
        Conversation.ConversationType conversationType = MessageConverter.toConversationType(type);
        // Unlike setMessageReceivedStatus, the SDK's Boolean result is passed through to the
        // client.
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (client != null) {
                    client.onSuccess(result);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (client != null) {
                    client.onError(MessageConverter.toUPClientErrorCode(errorCode), errorCode.getMessage());
                }
            }
        });
    }

    /**
     * 搜索消息记录
     *
     * @param type       会话类型
     * @param targetId   目标Id
     * @param userId     发送者ID
     * @param count      条数
     * @param recordTime 时间点
     * @param client     返回值
     */
    public void searchMessages(int type, final String targetId, final String userId, final int count, final long recordTime,
                               final UPIMResultCallback<List<com.velrodor.sdk.im.model.Message2>> client) {
        // Only messages from userId in the given conversation are searched; count comes before
        // recordTime in the SDK argument order, which is the reverse of getHistoryMessages'
        // parameters.
        RongIMClient.getInstance().searchMessagesByUser(MessageConverter.toConversationType(type), targetId, userId, count, recordTime, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> list) {
                if (client != null) {
                    client.onSuccess(MessageConverter.toUPMessages(list));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (client != null) {
                    client.onError(MessageConverter.toUPClientErrorCode(errorCode), errorCode.getMessage());
                }
            }
        });
    }

    /**
     * 发送消息
     *
     * @param type              会话类型
     * @param targetId          目标ID
     * @param content           消息对象
     * @param pushContent       消息接收方通知栏显示内容
     * @param pushData          通知栏通知
     * @param verifyProhibit    是否开启禁言校验
     * @param sendMessageClient 发送消息的回调
     */
    public void sendMessage(int type, String targetId, MessageContent2 content, String pushContent, String pushData, boolean verifyProhibit,
                             final UPIMSendMessageCallback sendMessageClient) {
        // Type and content are converted first, so any content MessageConverter cannot map reaches
        // Message.obtain in converted form.
        Message msg = Message.obtain(targetId, MessageConverter.toConversationType(type), MessageConverter.toRongContent(content));
        // Every outgoing message allows expansion, whether or not verifyProhibit is set.
        msg.setCanIncludeExpansion(true);
        // With verifyProhibit true the message carries the expansion entry verifyProhibit=1 and a
        // config that disables notification; with false it has neither.
        if (verifyProhibit) {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("verifyProhibit", "1");
            msg.setExpansion(extras);
            MessageConfig messageConfig = new MessageConfig();
            messageConfig.setDisableNotification(true);
            msg.setMessageConfig(messageConfig);
        }
        RongIMClient.getInstance().sendMessage(msg, pushContent, pushData, new IRongCallback.ISendMessageCallback() {

            // The attach stage is not reported; the client hears only the final success or error.
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                if (sendMessageClient != null) {
                    sendMessageClient.onSuccess(MessageConverter.toUPMessage(message));
                }
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                if (sendMessageClient != null) {
                    // On failure the client also receives the converted message, so it can tell
                    // which send failed.
                    sendMessageClient.onError(MessageConverter.toUPMessage(message), MessageConverter.toUPClientErrorCode(errorCode), errorCode.getMessage());
                }
            }
        });
    }

    /**
     * 更新消息扩展
     *
     * @param extras         消息扩展
     * @param messageUId     消息的UID
     * @param messageUpdateCallback 更新消息扩展回调
     */
    public void updateMessageExpansion(HashMap<String, String> extras, String messageUId, final UPIMResultCallback<Void> messageUpdateCallback) {
        // Replaces or adds the given keys on the message found by its UID; success is reported as
        // onSuccess(null) because the callback's type is Void.
        RongIMClient.getInstance().updateMessageExpansion(extras, messageUId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (messageUpdateCallback != null) {
                    messageUpdateCallback.onSuccess(null);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (messageUpdateCallback != null) {
                    messageUpdateCallback.onError(MessageConverter.toUPClientErrorCode(errorCode), errorCode.getMessage());
                }
            }
        });
    }

    /**
     * 添加连接状态监听器
     *
     * @param listener 连接状态监听器
     */
    public void addConnectionListener(UPIMConnectionStatusListener listener) {
        // The same listener can be added twice and will then be notified twice.
        synchronized (mConnectionListeners) {
            mConnectionListeners.add(listener);
        }
    }

    /**
     * 添加消息监听器
     *
     * @param listener 消息监听器
     */
    public void addMessageListener(UPIMMessageListener listener) {
        synchronized (mMessageListeners) {
            mMessageListeners.add(listener);
        }
    }

    /**
     * 添加消息撤回监听器
     *
     * @param listener 消息撤回监听器
     */
    public void addRecallMessageListener(UPIMRecallMessageListener listener) {
        synchronized (mRecallListeners) {
            mRecallListeners.add(listener);
        }
    }

    /**
     * Called by the SDK on each connection state change, after initClient registered this object.
     */
    @Override
    public void onChanged(IRongCoreListener.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        List<UPIMConnectionStatusListener> listenerList;
        synchronized (mConnectionListeners) {
            // Copying under the lock lets listeners add or remove listeners during dispatch
            // without a ConcurrentModificationException, and callbacks run without holding the
            // lock.
            listenerList = new ArrayList<>(mConnectionListeners);
        }
        // The status is mapped once, so every listener receives the same enum value.
        UPIMErrorCode.UPConnectionStatus status = UPIMErrorCode.UPConnectionStatus.valueOf(connectionStatus);
        if (!listenerList.isEmpty()) {
            for (UPIMConnectionStatusListener listener : listenerList) {
                listener.onConnectionStatusChanged(status);
            }
        }
    }

    /**
     * The message and recall details are converted only when at least one listener exists; the
     * method returns false to the SDK after dispatch.
     */
    @Override
    public boolean onMessageRecalled(final io.rong.imlib.model.Message message, final RecallNotificationMessage recallNotificationMessage) {
        List<UPIMRecallMessageListener> listenerList;
        synchronized (mRecallListeners) {
            listenerList = new ArrayList<>(mRecallListeners);
        }
        if (!listenerList.isEmpty()) {
            com.velrodor.sdk.im.model.Message2 msg = MessageConverter.toUPMessage(message);
            RecallMessageContent recallMessage = new RecallMessageContent();
            // Only the operator id and recall time are copied from the SDK notification into the
            // app's recall content.
            recallMessage.operatorId = recallNotificationMessage.getOperatorId();
            recallMessage.recallTime = recallNotificationMessage.getRecallTime();
            for (UPIMRecallMessageListener listener : listenerList) {
                listener.onMessageRecalled(msg, recallMessage);
            }
        }
        return false;
    }

    /**
     * A field initializer runs during construction, so this listener already exists when
     * initClient registers it with RongCoreClient.
     */
    private OnReceiveMessageWrapperListener mMessageListener = new OnReceiveMessageWrapperListener() {

        @Override
        public void onReceivedMessage(io.rong.imlib.model.Message message, ReceivedProfile profile) {
            List<UPIMMessageListener> lisenters;
            synchronized (mMessageListeners) {
                lisenters = new ArrayList<>(mMessageListeners);
            }
            if (!lisenters.isEmpty()) {
                // One converted message object is shared by all listeners rather than converted
                // per listener.
                com.velrodor.sdk.im.model.Message2 msg = MessageConverter.toUPMessage(message);
                for (UPIMMessageListener listener : lisenters) {
                    // The count from profile.getLeft is forwarded; a null profile is reported as
                    // 0.
                    listener.onMessageReceived(msg, profile == null ? 0 : profile.getLeft());
                }
            }
        }
    };

    /**
     * 移除消息接收监听器
     *
     * @param listener 消息接收监听器
     */
    public void removeMessageListener(UPIMMessageListener listener) {
        synchronized (mMessageListeners) {
            // ArrayList.remove drops only the first equal entry, so a listener added twice needs
            // two removals.
            mMessageListeners.remove(listener);
        }
    }
}
