/*
 * Holds a market number and code together with four int arrays of days, and converts them to and
 * from a JCE stream under tags 0 to 5. writeTo skips any null array or code, and readFrom reads
 * each array tag back using a one-element static array as its type prototype.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StockZDTHisDate extends JceStruct {
    public int market = 0;
    public String sCode = "";
    public int[] setZtDays = null;
    public int[] setOneZtDays = null;
    public int[] setDtDays = null;
    public int[] setOneDtDays = null;

    public StockZDTHisDate() {
    }

    public StockZDTHisDate(int market_, String sCode_, int[] setZtDays_, int[] setOneZtDays_, int[] setDtDays_, int[] setOneDtDays_) {
        this.market = market_;
        this.sCode = sCode_;
        this.setZtDays = setZtDays_;
        this.setOneZtDays = setOneZtDays_;
        this.setDtDays = setDtDays_;
        this.setOneDtDays = setOneDtDays_;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        _os.write(this.market, 0);
        if (null != this.sCode) {
            _os.write(this.sCode, 1);
        }
        // Each array is written only if non-null, so an empty array and a null array differ: the
        // first writes its tag with no elements, and the second writes nothing.
        if (null != this.setZtDays) {
            _os.write(this.setZtDays, 2);
        }
        if (null != this.setOneZtDays) {
            _os.write(this.setOneZtDays, 3);
        }
        if (null != this.setDtDays) {
            _os.write(this.setDtDays, 4);
        }
        if (null != this.setOneDtDays) {
            _os.write(this.setOneDtDays, 5);
        }

        _os.resumePrecision();
    }

    /**
     * One-element zero arrays filled in the static block below; they only tell the stream read
     * that tags 2 to 5 hold int arrays.
     */
    static int[] cache_setZtDays = new int[1];
    static int[] cache_setOneZtDays;
    static int[] cache_setDtDays;
    static int[] cache_setOneDtDays;

    static {
        cache_setZtDays[0] = 0;

        cache_setOneZtDays = new int[1];
        cache_setOneZtDays[0] = 0;

        cache_setDtDays = new int[1];
        cache_setDtDays[0] = 0;

        cache_setOneDtDays = new int[1];
        cache_setOneDtDays[0] = 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.market = _is.read(this.market, 0, false);

        this.sCode = _is.readString(1, false);

        // Each of tags 2 to 5 is optional and is read against its own prototype array.
        this.setZtDays = _is.read(cache_setZtDays, 2, false);

        this.setOneZtDays = _is.read(cache_setOneZtDays, 3, false);

        this.setDtDays = _is.read(cache_setDtDays, 4, false);

        this.setOneDtDays = _is.read(cache_setOneDtDays, 5, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
