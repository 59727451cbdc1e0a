/*
 * Builds a request made of a HeaderInfo, an int array and an int flag, encoded as Jce tags 0 to 2,
 * with every tag optional on read. The static block prepares the HeaderInfo and the one-element
 * int array templates that readFrom needs to decode tags 0 and 1.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSyntReq extends JceStruct {
    static HeaderInfo cache_stHeader;

    static int[] cache_vCategory;

    static int cache_ePushFlag;

    public HeaderInfo stHeader = null;

    public int[] vCategory = null;

    public int ePushFlag = 0;

    static {
        cache_stHeader = new HeaderInfo();
        // Integer.valueOf(0).intValue() is just 0, so the template array is {0}. It serves as the
        // prototype for the int-array read of tag 1.
        cache_vCategory = new int[1];
        Integer integer = Integer.valueOf(0);
        cache_vCategory[0] = integer.intValue();
        cache_ePushFlag = 0;
    }

    public HSyntReq() {}

    public HSyntReq(HeaderInfo stHeader, int[] vCategory, int ePushFlag) {
        this.stHeader = stHeader;
        this.vCategory = vCategory;
        this.ePushFlag = ePushFlag;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null)
            _os.write(this.stHeader, 0);
        if (this.vCategory != null)
            _os.write(this.vCategory, 1);
        // ePushFlag is always written, even at its default of 0, while the header and the array
        // are dropped when null.
        _os.write(this.ePushFlag, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.vCategory = _is.read(cache_vCategory, 1, false);
        this.ePushFlag = _is.read(this.ePushFlag, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}
}
