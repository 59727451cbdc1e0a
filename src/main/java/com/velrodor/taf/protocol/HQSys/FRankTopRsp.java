/*
 * Answers a ranking request with an array of FRankTopInfo rows at tag 1, a one-byte status at tag
 * 2 and an int count at tag 3. Each read passes the flag false, and the array is rebuilt from a
 * shared template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FRankTopRsp extends JceStruct {

    /**
     * A one-element array holding a default FRankTopInfo, created once and passed to the reader as
     * the array template.
     */
    static FRankTopInfo[] cache_vRankList;

    static {
        cache_vRankList = new FRankTopInfo[1];
        cache_vRankList[0] = new FRankTopInfo();
    }

    /**
     * 股票列表
     */
    public FRankTopInfo[] vRankList;

    /**
     * 事务返回码
     */
    public byte bTransactionStatus;

    /**
     * 数量
     */
    public int iTotalSize;

    /**
     * The list starts null, so a default response omits tag 1. It still writes the status and the
     * count, both zero.
     */
    public FRankTopRsp() {
        this.vRankList = null;
        this.bTransactionStatus = 0;
        this.iTotalSize = 0;
    }

    public FRankTopRsp(FRankTopInfo[] vRankList, byte bTransactionStatus, int iTotalSize) {
        this.vRankList = vRankList;
        this.bTransactionStatus = bTransactionStatus;
        this.iTotalSize = iTotalSize;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // Only the array is null-guarded. bTransactionStatus and iTotalSize are primitives and are
        // written every time.
        if (null != this.vRankList) {
            _os.write(this.vRankList, 1);
        }
        _os.write(this.bTransactionStatus, 2);
        _os.write(this.iTotalSize, 3);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vRankList = _is.read(cache_vRankList, 1, false);
        this.bTransactionStatus = _is.read(this.bTransactionStatus, 2, false);
        // iTotalSize is its own field and is not computed from vRankList.length. Neither method
        // compares the two, so they can differ, for example a count of 50 alongside three rows.
        this.iTotalSize = _is.read(this.iTotalSize, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
