/*
 * One element of the SStkPoolBT array: a day count at tag 1 and a string-to-string field map at
 * tag 2, written and read in that tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

//票池结构数据
public final class SStkPoolBTData extends JceStruct {
    /**
     * Shared by every instance and only passed to read for tag 2; the static block gives it one
     * entry before first use.
     */
    static Map<String, String> cache_mField = new HashMap();
    public int iDayNum = 0;
    public Map<String, String> mField = null;

    static {
        cache_mField.put("", "");
    }

    public SStkPoolBTData() {
    }

    public SStkPoolBTData(int _iDayNum, Map<String, String> _mField) {
        this.iDayNum = _iDayNum;
        this.mField = _mField;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iDayNum = _is.read(this.iDayNum, 1, false);
        this.mField = (Map) _is.read(cache_mField, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iDayNum, 1);
        // A null map writes nothing for tag 2, while iDayNum is always written.
        if (this.mField != null) {
            _os.write(this.mField, 2);
        }
        _os.resumePrecision();
    }
}
