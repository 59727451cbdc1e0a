/*
 * Record of four strings and an array of JjxqInfo, tagged 0 to 4. writeTo writes each non-null
 * field, and readFrom reads each tag back as optional in the same order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Jjxq extends JceStruct {
    public String sTradeDate = "";
    public String sJjjs = "";
    public String sJjzs = "";
    public String szzgbb = "";
    public JjxqInfo[] vJjxqInfoList = null;

    public Jjxq() {
    }

    public Jjxq(String sTradeDate, String sJjjs, String sJjzs, String szzgbb, JjxqInfo[] vJjxqInfoList) {
        this.sTradeDate = sTradeDate;
        this.sJjjs = sJjjs;
        this.sJjzs = sJjzs;
        this.szzgbb = szzgbb;
        this.vJjxqInfoList = vJjxqInfoList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // Each of the five fields can be null; a null field produces no tag at all rather than an
        // empty value, and the optional reads in readFrom accept that.
        if (this.sTradeDate != null) {
            _os.write(this.sTradeDate, 0);
        }
        if (this.sJjjs != null) {
            _os.write(this.sJjjs, 1);
        }
        if (this.sJjzs != null) {
            _os.write(this.sJjzs, 2);
        }
        if (this.szzgbb != null) {
            _os.write(this.szzgbb, 3);
        }
        if (this.vJjxqInfoList != null) {
            _os.write(this.vJjxqInfoList, 4);
        }
        _os.resumePrecision();
    }

    /**
     * Shared one-element array whose default JjxqInfo serves as the element-type prototype for tag
     * 4.
     */
    static JjxqInfo[] cache_vJjxqInfoList = new JjxqInfo[1];

    static {
        cache_vJjxqInfoList[0] = new JjxqInfo();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sTradeDate = _is.readString(0, false);
        this.sJjjs = _is.readString(1, false);
        this.sJjzs = _is.readString(2, false);
        this.szzgbb = _is.readString(3, false);
        this.vJjxqInfoList = _is.read(cache_vJjxqInfoList, 4, false);
        // Stores the precision returned by the stream so that a later writeTo on this instance
        // passes it to savePrecision.
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
