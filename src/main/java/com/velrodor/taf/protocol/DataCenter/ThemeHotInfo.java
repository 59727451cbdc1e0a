/*
 * Combines a ThemeInfo struct at tag 0 with an array of String-to-Double maps at tag 1 for JCE
 * transport. Either field is left out of the output when null, and both are read as optional using
 * static samples of their types.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class ThemeHotInfo extends JceStruct {

    public ThemeInfo stData = null;
    public Map<String, Double>[] vDateHotInfo = null;

    public ThemeHotInfo() {
    }

    public ThemeHotInfo(ThemeInfo stData, Map<String, Double>[] vDateHotInfo) {
        this.stData = stData;
        this.vDateHotInfo = vDateHotInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (this.stData != null) {
            jceOutputStream.write(this.stData, 0);
        }
        if (this.vDateHotInfo != null) {
            jceOutputStream.write(this.vDateHotInfo, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stData = jceInputStream.read(cache_stData, 0, false);
        // The cast back to a Map array is needed because read returns the raw sample type.
        this.vDateHotInfo = (Map[]) jceInputStream.read(cache_vDateHotInfo, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    static ThemeInfo cache_stData = new ThemeInfo();
    /**
     * Java does not allow creating an array of a parameterized Map type, so a raw Map array is
     * created and assigned through an unchecked conversion.
     */
    static Map<String, Double>[] cache_vDateHotInfo = new Map[1];

    static {
        // The single entry, a String key with a Double value, is what lets the sample show the
        // map's key and value types.
        Map map = new HashMap<>();
        map.put("", 0.0);
        cache_vDateHotInfo[0] = map;
    }
}
