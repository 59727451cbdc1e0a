/*
 * Helpers for push message handling: a column key hashed from type and subType, a broadcast
 * limited to this package, picking one message per column, deciding whether cloud history must be
 * fetched, and comparing unread totals. getLatestMsgMap groups by the hashCode key.
 * needRequestCloudHistory works on seqId values and asks PushDatabase for the highest deleted
 * message in the column.
 */
package com.velrodor.taf.push.internal.util;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.velrodor.taf.hash.Hasher;
import com.velrodor.taf.push.internal.database.PushDatabase;
import com.velrodor.taf.push.model.TAFPushColumnInfo;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;

import java.util.Collections;
import java.util.List;

/**
 * 推送消息工具类
 */
public final class PushMsgUtils {

    /**
     * One hasher instance is shared by all callers. hashCode locks on it because reset, put and
     * hash change its state.
     */
    private static final Hasher hasher = Hasher.hash32();

    /**
     * 计算栏目的Hash
     *
     * @param type     栏目类型
     * @param subType  子栏目
     * @return         栏目的Hash
     */
    public static int hashCode(int type, String subType) {
        synchronized (hasher) {
            hasher.reset();
            hasher.putInt(type);
            // A null subType hashes like an empty one, so (3, null) and (3, "") give the same key.
            hasher.putString(getNotNullString(subType));
            return hasher.hash().toInt();
        }
    }

    /**
     * 发送广播的简化方法
     *
     * @param context 上下文
     * @param action  广播Action
     */
    public static void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        // Setting the package keeps the broadcast inside this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 对消息列表排序后按栏目分组，相同栏目的消息只取排序后的第一条
     *
     * @param msgList 消息列表
     * @return 以栏目Hash为键的消息集合
     */
    public static SparseArray<TAFPushNotifyMsg> getLatestMsgMap(List<TAFPushNotifyMsg> msgList) {
        if (msgList == null || msgList.isEmpty()) {
            return null;
        }
        // Sorts the caller's list in place by the message's natural order, then keeps the first
        // message found for each column. Which message wins therefore depends entirely on that
        // ordering.
        Collections.sort(msgList);
        SparseArray<TAFPushNotifyMsg> msgMap = new SparseArray<>();
        for (TAFPushNotifyMsg msg : msgList) {
            int columnHash = PushMsgUtils.hashCode(msg.type, msg.subType);
            if (msgMap.get(columnHash) == null) {
                msgMap.put(columnHash, msg);
            }
        }
        return msgMap;
    }

    /**
     * 判断消息列表的消息序号是否连续
     *
     * @param msgList 消息列表
     * @return 是否连续
     */
    private static boolean isContinuous(List<TAFPushNotifyMsg> msgList) {
        if (msgList == null || msgList.isEmpty()) {
            return true;
        }
        TAFPushNotifyMsg prevMsg = null;
        for (TAFPushNotifyMsg msg : msgList) {
            // Neighbours may differ by at most one, so 5, 6, 6, 7 counts as continuous but 5, 6, 8
            // does not. Only gaps between adjacent entries are checked, not their direction.
            if (prevMsg != null && Math.abs(msg.seqId - prevMsg.seqId) > 1) {
                return false;
            }
            prevMsg = msg;
        }
        return true;
    }

    /**
     * 是否需要请求云端历史消息
     *
     * 以下情况不需要请求:
     * 1. 最大序号不大于1
     * 2. 最大序号与本地已删除消息的最大序号相邻
     * 其余情况下，当消息序号不连续或者消息数量不足count条时需要请求
     *
     * @param context     上下文
     * @param guid        guid
     * @param type        栏目类型
     * @param subType     子栏目
     * @param lastMsgId   消息列表为空时使用的最大序号
     * @param count       需要更新的消息数量
     * @param msgList     消息列表
     * @return            是否需要请求云端历史消息
     */
    public static boolean needRequestCloudHistory(Context context, String guid, int type, String subType, long lastMsgId, int count, List<TAFPushNotifyMsg> msgList) {
        long maxSeq = lastMsgId;
        if (msgList != null && !msgList.isEmpty()) {
            // The last element is taken as the highest sequence, so the list is expected in
            // ascending seqId order. lastMsgId is used only when the list is null or empty.
            maxSeq = msgList.get(msgList.size() - 1).seqId;
        }

        if (maxSeq <= 1) {
            return false;
        }

        TAFPushNotifyMsg deleteMsg = PushDatabase.queryMaxDeleteMsg(context, guid, type, subType);
        // If the newest sequence sits next to the newest deleted one, the gap is explained by
        // deletion. For example, maxSeq 10 with a deleted message at 9 returns false.
        if (deleteMsg != null && Math.abs(maxSeq - deleteMsg.seqId) <= 1) {
            return false;
        }

        if (!isContinuous(msgList)) {
            return true;
        }
        // With continuous data, a fetch is needed only when too few messages are held: seqIds 3,
        // 4, 5 with count 5 return true. A null list with maxSeq above 1 also returns true.
        return msgList == null || msgList.size() < count;
    }

    /**
     * 未读消息数是否发生变化
     *
     * @param oldColumns 旧栏目列表
     * @param newColumns 新栏目列表
     * @return 未读消息数是否发生变化
     */
    public static boolean isUnreadNumChanged(List<TAFPushColumnInfo> oldColumns, List<TAFPushColumnInfo> newColumns) {
        int oldNum = 0;
        if (oldColumns != null) {
            for (TAFPushColumnInfo oldColumn : oldColumns) {
                oldNum += oldColumn.unreadNum;
            }
        }
        int newNum = 0;
        if (newColumns != null) {
            for (TAFPushColumnInfo newColumn : newColumns) {
                newNum += newColumn.unreadNum;
            }
        }
        // Only the totals are compared, so moving unread counts between columns (2 and 0 becoming
        // 0 and 2) reports no change.
        return oldNum != newNum;
    }

    /**
     * 如果字符串为null，那么返回空串;否则返回原字符串
     *
     * @param str 输入字符串
     * @return 如果字符串为null，那么返回空串;否则返回原字符串
     */
    public static String getNotNullString(String str) {
        return str == null ? "" : str;
    }
}
