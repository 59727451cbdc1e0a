/*
 * Pairs an HStockInfo and a name with a map from integer keys to HSubAlarmValue entries, encoded
 * as Jce tags 1 to 3. writeTo skips each of the three fields when it is null, and readFrom treats
 * all three as optional. An object whose fields are all null therefore writes no tags at all.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HSubInfoEx extends JceStruct {
    static HStockInfo cache_stStock;

    static Map<Integer, HSubAlarmValue> cache_mValue;

    public HStockInfo stStock = null;

    public Map<Integer, HSubAlarmValue> mValue = null;

    public String sStockname = "";

    static {
        cache_stStock = new HStockInfo();
        // The one-entry map and the HStockInfo built here are decoding templates passed to
        // readFrom's read calls so the stream knows the nested types. They are static and shared
        // by every instance.
        cache_mValue = new HashMap<Integer, HSubAlarmValue>();
        Integer integer = Integer.valueOf(0);
        HSubAlarmValue hSubAlarmValue = new HSubAlarmValue();
        cache_mValue.put(integer, hSubAlarmValue);
    }

    public HSubInfoEx() {}

    public HSubInfoEx(HStockInfo stStock, Map<Integer, HSubAlarmValue> mValue, String sStockname) {
        this.stStock = stStock;
        this.mValue = mValue;
        this.sStockname = sStockname;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stStock != null)
            _os.write(this.stStock, 1);
        if (this.mValue != null)
            _os.write(this.mValue, 2);
        if (this.sStockname != null)
            _os.write(this.sStockname, 3);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stStock = _is.read(cache_stStock, 1, false);
        this.mValue = _is.read(cache_mValue, 2, false);
        this.sStockname = _is.readString(3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}
}
