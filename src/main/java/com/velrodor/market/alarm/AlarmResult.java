package com.velrodor.market.alarm;

import com.velrodor.market.alarm.entity.AlarmRecord;
import com.velrodor.alarm.model.AlarmSet;

import java.util.List;

public class AlarmResult {
    /**
     * -1 means no usable response or no request was sent. Only 0 counts as success.
     */
    public int resultCode = -1;

    private List<AlarmSet> dataList;

    private List<AlarmRecord> historyInfoList;
    private List<List<AlarmRecord>> sortHistoryInfoList;

    public void setDataList(List<AlarmSet> dataList) {
        this.dataList = dataList;
    }

    public boolean isSuccess() {
        return this.resultCode == 0;
    }

    public List<AlarmSet> getDataList() {
        return this.dataList;
    }

    public void setHistoryInfoList(List<AlarmRecord> alarmRecords) {
        historyInfoList = alarmRecords;
    }

    public List<AlarmRecord> getHistoryInfoList() {
        return historyInfoList;
    }

    public void setSortHistoryInfoList(List<List<AlarmRecord>> alarmRecords) {
        sortHistoryInfoList = alarmRecords;
    }

    public List<List<AlarmRecord>> getSortHistoryInfoList() {
        return sortHistoryInfoList;
    }

    /**
     * Returns the first entry, or null when the list is missing or empty.
     */
    public AlarmSet getData() {
        if (this.dataList != null && this.dataList.size() > 0) {
            return this.dataList.get(0);
        }
        return null;
    }
}
