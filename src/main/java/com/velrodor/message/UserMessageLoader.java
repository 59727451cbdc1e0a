/*
 * Loads recent user messages. The static entry hands off to one shared service, which builds a
 * GetUserMsgExReq from the signed-in user, device identifiers, a fixed list of message types and a
 * start time one day back, then enqueues it. Each response, failed or not, becomes a MessageResult
 * posted to the callback on the main thread. Without user info, nothing is sent and the callback
 * never fires.
 */
package com.velrodor.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.SA.GetUserMsgExReq;
import com.velrodor.taf.protocol.SA.GetUsrGroupMsgRsp;
import com.velrodor.taf.protocol.SA.GroupStockInfo;
import com.velrodor.taf.protocol.SA.MsgInfo;
import com.velrodor.taf.protocol.SA.UserMsgAgent;
import com.velrodor.taf.protocol.SA.StockInfo;

import java.util.ArrayList;

/**
 * 加载用户消息
 */
public class UserMessageLoader {

    public static void loadUserMessages(Context context,int size, UserMessageCallback callback) {
        UserMessageService.getInstance(context).requestMessages(context,size, callback);
    }

    private static class UserMessageService {
        /**
         * volatile so that the double-checked locking in getInstance publishes a fully built
         * instance.
         */
        private static volatile UserMessageService instance;
        private UserMsgAgent client;
        private Handler handler;
        /** 请求的消息类型 */
        private static int[] messageTypes = {1, 2, 3, 4, 5, 6, 25, 28, 31, 35, 36, 37, 38, 39, 40, 41, 42};

        /**
         * Keeps the Context of the first call; later calls reuse this client and handler.
         */
        private UserMessageService(Context context) {
            this.handler = new Handler(Looper.getMainLooper());
            this.client = new UserMsgAgent(context, "sadata_app");
        }

        private void notifyListener(final UserMessageCallback callback, final MessageResult result) {
            if (null == callback) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMessages(result);
                }
            });
        }

        static UserMessageService getInstance(Context context) {
            if (instance == null) {
                synchronized (UserMessageService.class) {
                    if (instance == null) {
                        instance = new UserMessageService(context);
                    }
                }
            }
            return instance;
        }

        /**
         * Stops without any callback when there is no user info.
         */
        private void requestMessages(Context context, int size, final UserMessageCallback callback) {
            UserInfo2 info = UserManager.getUserInfo(context);
            if(null == info){
                return;
            }
            GetUserMsgExReq request = new GetUserMsgExReq();
            request.sUid = info.uid;
            request.iSize = size;
            request.sXua = DeviceInfo.getXua(context);
            request.sGuid = DeviceInfo.getGuid(context);
            request.vIncMsgType = messageTypes;
            // Start of the window in seconds, now minus 24 hours. Example: now at
            // 1,700,086,400,000 ms gives 1,700,000,000.
            request.startTime = (System.currentTimeMillis() - 24 * 60 * 60 * 1000L) / 1000;

            TafRequest<UserMsgAgent.UserMsgRsp> servantRequest = client.sendRequest(request);

            servantRequest.enqueue(new ResponseCallback<UserMsgAgent.UserMsgRsp>() {
                @Override
                public void onResponse(TafRequest<UserMsgAgent.UserMsgRsp> servantRequest, TafResult<UserMsgAgent.UserMsgRsp> servantResponse) {
                    // Starts with code -1 and null messages, which is what the callback receives
                    // after a failed call, a nonzero agent code or an empty message list, so
                    // isSuccess is false in all those cases.
                    MessageResult result = new MessageResult();
                    if (servantResponse.isSuccessful()) {
                        UserMsgAgent.UserMsgRsp data = servantResponse.data;
                        if (null != data && data.code == 0) {
                            GetUsrGroupMsgRsp msg = data.rsp;
                            if (null != msg && null != msg.vMsgs && msg.vMsgs.length > 0) {
                                // The server status is copied only here, so it is set only when at
                                // least one group arrived.
                                result.code = msg.iCode;//消息获取结果状态码
                                result.messages = new ArrayList<>();
                                // One MessageItem per non-null group; a group without stock info
                                // still yields an item with the default market and null code and
                                // name.
                                for (GroupStockInfo item : msg.vMsgs) {
                                    if (null == item) {
                                        continue;
                                    }
                                    MessageResult.MessageItem messageItem = new MessageResult.MessageItem();
                                    StockInfo stockInfo = item.stGPInfo;
                                    if (null != stockInfo) {
                                        messageItem.market = stockInfo.iMarket;//股票市场
                                        messageItem.stockCode = stockInfo.sGPCode;//股票code
                                        messageItem.stockName = stockInfo.sGPName;//股票名称
                                    }
                                    MsgInfo[] vMsgs = item.vMsgs;
                                    // Only the first message of each group is kept; its time
                                    // arrives in seconds and is turned into milliseconds.
                                    if (null != vMsgs && vMsgs.length > 0) {
                                        messageItem.digest = vMsgs[0].sDigest;//消息摘要
                                        messageItem.title = vMsgs[0].sMTitle;//消息标题
                                        messageItem.time = vMsgs[0].iTime * 1000L;//消息时间，时间戳精确到秒
                                    }
                                    result.messages.add(messageItem);
                                }
                                result.leftSize = msg.iLeftSize;//剩余消息数量
                            }
                        }
                    }
                    // Reached for every response, successful or not, so each response yields
                    // exactly one callback.
                    notifyListener(callback, result);
                }
            });
        }
    }


    /**
     * Called on the main thread with the result built from the response.
     */
    public interface UserMessageCallback {
        void onMessages(MessageResult result);
    }
}
