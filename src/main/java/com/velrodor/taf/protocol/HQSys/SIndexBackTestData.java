/*
 * Pairs a market code and an instrument code with a map of string fields, encoded as JCE tags 1 to
 * 3. The short at tag 1 is always written, and the string and map are skipped when null. Every tag
 * is optional on read, and the map takes its types from cache_mField.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SIndexBackTestData extends JceStruct {
    static Map<String, String> cache_mField = new HashMap<>();
    public short shtMarket = 0;
    public String sCode = "";
    public Map<String, String> mField = null;

    public SIndexBackTestData() {
    }

    public SIndexBackTestData(short shtMarket, String sCode, Map<String, String> mField) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.mField = mField;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // shtMarket is a short, so it goes through the short overload. readFrom passes the same
        // short field, so both sides agree on tag 1.
        jceOutputStream.write(this.shtMarket, 1);
        if (this.sCode != null) {
            jceOutputStream.write(this.sCode, 2);
        }
        if (this.mField != null) {
            jceOutputStream.write(this.mField, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.shtMarket = jceInputStream.read(this.shtMarket, 1, false);
        this.sCode = jceInputStream.readString(2, false);
        // cache_mField marks the map as String to String, and the result is cast unchecked to the
        // field's type.
        this.mField = (Map) jceInputStream.read(cache_mField, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Adds the single prototype entry. Its key and value only fix the String types and carry
        // no meaning.
        cache_mField.put("", "");
    }
}
