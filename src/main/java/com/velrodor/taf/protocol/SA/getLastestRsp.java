/*
 * Response body for getLastest: a return code, one stockJobber and an array of company records
 * under tags 0 to 2. All three are written without null checks, and readFrom passes true for each
 * of them.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class getLastestRsp extends JceStruct {

    /**
     * Shared static prototypes are handed to read in place of a current value. The array holds one
     * constructed company, so the value given to read is never empty and has no null element.
     */
    static stockJobber cache_stStockJobber = new stockJobber();
    static company[] cache_vCompanyList = new company[1];

    static {
        cache_vCompanyList[0] = new company();
    }

    public int iRet = 0;
    public stockJobber stStockJobber = null;
    public company[] vCompanyList = null;

    public getLastestRsp() {

    }

    public getLastestRsp(int iRet, stockJobber stStockJobber, company[] vCompanyList) {
        this.iRet = iRet;
        this.stStockJobber = stStockJobber;
        this.vCompanyList = vCompanyList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iRet, 0);
        _os.write(stStockJobber, 1);
        _os.write(vCompanyList, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
		iRet = _is.read(iRet, 0, true);
		stStockJobber = _is.read(cache_stStockJobber, 1, true);
		vCompanyList = _is.read(cache_vCompanyList, 2, true);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
