// Stand-in for the RongCloud IM client SDK: which page of a conversation's history to fetch.
package io.rong.imlib.model;

public class HistoryMessageOption {
    public enum PullOrder {
        /** older than dataTime, newest first */
        DESCEND,
        /** newer than dataTime, oldest first */
        ASCEND
    }

    private long dataTime;
    private int count;
    private PullOrder order = PullOrder.DESCEND;

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setOrder(PullOrder order) {
        this.order = order;
    }

    public PullOrder getOrder() {
        return order;
    }
}
