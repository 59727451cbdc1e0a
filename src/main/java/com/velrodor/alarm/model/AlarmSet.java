/*
 * Holds one stock's alarm settings: quote fields for display plus, per alarm id, a threshold value
 * and an expire type, kept in two SparseArrays. An instance is built empty, from a server map of
 * HSubAlarmValue entries, or from a StockQuote through loadFrom, and is passed between components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep exactly the same field
 * order, because the fields are read back by position.
 */
package com.velrodor.alarm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

import java.util.Map;

public class AlarmSet implements Parcelable {

    public int status;
    public int index = 0;
    public String code = "";
    public String name = "";
    public double price = 0;
    public double changePercent = 0;
    public double change = 0;
    public int stockFlag = 0;
    public int stockState = 0;
    /**
     * 100 means "not set yet"; the map constructor replaces it with the expire type of the first
     * valid entry it meets.
     */
    public int expire = 100;
    public int setCode;
    public double changeRatio;
    public int category;
    public int subCategory;
    public int precision;

    /**
     * Can become null after a parcel round trip in which null was written, or after assignFrom
     * copies a null, which is why getValue and size check for null.
     */
    public SparseArray<Double> values = new SparseArray<>();
    public SparseArray<Integer> expires = new SparseArray<>();

    /**
     * Returns null both for an alarm id that has no value and when the values array itself is
     * null.
     */
    public Double getValue(int alarmId) {
        return values == null ? null : values.get(alarmId);
    }

    /**
     * An alarm id with no stored expire type reads as 0.
     */
    public int getExpire(int alarmId) {
        Integer e = expires.get(alarmId);
        if (e == null) {
            return 0;
        }
        return e;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * The size counts only entries in values, not entries in expires.
     */
    public int size() {
        return values == null ? 0 : values.size();
    }

    public AlarmSet() {
    }

    /**
     * For example, entries {1: (5.0, 2), 2: (3.0, 1)} give expire 2, values {1: 5.0, 2: 3.0} and
     * expires {1: 2, 2: 1}, with "first" following the map's own iteration order.
     */
    public AlarmSet(Map<Integer, HSubAlarmValue> infos) {
        if (infos == null) {
            return;
        }

        for (Map.Entry<Integer, HSubAlarmValue> entry : infos.entrySet()) {
            Integer key = entry.getKey();
            HSubAlarmValue info = entry.getValue();
            if (info == null) {
                continue;
            }

            // the first valid entry decides the shared expire type
            if (this.expire == 100) {
                // If that entry's eExpire is itself 100, the next valid entry gets to set the
                // shared type again.
                this.expire = info.eExpire;
            }
            // Entries whose value is null were skipped above, so they add nothing to either array
            // and are not counted by size.
            values.put(key, info.dValue);
            expires.put(key, info.eExpire);
        }
    }

    public AlarmSet(StockQuote quote) {
        loadFrom(quote);
    }

    /**
     * Only the values reference and the expire type are taken. The same SparseArray instance is
     * shared afterwards, so a change made through either object shows in both, while expires and
     * the quote fields stay as they were.
     */
    public void assignFrom(AlarmSet alarmSet) {
        this.values = alarmSet.values;
        this.expire = alarmSet.expire;
    }

    public void loadFrom(StockQuote quote) {
        this.index = quote.market;
        this.code = quote.code;
        this.name = quote.name;
        this.price = quote.nowPrice;
        this.changePercent = quote.changeRatio;
        this.change = quote.changeValue;
        this.stockFlag = quote.stockFlag;
        this.stockState = quote.stockState;
        // status is filled from the quote's precision.
        this.status = quote.precision;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side alone shifts every later read.
     */
    protected AlarmSet(Parcel in) {
        this.index = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
        this.price = in.readDouble();
        this.changePercent = in.readDouble();
        this.change = in.readDouble();
        this.stockFlag = in.readInt();
        this.stockState = in.readInt();
        this.status = in.readInt();
        this.expire = in.readInt();
        this.setCode = in.readInt();
        this.changeRatio = in.readDouble();
        this.category = in.readInt();
        this.subCategory = in.readInt();
        this.precision = in.readInt();
        // Parcel.readSparseArray returns null when the length written is -1, so a null array
        // survives the round trip as null.
        this.values = in.readSparseArray(SparseArray.class.getClassLoader());
        this.expires = in.readSparseArray(SparseArray.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeDouble(this.price);
        dest.writeDouble(this.changePercent);
        dest.writeDouble(this.change);
        dest.writeInt(this.stockFlag);
        dest.writeInt(this.stockState);
        dest.writeInt(this.status);
        dest.writeInt(this.expire);
        dest.writeInt(this.setCode);
        dest.writeDouble(this.changeRatio);
        dest.writeInt(this.category);
        dest.writeInt(this.subCategory);
        dest.writeInt(this.precision);

        // same layout as Parcel.writeSparseArray, so readSparseArray can restore it
        if (this.values == null) {
            // A length of -1 is what the reader takes as a null array.
            dest.writeInt(-1);
        } else {
            int length = this.values.size();
            dest.writeInt(length);
            for (int i = 0; i < length; i++) {
                dest.writeInt(this.values.keyAt(i));
                // writeValue tags each value with its type, so Double and Integer values come back
                // as the same boxed types.
                dest.writeValue(this.values.valueAt(i));
            }
        }

        if (this.expires == null) {
            dest.writeInt(-1);
        } else {
            int length = this.expires.size();
            dest.writeInt(length);
            for (int i = 0; i < length; i++) {
                dest.writeInt(this.expires.keyAt(i));
                dest.writeValue(this.expires.valueAt(i));
            }
        }
    }

    /**
     * Parcelable requires this static creator for Android to rebuild instances from a Parcel.
     */
    public static final Creator<AlarmSet> CREATOR = new Creator<AlarmSet>() {
        @Override
        public AlarmSet createFromParcel(Parcel in) {
            return new AlarmSet(in);
        }

        @Override
        public AlarmSet[] newArray(int size) {
            return new AlarmSet[size];
        }
    };
}
