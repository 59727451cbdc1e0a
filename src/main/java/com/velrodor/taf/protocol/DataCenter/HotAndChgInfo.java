/*
 * Holds two doubles and an array of string-to-double maps, encoded under tags 0, 1 and 2. Both
 * doubles are always written, after the struct's precision has been set on the stream. The map
 * array is written only when it is not null. readFrom casts the decoded array back to Map[]
 * because the prototype is a raw generic array.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HotAndChgInfo extends JceStruct {
    public double fHotIndex = 0.0D;
    public double fChgRatio = 0.0D;
    public Map<String, Double>[] vDateHotInfo = null;

    public HotAndChgInfo() {
    }

    public HotAndChgInfo(double fHotIndex, double fChgRatio, Map<String, Double>[] vDateHotInfo) {
        this.fHotIndex = fHotIndex;
        this.fChgRatio = fChgRatio;
        this.vDateHotInfo = vDateHotInfo;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.fHotIndex, 0);
        _os.write(this.fChgRatio, 1);
        if (this.vDateHotInfo != null) {
            _os.write(this.vDateHotInfo, 2);
        }
        _os.resumePrecision();
    }

    static Map<String, Double>[] cache_vDateHotInfo = new Map[1];

    static {
        // The prototype map gets one String-to-Double entry so the decoder can tell the key and
        // value types of each map under tag 2.
        Map cache_vDateHotInfo0 = new HashMap();

        cache_vDateHotInfo0.put("", Double.valueOf(0.0D));
        cache_vDateHotInfo[0] = cache_vDateHotInfo0;
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.fHotIndex = _is.read(this.fHotIndex, 0, false);
        this.fChgRatio = _is.read(this.fChgRatio, 1, false);
        this.vDateHotInfo = ((Map[]) _is.read(cache_vDateHotInfo, 2, false));
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
