/*
 * Keeps bounded logs of pushed-message ids that were fed back and that were clicked, serializes
 * them as a JCE struct together with the user id, and turns them into FeedBackInfo requests. Each
 * log is a fixed 64-slot array in which -1 marks an empty slot; slots fill from the front, and
 * findPosition with addToArray appends new ids, skips repeats and drops the oldest entry when the
 * log is full. The clicked message ids and clicked push ids sit in parallel arrays that share one
 * index, so a slot in one pairs with the same slot in the other. clearFeedbackList resets all
 * three logs to empty.
 */
package com.velrodor.taf.push.internal.model;

import android.util.SparseArray;

import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.protocol.Push.ProcessResult;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 心跳数据的结构体
 */
public class HeartbeatInfo extends JceStruct {

    /**
     * 保留的反馈，点击消息数量
     */
    private static final int COUNT = 64;

    /**
     * 用户的id
     */
    public String uid;
    /**
     * 已反馈的消息的id数组
     */
    private final long[] feedbackIdArray = new long[COUNT];
    /**
     * 已点击的消息的id数组
     */
    private final long[] clickedMsgIdArray = new long[COUNT];
    /**
     * 已点击的推送消息的id数组
     */
    private final long[] clickedPushIdArray = new long[COUNT];

    /**
     * Fills every slot with the -1 empty marker, because Java zero-initializes the arrays and 0
     * would otherwise look like a real id.
     */
    public HeartbeatInfo() {
        clearFeedbackList();
    }

    /**
     * 反馈推送消息
     *
     * @param pushId 推送消息id
     */
    public void addFeedbackId(int pushId) {
        // A -1 position means the id is already logged and nothing is added. A position equal to
        // the length means the log is full, and addToArray then evicts the oldest entry.
        int position = findPosition(pushId, feedbackIdArray);
        if (position >= 0) {
            addToArray(position, feedbackIdArray, pushId);
        }
    }

    /**
     * 反馈点击推送消息
     *
     * @param msgId  消息Id
     * @param pushId 推送消息id
     */
    public void addClickedId(long msgId, int pushId) {
        // Duplicates are judged by push id alone. The same position is written in both click
        // arrays to keep them aligned, so a repeated click on the same push keeps its first
        // message id.
        int position = findPosition(pushId, clickedPushIdArray);
        if (position >= 0) {
            addToArray(position, clickedPushIdArray, pushId);
            addToArray(position, clickedMsgIdArray, msgId);
        }
    }

    /**
     * 将反馈列表转换为推送的反馈包
     *
     * @param appId 推送应用key
     * @return 推送的反馈包
     */
    public List<FeedBackInfo> toFeedbackList(String appId) {
        List<FeedBackInfo> feedbackList = new ArrayList<>();
        int len = feedbackIdArray.length;
        // Maps each push id to the request already built for it, so a push that was both fed back
        // and clicked yields a single FeedBackInfo.
        SparseArray<FeedBackInfo> pushIdMap = new SparseArray<>();
        for (int i = 0; i < len; i++) {
            // Ids are stored as longs but sent as int message ids, hence the cast.
            int pushId = (int) feedbackIdArray[i];
            if (pushId != -1 && pushIdMap.get(pushId) == null) {
                FeedBackInfo feedbackInfo = new FeedBackInfo();
                feedbackInfo.sAppId = appId;
                feedbackInfo.iMsgid = pushId;
                pushIdMap.put(pushId, feedbackInfo);
                feedbackList.add(feedbackInfo);
            }

            // Click entries at the same index are merged into the matching request, and one is
            // created if the push had no plain feedback. For example, feedback [7] and a click
            // (msg 900, push 7) produce one request with iMsgid 7, lMCMsgID 900 and a single
            // ProcessResult.
            pushId = (int) clickedPushIdArray[i];
            if (pushId != -1) {
                FeedBackInfo feedbackInfo = pushIdMap.get(pushId);
                if (feedbackInfo == null) {
                    feedbackInfo = new FeedBackInfo();
                    feedbackInfo.sAppId = appId;
                    feedbackInfo.iMsgid = pushId;
                    pushIdMap.put(pushId, feedbackInfo);
                    feedbackList.add(feedbackInfo);
                }
                feedbackInfo.lMCMsgID = clickedMsgIdArray[i];
                ProcessResult result = new ProcessResult();
                result.iType = 1;
                result.iRet = 2;
                feedbackInfo.vResult = new ProcessResult[]{result};
            }
        }
        return feedbackList;
    }

    /**
     * 清空反馈列表
     */
    public void clearFeedbackList() {
        Arrays.fill(feedbackIdArray, -1);
        Arrays.fill(clickedMsgIdArray, -1);
        Arrays.fill(clickedPushIdArray, -1);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (uid != null) {
            os.write(uid, 0);
        }
        if (feedbackIdArray != null) {
            os.write(feedbackIdArray, 1);
        }
        if (clickedMsgIdArray != null) {
            os.write(clickedMsgIdArray, 2);
        }
        if (clickedPushIdArray != null) {
            os.write(clickedPushIdArray, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.uid = is.read(uid, 0, false);

        // Copies at most 64 decoded ids. Slots beyond the decoded length keep their current
        // contents, which are -1 on a fresh instance.
        long[] longArray = is.read(WupPacket.EMPTY_LONGS, 1, false);
        if (longArray != null && longArray.length > 0) {
            System.arraycopy(longArray, 0, feedbackIdArray, 0, Math.min(longArray.length, COUNT));
        }

        longArray = is.read(WupPacket.EMPTY_LONGS, 2, false);
        if (longArray != null && longArray.length > 0) {
            System.arraycopy(longArray, 0, clickedMsgIdArray, 0, Math.min(longArray.length, COUNT));
        }

        longArray = is.read(WupPacket.EMPTY_LONGS, 3, false);
        if (longArray != null && longArray.length > 0) {
            System.arraycopy(longArray, 0, clickedPushIdArray, 0, Math.min(longArray.length, COUNT));
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    /**
     * 获取需要设置的数组索引
     *
     * @param id     需要设置的Id
     * @param idList 数组
     * @return 需要设置的数组索引，已存在时返回-1，数组已满时返回数组长度
     */
    private int findPosition(long id, long[] idList) {
        // The scan stops at the first empty slot, which relies on slots being filled contiguously
        // from index 0. So [3, 5, -1, ...] gives -1 for 5 and 2 for 8, and an id of -1 matches the
        // first empty slot and is never stored.
        for (int i = 0; i < idList.length; i++) {
            if (idList[i] == id) {
                return -1;
            }
            if (idList[i] == -1) {
                return i;
            }
        }
        return idList.length;
    }

    /**
     * 向数组中添加数据，数组已满时丢弃最早的数据
     *
     * @param position 索引
     * @param idList   数据数组
     * @param data     需要添加的数据
     */
    private void addToArray(int position, long[] idList, long data) {
        // When the log is full, entries shift one place toward index 0, discarding index 0, and
        // the new id lands in the last slot; a full log [a, b, ..., z] becomes [b, ..., z, new].
        if (position >= idList.length) {
            for (int i = 0; i < idList.length - 1; i++) {
                idList[i] = idList[i + 1];
            }
            position = idList.length - 1;
        }
        idList[position] = data;
    }
}
