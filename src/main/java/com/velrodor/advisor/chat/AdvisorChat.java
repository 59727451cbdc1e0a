/*
 * Exposes chat operations as static calls. Each public method forwards to a single lazily created
 * ChatDataManager. The manager logs the request and calls the matching UPIMManager method. It
 * turns the SDK's success or error callback into a ChatResult and hands it to deliverResult, which
 * passes it to ThreadUtil.runOnUiThread. The only shared state is that one manager and the
 * application context it captured from the first caller. Callers need no setup: whichever method
 * runs first creates the manager, and later calls reuse it.
 */
package com.velrodor.advisor.chat;

import android.content.Context;

import com.velrodor.advisor.util.ImLogger;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.ThreadUtil;
import com.velrodor.sdk.im.UPIMResultCallback;
import com.velrodor.sdk.im.UPIMManager;
import com.velrodor.sdk.im.UPIMOperationCallback;
import com.velrodor.sdk.im.UPIMSendMessageCallback;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.MessageContent2;
import com.velrodor.sdk.im.model.ReceivedStatusData;

import java.util.HashMap;
import java.util.List;

public class AdvisorChat {

    /**
     * 更新消息额外属性
     *
     * @param uids           更新条件
     * @param messageUid     消息唯一id
     * @param resultCallback 回调
     */
    public static void updateMessageExpansion(Context context, HashMap<String, String> uids, String messageUid, final ResultCallback resultCallback) {
        // The manager logs uids.toString() before calling the SDK, so uids must be non-null or
        // this call throws before any request is made. On success the result carries only
        // errorCode 0; on error it carries the SDK's code and message.
        ChatDataManager.getInstance(context).updateMessageExpansion(uids, messageUid, resultCallback);
    }

    /**
     * 获取未读消息数量
     *
     * @param chatType       群聊/单聊
     * @param targetId       目标id
     * @param resultCallback 结果返回
     */
    public static void getUnreadCount(Context context, int chatType, String targetId, final ResultCallback resultCallback) {
        // On success the count lands in getUnreadCount(), with a null SDK value reported as 0. On
        // error only the message is copied, so errorCode stays at ChatResult's default of -90001
        // and isSuccess() is false.
        ChatDataManager.getInstance(context).getUnreadCount(chatType, targetId, resultCallback);
    }

    /**
     * 发送消息
     *
     * @param chatType        群聊/单聊
     * @param targetId        目标id
     * @param messageContent  消息体
     * @param showText        显示文本
     * @param pushContent     推送文本
     * @param verifyProhibite 是否校验禁言
     * @param resultCallback  结果回调
     */
    public static void sendMessage(Context context, int chatType, String targetId, MessageContent2 messageContent, String showText, String pushContent, boolean verifyProhibite, final ResultCallback resultCallback) {
        // Both branches attach the Message2 the SDK hands back, so getMessage() can be read after
        // failure as well as success. The log records only the content's class name, or null,
        // never the content itself.
        ChatDataManager.getInstance(context).sendMessage(chatType, targetId, messageContent, showText, pushContent, verifyProhibite, resultCallback);
    }

    /**
     * 获取消息
     *
     * @param chatType   群聊/单聊
     * @param targetId   目标id
     * @param sendTime   时间
     * @param order      排序
     * @param count      数量
     * @param onLoadedCb 获取到消息回调
     */
    public static void getMessages(Context context, int chatType, String targetId, long sendTime, int order, final int count, final ResultCallback onLoadedCb) {
        // On success getMessages() holds exactly the list the SDK returned, which may be null; the
        // log counts null as size 0. On error the SDK's code and message are copied into the
        // result.
        ChatDataManager.getInstance(context).getMessages(chatType, targetId, sendTime, order, count, onLoadedCb);
    }

    /**
     * 获取拿到指定id之前的count条消息
     *
     * @param chatType   群聊/单聊
     * @param targetId   目标id
     * @param uid        当前登录用户id
     * @param count      数量
     * @param sendTime   时间
     * @param onLoadedCb 获取到消息回调
     */
    public static void getMessagesByUid(Context context, int chatType, String targetId, String uid, final int count, long sendTime, final ResultCallback onLoadedCb) {
        // Mirrors getMessages, but the SDK lookup is keyed by the uid argument and sendTime is
        // passed as the starting time. Success and error are mapped the same way.
        ChatDataManager.getInstance(context).getMessagesByUid(chatType, targetId, uid, count, sendTime, onLoadedCb);
    }

    /**
     * 清除未读消息数
     *
     * @param chatType       群聊/单聊
     * @param targetId       目标id
     * @param resultCallback 回调
     */
    public static void clearUnread(Context context, int chatType, String targetId, final ResultCallback resultCallback) {
        // The Boolean the SDK reports on success is only logged, not stored. On error the
        // errorCode keeps its -90001 default, because only the message is copied.
        ChatDataManager.getInstance(context).clearUnread(chatType, targetId, resultCallback);
    }

    /**
     * 设置消息状态
     *
     * @param messageId        消息id
     * @param receivedStatus 消息状态
     * @param onLoadedCb     获取到消息回调
     */
    public static void setReceivedStatus(Context context, long messageId, ReceivedStatusData receivedStatus, final ResultCallback onLoadedCb) {
        // A successful result carries nothing beyond errorCode 0. The log reads
        // receivedStatus.listened, but a null status is logged as false rather than dereferenced.
        ChatDataManager.getInstance(context).setReceivedStatus(messageId, receivedStatus, onLoadedCb);
    }

    /**
     * A null callback is skipped, so the result is dropped. Otherwise the call to onResult is
     * wrapped in a Runnable for ThreadUtil.runOnUiThread, rather than being invoked directly in
     * the SDK callback. Every ChatDataManager branch goes through here.
     */
    private static void deliverResult(final ResultCallback resultCallback, final ChatResult result) {
        if (resultCallback != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onResult(result);
                }
            });
        }
    }

    /**
     * Receives every outcome as a ChatResult. Implementations should test isSuccess() before
     * reading payload fields, since failed results leave those fields unset.
     */
    public interface ResultCallback {
        void onResult(ChatResult result);
    }

    /**
     * Holds the single application-scoped instance that every public AdvisorChat method delegates
     * to. Each method builds a fresh anonymous SDK callback, so concurrent requests share no
     * per-call state.
     */
    private static class ChatDataManager {

        /**
         * volatile is required for the double-checked locking in getInstance. Without it, another
         * thread could observe a reference to a manager whose context field is not yet written.
         */
        private static volatile ChatDataManager instance;

        /**
         * Set once from the first caller's context, after conversion by
         * AppProcessUtils.getAppContext. It is never replaced, so context arguments on later calls
         * have no effect.
         */
        private Context context;

        private ChatDataManager(Context context) {
            this.context = context;
        }

        /**
         * Double-checked locking: the unsynchronized null test keeps later calls lock-free. The
         * second test inside the lock stops two racing first calls from each building a manager.
         */
        private static ChatDataManager getInstance(Context context) {
            if (instance == null) {
                synchronized (ChatDataManager.class) {
                    if (instance == null) {
                        instance = new ChatDataManager(AppProcessUtils.getAppContext(context));
                    }
                }
            }
            return instance;
        }

        void clearUnread(int chatType, String targetId, final ResultCallback resultCallback) {
            ImLogger.log("[AdvisorChatDataManager]clearUnread type=" + chatType + ",targetId=" + targetId);

            UPIMManager.getInstance(context).clearUnread(chatType, targetId, new UPIMResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean count) {
                    ImLogger.log("[AdvisorChatDataManager]clearUnread onSuccess count=" + (count == null ? 0 : count));
                    ChatResult result = new ChatResult();
                    // ChatResult defaults to a failing code, so the 0 must be set explicitly for
                    // isSuccess() to return true.
                    result.setErrorCode(0);
                    deliverResult(resultCallback, result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ImLogger.log("[AdvisorChatDataManager]clearUnread onError : " + errorMsg);
                    // The SDK's errorCode is neither logged nor stored here, so callers see the
                    // default -90001 together with the SDK message.
                    ChatResult chatResult = new ChatResult();
                    chatResult.setErrorMsg(errorMsg);
                    deliverResult(resultCallback, chatResult);
                }
            });
        }

        void getMessagesByUid(int chatType, String targetId, String uid, final int count, long sendTime, final ResultCallback onLoadedCb) {
            ImLogger.log("[AdvisorChatDataManager]getMessagesByUid type=" + chatType + ",targetId=" + targetId + ",userId=" + uid + ",count=" + count + ",beginTime=" + sendTime);

            UPIMManager.getInstance(context).getMessagesByUid(chatType, targetId, uid, count, sendTime, new UPIMResultCallback<List<Message2>>() {
                @Override
                public void onSuccess(List<Message2> messages) {
                    ImLogger.log("[AdvisorChatDataManager]getMessagesByUid onSuccess size=" + (messages == null ? 0 : messages.size()));
                    ChatResult result = new ChatResult();
                    // Success is marked before the list is attached. A null list still counts as
                    // success.
                    result.setErrorCode(0);
                    result.setMessages(messages);
                    deliverResult(onLoadedCb, result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ImLogger.log("[AdvisorChatDataManager]getMessagesByUid onError errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                    ChatResult chatResult = new ChatResult();
                    chatResult.setErrorCode(errorCode);
                    chatResult.setErrorMsg(errorMsg);
                    deliverResult(onLoadedCb, chatResult);
                }
            });
        }

        void getMessages(int chatType, String targetId, long sendTime, int order, final int count, final ResultCallback onLoadedCb) {
            ImLogger.log("[AdvisorChatDataManager]getMessages type=" + chatType + ",targetId=" + targetId + ",time=" + sendTime + ",count=" + count);

            UPIMManager.getInstance(context).getMessages(chatType, targetId, sendTime, order, count, new UPIMResultCallback<List<Message2>>() {
                @Override
                public void onSuccess(List<Message2> messages) {
                    ImLogger.log("[AdvisorChatDataManager]getMessages onSuccess size=" + (messages == null ? 0 : messages.size()));
                    ChatResult result = new ChatResult();
                    // Same mapping as getMessagesByUid: code 0 plus the SDK list, unchanged and
                    // possibly null.
                    result.setErrorCode(0);
                    result.setMessages(messages);
                    deliverResult(onLoadedCb, result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ImLogger.log("[AdvisorChatDataManager]getMessages onError errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                    ChatResult chatResult = new ChatResult();
                    chatResult.setErrorCode(errorCode);
                    chatResult.setErrorMsg(errorMsg);
                    deliverResult(onLoadedCb, chatResult);
                }
            });

        }

        void getUnreadCount(int chatType, String targetId, final ResultCallback resultCallback) {
            ImLogger.log("[AdvisorChatDataManager]getUnreadCount type=" + chatType + ",targetId=" + targetId);

            UPIMManager.getInstance(context).getUnreadCount(chatType, targetId, new UPIMResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    ImLogger.log("[AdvisorChatDataManager]getUnreadCount onSuccess count=" + (count == null ? 0 : count));
                    ChatResult result = new ChatResult();
                    result.setErrorCode(0);
                    // Unboxing a null Integer would throw, so null is mapped to 0 both here and in
                    // the log line above.
                    result.setUnreadCount(count == null ? 0 : count);
                    deliverResult(resultCallback, result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ImLogger.log("[AdvisorChatDataManager]getUnreadCount onError : " + errorMsg);
                    ChatResult chatResult = new ChatResult();
                    // As in clearUnread, only the message is copied, leaving errorCode at -90001.
                    chatResult.setErrorMsg(errorMsg);
                    deliverResult(resultCallback, chatResult);
                }
            });
        }

        void sendMessage(int chatType, String targetId, MessageContent2 messageContent, String showText, String pushContent, boolean verifyProhibite, final ResultCallback resultCallback) {
            // Only the content's simple class name is logged, and a null content logs as null. The
            // content object itself is passed through to the SDK unchanged.
            ImLogger.log("[AdvisorChatDataManager]sendMessage type=" + chatType + ",targetId=" + targetId + ",messageContent=" + (messageContent == null ? null : messageContent.getClass().getSimpleName()) + ",verifyProhibit=" + verifyProhibite);

            UPIMManager.getInstance(context).sendMessage(chatType, targetId, messageContent, showText, pushContent, verifyProhibite, new UPIMSendMessageCallback() {
                @Override
                public void onError(Message2 message, int errorCode, String errorMsg) {
                    ImLogger.log("[AdvisorChatDataManager]sendMessage onError objectName=" + (message == null ? null : message.objectName) + ",errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                    ChatResult chatResult = new ChatResult();
                    chatResult.setErrorCode(errorCode);
                    chatResult.setErrorMsg(errorMsg);
                    // The failed Message2 is kept on the result, so the caller gets the SDK's
                    // message object in both branches.
                    chatResult.setMessage(message);
                    deliverResult(resultCallback, chatResult);
                }

                @Override
                public void onSuccess(Message2 message) {
                    ImLogger.log("[AdvisorChatDataManager]sendMessage onSuccess objectName=" + (message == null ? null : message.objectName));
                    ChatResult chatResult = new ChatResult();
                    chatResult.setErrorCode(0);
                    chatResult.setMessage(message);
                    deliverResult(resultCallback, chatResult);
                }
            });
        }

        void setReceivedStatus(final long messageId, ReceivedStatusData receivedStatus, final ResultCallback onLoadedCb) {
            // A null receivedStatus is logged as false rather than read. It is still passed to the
            // SDK as null.
            ImLogger.log("[AdvisorChatDataManager]setReceivedStatus messageId=" + messageId + ",isListened=" + (receivedStatus == null ? false : receivedStatus.listened));

            UPIMManager.getInstance(context).setReceivedStatus(messageId, receivedStatus, new UPIMOperationCallback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ImLogger.log("[AdvisorChatDataManager]setReceivedStatus onError messageId=" + messageId + ",errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                    ChatResult chatResult = new ChatResult();
                    chatResult.setErrorCode(errorCode);
                    chatResult.setErrorMsg(errorMsg);
                    deliverResult(onLoadedCb, chatResult);
                }

                @Override
                public void onSuccess() {
                    ImLogger.log("[AdvisorChatDataManager]setReceivedStatus onSuccess objectName=" + messageId);
                    ChatResult chatResult = new ChatResult();
                    chatResult.setErrorCode(0);
                    deliverResult(onLoadedCb, chatResult);
                }
            });
        }

        void updateMessageExpansion(HashMap<String, String> uids, String messageUid, final ResultCallback resultCallback) {
            // uids.toString() throws NullPointerException on a null map. This runs before
            // UPIMManager is reached, so no callback fires in that case.
            ImLogger.log("[AdvisorChatDataManager]updateMessageExpansion type=" + uids.toString() + ",messageUid=" + messageUid);

            UPIMManager.getInstance(context).updateMessageExpansion(uids, messageUid, new UPIMResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    ImLogger.log("[AdvisorChatDataManager]updateMessageExpansion onSuccess");
                    ChatResult chatResult = new ChatResult();
                    chatResult.setErrorCode(0);
                    // Void callbacks carry no payload, so success is signalled only by errorCode
                    // 0.
                    deliverResult(resultCallback, chatResult);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    ImLogger.log("[AdvisorChatDataManager]updateMessageExpansion onError,errorCode=" + errorCode + ",errorMsg=" + msg);
                    ChatResult chatResult = new ChatResult();
                    chatResult.setErrorCode(errorCode);
                    chatResult.setErrorMsg(msg);
                    deliverResult(resultCallback, chatResult);
                }
            });
        }
    }
}
