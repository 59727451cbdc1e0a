/*
 * Carries a request made of an HClientInfo, an identifier string, a market number, a code string,
 * a map from integer keys to HSubAlarmValue entries and an int, and converts it to and from the
 * Jce tagged form at tags 0 to 5. readFrom needs the static cache_ prototypes, built once in the
 * static block, to know which nested struct and map types to decode. Tags 1 to 4 are marked
 * required on read, so input lacking any of them fails instead of falling back to a default.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HSubAlarmExReq extends JceStruct {
    static HClientInfo cache_stClient;

    static Map<Integer, HSubAlarmValue> cache_mParam;

    static int cache_eExpire;

    public HClientInfo stClient = null;

    public String sUid = "";

    public short shtMarket = 0;

    public String sCode = "";

    public Map<Integer, HSubAlarmValue> mParam = null;

    /**
     * Starts at 100, so readFrom on a fresh instance whose input lacks tag 5 leaves the value at
     * 100.
     */
    public int eExpire = 100;

    static {
        cache_stClient = new HClientInfo();
        // The single entry 0 -> empty HSubAlarmValue gives readFrom a template for the key and
        // value types of mParam.
        cache_mParam = new HashMap<Integer, HSubAlarmValue>();
        Integer integer = Integer.valueOf(0);
        HSubAlarmValue hSubAlarmValue = new HSubAlarmValue();
        cache_mParam.put(integer, hSubAlarmValue);
        cache_eExpire = 0;
    }

    public HSubAlarmExReq() {}

    public HSubAlarmExReq(HClientInfo stClient, String sUid, short shtMarket, String sCode, Map<Integer, HSubAlarmValue> mParam, int eExpire) {
        this.stClient = stClient;
        this.sUid = sUid;
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.mParam = mParam;
        this.eExpire = eExpire;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stClient != null) {
            _os.write(this.stClient, 0);
        }
        _os.write(this.sUid, 1);
        _os.write(this.shtMarket, 2);
        _os.write(this.sCode, 3);
        _os.write(this.mParam, 4);
        _os.write(this.eExpire, 5);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stClient = _is.read(cache_stClient, 0, false);
        this.sUid = _is.readString(1, true);
        this.shtMarket = _is.read(this.shtMarket, 2, true);
        this.sCode = _is.readString(3, true);
        this.mParam = _is.read(cache_mParam, 4, true);
        this.eExpire = _is.read(this.eExpire, 5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}
}
