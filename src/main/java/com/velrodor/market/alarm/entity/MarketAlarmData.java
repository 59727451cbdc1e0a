/*
 * Carries one security's quote fields together with its alarm settings, held in two parallel
 * SparseArrays keyed by int: threshold values and per-key expire codes. It is filled from a
 * UPMarketData quote, from a map of HSubAlarmValue entries, or from a Parcel, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order. The lookup helpers treat a null values array as having no alarms.
 */
package com.velrodor.market.alarm.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

import java.util.Map;

/**
 * 预警数据类
 */
public class MarketAlarmData implements Parcelable {

    public static final Creator<MarketAlarmData> CREATOR = new Creator<MarketAlarmData>() {
        @Override
        public MarketAlarmData createFromParcel(Parcel in) {
            return new MarketAlarmData(in);
        }

        @Override
        public MarketAlarmData[] newArray(int size) {
            return new MarketAlarmData[size];
        }
    };

    public int market = 0;
    public String code = "";
    public String name = "";
    public double price = 0.0;
    public double changeValue = 0.0;
    public double changePercent = 0.0;
    public int status = 0;
    public int flag;
    /**
     * 100 marks "not yet set": the map constructor replaces it with the first expire code it
     * meets.
     */
    public int expireDefault = 100;
    public SparseArray<Double> values = new SparseArray<>();
    public SparseArray<Integer> expires = new SparseArray<>();

    public MarketAlarmData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side corrupts
     * every field after the change.
     */
    protected MarketAlarmData(Parcel in) {
        market = in.readInt();
        code = in.readString();
        name = in.readString();
        price = in.readDouble();
        changeValue = in.readDouble();
        changePercent = in.readDouble();
        status = in.readInt();
        flag = in.readInt();
        expireDefault = in.readInt();
        values = in.readSparseArray(SparseArray.class.getClassLoader());
        expires = in.readSparseArray(SparseArray.class.getClassLoader());
    }

    public MarketAlarmData(UPMarketData marketData) {
        update(marketData);
    }


    /**
     * Fills only the alarm settings, so quote fields keep their defaults, and null entries are
     * skipped. Example: entries {1: value 10.5, expire 0} then {2: value 9.0, expire 3}, met in
     * that order, give values {1:10.5, 2:9.0}, expires {1:0, 2:3} and expireDefault 0, because the
     * first entry already replaced the 100 sentinel.
     */
    public MarketAlarmData(Map<Integer,HSubAlarmValue> alarmValues) {
        if (alarmValues == null) {
            return;
        }
        for (Map.Entry<Integer, HSubAlarmValue> entry : alarmValues.entrySet()) {
            int key = entry.getKey();
            HSubAlarmValue alarmValue = entry.getValue();
            if (alarmValue == null) {
                continue;
            }
            if (this.expireDefault == 100) {
                this.expireDefault = alarmValue.eExpire;
            }
            this.values.put(key, alarmValue.dValue);
            this.expires.put(key, alarmValue.eExpire);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(market);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeDouble(changeValue);
        dest.writeDouble(changePercent);
        dest.writeInt(status);
        dest.writeInt(flag);
        dest.writeInt(expireDefault);
        // A null array is written as -1; otherwise the size is written, then each key/value pair,
        // which is the layout Parcel.readSparseArray reads back in the constructor.
        if (values == null) {
            dest.writeInt(-1);
        } else {
            int size = values.size();
            dest.writeInt(size);
            for (int i = 0; i < size; i++) {
                dest.writeInt(values.keyAt(i));
                dest.writeValue(values.valueAt(i));
            }
        }
        if (expires == null) {
            dest.writeInt(-1);
        } else {
            int size = expires.size();
            dest.writeInt(size);
            for (int i = 0; i < size; i++) {
                dest.writeInt(expires.keyAt(i));
                dest.writeValue(expires.valueAt(i));
            }
        }
    }

    public boolean hasValue(int key) {
        return values != null && values.indexOfKey(key) >= 0;
    }

    /**
     * Unlike hasValue, a key stored with a null value counts as off.
     */
    public boolean isAlarmOn(int key) {
        return getValue(key) != null;
    }


    public Double getValue(int key) {
        return values != null ? values.get(key) : null;
    }

    public void update(UPMarketData marketData) {
        market = marketData.setCode;
        code = marketData.code;
        name = marketData.name;
        price = marketData.nowPrice;
        changeValue = marketData.changeValue;
        changePercent = marketData.changeRatio;
        status = marketData.tradeStatus;
        flag = marketData.status2;
    }

    public boolean isParamEmpty() {
        return values == null || values.size() == 0;
    }

    /**
     * Takes only the alarm values and the default expire; quote fields and expires are left as
     * they were. values becomes the same array object as alarmData's, so later puts on one show in
     * the other.
     */
    public void update(MarketAlarmData alarmData) {
        this.values = alarmData.values;
        this.expireDefault = alarmData.expireDefault;
    }

    public int size() {
        return values != null ? values.size() : 0;
    }

    /**
     * A missing key gives 0.
     */
    public int getExpire(int key) {
        Integer expire = expires.get(key);
        return expire == null ? 0 : expire;
    }
}
