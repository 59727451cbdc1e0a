/*
 * Pairs a StkInfo with that stock's limit-up count, written as tags 0 and 1 and read under the
 * same tags.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

@SuppressWarnings("unused")
public final class FStkZTNumIf extends JceStruct {

    public StkInfo stk = null;
    /**
     * 个股涨停数
     */
    public int nZTNum = 0;

    public FStkZTNumIf() {
    }

    public FStkZTNumIf(StkInfo stk, int nZTNum) {
        this.stk = stk;
        this.nZTNum = nZTNum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // The cast makes the call use the JceStruct overload of write; a null stk is skipped
        // entirely.
        if (null != stk) {
            _os.write((JceStruct) stk, 0);
        }
        _os.write(nZTNum, 1);
        _os.resumePrecision();
    }

    /**
     * Static template passed to read so tag 0 is decoded as a StkInfo.
     */
    static StkInfo cache_stk = new StkInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stk = _is.read(cache_stk, 0, false);
        nZTNum = _is.read(nZTNum, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
