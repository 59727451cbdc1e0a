/*
 * Holds a short, a string and two maps that key arrays of HBrokerData by Integer, written to Jce
 * tags 0 to 3. writeTo always writes the short at tag 0 but leaves out the string and either map
 * when they are null. readFrom reads all four tags as optional, passing the static template maps
 * for tags 2 and 3.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HBrokerQueue extends JceStruct {
    static Map<Integer, HBrokerData[]> cache_buySide;
    static Map<Integer, HBrokerData[]> cache_sellSide;

    static {
        // Each template map gets a single entry, key 0 mapped to a one-element array holding a
        // default HBrokerData; the two maps are built separately, and readFrom passes them to read
        // for tags 2 and 3.
        cache_buySide = new HashMap();
        Integer buyKey = Integer.valueOf(0);
        HBrokerData[] buyBrokers = new HBrokerData[1];
        buyBrokers[0] = new HBrokerData();
        cache_buySide.put(buyKey, buyBrokers);
        cache_sellSide = new HashMap();
        Integer sellKey = Integer.valueOf(0);
        HBrokerData[] sellBrokers = new HBrokerData[1];
        sellBrokers[0] = new HBrokerData();
        cache_sellSide.put(sellKey, sellBrokers);
    }

    public Map<Integer, HBrokerData[]> buySide = null;
    public String sCode;
    public Map<Integer, HBrokerData[]> sellSide = null;
    public short shtSetcode;

    public HBrokerQueue() {
        this.shtSetcode = 0;
        this.sCode = "";
    }

    public HBrokerQueue(short shtSetcode, String sCode, Map<Integer, HBrokerData[]> buySide, Map<Integer, HBrokerData[]> sellSide) {
        this.shtSetcode = 0;
        this.sCode = "";
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.buySide = buySide;
        this.sellSide = sellSide;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.shtSetcode, 0);
        if (this.sCode != null) {
            _os.write(this.sCode, 1);
        }
        if (this.buySide != null) {
            _os.write(this.buySide, 2);
        }
        if (this.sellSide != null) {
            _os.write(this.sellSide, 3);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.shtSetcode = _is.read(this.shtSetcode, 0, false);
        this.sCode = _is.readString(1, false);
        // Both raw Map casts are unchecked; the generic types rely on what read returns for these
        // templates.
        this.buySide = (Map) _is.read(cache_buySide, 2, false);
        this.sellSide = (Map) _is.read(cache_sellSide, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
