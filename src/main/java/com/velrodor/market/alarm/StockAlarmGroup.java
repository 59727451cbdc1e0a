/*
 * Describes one alarm request: a user id, alarm settings keyed by setting type, an expiry, and
 * zero or more stocks. Each stock is stored as a market code and a code in two parallel lists,
 * which add keeps aligned, so the same index always names the same stock. Getters past the end
 * return 0 or null instead of throwing, and the getters without an index read the first stock.
 * Duplicate stocks are kept as separate entries.
 */
package com.velrodor.market.alarm;

import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 股票报警的分组信息（支持传入多只股票）。
 */
public class StockAlarmGroup {

    /**
     * 用户的uid
     */
    public String uid;
    /**
     * 订阅的参数配置
     */
    public Map<Integer, HSubAlarmValue> settings;
    /**
     * 订阅有效期
     */
    public int expireTime;

    private final List<Integer> setCodes = new ArrayList<>(1);
    private final List<String> codes = new ArrayList<>(1);

    public StockAlarmGroup(String uid) {
        this.settings = new HashMap<>(6);
        this.uid = uid;
    }

    public StockAlarmGroup(String uid, int setCode, String code) {
        this.settings = new HashMap<>(6);
        this.uid = uid;
        // A null code adds no stock, so size stays 0 and queryAlarms treats the group as a
        // user-wide query.
        if (code != null) {
            add(setCode, code);
        }
    }

    public void addSettings(int settingType, HSubAlarmValue alarmValue) {
        this.settings.put(settingType, alarmValue);
    }

    public void add(int setCode, String code) {
        this.setCodes.add(setCode);
        this.codes.add(code);
    }

    public int size() {
        return this.codes.size();
    }

    public int getSetCode() {
        return getSetCode(0);
    }

    public int getSetCode(int index) {
        // Only the upper bound is guarded; a negative index still reaches List.get and throws.
        return index < size() ? this.setCodes.get(index) : 0;
    }

    public String getCode() {
        return getCode(0);
    }

    public String getCode(int index) {
        return index < size() ? this.codes.get(index) : null;
    }
}
