/*
 * Turns PushData batches, broadcast locally as ACTION_PUSH_DATA, into message objects for the app.
 * Each item is first checked against a persisted set of message ids kept in push_msg_v4.dat. Its
 * payload is then Jce-decoded according to cMsgType: 3 as a command, 1 as a notification, and 5 as
 * an app message whose inner payload is decoded again as a command when its type is 0. The decoded
 * messages of one batch go to TAFPushServiceUser together in a single list.
 */
package com.velrodor.taf.push.internal.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.velrodor.taf.protocol.Push.AppCommMsg;
import com.velrodor.taf.protocol.Push.CmdMsg;
import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.push.internal.PersistentStore;
import com.velrodor.taf.push.internal.model.PushMsgInfo;
import com.velrodor.taf.push.internal.util.PushPayloadCodec;
import com.velrodor.taf.push.model.TAFPushCmdMsg;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;
import com.velrodor.taf.util.TafLogger;
import com.velrodor.taf.wup.jce.JceInputStream;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息处理服务
 *
 */
final class PushMsgService extends BaseService {

    /* Jce数据读取流 */
    private final JceInputStream wupCodec = new JceInputStream();
    /* 推送消息ID仓库 */
    private final PersistentStore<PushMsgInfo> msgStore;
    /* 推送消息ID实体 */
    private PushMsgInfo msgInfo;

    public PushMsgService(Context context) {
        super(context);
        msgStore = new PersistentStore<>(this.context, "push_msg_v4.dat");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // load receives a default instance, and the null check still covers a null return.
        msgInfo = msgStore.load(new PushMsgInfo());
        if (msgInfo == null) {
            msgInfo = new PushMsgInfo();
        }
        // Runs before the local registration, so the id set is trimmed before any new batch is
        // checked against it.
        evictOldMessages();

        // Registered in onCreate on the handler thread, after msgInfo is set, so no batch can be
        // handled with msgInfo still null.
        registerIntent("com.velrodor.taf.push.android.ACTION_PUSH_DATA");
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.velrodor.taf.push.android.ACTION_PUSH_DATA".equals(action)) {
                dispatchPushData(intent.getStringExtra("EXTRA_UID"), (PushData[]) intent.getSerializableExtra("EXTRA_DATA"));
            }
        }
    }

    private void dispatchPushData(String uid, PushData[] pushDataList) {
        // A null or empty batch returns before the id store is touched.
        if (pushDataList == null || pushDataList.length == 0) {
            return;
        }
        List<PushData> msgList = new ArrayList<>(1);
        for (PushData pushData : pushDataList) {
            // Null items and ids that isDuplicate rejects are dropped before decoding; isDuplicate
            // saves the id store each time it does not reject an id.
            if (pushData == null || isDuplicate(pushData.iMsgId)) {
                continue;
            }
            msgList.add(pushData);
        }
        if (msgList.isEmpty()) {
            return;
        }
        ArrayList<Parcelable> pushMsgList = new ArrayList<>(2);
        for (PushData pushData : msgList) {
            try {
                // Items whose type is not 1, 3 or 5 are skipped without any log.
                if (pushData.cMsgType == 3) { // 命令消息
                    // One JceInputStream is re-wrapped for each payload; sharing it works because
                    // this service decodes only on its handler thread.
                    wupCodec.wrap(pushData.vData);
                    CmdMsg cmdMsg = new CmdMsg();
                    cmdMsg.readFrom(wupCodec);
                    TAFPushCmdMsg msg = TAFPushCmdMsg.make(pushData.iMsgId, cmdMsg);
                    TafLogger.logFile("TAF_PUSH", "[PushMsgService] TAFPushCmdMsg: %s", msg);
                    pushMsgList.add(msg);
                } else if (pushData.cMsgType == 1) { // 通知消息
                    wupCodec.wrap(pushData.vData);
                    NotifyMsg notifyMsg = new NotifyMsg();
                    notifyMsg.readFrom(wupCodec);
                    TAFPushNotifyMsg msg = PushPayloadCodec.parseNotifyMsg(pushData, notifyMsg);
                    TafLogger.logFile("TAF_PUSH", "[PushMsgService] TAFPushNotifyMsg: %s", msg);
                    TafLogger.logFile("TAF_PUSH", "[PushMsgService] PushRawExt: %s", notifyMsg.sExt);
                    pushMsgList.add(msg);
                } else if (pushData.cMsgType == 5) { // App通信消息
                    wupCodec.wrap(pushData.vData);
                    AppCommMsg appCommMsg = new AppCommMsg();
                    appCommMsg.readFrom(wupCodec);
                    // App messages with any other iType produce nothing.
                    if (appCommMsg.iType == 0) { // 内含命令消息
                        wupCodec.wrap(appCommMsg.vAppMsgData);
                        CmdMsg cmdMsg = new CmdMsg();
                        cmdMsg.readFrom(wupCodec);
                        TAFPushCmdMsg msg = TAFPushCmdMsg.make(pushData.iMsgId, cmdMsg);
                        TafLogger.logFile("TAF_PUSH", "[PushMsgService] TAFPushCmdMsg: %s", msg);
                        pushMsgList.add(msg);
                    }
                }
            } catch (Exception e) {
                // A decode failure skips only this item, and the rest of the batch is still
                // decoded.
                TafLogger.logFile("TAF_PUSH", "[PushMsgService] decode failed, msgId: %d, error: %s", pushData.iMsgId, e);
            }
        }
        // Nothing is dispatched when every item was filtered out, of an unknown type or failed to
        // decode.
        if (!pushMsgList.isEmpty()) {
            dispatchToUser(pushMsgList);
        }
    }

    private void dispatchToUser(ArrayList<Parcelable> pushMsgList) {
        TAFPushServiceUser.dispatchPushMsg(context, pushMsgList);
    }

    private void evictOldMessages() {
        // The store is written only when evict reports a change.
        boolean ret = msgInfo.evict();
        if (ret) {
            msgStore.save(msgInfo);
        }
    }

    private boolean isDuplicate(int msgId) {
        // Returns true to skip the item; the store is saved only on a false result.
        boolean ret = msgInfo.checkExistsOrAdd(msgId);
        if (!ret) {
            msgStore.save(msgInfo);
        }
        return ret;
    }
}
