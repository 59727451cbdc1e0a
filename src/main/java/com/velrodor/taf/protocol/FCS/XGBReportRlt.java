/*
 * Has the same shape as ThemeSpecialRlt but holds XGBReport elements: count at tag 0 and the
 * results array at tag 1, each written and read on its own.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class XGBReportRlt extends JceStruct {

    public XGBReportRlt() {
    }

    public XGBReportRlt(int count, XGBReport[] vResults) {
        this.count = count;
        this.vResults = vResults;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeInt(this.count, 0);
        if (null != this.vResults) {
            _os.writeArray(this.vResults, 1);
        }
        _os.finishWrite();
    }

    public int count = 0;

    static XGBReport[] cache_vResults = new XGBReport[1];
    public XGBReport[] vResults = null;

    static {
        // Seeds the shared template array with one XGBReport so readArray knows which struct type
        // to build for each element in tag 1.
        cache_vResults[0] = new XGBReport();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.count = _is.readInt(this.count, 0, false);
        this.vResults = _is.readArray(cache_vResults, 1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


}
