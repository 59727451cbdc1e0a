/*
 * Describes one hot stock: a double at tag 0, a map of String keys to Double values at tag 1,
 * code, name and reason strings at tags 2 to 4, and a short market code at tag 5. The double and
 * the short are always written. The map and the strings are written only when non-null.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocol structure HotStockData (JCE): fields in tag order.
 */
public final class HotStockData extends JceStruct {
    public double dZdf = 0d;
    public Map<String,Double> mFiled = null;
    public String sCode = null;
    public String sName = null;
    public String sReason = null;
    public short shtMarket = (short) 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(dZdf, 0);
        if (null != mFiled) {
            _os.write(mFiled, 1);
        }
        if (null != sCode) {
            _os.write(sCode, 2);
        }
        if (null != sName) {
            _os.write(sName, 3);
        }
        if (null != sReason) {
            _os.write(sReason, 4);
        }
        _os.write(shtMarket, 5);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        dZdf = _is.read(dZdf, 0, false);
        // The map is decoded with cache_mFiled, whose single entry gives the String key and Double
        // value types.
        mFiled = _is.read(cache_mFiled, 1, false);
        sCode = _is.readString(2, false);
        sName = _is.readString(3, false);
        sReason = _is.readString(4, false);
        shtMarket = _is.read(shtMarket, 5, false);
    }

    static Map<String,Double> cache_mFiled = new HashMap<>();

    static {
        cache_mFiled.put("", 0d);
    }
}
