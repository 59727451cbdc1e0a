/*
 * Response holding a return code, a date, an HDZData array and a total, under tags 0 to 3. Each
 * element of vData is an HDZData whose own tags 0 to 7 sit nested inside tag 2.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HDZPoolRsp extends JceStruct {
    /**
     * One-element sample built in the static block. It is passed to read for tag 2 and shared
     * across all instances.
     */
    static HDZData[] defaultVData;
    public int iDate = 0;
    public int iRet = 0;
    public int iTotal = 0;
    public HDZData[] vData = null;

    public HDZPoolRsp() {
    }

    public HDZPoolRsp(int iRet2, int iDate2, HDZData[] vData2, int iTotal2) {
        this.iRet = iRet2;
        this.iDate = iDate2;
        this.vData = vData2;
        this.iTotal = iTotal2;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, false);
        this.iDate = _is.read(this.iDate, 1, false);
        this.vData = _is.read(defaultVData, 2, false);
        this.iTotal = _is.read(this.iTotal, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iRet, 0);
        _os.write(this.iDate, 1);
        // A null vData is skipped, so only the ints at tags 0, 1 and 3 reach the stream.
        if (this.vData != null) {
            _os.write(this.vData, 2);
        }
        _os.write(this.iTotal, 3);
        _os.resumePrecision();
    }

    static {
        HDZData data = new HDZData();
        defaultVData = new HDZData[1];
        defaultVData[0] = data;
    }
}
