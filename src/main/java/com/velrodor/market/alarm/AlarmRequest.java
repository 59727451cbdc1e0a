package com.velrodor.market.alarm;

/**
 * What AlarmRequester.query asks for: the alarms of a user, of one stock when a stock is given.
 */
public class AlarmRequest {
    public final String userId;
    public int setCode;
    public String code;

    public AlarmRequest(String userId) {
        this.userId = userId;
    }

    public AlarmRequest(String userId, int setCode, String code) {
        this(userId);
        this.setCode = setCode;
        this.code = code;
    }
}
