/*
 * One stock of a theme, with market, code and name plus two maps keyed by field id, one holding
 * numbers and one holding texts, under JCE tags 0 to 4. Null references are skipped on write, and
 * readFrom decodes the maps using static template maps.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * One stock of a theme: market, code, name, numeric fields by field id (m1) and text fields by field id (m2).
 */
public final class HTSData extends JceStruct {
    public int market = 0;
    public String code = "";
    public String name = "";
    public Map<Integer, Double> m1 = null;
    public Map<Integer, String> m2 = null;

    /**
     * Generic types are erased at run time, so each template map holds one sample entry (Integer
     * to Double here, Integer to String in cache_m2) to show the decoder the key and value types.
     */
    static Map<Integer, Double> cache_m1 = new HashMap<>();

    static {
        cache_m1.put(0, 0d);
    }
    static Map<Integer, String> cache_m2 = new HashMap<>();

    static {
        cache_m2.put(0, "");
    }

    public HTSData() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(market, 0);
        if (null != code) {
            _os.write(code, 1);
        }
        if (null != name) {
            _os.write(name, 2);
        }
        if (null != m1) {
            _os.write(m1, 3);
        }
        if (null != m2) {
            _os.write(m2, 4);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        market = _is.read(market, 0, false);
        code = _is.readString(1, false);
        name = _is.readString(2, false);
        m1 = _is.read(cache_m1, 3, false);
        m2 = _is.read(cache_m2, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
