/*
 * Remembers which push ids have already been received, with their arrival times, so repeated
 * deliveries can be recognized, and stores that record as a JCE struct. checkExistsOrAdd both
 * tests an id and records it, keeping at most 128 entries in arrival order, while evict separately
 * drops entries that are 7 days old or more.
 */
package com.velrodor.taf.push.internal.model;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推送消息信息
 */
public class PushMsgInfo extends JceStruct {

    /**
     * 记录的消息最大条数
     */
    private static final int MAX_COUNT = 128;
    /**
     * 记录的消息的最长时间
     */
    private static final long MAX_TIME = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Kept in insertion order, so index 0 holds the earliest entry.
     */
    private final List<Msg> mMsgList = new ArrayList<>(MAX_COUNT);

    /**
     * 清除过期的消息
     *
     * @return 是否有消息被清除
     */
    public boolean evict() {
        long now = System.currentTimeMillis();
        boolean hasNew = false;
        for (Iterator<Msg> iterator = mMsgList.iterator(); iterator.hasNext(); ) {
            Msg msg = iterator.next();
            // Because abs is used, entries stamped a week or more in the future expire too, for
            // example after the device clock has been moved back.
            if (Math.abs(now - msg.time) >= MAX_TIME) {
                hasNew = true;
                iterator.remove();
            }
        }
        return hasNew;
    }

    /**
     * 检查消息是否存在，若不存在，则存入列表当中
     *
     * @param pushId 需要检查的消息id
     * @return 消息是否存在列表中
     */
    public boolean checkExistsOrAdd(int pushId) {
        for (Msg msg : mMsgList) {
            if (msg.pushId == pushId) {
                return true;
            }
        }
        Msg msg = new Msg();
        msg.pushId = pushId;
        msg.time = System.currentTimeMillis();
        mMsgList.add(msg);
        // Adding the 129th entry drops the earliest one, so the check only remembers the most
        // recent 128 ids.
        if (mMsgList.size() > MAX_COUNT) {
            mMsgList.remove(0);
        }
        return false;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(mMsgList, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // The one-element list gives readArray a sample Msg for the element type. Decoded entries
        // are appended after any entries already held.
        List<Msg> empty = new ArrayList<>();
        empty.add(new Msg());
        List<Msg> msgList = is.readArray(empty, 0, false);
        if (msgList != null && !msgList.isEmpty()) {
            mMsgList.addAll(msgList);
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    /**
     * One record: a push id and the wall-clock time in milliseconds when it was first seen, stored
     * as tags 0 and 1.
     */
    public static class Msg extends JceStruct {
        /**
         * 推送消息的id
         */
        public int pushId;
        /**
         * 时间
         */
        public long time;

        @Override
        public void writeTo(JceOutputStream os) {
            os.write(pushId, 0);
            os.write(time, 1);
        }

        @Override
        public void readFrom(JceInputStream is) {
            this.pushId = is.read(pushId, 0, false);
            this.time = is.read(time, 1, false);
        }

        @Override
        public void display(StringBuilder sb, int level) {
        }
    }
}
