package com.velrodor.alarm.model;

/**
 * A stock whose price alarm fired for a user and that the user has not looked at yet (MarketDb's
 * alarm_new rows).
 */
public class AlarmRecord {
    public int setCode;
    public String code;
    /** Whether the alarm is still unseen; a record saved with false removes the row. */
    public boolean isNew;
    public String uid;
}
