/*
 * Holds one stock entry made of a market, code, date, time, name and a string-to-string field map,
 * and moves it to and from the Jce stream by tag. writeTo emits tags 1 to 6 and readFrom reads the
 * same tags back into the same fields, so both methods must keep each field on the same tag
 * number. A null code, name or map is left out of the output, while the short and the two ints are
 * always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

//小短线股票描述结构
public final class SShortLineData extends JceStruct {
    /**
     * Static one-entry map, seeded once in the static block and shared by every instance. readFrom
     * hands it to the stream's read for tag 5, then casts the result to Map and stores it in
     * mField.
     */
    static Map<String, String> cache_mField = new HashMap();
    public int iDate = 0;
    public int iTime = 0;
    public Map<String, String> mField = null;
    public String sCode = "";
    public String sName = "";
    public short shtMarket = 0;

    static {
        cache_mField.put("", "");
    }

    public SShortLineData() {
    }

    public SShortLineData(short _shtMarket, String _sCode, int _iDate, int _iTime, Map<String, String> _mField, String _sName) {
        this.shtMarket = _shtMarket;
        this.sCode = _sCode;
        this.iDate = _iDate;
        this.iTime = _iTime;
        this.mField = _mField;
        this.sName = _sName;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.shtMarket = _is.read(this.shtMarket, 1, false);
        this.sCode = _is.readString(2, false);
        this.iDate = _is.read(this.iDate, 3, false);
        this.iTime = _is.read(this.iTime, 4, false);
        this.mField = (Map) _is.read(cache_mField, 5, false);
        this.sName = _is.readString(6, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.shtMarket, 1);
        if (this.sCode != null) {
            _os.write(this.sCode, 2);
        }
        _os.write(this.iDate, 3);
        _os.write(this.iTime, 4);
        if (this.mField != null) {
            _os.write(this.mField, 5);
        }
        if (this.sName != null) {
            _os.write(this.sName, 6);
        }
        _os.resumePrecision();
    }
}
