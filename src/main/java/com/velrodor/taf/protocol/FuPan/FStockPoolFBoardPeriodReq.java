/*
 * Request carrying a HeaderInfo header at tag 0 and an FStockUnique array at tag 1. Each element
 * is serialized by FStockUnique, and readFrom uses the same tags as writeTo.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

@SuppressWarnings("unused")
public final class FStockPoolFBoardPeriodReq extends JceStruct {

    /**
     * 请求头
     */
    public com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader = null;
    /**
     * 个股信息
     */
    public FStockUnique[] vecStock = null;

    public FStockPoolFBoardPeriodReq() {
    }

    public FStockPoolFBoardPeriodReq(com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader, FStockUnique[] vecStock) {
        this.stHeader = stHeader;
        this.vecStock = vecStock;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // The header goes first under tag 0 when present; a null header leaves tag 0 absent.
        if (null != stHeader) {
            _os.write((JceStruct) stHeader, 0);
        }
        if (null != vecStock) {
            _os.write(vecStock, 1);
        }
        _os.resumePrecision();
    }

    /**
     * The name is fully qualified because HeaderInfo comes from the HQSys package and is not
     * imported here.
     */
    static com.velrodor.taf.protocol.HQSys.HeaderInfo cache_stHeader = new com.velrodor.taf.protocol.HQSys.HeaderInfo();
    static FStockUnique[] cache_vecStock = new FStockUnique[1];

    static {
        // The single element supplies the element type that read decodes for vecStock.
        cache_vecStock[0] = new FStockUnique();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        vecStock = _is.read(cache_vecStock, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
