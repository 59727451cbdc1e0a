/*
 * Describes a configuration entry made of a category string, a code string and a map of string
 * fields, as JCE tags 1 to 3. writeTo leaves out any of the three that is null. readFrom treats
 * all three as optional, with the map's types taken from the static cache_mField.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SIndexConf extends JceStruct {
    static Map<String, String> cache_mField = new HashMap<>();
    public String sCategory = "";
    public String sCode = "";
    public Map<String, String> mField = null;

    public SIndexConf() {
    }

    public SIndexConf(String sCategory, String sCode, Map<String, String> mField) {
        this.sCategory = sCategory;
        this.sCode = sCode;
        this.mField = mField;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // No field is written unconditionally. An instance whose fields are all null writes
        // nothing between savePrecision and resumePrecision.
        if (this.sCategory != null) {
            jceOutputStream.write(this.sCategory, 1);
        }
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
        this.sCategory = jceInputStream.readString(1, false);
        this.sCode = jceInputStream.readString(2, false);
        // The shared cache_mField prototype tells the reader that tag 3 is a String to String map.
        // The result is then cast unchecked.
        this.mField = (Map) jceInputStream.read(cache_mField, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Adds the single placeholder entry, which exists only so the prototype carries its key
        // and value types.
        cache_mField.put("", "");
    }
}
