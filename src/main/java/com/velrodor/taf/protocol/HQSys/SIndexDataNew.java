/*
 * Stores a record that holds its values in two maps, name to double and name to string, rather
 * than in fixed slots. It keeps a market, code, date, time and name beside the maps, encoded as
 * JCE tags 1 to 7. writeTo skips the string and map fields when null. readFrom takes the maps'
 * types from two static prototypes.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SIndexDataNew extends JceStruct {
    static Map<String, Double> cache_mField = new HashMap<>();
    /**
     * cache_mTagField is declared without a value and assigned in the static block below. That
     * block must run before any readFrom passes it to the reader.
     */
    static Map<String, String> cache_mTagField;
    public short shtMarket = 0;
    public String sCode = "";
    public int iDate = 0;
    public Map<String, Double> mField = null;
    public int iTime = 0;
    public String sName = "";
    public Map<String, String> mTagField = null;

    public SIndexDataNew() {
    }

    public SIndexDataNew(short shtMarket, String sCode, int iDate, Map<String, Double> mField, int iTime, String sName, Map<String, String> mTagField) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.iDate = iDate;
        this.mField = mField;
        this.iTime = iTime;
        this.sName = sName;
        this.mTagField = mTagField;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.shtMarket, 1);
        if (this.sCode != null) {
            jceOutputStream.write(this.sCode, 2);
        }
        jceOutputStream.write(this.iDate, 3);
        if (this.mField != null) {
            jceOutputStream.write(this.mField, 4);
        }
        jceOutputStream.write(this.iTime, 5);
        if (this.sName != null) {
            jceOutputStream.write(this.sName, 6);
        }
        if (this.mTagField != null) {
            jceOutputStream.write(this.mTagField, 7);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.shtMarket = jceInputStream.read(this.shtMarket, 1, false);
        this.sCode = jceInputStream.readString(2, false);
        this.iDate = jceInputStream.read(this.iDate, 3, false);
        // Tag 4 decodes through cache_mField as a String to Double map, and tag 7 decodes through
        // cache_mTagField as a String to String map. Both results are cast unchecked to the
        // fields' types.
        this.mField = (Map) jceInputStream.read(cache_mField, 4, false);
        this.iTime = jceInputStream.read(this.iTime, 5, false);
        this.sName = jceInputStream.readString(6, false);
        this.mTagField = (Map) jceInputStream.read(cache_mTagField, 7, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Fills both prototypes with one placeholder entry each. Only the entries' key and value
        // types matter to the reader.
        cache_mField.put("", Double.valueOf(0.0d));
        cache_mTagField = new HashMap<>();
        cache_mTagField.put("", "");
    }
}
