/*
 * Carries the outcome of one alarm request back to its callback. resultCode starts at -1, and
 * isSuccess is true only when it is 0, so a result that no response filled in reads as a failure.
 * Each request fills only the fields it concerns, and the rest stay null. getAlarms and getData
 * choose among several fields and cast to whatever type the caller assigns. A wrong target type
 * therefore fails with a ClassCastException only where the value is first used, not inside these
 * getters.
 */
package com.velrodor.market.alarm;

import com.velrodor.alarm.model.AlarmConfig;
import com.velrodor.alarm.model.AlarmTipInfo;
import com.velrodor.market.alarm.entity.AlarmRecord;
import com.velrodor.alarm.model.AlarmSet;

import java.util.List;
import java.util.Map;

public class AlarmResult {
    /**
     * A default of -1 means "not successful" until a callback copies a server code in, so
     * transport failures and empty responses need no extra marking.
     */
    public int resultCode = -1;

    private List<AlarmSet> dataList;

    private List<AlarmRecord> historyInfoList;
    /**
     * Grouped history: one inner list per group kept from the response, in the order received.
     */
    private List<List<AlarmRecord>> sortHistoryInfoList;

    // What AlarmRequester puts here for the watchlist and stock pages.
    private List<AlarmConfig> configList;
    private List<?> alarms;
    private List<AlarmTipInfo> tipList;
    private Map<String, Boolean> alarmStates;
    private List<AlarmConfig> list;
    private int total;

    public void setConfigList(List<AlarmConfig> configList) {
        this.configList = configList;
    }

    /**
     * Timeline rows (AlarmRequester.requestPagedList/requestLatestList) and how many there are in all.
     */
    public void setList(List<AlarmConfig> list, int total) {
        this.list = list;
        this.total = total;
    }

    public List<AlarmConfig> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setAlarms(List<?> alarms) {
        this.alarms = alarms;
    }

    /**
     * The alarms AlarmRequester answered: AlarmSets (query) or AlarmTipInfos.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getAlarms() {
        // alarms wins whenever it is non-null, even if it is empty; tipList is used only when
        // alarms was never set. The cast is unchecked, so T is whatever the caller's assignment
        // asks for.
        return (List<T>) (alarms != null ? alarms : tipList);
    }

    public void setTipList(List<AlarmTipInfo> tipList) {
        this.tipList = tipList;
    }

    public List<AlarmTipInfo> getTipList() {
        return tipList;
    }

    public void setAlarmStates(Map<String, Boolean> alarmStates) {
        this.alarmStates = alarmStates;
    }

    public Map<String, Boolean> getAlarmStates() {
        return alarmStates;
    }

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
     * AlarmRequester's stock alarms (List of AlarmConfig) when it answered; otherwise the first
     * entry of the data list (AlarmSet), or null when the list is missing or empty.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        // configList takes precedence over dataList even when it is empty, and T is then a List
        // rather than an AlarmSet, so the caller must know which field its request fills.
        if (this.configList != null) {
            return (T) this.configList;
        }
        // Example: a dataList of three sets yields the first one; an empty list yields null, the
        // same as a missing list.
        if (this.dataList != null && this.dataList.size() > 0) {
            return (T) this.dataList.get(0);
        }
        return null;
    }
}
