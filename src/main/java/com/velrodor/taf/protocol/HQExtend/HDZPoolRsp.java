package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

public final class HDZPoolRsp extends JceStruct {
    static HDZData[] defaultVData;
    public int iDate = 0;
    public int iRet = 0;
    public int iTotal = 0;
    public HDZData[] vData = null;

    public HDZPoolRsp() {
    }

    /**
     * Parameter order follows field numbers 0 to 3. iTotal comes after vData in both directions.
     */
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
    public void readFrom(b_2 _is) {
        _is.G();
        this.iRet = _is.e(this.iRet, 0, false);
        this.iDate = _is.e(this.iDate, 1, false);
        // defaultVData holds one blank HDZData and is shared by all reads. Each HDZData in turn
        // carries an HQtExtend array.
        this.vData = (HDZData[]) _is.r(defaultVData, 2, false);
        this.iTotal = _is.e(this.iTotal, 3, false);
        this._jce_double_precision_ = _is.E();
    }

    @Override
    public void writeTo(c_2 _os) {
        _os.e(this._jce_double_precision_);
        _os.k(this.iRet, 0);
        _os.k(this.iDate, 1);
        if (this.vData != null) {
            _os.y(this.vData, 2);
        }
        _os.k(this.iTotal, 3);
        _os.d();
    }

    static {
        HDZData data = new HDZData();
        defaultVData = new HDZData[1];
        defaultVData[0] = data;
    }
}
