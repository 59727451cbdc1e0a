/*
 * Carries a map from Short keys to HTradePeriod values under tag 1. writeTo skips the tag for a
 * null map, and readFrom reads it as optional, using a one-entry prototype map to convey the key
 * and value types.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HTradePeriodRsp extends JceStruct {
    static Map<Short, HTradePeriod> cache_vMTradeInfo = new HashMap<>();
    public Map<Short, HTradePeriod> vMTradeInfo = null;

    static {
        Short sh = 0;
        HTradePeriod hTradePeriod = new HTradePeriod();
        cache_vMTradeInfo.put(sh, hTradePeriod);
    }

    public HTradePeriodRsp() {
    }

    public HTradePeriodRsp(Map<Short, HTradePeriod> vMTradeInfo) {
        this.vMTradeInfo = vMTradeInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.vMTradeInfo != null) {
            jceOutputStream.write(this.vMTradeInfo, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // read returns a raw Map, which is cast unchecked to the generic field type.
        this.vMTradeInfo = (Map) jceInputStream.read(cache_vMTradeInfo, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
